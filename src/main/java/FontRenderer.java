/*
 * Draws a string with a bitmap font by looking up each character's column and row in a sprite
 * sheet and drawing that frame at a fixed-width step to the right. Row 0 holds space and a to m,
 * row 1 holds n to z with '0' last, and row 2 holds 1 to 9 and then '.', '!' and '?'. The cell is
 * kept in the two fields, so it carries over between characters and between calls.
 */
import javax.microedition.lcdui.Graphics;

class FontRenderer {
	/**
	 * Sheet row of the last mapped character; starts at 0, so an unmapped first character on the
	 * first call draws the space cell (0,0).
	 */
	int frame_numberY;
	/**
	 * Sheet column of the last mapped character; paired with the row field, both are overwritten
	 * for each mapped character.
	 */
	int frame_numberX;

	public FontRenderer() {
	}

	/**
	 * Characters are placed at x + index * GameScreen2.charWidth on one line with no wrapping;
	 * only lowercase letters, digits, space and ". ! ?" are mapped, so uppercase text falls back
	 * to the previous cell.
	 */
	public final void drawText(int x, int y, String text, Graphics g) {

		char[] charArray = new char[text.length()];
		text.getChars(0, text.length(), charArray, 0);

		for (int index = 0; index < text.length(); index++) {
			// Map the character to its cell in the font sheet; unknown
			// characters reuse the previous cell
			switch (charArray[index]) {

			case ' ': {
				this.frame_numberY = 0;
				this.frame_numberX = 0;
				break;
			}
			case '1': {
				this.frame_numberY = 2;
				this.frame_numberX = 0;
				break;
			}
			case '2': {
				this.frame_numberY = 2;
				this.frame_numberX = 1;
				break;
			}
			case '3': {
				this.frame_numberY = 2;
				this.frame_numberX = 2;
				break;
			}
			case '4': {
				this.frame_numberY = 2;
				this.frame_numberX = 3;
				break;
			}
			case '5': {
				this.frame_numberY = 2;
				this.frame_numberX = 4;
				break;
			}
			case '6': {
				this.frame_numberY = 2;
				this.frame_numberX = 5;
				break;
			}
			case '7': {
				this.frame_numberY = 2;
				this.frame_numberX = 6;
				break;
			}
			case '8': {
				this.frame_numberY = 2;
				this.frame_numberX = 7;
				break;
			}
			case '9': {
				this.frame_numberY = 2;
				this.frame_numberX = 8;
				break;
			}
			// Zero sits at the end of the second letter row (column 13, after 'z') rather than
			// before '1' in the digit row.
			case '0': {
				this.frame_numberY = 1;
				this.frame_numberX = 13;
				break;
			}
			case 'a': {
				this.frame_numberY = 0;
				this.frame_numberX = 1;
				break;
			}
			case 'b': {
				this.frame_numberY = 0;
				this.frame_numberX = 2;
				break;
			}
			case 'c': {
				this.frame_numberY = 0;
				this.frame_numberX = 3;
				break;
			}
			case 'd': {
				this.frame_numberY = 0;
				this.frame_numberX = 4;
				break;
			}
			case 'e': {
				this.frame_numberY = 0;
				this.frame_numberX = 5;
				break;
			}
			case 'f': {
				this.frame_numberY = 0;
				this.frame_numberX = 6;
				break;
			}
			case 'g': {
				this.frame_numberY = 0;
				this.frame_numberX = 7;
				break;
			}
			case 'h': {
				this.frame_numberY = 0;
				this.frame_numberX = 8;
				break;
			}
			case 'i': {
				this.frame_numberY = 0;
				this.frame_numberX = 9;
				break;
			}
			case 'j': {
				this.frame_numberY = 0;
				this.frame_numberX = 10;
				break;
			}
			case 'k': {
				this.frame_numberY = 0;
				this.frame_numberX = 11;
				break;
			}
			case 'l': {
				this.frame_numberY = 0;
				this.frame_numberX = 12;
				break;
			}
			case 'm': {
				this.frame_numberY = 0;
				this.frame_numberX = 13;
				break;
			}
			case 'n': {
				this.frame_numberY = 1;
				this.frame_numberX = 0;
				break;
			}
			case 'o': {
				this.frame_numberY = 1;
				this.frame_numberX = 1;
				break;
			}
			case 'p': {
				this.frame_numberY = 1;
				this.frame_numberX = 2;
				break;
			}
			case 'q': {
				this.frame_numberY = 1;
				this.frame_numberX = 3;
				break;
			}
			case 'r': {
				this.frame_numberY = 1;
				this.frame_numberX = 4;
				break;
			}
			case 's': {
				this.frame_numberY = 1;
				this.frame_numberX = 5;
				break;
			}
			case 't': {
				this.frame_numberY = 1;
				this.frame_numberX = 6;
				break;
			}
			case 'u': {
				this.frame_numberY = 1;
				this.frame_numberX = 7;
				break;
			}
			case 'v': {
				this.frame_numberY = 1;
				this.frame_numberX = 8;
				break;
			}
			case 'w': {
				this.frame_numberY = 1;
				this.frame_numberX = 9;
				break;
			}
			case 'x': {
				this.frame_numberY = 1;
				this.frame_numberX = 10;
				break;
			}
			case 'y': {
				this.frame_numberY = 1;
				this.frame_numberX = 11;
				break;
			}
			case 'z': {
				this.frame_numberY = 1;
				this.frame_numberX = 12;
				break;
			}
			case '.': {
				this.frame_numberY = 2;
				this.frame_numberX = 9;
				break;
			}
			case '!': {
				this.frame_numberY = 2;
				this.frame_numberX = 10;
				break;
			}
			case '?': {
				this.frame_numberY = 2;
				this.frame_numberX = 11;
				break;
			}
			}
			// The column is passed before the row; for "hi" the frames are (8,0) at x and then
			// (9,0) at x + charWidth.
			GameScreen2.highlightSprite.drawFrame(x + index
					* GameScreen2.charWidth, y, this.frame_numberX, this.frame_numberY,
					g);
		}
	}
}
