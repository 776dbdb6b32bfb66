/*
 * Represents one tile whose type 1 to 6 selects a unit sprite row and 7 to 10 a bonus row. Each
 * draw advances a four-state animation and then applies any picked bonus to shared state in
 * GameScreen2. draw and drawSimple both store coordinates, animate, draw a frame from ingameSprite
 * and call applyBonus. Only draw records map coordinates and uses the animation that adds row
 * points when a hit brick finishes. reset sets the animation to its first state and should run
 * before the first draw.
 */
import javax.microedition.lcdui.Graphics;

class GameObject 
{
	/**
	 * Values 0 to 10 are handled; animate maps 1 to 10 to sprite rows 0 to 9, and any other value
	 * leaves frame_numberY unchanged.
	 */
	int type;		// Shape type of the object

	// Object size
	static int sizeX = 16, sizeY = 16;

	// Original display coordinates
	int orgx, orgy;

	// Display coordinates
	int x,y;

	// Animation frame states
	boolean[] ani = new boolean[4];

	// Current frame
	int frame_numberX,frame_numberY;

	/**
	 * reset sets fplan false for types 0 and 6 and true for 1 to 5 and 7 to 10. applyBonus
	 * consumes bonuspicked.
	 */
	boolean fplan,bonuspicked;

	// platform (mystery units) touches from different alignments
	int cYup,cYdown,cXleft,cXright,water,waterbellow;

	/**
	 * bUSED marks a bonus whose effect has been applied. destroyed is set when a hit type 2 or 3
	 * brick finishes its flight frames. beinghit starts that sequence.
	 */
	boolean bUSED,destroyed,beinghit;

	// Constructor
	public GameObject() {

	}

	/**
	 * ani works as a one-hot state that moves one step per call. State 0 holds frame 0 until the
	 * tile is a bonus or a hit type 2 or 3 brick. State 1 always goes to 2. In state 2 a hit brick
	 * goes back to 0 and is marked destroyed, while other tiles go to 3. State 3 returns to 0 only
	 * for bonuses. A type 9 bonus therefore shows frames 0,1,2,3,0,... and other types stay on
	 * frame 0.
	 */
	public final void animate() {

		// Alignment of units for animation
		switch (type) {
		case 1:
			frame_numberY=0;
			break;
		case 2:
			frame_numberY=1;
			break;
		case 3:
			frame_numberY=2;
			break;
		case 4:
			frame_numberY=3;
			break;
		case 5:
			frame_numberY=4;
			break;
		case 6:
			frame_numberY=5;
			break;

		// Bonuses :
		case 7:
			frame_numberY=6;
			break;
		case 8:
			frame_numberY=7;
			break;
		case 9:
			frame_numberY=8;
			break;
		case 10:
			frame_numberY=9;
			break;
		}

		// Animation scheme
		// 2-3 - bricks flying away
		// 7-10 - bonuses loop through all frames
		if (ani[0] && !ani[1]) {
			frame_numberX=0;
			// && binds tighter than ||, so this reads as "bonus, or type 2 or 3 brick being hit".
			if (type>=7 && type<=10 || (type>=2 && type<=3 &&beinghit)) {
				ani[0]=false;
				ani[1]=true;
			}
		} else if (ani[1] && !ani[2]) {
			frame_numberX=1;
			ani[1]=false;
			ani[2]=true;
		} else if (ani[2] && !ani[3]) {
			frame_numberX=2;
			if (type>=2 && type<=3 && beinghit) {
				ani[2]=false;
				ani[0]=true;
				beinghit=false;
				destroyed=true;
				if(type==2)
				{
					// Points and the row counter are added once, when the brick finishes, and only
					// while game time is running; a type 3 brick adds thirdRowPoints.
					if (!GameScreen2.stopGameTime)
					{
						GameScreen2.levelStartScore += GameScreen2.secondRowPoints;
						GameScreen2.secondRowCount++;
					}
				}	
				else if (type==3)
				{
					if (!GameScreen2.stopGameTime)
					{
						GameScreen2.levelStartScore += GameScreen2.thirdRowPoints;
						GameScreen2.thirdRowCount++;
					}	
				}	
			}else {
				ani[2]=false;
				ani[3]=true;
			}
		} else if (ani[3] && !ani[0]) {
			frame_numberX=3;
			if (type>=7 && type<=10) {
				ani[3]=false;
				ani[0]=true;
			}
		}
	}

