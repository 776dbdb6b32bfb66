/*
 * Draws a string one character per sprite frame from the selection sheet, placing each frame
 * fontHeight pixels to the right of the previous one. Digits use columns 0 to 9 of row 0 and ':'
 * uses column 12.
 */
import javax.microedition.lcdui.Graphics;

// Draws strings of digits using sprite frames
class DigitRenderer {
	
	// Var frames
	int frame_numberY,frame_numberX;

	// Constructor
	public DigitRenderer() {

	}
	
	// Draw a string of digits
	public final void drawText( int start_posX,int start_posY, String text, Graphics g) {
		int i;
		char buf[]=new char[text.length()];
		text.getChars(0,text.length() ,buf, 0);
		
		// Any other character matches no case and keeps the frame fields from the previous
		// character, or frame (0,0) on a fresh renderer.
		for (i=0;i< text.length(); i++) {
			// A digit 0...9 or :
			switch (buf[i]) {
			case '0' :
				frame_numberY=0;frame_numberX=0;
				break;
			case '1' :
				frame_numberY=0;frame_numberX=1;
				break;
			case '2' :
				frame_numberY=0;frame_numberX=2;
				break;
			case '3' :
				frame_numberY=0;frame_numberX=3;
				break;
			case '4' :
				frame_numberY=0;frame_numberX=4;
				break;
			case '5' :
				frame_numberY=0;frame_numberX=5;
				break;
			case '6' :
				frame_numberY=0;frame_numberX=6;
				break;
			case '7' :
				frame_numberY=0;frame_numberX=7;
				break;
			case '8' :
				frame_numberY=0;frame_numberX=8;
				break;
			case '9' :
				frame_numberY=0;frame_numberX=9;
				break;
			case ':' :
				frame_numberY=0;frame_numberX=12;
				break;
			}
			 // Horizontal step is fontHeight, not the frame width; with a fontHeight of 8, the
			 // fourth character (i=3) of text started at x=10 lands at x=34.
			 GameScreen2.selectSprite.drawFrame(start_posX+i*GameScreen2.fontHeight,
					    		  start_posY,
							      frame_numberX, frame_numberY,g);
		}
	}	

}