	/**
	 * Same state machine as animate but without scoring; drawSimple uses it.
	 */
	public final void animateSimple() {

		// Alignment of units for animation
		switch (type) {
		case 1:
			frame_numberY=0;
			break;
		case 2:
			frame_numberY=1;
			break;
		case 3:
			frame_numberY=2;
			break;
		case 4:
			frame_numberY=3;
			break;
		case 5:
			frame_numberY=4;
			break;
		case 6:
			frame_numberY=5;
			break;

		// Bonuses :
		case 7:
			frame_numberY=6;
			break;
		case 8:
			frame_numberY=7;
			break;
		case 9:
			frame_numberY=8;
			break;
		case 10:
			frame_numberY=9;
			break;
		}

		// Animation scheme
		// 2-3 - bricks flying away
		// 7-10 - bonuses loop through all frames
		if (ani[0] && !ani[1]) {
			frame_numberX=0;
			if (type>=7 && type<=10 || (type>=2 && type<=3 && beinghit)) {
				ani[0]=false;
				ani[1]=true;
			}
		} else if (ani[1] && !ani[2]) {
			frame_numberX=1;
			ani[1]=false;
			ani[2]=true;
		} else if (ani[2] && !ani[3]) {
			frame_numberX=2;
			if (type>=2 && type<=3 && beinghit) {
				ani[2]=false;
				ani[0]=true;
				beinghit=false;
				destroyed=true;
			}else {
				ani[2]=false;
				ani[3]=true;
			}
		} else if (ani[3] && !ani[0]) {
			frame_numberX=3;
			if (type>=7 && type<=10) {
				ani[3]=false;
				ani[0]=true;
			}
		}
	}

	// Function for entity animation and other states
	public final void draw(int drawX,int drawY, int orgxpos,int orgypos,Graphics g) {

		// Draw coordinates
		x=drawX;
		// Screen position is kept so applyLevelEvents can test pixel ranges on level 10.
		y=drawY;

		// Original coordinates
		orgx=orgxpos;
		// Map position is kept for the position checks in applyLevelEvents.
		orgy=orgypos;

		// Animation core of the entity
		animate();

		// Drawing of object
		GameScreen2.ingameSprite.drawFrame(x,y,frame_numberX,frame_numberY,g);

		// Bonus handling
		applyBonus(g);
	}

	/**
	 * orgx and orgy are not updated here, so a bonus eaten through this path is checked against
	 * the values from the last draw call, or 0.
	 */
	public final void drawSimple(int drawX,int drawY,Graphics g) {

		// Draw coordinates
		x=drawX;
		y=drawY;

		// Animation core of the entity
		animateSimple();

		// Drawing of object
		GameScreen2.ingameSprite.drawFrame(x,y,frame_numberX,frame_numberY,g);

		// Bonus handling
		applyBonus(g);
	}

	// Applies the effect of a picked bonus
	public final void applyBonus(Graphics g) {
		// Each bonus applies once: bonuspicked is cleared and bUSED is set. Types 7 and 8 play
		// sound 7 only when soundOn.
		if (bonuspicked)
		{
			// For types outside 7 to 10, bonuspicked stays set and nothing happens.
			switch (type) {
			case 7:
				GameScreen2.showFire=true;
				GameScreen2.player.powered=true;
				bonuspicked=false;
				bUSED=true;
				if (GameScreen2.soundOn)
					GameScreen2.soundPlayer.playSound(7);
				break;
			case 8:
				GameScreen2.showWings=true;
				GameScreen2.player.shielded=true;
				bonuspicked=false;
				bUSED=true;
				if (GameScreen2.soundOn)
					GameScreen2.soundPlayer.playSound(7);
				break;
			case 9:
				GameScreen2.showBurp=true;
				GameScreen2.player.sizeDOWN=true;
				bonuspicked=false;
				bUSED=true;
				break;
			case 10:
				// The reward scales with the level; on level 3 it adds 3 × enemyPoints.
				GameScreen2.levelStartScore += GameScreen2.enemyPoints * GameScreen2.currentLevel;
				GameScreen2.showYummy=true;
				GameScreen2.player.sizeUP=true;
				GameScreen2.player.sizeStep++;
				bonuspicked=false;
				bUSED=true;
				// Of the four bonus types, only type 10 triggers the level-specific events.
				applyLevelEvents();
				break;
			}
		}
	}

	// Level specific effects triggered by eating at certain positions
	public final void applyLevelEvents()
	{
		// Each level's checks are independent ifs, so more than one may fire in one call. orgx and
		// orgy are map coordinates; x and y are screen pixels, used only on level 10.
		if (GameScreen2.currentLevel == 7)
		{
			// This fires only when exactly one kill has been counted and the tile is at column 8
			// or 9 of row 15.
			if ((orgx == 8 || orgx == 9) && orgy == 15 && GameScreen2.killCount == 1)
			{
				GameScreen2.player.shiftX+=3;
				GameScreen2.player.hSpeed++;
				GameScreen2.player.pressRight();
			}
			if (GameScreen2.killCount == 7 && orgx == 8 && orgy == 13)
			{
				GameScreen2.skipRequested = true;
			}
		}

		if (GameScreen2.currentLevel == 8)
		{
			if(orgx == 10 && orgy == 18 && GameScreen2.killCount == 2)
			{
				GameScreen2.skipRequested = true;
			}
		}

		if (GameScreen2.currentLevel == 9)
		{
			if(orgx == 4 && orgy == 9)
			{
				GameScreen2.player.shiftY--;
			}
		}

		if (GameScreen2.currentLevel == 10)
		{
			// The strict bounds give the pixel box x 66 to 89, y 181 to 189; the skip also needs a
			// current width of at least 14.
			if (x > 65 && x < 90 && y > 180 && y < 190)
			{
				if(GameScreen2.player.curWidth >= 14)
				{
					GameScreen2.skipRequested = true;
				}
			}
		}

		if (GameScreen2.currentLevel == 11)
		{
			if (orgx == 1 && orgy == 2)
			{
				if(GameScreen2.player.curWidth >= 30)
				{
					GameScreen2.skipRequested = true;
				}
			}
		}
		
		if (GameScreen2.currentLevel == 15)
		{
			if (orgx == 8 && orgy == 10)
			{
				GameScreen2.player.shielded = false;
			}
		}

		if (GameScreen2.currentLevel == 16)
		{
			if (orgx == 1 && orgy == 15)
			{
				GameScreen2.player.shiftX++;
			}
			if (orgx == 1 && orgy == 11)
			{
				GameScreen2.player.shiftX+=2;
				GameScreen2.player.hSpeed++;
				GameScreen2.player.pressRight();
			}
			if (orgx == 8 && orgy == 10)
			{
				GameScreen2.player.shielded = false;
			}
		}
		
		if (GameScreen2.currentLevel == 17)
		{
			if (orgx == 8 && orgy == 13)
			{
				GameScreen2.player.shiftX++;
			}
			if (orgx == 10 && orgy == 4)
			{
				GameScreen2.player.shiftY--;
			}
		}

		if (GameScreen2.currentLevel == 18)
		{
			if (orgx == 11 && orgy == 6)
			{
				GameScreen2.player.shiftX++;
				GameScreen2.player.hSpeed++;
				GameScreen2.player.pressRight();
				System.out.println("DO IT");
			}
		}
	}

	// Reset of units ( Mystery reset )
	public final void reset() {

		// Types outside 0 to 10 keep their previous fplan.
		switch (type) {
		case 0:
			fplan=false;
			break;
		case 1:
			fplan=true;
			break;
		case 2:
			fplan=true;
			break;
		case 3:
			fplan=true;
			break;
		case 4:
			fplan=true;
			break;
		case 5:
			fplan=true;
			break;
		case 6:
			fplan=false;
			break;
		case 7:// Bonus
			fplan=true;
			break;
		case 8:// Bonus
			fplan=true;
			break;
		case 9:// Bonus
			fplan=true;
			break;
		case 10:// Bonus
			fplan=true;
			break;
		}

		// Only ani[0] is set, so animate starts from frame 0.
		ani[0]=true;
		ani[1]=false;
		ani[2]=false;
		ani[3]=false;

		// Touch counters
		cYup=0;
		cYdown=0;
		cXleft=0;
		cXright=0;

		// Contact with water
		water=0;waterbellow=0;

		// bonuspicked and the frame fields are not cleared here.
		destroyed=false;bUSED=false;
		beinghit=false;

	}

}
