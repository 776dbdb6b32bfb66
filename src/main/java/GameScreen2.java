/*
 * Runs a small tile-based action game on a MIDP GameCanvas. Every paint pass goes through render,
 * which draws the current screen (splash, menu, play or end screen) into an off-screen image,
 * calls updateGame to advance the rules, then copies the image to the display. Nearly all state is
 * static and shared: render, drawMap, drawHud, drawMessages, updateGame and the key handlers all
 * read and write the 32x32 tile map, scroll offsets, timers, score and screen flags. Key events
 * either drive the player directly or pass mapped codes to the GameScreen object, which draws the
 * menu, pause and high-score screens. saveState and loadState write and read the same fields in
 * one fixed order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A java.util.Timer task created in the constructor drives the paint passes. screenState picks the
 * screen, and the smaller stage counters (paintStage, loadStage, summaryStage, pauseState) step
 * through multi-pass sequences one pass at a time.
 */
public class GameScreen2 extends GameCanvas implements Runnable {

	boolean giveMeInfo;
	/**
	 * Runs repaintTask every timerPeriod milliseconds, starting at once when the constructor
	 * schedules it.
	 */
	Timer paintTimer;
	public RepaintTask repaintTask;
	/**
	 * Period in milliseconds handed to paintTimer.schedule.
	 */
	public static int timerPeriod = 50;
	/**
	 * drawHud counts secondTicks down from this value once per HUD pass and lowers gameTime only
	 * when secondTicks is already 0, so with 10 the clock loses one unit every 11 passes.
	 */
	public static int secondLength = 10;

	// display object
	private Display display = null;
	/**
	 * Every screen is drawn through this Graphics into bufferImage, and render ends by copying
	 * that whole image to the real Graphics in one drawImage call.
	 */
	Graphics bufferGraphics;
	Graphics pauseBufferGraphics;
	Image bufferImage;
	Image pauseBufferImage;
	/**
	 * Loaded from "/o.png" on each pass that shows the level-cleared summary; a failed load is
	 * ignored.
	 */
	public Image hitImage;

	public static MCN midlet;
	/**
	 * Created and initialised in the constructor. It draws the menu, pause and high-score screens,
	 * and the key handlers forward mapped key codes to it through setInput and releaseInput.
	 */
	public static GameScreen gameScreen;

	/**
	 * 0 clears the buffer, 1 waits one pass, 2 draws screens; render advances it one step per
	 * pass, so drawing begins on the third pass.
	 */
	public static int paintStage;
	/**
	 * Level-loading step used by render. At 0 it frees and rebuilds the map and player and calls
	 * loadLevel; at 2 it resets the per-level flags and ends loading on the next pass.
	 */
	public static int loadStage;
	/**
	 * Stays 1 until drawMessages first shows the level-cleared summary and raises it to 2. render
	 * sets it back to 1 when a level finishes loading.
	 */
	public static int summaryStage = 1;
	/**
	 * Chooses which branch render, keyPressed, keyReleased and updateGame take; the meanings are
	 * listed inside render.
	 */
	public static int screenState;

	public static int currentLevel;
	static String levelName;
	/**
	 * When true, updateGame calls resetGame and jumps straight to the menu screen with drawing
	 * enabled.
	 */
	public static boolean destroyed;

	/**
	 * 0, 1 or 2. It picks startGameTime in resetGame and render, and with 0 drawHud neither shows
	 * nor counts down gameTime.
	 */
	public static int difficulty;
	/**
	 * When true, drawHud prefixes the top line with a beta tag; the constructor sets it false.
	 */
	static boolean betatest;
	/**
	 * Pass counter shared by the splash screen, the level title slide and the end screens; each
	 * branch that uses it resets or counts it on its own.
	 */
	static int screenTime;

	// GUI
	public static int screenWidth = 176;
	/**
	 * The view fills the whole 176x220 screen at origin (0,0), and all map, HUD and message
	 * positions are computed from these view fields.
	 */
	public static int screenHeight = 220;
	public static int viewWidth = screenWidth;
	public static int viewHeight = screenHeight;
	public static int viewX = 0;
	public static int viewY = 0;

	// text renderers
	static FontRenderer textRenderer;
	static DigitRenderer numberRenderer;

	public static HighScores scoreCounter;

	// level packs
	static LevelPackOne levelPackOne;
	/**
	 * Each pack is created only inside loadLevel for the level being loaded, and is nulled again
	 * there right after its rows are copied.
	 */
	static LevelPackTwo levelPackTwo;
	static LevelPackThree levelPackThree;
	static LevelPackFour levelPackFour;
	static LevelPackFive levelPackFive;
	static LevelPackSix levelPackSix;
	/**
	 * Indexed by level minus one. drawMap uses the entry as the last column when clamping
	 * horizontal scroll and when deciding to draw the right wall. Entries 19 to 29 are 0 and are
	 * not reached by levels 1 to 19.
	 */
	public static int[] levelCols = new int[30];
	/**
	 * Indexed by level minus one. drawMap treats the entry as the top row of the playable area
	 * when clamping vertical scroll and drawing the top wall.
	 */
	public static int[] levelRows = new int[30];
	/**
	 * Kills needed to clear each level, indexed by level minus one; drawMessages uses it for the
	 * summary score. The same numbers are written out in the level-clear conditions of
	 * drawMessages and updateGame, so a change here must be made there too.
	 */
	public static int[] killTargets = new int[19];

	public static Player2 player;
	/**
	 * Counts shown on the summary's second and third rows; render zeroes both when a level starts
	 * loading.
	 */
	public static int thirdRowCount;
	public static int secondRowCount;
	// tile stuff
	public static boolean mapBuilt;
	public static boolean showLevelTitle;
	/**
	 * Size of the tiles array, which holds the whole map; level data shorter than this leaves the
	 * remaining rows zero.
	 */
	public static int mapRows = 32;
	public static int mapCols = 32;
	/**
	 * Map column and row of the visible window's top-left cell; drawMap draws from here.
	 */
	public static int windowCol;
	public static int windowRow;
	/**
	 * Loop counters kept as static fields; drawMap and resetGame iterate with them, and saveState
	 * stores them.
	 */
	public static int mapRow;
	public static int mapCol;
	/**
	 * drawMap walks windowCols + 1 columns and windowRows + 1 rows (inclusive bounds), 16 by 20
	 * cells, which is why tileObjects is sized with the +1.
	 */
	public static int windowCols = 15;
	public static int windowRows = 19;
	/**
	 * Pixel offsets added to every tile position. drawMap sets them when placing the window, and
	 * updateGame zeroes them on a skip.
	 */
	public static int scrollSubX;
	public static int scrollSubY;
	public static int scrollX;
	public static int scrollY;
	public static SoundEffects soundPlayer;
	/**
	 * When true, drawMessages still counts its timers down but draws no pickup text, and the title
	 * and summary sounds play.
	 */
	public static boolean soundOn;
	public static boolean firstFrame;
	public static int tileCol = 0;// tileX in tiles
	public static int tileRow = 0;// tileY in tiles
	public static int tileWidth = 16;
	public static int tileHeight = 16;
	public static int drawX;
	public static int drawY;

	/**
	 * When set, updateGame does not move the background on that axis.
	 */
	public static boolean lockX;
	public static boolean lockY;
	/**
	 * Map codes as the code here uses them: 0 empty, -1 a grey wall cell, 100 the player start
	 * (cleared by drawMap once found), and 1 to 10 object types for tileObjects. render
	 * reallocates it before each level load.
	 */
	public static int[][] tiles = new int[mapRows][mapCols];
	/**
	 * One object per visible cell, indexed relative to windowRow and windowCol. A slot is reused
	 * for whichever map cell sits there after scrolling, so drawMap retypes it when the tile code
	 * differs.
	 */
	public static GameObject[][] tileObjects = new GameObject[windowRows + 1][windowCols + 1];
	/**
	 * Icons drawn at the left of the three summary rows. The constructor fixes their types, and
	 * drawMessages resets them every third wait pass so they animate.
	 */
	public static GameObject firstRowIcon = new GameObject();
	public static GameObject secondRowIcon = new GameObject();
	public static GameObject thirdRowIcon = new GameObject();
	/**
	 * Only stored and restored by saveState and loadState here.
	 */
	public static int savedTouchUp;
	public static int savedTouchDown;
	public static int savedTouchLeft;
	public static int savedTouchRight;
	public static int savedWater;
	public static int savedWaterBelow;
	/**
	 * levelEndTimer restarts at levelEndDelay (20) after a level is advanced or skipped.
	 * updateGame counts it up while waiting on the summary and treats values below 25 specially.
	 */
	static int levelEndDelay = 20;
	public static int levelEndTimer;
	// level stuff
	public static int killCount;

	/**
	 * Pickup message flags; each stays set until its msgTimers entry runs out in drawMessages.
	 */
	public static boolean showYummy;
	public static boolean showFire;
	public static boolean showWings;
	public static boolean showBurp;

	/**
	 * Each message is kept for maxMsgTime passes: drawMessages decrements its timer from 10 to 0,
	 * and on the next pass restores 10 and clears the flag.
	 */
	static int maxMsgTime = 10;
	static int[] msgTimers = new int[4];

	/**
	 * Set when the level summary is drawn. It hides the score line and stops the HUD clock until
	 * updateGame starts the next load.
	 */
	static boolean stopGameTime;

	/**
	 * baseTime scaled by difficulty gives startGameTime: easy 240*8/6 = 320, medium 240, hard
	 * 240*3/4 = 180. gameTime counts down during play, and recordedGameTime is a snapshot taken at
	 * level load that the time bonus divides by.
	 */
	static int baseTime = 240;
	static int startGameTime;
	static int recordedGameTime;
	static int gameTime;
	static int secondTicks;

	/**
	 * Time units added to gameTime each time the player advances to the next level.
	 */
	static int nextLevelBonus = 50;
	/**
	 * Compared with score in level 19's clear check; updateGame also restores score from it when
	 * advancing.
	 */
	public static int levelStartScore;
	public static int score;
	/**
	 * Point values used only for the summary totals drawn by drawMessages.
	 */
	public static int enemyPoints = 100;
	public static int thirdRowPoints = 15;
	public static int secondRowPoints = 15;
	public static int extraPoints = 30;

	// 0 = play
	static int menuOption;

	/**
	 * In screen state 2, while this is false render lets gameScreen draw the menu. Once it is true
	 * with menuOption 0, render switches to play and starts loading a map.
	 */
	static boolean menuOn;

	public static FrameSprite highlightSprite;
	public static FrameSprite selectSprite;

	/**
	 * Glyph width used to center message text. For example, "yummy !" is 7 glyphs (70 px) placed
	 * at 88 - 30 - 5 = 53, so it spans 53 to 123 around the view center 88.
	 */
	public static int charWidth = 10;
	public static int fontHeight = 19;

	public static FrameSprite ingameSprite;
	/**
	 * Twelve sprite sets whose frame size grows by 3 pixels per index: 8 to 41 for frameSprites
	 * and 10 to 43 for smallFrameSprites.
	 */
	public static FrameSprite[] frameSprites = new FrameSprite[12];
	public static FrameSprite[] smallFrameSprites = new FrameSprite[12];

	/**
	 * Splash images, loaded in the constructor and set to null when the splash ends.
	 */
	static Image presentsImage;
	static Image maxArtistsImage;
	static Image gameOverImage;
	static Image victoryImage;
	static Image menuImages[] = new Image[4];
	static Image cursorUp;
	static Image cursorDown;
	static Image maxArtists;
	static Image logoHappy;
	static Image creditsScreen;
	static Image backgroundImage;
	static Image ingameImage;
	static Image stageImage;
	static Image clearedImage;
	static Image scoreImage;

	// background scroll position
	int bgX;
	/**
	 * Background offset. updateGame moves it against the player's motion and wraps it back to the
	 * view origin after one view size, and drawBackground tiles the image around it.
	 */
	int bgY;

	// flags
	public static boolean hit = false;
	/**
	 * Gates end-screen key routing: keyPressed forwards keys to gameScreen only while this is true
	 * and the end sequence has not started.
	 */
	public static boolean canContinue;
	public static boolean rectFilled;

	/**
	 * 40 characters: space, A to Z, digits 0 to 9 and three punctuation marks.
	 */
	static char[] alphabet = {
			' ', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '!', '?'
	};

	static char[] playerInitials = new char[3];
	static int initialIndex;
	static int nameIndex;
	public static String playerName;
	String difficultyName;

	/**
	 * Set by the '0' key during play. updateGame then resets scroll, timers and kill count and
	 * reloads the current level.
	 */
	public static boolean skipRequested;
	/**
	 * While true, render's level load skips the difficulty time setup and keeps the current one;
	 * render clears it when loading finishes.
	 */
	public static boolean levelEnding;
	public static boolean down;
	/**
	 * While true, render runs the level-load steps instead of drawing play, and the key handlers
	 * ignore play input.
	 */
	public static boolean loadingMap;
	public static boolean gameOverStarted;
	public static boolean victory;

	/**
	 * 0 playing, 1 pause requested (soft key or hideNotify), 2 paused. render turns 1 into 2 on
	 * its next pass and then lets gameScreen draw over the scene.
	 */
	public static int pauseState;

	/**
	 * Builds the off-screen buffer, player, renderers and GameScreen, calls resetGame, loads
	 * images and per-level tables, and finally starts the repaint timer. Image load failures are
	 * swallowed, which leaves those images null.
	 */
	public GameScreen2(Display d, MCN m) {
		// Passing false keeps game-action keys arriving at keyPressed and keyReleased instead of
		// being suppressed by GameCanvas.
		super(false);
		display = d;
		setFullScreenMode(true);
		midlet = m;
		// The buffer matches the fixed 176x220 screen size fields, not the real canvas size.
		bufferImage = Image.createImage(screenWidth, screenHeight);
		bufferGraphics = bufferImage.getGraphics();
		System.gc();
		player = new Player2();
		textRenderer = new FontRenderer();
		numberRenderer = new DigitRenderer();
		soundOn = false;
		firstFrame = true;
		screenState = 1;
		paintStage = 0;
		// resetGame runs before gameScreen exists. It sets level 1, times and score, and leaves
		// loadingMap true for the first game.
		resetGame();
		gameScreen = new GameScreen();
		gameScreen.initGame();

		try {
			stageImage = Image.createImage("/stage.png");
			clearedImage = Image.createImage("/cleared.png");
			scoreImage = Image.createImage("/score.png");
		} catch (Exception e) {
		}
		levelCols[0] = 31;
		levelCols[1] = 21;
		levelCols[2] = 18;
		levelCols[3] = 18;
		levelCols[4] = 31;
		levelCols[5] = 31;
		levelCols[6] = 24;
		levelCols[7] = 19;
		levelCols[8] = 31;
		levelCols[9] = 31;
		levelCols[10] = 31;
		levelCols[11] = 31;
		levelCols[12] = 31;
		levelCols[13] = 31;
		levelCols[14] = 25;
		levelCols[15] = 31;
		levelCols[16] = 31;
		levelCols[17] = 31;
		levelCols[18] = 31;
		levelCols[19] = 0;
		levelCols[20] = 0;
		levelCols[21] = 0;
		levelCols[22] = 0;
		levelCols[23] = 0;
		levelCols[24] = 0;
		levelCols[25] = 0;
		levelCols[26] = 0;
		levelCols[27] = 0;
		levelCols[28] = 0;
		levelCols[29] = 0;
		levelRows[0] = 10;
		levelRows[1] = 10;
		levelRows[2] = 10;
		levelRows[3] = 10;
		levelRows[4] = 10;
		levelRows[5] = 10;
		levelRows[6] = 7;
		levelRows[7] = 10;
		levelRows[8] = 0;
		levelRows[9] = 0;
		levelRows[10] = 0;
		levelRows[11] = 0;
		levelRows[12] = 0;
		levelRows[13] = 0;
		levelRows[14] = 6;
		levelRows[15] = 0;
		levelRows[16] = 0;
		levelRows[17] = 0;
		levelRows[18] = 0;
		levelRows[19] = 0;
		levelRows[20] = 0;
		levelRows[21] = 0;
		levelRows[22] = 0;
		levelRows[23] = 0;
		levelRows[24] = 0;
		levelRows[25] = 0;
		levelRows[26] = 0;
		levelRows[27] = 0;
		levelRows[28] = 0;
		levelRows[29] = 0;
		tiles = new int[mapRows][mapCols];
		// Tile sprite frames match the 16x16 map cell size.
		ingameSprite = new FrameSprite("ingame", tileWidth, tileHeight);
		frameSprites[0] = new FrameSprite("p0", 8, 8);
		frameSprites[1] = new FrameSprite("p1", 11, 11);
		frameSprites[2] = new FrameSprite("p2", 14, 14);
		frameSprites[3] = new FrameSprite("p3", 17, 17);
		frameSprites[4] = new FrameSprite("p4", 20, 20);
		frameSprites[5] = new FrameSprite("p5", 23, 23);
		frameSprites[6] = new FrameSprite("p6", 26, 26);
		frameSprites[7] = new FrameSprite("p7", 29, 29);
		frameSprites[8] = new FrameSprite("p8", 32, 32);
		frameSprites[9] = new FrameSprite("p9", 35, 35);
		frameSprites[10] = new FrameSprite("p10", 38, 38);
		frameSprites[11] = new FrameSprite("p11", 41, 41);
		smallFrameSprites[0] = new FrameSprite("ps0", 10, 10);
		smallFrameSprites[1] = new FrameSprite("ps1", 13, 13);
		smallFrameSprites[2] = new FrameSprite("ps2", 16, 16);
		smallFrameSprites[3] = new FrameSprite("ps3", 19, 19);
		smallFrameSprites[4] = new FrameSprite("ps4", 22, 22);
		smallFrameSprites[5] = new FrameSprite("ps5", 25, 25);
		smallFrameSprites[6] = new FrameSprite("ps6", 28, 28);
		smallFrameSprites[7] = new FrameSprite("ps7", 31, 31);
		smallFrameSprites[8] = new FrameSprite("ps8", 34, 34);
		smallFrameSprites[9] = new FrameSprite("ps9", 37, 37);
		smallFrameSprites[10] = new FrameSprite("ps10", 40, 40);
		smallFrameSprites[11] = new FrameSprite("ps11", 43, 43);
		try {
			presentsImage = Image.createImage("/maxgaming.png");
			maxArtistsImage = Image.createImage("/maxlogo2.png");
		} catch (Exception e) {
		}
		soundPlayer = new SoundEffects();
		betatest = false;
		// The summary icons get types 2, 3 and 10; the first two are flagged beinghit.
		firstRowIcon.type = 2;
		firstRowIcon.beinghit = true;
		secondRowIcon.type = 3;
		secondRowIcon.reset();
		secondRowIcon.beinghit = true;
		thirdRowIcon.type = 10;
		thirdRowIcon.reset();
		killTargets[0] = 11;
		killTargets[1] = 9;
		killTargets[2] = 11;
		killTargets[3] = 11;
		killTargets[4] = 10;
		killTargets[5] = 14;
		killTargets[6] = 19;
		killTargets[7] = 26;
		killTargets[8] = 25;
		killTargets[9] = 22;
		killTargets[10] = 43;
		killTargets[11] = 23;
		killTargets[12] = 41;
		killTargets[13] = 48;
		killTargets[14] = 28;
		killTargets[15] = 24;
		killTargets[16] = 18;
		killTargets[17] = 20;
		killTargets[18] = 18;

		// The repaint task starts at once with a 50 ms period. soundOn is set only after that, so an
		// early pass sees soundOn as false.
		paintTimer = new Timer();
		repaintTask = new RepaintTask(this);
		paintTimer.schedule(repaintTask, 0, timerPeriod);

		// Sound follows the GameScreen setting m_iSound, which is read only once here.
		soundOn = gameScreen.m_iSound == 1;
	}

	/**
	 * All drawing and the rules update happen inside this callback through render.
	 */
	public final void paint(Graphics g) {
		render(g);
	}

	/**
	 * Requests a pause when the canvas is hidden during play; a pause already requested or shown
	 * is left as it is.
	 */
	protected final void hideNotify() {

		if (screenState == 3) {
			if (pauseState == 0)
				pauseState = 1;
		}
	}

	/**
	 * Draws one frame into bufferImage according to screenState, runs updateGame, then copies the
	 * buffer to g. Most screen changes take effect on the next pass, because each branch only sets
	 * the next state and counters.
	 */
	public final void render(Graphics g) {
		// The first two passes only clear the buffer and step paintStage, so no screen is drawn
		// until the third pass.
		if (paintStage == 0) {
			bufferGraphics.setColor(0, 0, 0);
			bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
			paintStage = 1;
		} else if (paintStage == 1) {
			paintStage = 2;
		} else if (paintStage == 2)

		{
			bufferGraphics.setColor(0, 0, 0);
			bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
			// 1 = splash
			// 2 = menu/credits
			// 3 = main game
			// 4 = game over
			if (screenState == 1) {
				// Splash: fills the screen with a flat color, shows only the top-left 64x66 region
				// of presentsImage at (56,37) through a clip, and centers maxArtistsImage in the
				// band from y 120 to 220. For a 100x40 image that gives x = (176-100)/2 = 38 and y
				// = 120 + (100-40)/2 = 150.
				bufferGraphics.setColor(255, 255, 0);
				bufferGraphics.drawImage(presentsImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
				bufferGraphics.setColor(191, 174, 217);
				bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
				bufferGraphics.setClip(56, 37, 64, 66);
				bufferGraphics.drawImage(presentsImage, 56, 37, 0);
				bufferGraphics.setClip((screenWidth - maxArtistsImage.getWidth()) / 2,
						120
								+ (100 - maxArtistsImage.getHeight())
								/ 2,
						maxArtistsImage.getWidth(),
						maxArtistsImage.getHeight());
				bufferGraphics.drawImage(maxArtistsImage,
						(screenWidth - maxArtistsImage
								.getWidth()) / 2, 120
								+ (100 -
										maxArtistsImage
												.getHeight()) / 2,
												0);
				// screenTime counts from 0 to 41 over 41 passes; the 42nd pass switches to the
				// menu and frees both splash images.
				if (screenTime <= 40)
				{
					screenTime++;
				} else
				{
					screenState = 2;
					// clear out splash image to save memory
					presentsImage = null;
					maxArtistsImage = null;
					System.gc();
				}
			}
			// 2 = menu/credits
			else if (screenState == 2) {
				// Cleared so the next screen's counter starts at 0.
				screenTime = 0;
				// if menu is up...
				if (!menuOn) {
					gameScreen.render(bufferGraphics);
				} else {
					// play game
					if (menuOption == 0) {
						screenState = 3;
						loadingMap = true;
					}
				}
			}
			// 3 = main game
			else if (screenState == 3) {
				if (loadingMap) {
					// Step 0 of a level load. On a fresh start (levelEnding false) the difficulty
					// picks startGameTime; a skip or a level advance keeps the current setting.
					if (loadStage == 0) {

						if (!levelEnding) {
							switch (difficulty) {

							case 0:
								difficultyName = "easy";
								startGameTime = baseTime * 8 / 6;
								break;
							case 1:
								difficultyName = "medium";
								startGameTime = baseTime;
								break;
							case 2:
								difficultyName = "hard";
								startGameTime = baseTime * 3 / 4;
								break;
							}
							recordedGameTime = gameTime;
						}
						System.out.println("Init load map");
						// Dropping the old map and player before System.gc lets them be reclaimed
						// before the new ones are allocated, which keeps peak memory lower.
						tiles = null;
						player = null;
						recordedGameTime = gameTime;
						System.gc();
						player = new Player2();
						tiles = new int[mapRows][mapCols];
						// The player position and shifts start at zero; drawMap computes the real
						// position when it places the window.
						Player2.shiftX = 0;
						Player2.shiftY = 0;
						Player2.x = 0;
						Player2.y = 0;
						thirdRowCount = 0;
						secondRowCount = 0;
						// Fills tiles for currentLevel; step 2 runs on the next pass.
						loadLevel(currentLevel);
						loadStage = 2;
					} else if (loadStage == 2) {
						// Step 2 clears the per-level flags so the next pass places the window and
						// shows the title from screenTime 0, then leaves loading.
						summaryStage = 1;
						hit = false;
						loadStage = 0;
						mapBuilt = false;
						showLevelTitle = true;
						pauseState = 0;
						levelEnding = false;
						loadingMap = false;
						screenTime = 0;
					}
				} else {
					// Draw map
					if (!mapBuilt && !stopGameTime) {
						// On the first pass after loading, drawMap only finds the start marker and
						// positions the window and player.
						drawMap(bufferGraphics);
					} else {
						// A requested pause becomes active on the following pass. While it is
						// active the scene is redrawn and gameScreen draws on top, and the HUD and
						// messages are skipped.
						if (pauseState == 1) {
							pauseState++;
						} else if (pauseState == 2) {
							if (pauseState == 1) {
								gameScreen.setState(gameScreen.GAME_STATE_GAME);
							}
							drawBackground(bufferGraphics);
							player.draw(bufferGraphics);
							drawMap(bufferGraphics);
							player.drawBody(bufferGraphics);
							gameScreen.render(bufferGraphics);
						} else {
							// -------------GAME PAINT-------------//

							drawBackground(bufferGraphics);

							// Draw order matters: background, player, map tiles, player body, then
							// title, HUD and messages on top. drawMessages may replace the whole
							// buffer with the level summary.
							player.draw(bufferGraphics);
							drawMap(bufferGraphics);
							player.drawBody(bufferGraphics);

							if (showLevelTitle) {
								if (soundOn)
								{
									// The title sound plays once, on the pass where screenTime is
									// 0.
									if (screenTime == 0)
										soundPlayer.playSound(4);
								}
								// slide the stage title in, hold it, then slide it out
								if (screenTime < 16)
								{
									// The image x is 5t-30, running from -30 at t=0 up to 45 at
									// t=15, and the level number follows 70 px to its right.
									bufferGraphics.drawImage(stageImage, screenTime * 5 - 30, 55, Graphics.TOP | Graphics.LEFT);
									numberRenderer.drawText(screenTime * 5 + 40, 55, Integer.toString(currentLevel), bufferGraphics);
								} else if (screenTime >= 16 && screenTime <= 25) {
									// Held at x 50 for t from 16 to 25, with the number at 120.
									bufferGraphics.drawImage(stageImage, 50, 55, Graphics.TOP | Graphics.LEFT);
									numberRenderer.drawText(160 - 5 * 8, 55, Integer.toString(currentLevel), bufferGraphics);
								} else {
									// From t=26 the x is (t-8)*5-30, starting at 60 and passing
									// the 176 px edge at t=50. showLevelTitle is cleared on the
									// pass where t is 51.
									bufferGraphics.drawImage(stageImage, (screenTime - 8) * 5 - 30, 55, Graphics.TOP | Graphics.LEFT);
									numberRenderer.drawText((screenTime - 8) * 5 + 40, 55, Integer.toString(currentLevel), bufferGraphics);
								}
								if (screenTime > 50)
									showLevelTitle = false;
								screenTime++;
							}

							drawHud(bufferGraphics);
							drawMessages(bufferGraphics);
						}
					}
				}
			}

			// 4 = game over/ credits
			else if (screenState == 4) {
				// First end-screen pass only: compares score with the lowest stored high score,
				// then hands gameScreen either the high-score entry state or the menu state.
				if (!gameOverStarted) {
					screenTime = 0;
					gameOverStarted = true;
					HighScores highScores = new HighScores();
					GameScreen.lowestScore = highScores.getLowestScore();
					// if player has high score, show name entry
					if (score > GameScreen.lowestScore) {
						gameScreen.m_StateChanged = false;
						gameScreen.setState(gameScreen.GAME_STATE_ENTERHISCORE);
					} else {
						gameScreen.m_State = gameScreen.GAME_STATE_MENU;
						gameScreen.m_StateChanged = false;
						gameScreen.setState(gameScreen.m_State);
					}
				}

				else if (gameOverStarted) {
					// Later passes show the game over or victory image for 42 passes, then return
					// to the menu with menuOn false and free the image.
					if (!victory) {
						bufferGraphics.drawImage(gameOverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						if (screenTime <= 40) {
							screenTime++;
						} else {
							screenState = 2;
							// clear out game over image to save memory
							gameOverImage = null;
							menuOn = false;

							System.gc();
						}
					} else {
						bufferGraphics.drawImage(victoryImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						if (screenTime <= 40) {
							screenTime++;
						} else {
							screenState = 2;
							// clear out victory image to save memory
							victoryImage = null;
							menuOn = false;
							System.gc();
						}
					}

				}
			}

		}
		// -------------END GAME PAINT-----
		updateGame();
		// updateGame runs on every pass, including the first two paintStage passes and paused
		// passes, before the buffer is shown.
		g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Routes key presses by screen. On the menu, paused and end screens, soft keys map to SOFTKEY1
	 * (-6) or SOFTKEY2 (-7 and -8). Other keys go to gameScreen as their game action or, when they
	 * have none, as their positive key code. During play, keys drive the player directly, and
	 * negative codes with no game action are dropped.
	 */
	protected final void keyPressed(int keyCode) {
		if (screenState == 2) {
			if (keyCode == -8) {
				gameScreen.releaseInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -7) {
				gameScreen.releaseInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -6) {
				gameScreen.releaseInput(GameScreen.SOFTKEY1);
				return;
			}
			if (getGameAction(keyCode) != 0) {
				gameScreen.releaseInput(getGameAction(keyCode));
			} else if (keyCode > 0) {
				gameScreen.releaseInput(keyCode);
			}
		} else if ((screenState == 3)) {
			// Ignored while a level is loading.
			if (!loadingMap) {
				// While the level summary is up, every key also sends SOFTKEY2 to gameScreen.
				if (summaryStage > 1) {
					gameScreen.releaseInput(GameScreen.SOFTKEY2);
				}
				// Once the summary has stopped the clock, no play or pause input is taken; only
				// the SOFTKEY2 above reaches gameScreen.
				if (!stopGameTime) {
					if (pauseState == 2) {
						if (keyCode == -8) {
							gameScreen.releaseInput(GameScreen.SOFTKEY2);
							return;
						}
						if (keyCode == -7) {
							gameScreen.releaseInput(GameScreen.SOFTKEY2);
							return;
						}
						if (keyCode == -6) {
							gameScreen.releaseInput(GameScreen.SOFTKEY1);
							return;
						}
						if (getGameAction(keyCode) != 0) {
							gameScreen.releaseInput(getGameAction(keyCode));
						} else if (keyCode > 0) {
							gameScreen.setInput(keyCode);
						}
					} else {
						// In play, -7 only requests a pause; the pause shows on a later render
						// pass.
						if (keyCode == -7) {
							if (pauseState == 0)
								pauseState = 1;
							if (keyCode == -6) {
								gameScreen.releaseInput(GameScreen.SOFTKEY1);
							} else {
								gameScreen.releaseInput(GameScreen.SOFTKEY2);
							}
							return;
						} else {
							// Right and left start movement, '0' requests a level skip and UP
							// jumps; keyReleased ends the movement.
							if (getGameAction(keyCode) == RIGHT)
								player.startMoveRight();
							else if (getGameAction(keyCode) == LEFT)
								player.startMoveLeft();
							if (keyCode == '0') {
								skipRequested = true;
							}
							if (getGameAction(keyCode) == UP) {
								player.jump();
							}
						}
					}
				}
			}
		} else if (screenState == 4) {
			// On the end screen, keys go to gameScreen only before the end sequence starts. After
			// it starts and screenTime passes 40, any nonzero key returns to the menu at once and
			// frees both end images.
			if (canContinue && !gameOverStarted) {
				if (keyCode == -8) {
					gameScreen.releaseInput(GameScreen.SOFTKEY2);
					return;
				}
				if (keyCode == -7) {
					gameScreen.releaseInput(GameScreen.SOFTKEY2);
					return;
				}
				if (getGameAction(keyCode) != 0) {
					gameScreen.releaseInput(getGameAction(keyCode));
				} else if (keyCode > 0) {
					gameScreen.setInput(keyCode);
				}
			} else if (gameOverStarted && (keyCode != 0) && (screenTime > 40)) {
				screenState = 2;
				// clear out end screen images to save memory
				gameOverImage = null;
				victoryImage = null;
				System.gc();
				menuOn = false;
			}
		}
	}

	/**
	 * Called when a key is released.
	 * 
	 * @param keyCode
	 *            the key code of the released key
	 */
	public final void keyReleased(int keyCode) {
		// On the menu, releases map to setInput with the same codes that keyPressed sends to
		// releaseInput.
		if (screenState == 2) {
			if (keyCode == -8) {
				gameScreen.setInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -7) {
				gameScreen.setInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -6) {
				gameScreen.setInput(GameScreen.SOFTKEY1);
				return;
			}
			if (getGameAction(keyCode) != 0) {
				gameScreen.setInput(getGameAction(keyCode));
			} else if (keyCode > 0) {
				gameScreen.setInput(keyCode);
			}
		} else if ((screenState == 3)) {
			// During play, releasing the key of the direction the player is moving in stops that
			// direction and sets slow. If the player moves in neither direction, both move flags
			// are cleared.
			if (!loadingMap) {
				if (pauseState == 2) {
					if (keyCode == -8) {
						gameScreen.setInput(GameScreen.SOFTKEY2);
						return;
					}
					if (keyCode == -7) {
						gameScreen.setInput(GameScreen.SOFTKEY2);

						return;
					}
					if (keyCode == -6) {
						gameScreen.setInput(GameScreen.SOFTKEY1);
						return;
					}
					if (getGameAction(keyCode) != 0) {
						gameScreen.setInput(getGameAction(keyCode));
					} else if (keyCode > 0) {
						gameScreen.setInput(keyCode);
					}
				} else if (player.right && getGameAction(keyCode) == RIGHT) {
					player.move_right = false;
					player.slow = true;
				} else if (player.left && getGameAction(keyCode) == LEFT) {
					player.move_left = false;
					player.slow = true;
				} else if (!player.right && !player.left) {
					player.slow = true;
					player.move_left = false;
					player.move_right = false;
				}
			}
		}

		// End-screen releases are forwarded only while canContinue is true, with the same soft-key
		// mapping as the other screens.
		if ((screenState == 4) && (canContinue)) {
			if (keyCode == -8) {
				gameScreen.setInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -7) {
				gameScreen.setInput(GameScreen.SOFTKEY2);
				return;
			}
			if (keyCode == -6) {
				gameScreen.setInput(GameScreen.SOFTKEY1);
				return;
			}
			if (getGameAction(keyCode) != 0) {
				gameScreen.setInput(getGameAction(keyCode));
			} else if (keyCode > 0) {
				gameScreen.setInput(keyCode);
			}
		}
	}

	/**
	 * Works in two modes chosen by mapBuilt. When it is false, the method scans the whole map for
	 * the start code 100 and places the window so the start is centered. Near a level edge it
	 * clamps the window and uses Player2.shiftX and shiftY to move the player off center instead.
	 * It then clears the marker, places the player and sets mapBuilt. When mapBuilt is true, it
	 * draws the window's cells and keeps tileObjects in step with tiles.
	 */
	public static final void drawMap(Graphics g) {
		// Thickness in pixels of the right and bottom walls.
		int wallThickness = 5;

		if (!mapBuilt) {

			for (mapRow = 0; mapRow < mapRows; mapRow++) {
				for (mapCol = 0; mapCol < mapCols; mapCol++) {
					// if it's the player's starting position, then load the map
					// around the player and cancel the drawing of the starting
					// block
					if (tiles[mapRow][mapCol] == 100) {
						tileCol = mapCol;
						tileRow = mapRow;
						// edge of map cases
						if (tileRow < levelRows[currentLevel - 1] + windowRows
								/ 2) {
							// Top edge, worked with levelRows 10, windowRows/2 = 9 and start row
							// 15. Since 15 < 19, scrollY = (19-15)*16 = 64. The test -48 + 64 >= 0
							// holds, so the player shifts by -64 + 48 = -16 px, scrollY becomes 48
							// and the window starts at row 10. Away from both edges the window top
							// sits 9 rows above the start.
							scrollY = ((levelRows[currentLevel - 1] + windowRows
									/ 2) - tileRow)
									* tileHeight;
							scrollSubY = 0;
							// move player back down
							if ((viewY + tileHeight * -3) + scrollY
									+ scrollSubY >= 0) {
								Player2.shiftY = -scrollY + (3 * tileHeight);
								scrollY = 3 * tileHeight;
							}
							tileRow = levelRows[currentLevel - 1];
							windowRow = tileRow;
						} else if (tileRow > mapRows - windowRows / 2 - 2) {
							// Bottom edge: start rows past 32 - 9 - 2 = 21 clamp the window to
							// begin at row 32 - 19 - 1 = 12. When the check below holds, the
							// player is shifted instead of the map.
							scrollY = -((tileRow - (mapRows - windowRows / 2 - 2)) * tileHeight);
							scrollSubY = 0;
							if (viewY + tileHeight * (windowRows - 2) + scrollY
									+ scrollSubY <= viewY + viewHeight) {
								Player2.shiftY = -scrollY - (3 * tileHeight);
								scrollY = -3 * tileHeight;
							}

							tileRow = mapRows - windowRows - 1;
							windowRow = tileRow;
						} else
							windowRow = tileRow - windowRows / 2;

						// Left edge, worked for start column 5: scrollX = (7 + 1 - 5)*16 = 48.
						// Since -48 + 48 >= 0, shiftX = -48 + 48 = 0 and scrollX stays 48, with
						// the window at column 0. Away from both edges the window starts 8 columns
						// left of the start.
						if (tileCol <= windowCols / 2) {
							scrollX = ((windowCols / 2) + 1 - tileCol)
									* tileWidth;
							scrollSubX = 0;
							if ((viewX + tileWidth * -3) + scrollX
									+ scrollSubX >= 0) {
								Player2.shiftX = -scrollX + (3 * tileWidth);
								scrollX = 3 * tileWidth;
							}
							tileCol = 0;
							windowCol = tileCol;
						} else if (tileCol > levelCols[currentLevel - 1]
								- windowCols / 2) {
							// Right edge, measured against this level's last column from
							// levelCols; the window is clamped to start windowCols columns before
							// it.
							scrollX = -((levelCols[currentLevel - 1] - tileCol) * tileWidth);
							scrollSubX = 0;
							if (viewX + tileWidth * (windowCols - 2) + scrollX
									+ scrollSubX <= viewX + viewWidth) {
								Player2.shiftX = ((tileCol - (levelCols[currentLevel - 1] - (windowCols - 3) / 2)) * tileWidth);
								scrollX = -(2 * tileWidth);
							}
							tileCol = levelCols[currentLevel - 1] - windowCols;
							windowCol = tileCol;
						} else
							windowCol = tileCol - (windowCols / 2 + 1);

						// The marker is cleared so later passes and saves treat the cell as empty.
						tiles[mapRow][mapCol] = 0;
					}
				}
			}

			// The player is centered in the view, then offset by the shifts. For example, a 16 px
			// wide player with shiftX 0 gets x = 88 - 8 = 80.
			Player2.x = viewX + (viewWidth / 2) - (Player2.curWidth / 2)
					+ Player2.shiftX;
			Player2.y = viewY + (viewHeight / 2) - (Player2.curHeight / 2)
					+ Player2.shiftY;

			mapBuilt = true;
		} else {

			// Set draw boundaries based on window location
			for (mapRow = windowRow; mapRow <= windowRow + windowRows; mapRow++) {
				for (mapCol = windowCol; mapCol <= windowCol + windowCols; mapCol++) {
					// A slot gets an object only when its cell is non-zero; it is nulled again
					// below when the cell reads 0.
					if (tileObjects[mapRow - windowRow][mapCol - windowCol] == null)
						if (tiles[mapRow][mapCol] != 0)
							tileObjects[mapRow - windowRow][mapCol - windowCol] = new GameObject();

					// Cells are placed 3 tiles (48 px) up and left of the view, plus scroll. With
					// zero scroll, the cell at window offset 3 draws at the view origin and the
					// first three rows and columns lie off screen.
					drawY = viewY + tileHeight * (mapRow - windowRow - 3)
							+ scrollY + scrollSubY;
					drawX = viewX + tileWidth * (mapCol - windowCol - 3)
							+ scrollX + scrollSubX;
					// scrolls tiles onto view
					if (tiles[mapRow][mapCol] == -1) {
						g.setColor(100, 100, 100);
						g.fillRect(drawX, drawY, tileWidth, tileHeight);
					}

					else if (tiles[mapRow][mapCol] == 0)
						tileObjects[mapRow - windowRow][mapCol - windowCol] = null;
					// set tile types to gameobject types
					else {
						// The slot may still hold the object of a cell that scrolled away. For
						// codes 1 to 10 the code becomes the object type, and reset()
						// reinitialises the object for that type.
						if (tiles[mapRow][mapCol] != tileObjects[mapRow
								- windowRow][mapCol - windowCol].type) {
							if (tiles[mapRow][mapCol] == 1)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 1;
							else if (tiles[mapRow][mapCol] == 2)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 2;
							else if (tiles[mapRow][mapCol] == 3)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 3;
							else if (tiles[mapRow][mapCol] == 4)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 4;
							else if (tiles[mapRow][mapCol] == 5)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 5;
							else if (tiles[mapRow][mapCol] == 6)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 6;
							else if (tiles[mapRow][mapCol] == 7)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 7;
							else if (tiles[mapRow][mapCol] == 8)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 8;
							else if (tiles[mapRow][mapCol] == 9)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 9;
							else if (tiles[mapRow][mapCol] == 10)
								tileObjects[mapRow - windowRow][mapCol
										- windowCol].type = 10;

							tileObjects[mapRow - windowRow][mapCol - windowCol].reset();
						}
						tileObjects[mapRow - windowRow][mapCol - windowCol].draw(
								drawX, drawY, mapCol - windowCol, mapRow
										- windowRow, g);
						// Used or destroyed objects clear their map cell, so the slot is nulled on
						// the next pass and the cell stays empty in saves.
						if (tileObjects[mapRow - windowRow][mapCol
								- windowCol].bUSED) {
							tileObjects[mapRow - windowRow][mapCol
									- windowCol].bUSED = false;
							tiles[mapRow][mapCol] = 0;
						}
						if (tileObjects[mapRow - windowRow][mapCol
								- windowCol].destroyed) {
							tileObjects[mapRow - windowRow][mapCol
									- windowCol].destroyed = false;
							tiles[mapRow][mapCol] = 0;
						}
					}
				}
			}
			// properly draw the edge tiles
			drawY = (viewY - 3 * tileHeight) + scrollY;
			// The left wall fills from the view edge to the first column's left side at -48 +
			// scrollX; with scrollX 48 at column 0 its width is 0.
			drawX = (viewX - 3 * tileWidth) + scrollX;
			g.setColor(100, 100, 100);
			if (windowCol == 0)
				g.fillRect(viewX, viewY, drawX, viewHeight);

			if (windowRow == levelRows[currentLevel - 1] + 1)
				g.fillRect(viewX, viewY, viewWidth, drawY);

			// The right and bottom walls are 5 px strips at x = 208 + scrollX and y = 272 +
			// scrollY. They are drawn only when the window reaches the level's last column or the
			// map's bottom row.
			drawY = viewY + tileHeight * (windowRows - 2) + scrollY;
			drawX = viewX + tileWidth * (windowCols - 2) + scrollX;
			g.setColor(100, 100, 100);

			if (windowCol + windowCols == levelCols[currentLevel - 1] + 1)
				g.fillRect(drawX, viewY, wallThickness, viewHeight);

			if (windowRow + windowRows == mapRows - 1)
				g.fillRect(viewX, drawY, viewWidth, wallThickness);
		}

	}

	/**
	 * Tiles the background image in a 3x3 grid around (bgX, bgY), each copy one view size apart.
	 * This keeps the screen covered while the offset moves up to one view size in any direction
	 * before updateGame wraps it.
	 */
	public final void drawBackground(Graphics g)
	{

		g.drawImage(backgroundImage, bgX - viewWidth, bgY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX + viewWidth, bgY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX, bgY - viewHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX, bgY + viewHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX, bgY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX - viewWidth, bgY - viewHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX - viewWidth, bgY + viewHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX + viewWidth, bgY - viewHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backgroundImage, bgX + viewWidth, bgY + viewHeight, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Counts down and draws the four pickup messages, then checks the current level's kill target.
	 * Once the target is met, it covers the whole buffer with the level-cleared summary and stops
	 * the clock. It runs after the HUD on each play pass, so the summary replaces the play frame
	 * for as long as the target stays met.
	 */
	public final void drawMessages(Graphics g) {
		if (showYummy) {
			if (msgTimers[0] > 0) {
				msgTimers[0]--;
				if (!soundOn)
					textRenderer.drawText(viewX + (viewWidth / 2)
							- (3 * charWidth) - (charWidth / 2),
							viewY + (viewHeight / 2) - 15, "yummy !", g);
			} else {
				msgTimers[0] = maxMsgTime;
				showYummy = false;
			}
		}

		if (showFire) {
			if (msgTimers[1] > 0) {
				msgTimers[1]--;
				if (!soundOn)
					textRenderer.drawText(viewX + (viewWidth / 2)
							- (4 * charWidth),
							viewY + (viewHeight / 2), "on fire !", g);
			} else {
				msgTimers[1] = maxMsgTime;
				showFire = false;
			}
		}

		if (showWings) {
			if (msgTimers[2] > 0) {
				msgTimers[2]--;
				if (!soundOn)
					textRenderer.drawText(viewX + (viewWidth / 2)
							- (8 * charWidth) - (charWidth / 2),
							viewY + (viewHeight / 2) + 15,
							"gives you wings !", g);
			} else {
				msgTimers[2] = maxMsgTime;
				showWings = false;
			}
		}

		if (showBurp) {
			if (msgTimers[3] > 0) {
				msgTimers[3]--;
				if (!soundOn)
					textRenderer.drawText(viewX + (viewWidth / 2)
							- (7 * charWidth),
							viewY + (viewHeight / 2) + 30, "buuurrrrp...",
							g);
			} else {
				msgTimers[3] = maxMsgTime;
				showBurp = false;
			}
		}

		// The thresholds equal killTargets[level - 1] for levels 1 to 19.
		if ((currentLevel == 1 && killCount >= 11)
				|| (currentLevel == 2 && killCount >= 9)
				|| (currentLevel == 3 && killCount >= 11)
				|| (currentLevel == 4 && killCount >= 11)
				|| (currentLevel == 5 && killCount >= 10)
				|| (currentLevel == 6 && killCount >= 14)
				|| (currentLevel == 7 && killCount >= 19)
				|| (currentLevel == 8 && killCount >= 26)
				|| (currentLevel == 9 && killCount >= 25)
				|| (currentLevel == 10 && killCount >= 22)
				|| (currentLevel == 11 && killCount >= 43)
				|| (currentLevel == 12 && killCount >= 23)
				|| (currentLevel == 13 && killCount >= 41)
				|| (currentLevel == 14 && killCount >= 48)
				|| (currentLevel == 15 && killCount >= 28)
				|| (currentLevel == 16 && killCount >= 24)
				|| (currentLevel == 17 && killCount >= 18)
				|| (currentLevel == 18 && killCount >= 20)
				|| (currentLevel == 19 && killCount >= 18)) {
			// Level 19 also needs levelEndTimer above 0, or a score different from
			// levelStartScore, before its summary shows.
			if ((currentLevel != 19)
					|| (currentLevel == 19 && (levelEndTimer > 0 || score != levelStartScore))) {
				// summaryStage goes from 1 to 2 only once per level, so the sound plays once.
				// keyPressed also treats summaryStage > 1 as the summary being up.
				if (summaryStage == 1) {
					if (soundOn)
						soundPlayer.playSound(8);
					summaryStage++;
				}

				// Lets updateGame run the level-end checks even when player.dead is set.
				hit = true;
				try {
					hitImage = Image.createImage("/o.png");
				} catch (Exception e) {
				}

				// level cleared summary
				bufferGraphics.setClip(0, 0, screenWidth, screenHeight);
				bufferGraphics.setColor(0, 0, 0);
				bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);

				bufferGraphics.setClip(0, 0, screenWidth, screenHeight);

				bufferGraphics.drawImage(stageImage, 5, 24, Graphics.TOP | Graphics.LEFT);
				bufferGraphics.drawImage(clearedImage, 79, 24, Graphics.TOP | Graphics.LEFT);

				int rowY1 = 58;
				int rowY2 = 78;
				int rowY3 = 98;
				thirdRowIcon.drawSimple(16, rowY1, bufferGraphics);
				firstRowIcon.drawSimple(16, rowY2, bufferGraphics);
				secondRowIcon.drawSimple(16, rowY3, bufferGraphics);

				// Every third value of levelEndTimer resets the icons, restarting their animation;
				// levelEndTimer only moves while updateGame waits for a key.
				if (levelEndTimer % 3 == 0) {
					thirdRowIcon.reset();
					firstRowIcon.reset();
					firstRowIcon.beinghit = true;
					secondRowIcon.reset();
					secondRowIcon.beinghit = true;
				}

				// Top row: the kill target and its points, which for level 1 is 11 x 100 = 1100.
				textRenderer.drawText(
						35,
						rowY1 + 4,
						" x "
								+ Integer
										.toString(killTargets[currentLevel - 1])
								+ ".. ", g);
				textRenderer.drawText(35, rowY2 + 4, " x "
						+ Integer.toString(secondRowCount) + ".. ", g);
				textRenderer.drawText(35, rowY3 + 4, " x "
						+ Integer.toString(thirdRowCount) + ".. ", g);

				textRenderer.drawText(
						99,
						rowY1 + 4,
						Integer.toString(killTargets[currentLevel - 1]
								* enemyPoints), g);
				textRenderer.drawText(99, rowY2 + 4,
						Integer.toString(secondRowCount * secondRowPoints),
						g);
				textRenderer.drawText(99, rowY3 + 4,
						Integer.toString(thirdRowCount * thirdRowPoints), g);

				textRenderer.drawText(16, 160, "bonus", g);
				// Time bonus. If time has run since the snapshot, it is recordedGameTime divided
				// by the elapsed units, for example 240 / (240 - 180) = 4. With no elapsed time
				// the whole snapshot counts, which avoids dividing by zero.
				if (recordedGameTime - gameTime > 0) {
					textRenderer.drawText(99, 160, Integer.toString((recordedGameTime / (recordedGameTime - gameTime))), g);

				} else {
					textRenderer.drawText(99, 160, Integer.toString(recordedGameTime), g);
				}
				textRenderer.drawText(16, 176, "total", g);
				// Total = kill target x 100 + third-row count x 15 + second-row count x 15 +
				// bonus. With counts of 2 and 3 on level 1 and the bonus above: 1100 + 30 + 45 + 4
				// = 1179. This total is only drawn; score is not changed here.
				if (recordedGameTime - gameTime > 0) {
					textRenderer.drawText(99, 176, Integer.toString(((killTargets[currentLevel - 1] * enemyPoints
							+ thirdRowCount * thirdRowPoints + secondRowCount * secondRowPoints)
							+ (recordedGameTime / (recordedGameTime - gameTime)))), g);

				} else {
					textRenderer.drawText(99, 176, Integer.toString((killTargets[currentLevel - 1] * enemyPoints
							+ thirdRowCount * thirdRowPoints + secondRowCount * secondRowPoints
							+ recordedGameTime)), g);
				}

				// Freezes the HUD clock and score line from now on; updateGame clears it when the
				// next level or a skip starts loading.
				stopGameTime = true;
			}
		}
	}

	/**
	 * Draws the time line at the top and the score line at the bottom, and runs the game clock. On
	 * easy (difficulty 0) no time is shown and the clock never runs. Otherwise each call takes one
	 * tick from secondTicks; at 0 it takes one unit from gameTime and refills secondTicks, and
	 * when both are 0 the game ends in defeat on screen 4.
	 */
	public final void drawHud(Graphics g) {

		if (betatest) {
			if (difficulty == 0)
				textRenderer.drawText(viewX, 5, "beta ... ",
						g);
			else
				textRenderer.drawText(viewX, 5,
						"beta ... " + gameTime, g);

		} else if (difficulty != 0) {
			// The padding places the time further right on the top line.
			textRenderer.drawText(viewX, 5, "         "
					+ gameTime, g);
		}

		if (!stopGameTime) {
			textRenderer.drawText(viewX, (viewY + viewHeight) - 15,
					"score ... " + score, g);

			if (difficulty != 0) {
				if (secondTicks > 0)
					secondTicks--;
				else if (gameTime > 0) {
					gameTime--;
					secondTicks = secondLength;
				} else {
					screenState = 4;
					victory = false;
				}
			}
		}
	}

	/**
	 * Advances the rules once per render pass, after drawing. It resets after a destroy, scrolls
	 * the background, performs a requested skip, and checks whether the level is cleared so a key
	 * can move on, or whether the whole chain is done.
	 */
	public final void updateGame() {
		if (destroyed) {
			// We got destroyed at the last frame
			// so lets re init the game
			resetGame();
			paintStage = 2;
			screenState = 2;
		}
		if (screenState == 3) {
			if (!loadingMap) {

				// The background moves opposite to the player. Moving down subtracts vSpeed + 1
				// until it reaches one view height above the view, then it snaps back to viewY;
				// the other directions mirror this.
				if (player.down && !lockY) {
					if (bgY <= viewY - viewHeight)
						bgY = viewY;
					else
						bgY -= Player2.vSpeed + 1;
				} else if (player.up && !lockY) {

					if (bgY >= viewY + viewHeight)
						bgY = viewY;
					else
						bgY += Player2.jumpHeight + 1;
				}

				if (player.right && !lockX) {
					if (bgX <= viewX - viewWidth)
						bgX = viewX;
					else
						bgX -= Player2.hSpeed + 1;
				} else if (player.left && !lockX) {
					if (bgX >= viewX + viewWidth)
						bgX = viewX;
					else
						bgX += Player2.hSpeed + 1;
				}

				// A skip reloads the same level (currentLevel unchanged) with levelEnding set, so
				// render keeps the time setup.
				if (skipRequested) {
					scrollX = 0;
					scrollSubX = 0;
					scrollY = 0;
					scrollSubY = 0;
					Player2.shiftX = 0;
					Player2.shiftY = 0;
					Player2.x = 0;
					Player2.y = 0;
					msgTimers[0] = maxMsgTime;
					msgTimers[1] = maxMsgTime;
					msgTimers[2] = maxMsgTime;
					msgTimers[3] = maxMsgTime;
					loadingMap = true;
					mapBuilt = false;
					loadStage = 0;
					skipRequested = false;
					levelEnding = true;
					levelEndTimer = levelEndDelay;
					stopGameTime = false;
					killCount = 0;
				}

				// Level checks run while the player is alive, or after the summary has set hit.
				if (!player.dead || hit) {
					// check whether the level is over,..
					// if there are more levels to build
					if (currentLevel <= 19) {
						// The empty statement leaves a level in progress untouched; the else
						// branch runs once its kill target is met.
						if (!(currentLevel == 1 && killCount >= 11)
								&& !(currentLevel == 2 && killCount >= 9)
								&& !(currentLevel == 3 && killCount >= 11)
								&& !(currentLevel == 4 && killCount >= 11)
								&& !(currentLevel == 5 && killCount >= 10)
								&& !(currentLevel == 6 && killCount >= 14)
								&& !(currentLevel == 7 && killCount >= 19)
								&& !(currentLevel == 8 && killCount >= 26)
								&& !(currentLevel == 9 && killCount >= 25)
								&& !(currentLevel == 10 && killCount >= 22)
								&& !(currentLevel == 11 && killCount >= 43)
								&& !(currentLevel == 12 && killCount >= 23)
								&& !(currentLevel == 13 && killCount >= 41)
								&& !(currentLevel == 14 && killCount >= 48)
								&& !(currentLevel == 15 && killCount >= 28)
								&& !(currentLevel == 16 && killCount >= 24)
								&& !(currentLevel == 17 && killCount >= 18)
								&& !(currentLevel == 18 && killCount >= 20)
								&& !(currentLevel == 19 && killCount >= 18))
							;
						else {
							// levelEndTimer restarts at 20, so for the first five waiting passes
							// (20 to 24) gameScreen.clearInputs runs right before the KEY_ANY
							// check.
							if (levelEndTimer < 25)
								gameScreen.clearInputs();

							// if the key button is pressed, then prepare
							// new load map started
							if (gameScreen.isInputHeld(gameScreen.KEY_ANY)) {
								// A held key advances to the next level: 50 more time units,
								// scroll, message timers and kill count reset, and the clock
								// restarted. With no key, levelEndTimer counts up instead, which
								// also paces the summary icon resets.
								loadingMap = true;
								loadStage = 0;
								currentLevel++;
								gameTime += nextLevelBonus;
								score = levelStartScore;
								scrollX = 0;
								scrollY = 0;
								scrollSubY = 0;
								msgTimers[0] = maxMsgTime;
								msgTimers[1] = maxMsgTime;
								msgTimers[2] = maxMsgTime;
								msgTimers[3] = maxMsgTime;
								levelEndTimer = levelEndDelay;
								stopGameTime = false;
								killCount = 0;
							} else
								levelEndTimer++;
						}
					} else {
						// you reach the end of the level chain!
						// add the remaining time bonus first, then
						// show victory on the next pass
						if (gameTime > 0) {
							// Reached only once currentLevel passes 19. The first pass adds the
							// time bonus, using the same formula as the summary, and zeroes
							// gameTime; the pass after that sets victory and shows the end screen.
							if (recordedGameTime - gameTime > 0) {

								score += (recordedGameTime / (recordedGameTime - gameTime));

							} else {

								score += recordedGameTime;
							}
							gameTime = 0;
						} else {
							victory = true;
							screenState = 4;
						}

					}
				}

			}
		}
	}

	/**
	 * Loads the given level's map into the tile array
	 */
	public static final void loadLevel(int level) {
		// Levels 1 to 4 use pack one, 5 to 7 pack two, 8 to 10 pack three, 11 to 14 pack four, 15
		// to 18 pack five and 19 pack six; only the needed pack is built.
		if (level < 5)
			levelPackOne = new LevelPackOne();
		if (level >= 5 && level < 8)
			levelPackTwo = new LevelPackTwo();
		if (level >= 8 && level < 11)
			levelPackThree = new LevelPackThree();
		if (level >= 11 && level < 15)
			levelPackFour = new LevelPackFour();
		if (level >= 15 && level < 19)
			levelPackFive = new LevelPackFive();
		if (level >= 19 && level <= 19)
			levelPackSix = new LevelPackSix();

		// System.arraycopy on an array of arrays copies row references, so tiles ends up holding
		// the pack's own row arrays and drawMap's changes go into them. Rows past the level's
		// length stay as allocated, and other level numbers leave tiles unchanged.
		switch (level) {
		case 1:
			System.arraycopy(levelPackOne.level1, 0, tiles, 0,
					levelPackOne.level1.length);
			break;
		case 2:
			System.arraycopy(levelPackOne.level2, 0, tiles, 0,
					levelPackOne.level2.length);
			break;
		case 3:
			System.arraycopy(levelPackOne.level3, 0, tiles, 0,
					levelPackOne.level3.length);
			break;
		case 4:
			System.arraycopy(levelPackOne.level4, 0, tiles, 0,
					levelPackOne.level4.length);
			break;
		case 5:
			System.arraycopy(levelPackTwo.level5, 0, tiles, 0,
					levelPackTwo.level5.length);
			break;
		case 6:
			System.arraycopy(levelPackTwo.level6, 0, tiles, 0,
					levelPackTwo.level6.length);
			break;
		case 7:
			System.arraycopy(levelPackTwo.level7, 0, tiles, 0,
					levelPackTwo.level7.length);
			break;
		case 8:
			System.arraycopy(levelPackThree.level8, 0, tiles, 0,
					levelPackThree.level8.length);
			break;
		case 9:
			System.arraycopy(levelPackThree.level9, 0, tiles, 0,
					levelPackThree.level9.length);
			break;
		case 10:
			System.arraycopy(levelPackThree.level10, 0, tiles, 0,
					levelPackThree.level10.length);
			break;
		case 11:
			System.arraycopy(levelPackFour.level11, 0, tiles, 0,
					levelPackFour.level11.length);
			break;
		case 12:
			System.arraycopy(levelPackFour.level12, 0, tiles, 0,
					levelPackFour.level12.length);
			break;
		case 13:
			System.arraycopy(levelPackFour.level13, 0, tiles, 0,
					levelPackFour.level13.length);
			break;
		case 14:
			System.arraycopy(levelPackFour.level14, 0, tiles, 0,
					levelPackFour.level14.length);
			break;
		case 15:
			System.arraycopy(levelPackFive.level15, 0, tiles, 0,
					levelPackFive.level15.length);
			break;
		case 16:
			System.arraycopy(levelPackFive.level16, 0, tiles, 0,
					levelPackFive.level16.length);
			break;
		case 17:
			System.arraycopy(levelPackFive.level17, 0, tiles, 0,
					levelPackFive.level17.length);
			break;
		case 18:
			System.arraycopy(levelPackFive.level18, 0, tiles, 0,
					levelPackFive.level18.length);
			break;
		case 19:
			System.arraycopy(levelPackSix.level19, 0, tiles, 0,
					levelPackSix.level19.length);
			break;
		default:
			break;
		}

		// unload the level pack to save memory
		if (level < 5)
			levelPackOne = null;
		if (level >= 5 && level < 8)
			levelPackTwo = null;
		if (level >= 8 && level < 11)
			levelPackThree = null;
		if (level >= 11 && level < 15)
			levelPackFour = null;
		if (level >= 15 && level < 19)
			levelPackFive = null;
		if (level >= 19 && level <= 19)
			levelPackSix = null;
		System.gc();

	}

	/**
	 * Reads fields in exactly the order saveState writes them, then the 32x32 tiles and Player2's
	 * data; tiles must already be allocated. If the stream ends or fails, the exception is printed
	 * and the fields read so far keep their new values.
	 */
	public static final void loadState(DataInputStream s) {
		try {
			paintStage = s.readInt();
			loadStage = s.readInt();
			summaryStage = s.readInt();
			screenState = s.readInt();

			killCount = s.readInt();
			thirdRowCount = s.readInt();
			secondRowCount = s.readInt();
			currentLevel = s.readInt();
			pauseState = s.readInt();
			// The stored pause state is read to keep the stream aligned, then forced to 0 so a
			// restored game is not left paused.
			pauseState = 0;
			menuOn = s.readBoolean();
			loadingMap = s.readBoolean();
			gameOverStarted = s.readBoolean();
			victory = s.readBoolean();

			mapBuilt = s.readBoolean();
			showLevelTitle = s.readBoolean();
			windowCol = s.readInt();
			windowRow = s.readInt();
			mapRow = s.readInt();
			mapCol = s.readInt();
			scrollSubX = s.readInt();
			scrollSubY = s.readInt();
			scrollX = s.readInt();
			scrollY = s.readInt();
			tileCol = s.readInt();
			tileRow = s.readInt();
			drawX = s.readInt();
			drawY = s.readInt();
			savedTouchUp = s.readInt();
			savedTouchDown = s.readInt();
			savedTouchLeft = s.readInt();
			savedTouchRight = s.readInt();
			savedWater = s.readInt();
			savedWaterBelow = s.readInt();
			gameTime = s.readInt();
			secondTicks = s.readInt();
			score = s.readInt();
			levelStartScore = s.readInt();

			// Reads 1024 ints row by row into the existing array.
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					tiles[row][col] = s.readInt();
				}
			}
			
			Player2.loadState(s);

		} catch (Exception e) {
			System.out.println("exc. loading state:" + e);
		}
	}

	/**
	 * The field order here is the save format, and loadState must read it back in exactly this
	 * order. Worked size: 31 ints (124 bytes), 6 booleans (6 bytes) and 32x32 tile ints (4096
	 * bytes) give 4226 bytes before Player2's own data.
	 */
	public static final void saveState(DataOutputStream s) {
		try {
			s.writeInt(paintStage);
			s.writeInt(loadStage);
			s.writeInt(summaryStage);
			s.writeInt(screenState);
			s.writeInt(killCount);
			s.writeInt(thirdRowCount);
			s.writeInt(secondRowCount);

			s.writeInt(currentLevel);
			s.writeInt(pauseState);

			s.writeBoolean(menuOn);
			s.writeBoolean(loadingMap);
			s.writeBoolean(gameOverStarted);
			s.writeBoolean(victory);
			s.writeBoolean(mapBuilt);
			s.writeBoolean(showLevelTitle);
			s.writeInt(windowCol);
			s.writeInt(windowRow);
			s.writeInt(mapRow);
			s.writeInt(mapCol);
			s.writeInt(scrollSubX);
			s.writeInt(scrollSubY);
			s.writeInt(scrollX);
			s.writeInt(scrollY);
			s.writeInt(tileCol);
			s.writeInt(tileRow);
			s.writeInt(drawX);
			s.writeInt(drawY);
			s.writeInt(savedTouchUp);
			s.writeInt(savedTouchDown);
			s.writeInt(savedTouchLeft);
			s.writeInt(savedTouchRight);
			s.writeInt(savedWater);
			s.writeInt(savedWaterBelow);
			s.writeInt(gameTime);
			s.writeInt(secondTicks);
			s.writeInt(score);
			s.writeInt(levelStartScore);

			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					s.writeInt(tiles[row][col]);
				}
			}
			// Player2's data follows the tiles, so loadState must call Player2.loadState at the
			// same point.
			Player2.saveState(s);
		} catch (Exception e) {
			// Write failures are only printed; a partly written stream is left as it is.
			System.out.println("exc. saving state:" + e);
		}
	}

	// reset all game state back to the start of level 1
	public static final void resetGame() {
		// Leaves loadingMap true and loadStage 0, so the next play pass loads level 1.
		loadStage = 0;
		currentLevel = 1;
		destroyed = false;
		down = false;
		loadingMap = true;
		victory = false;
		gameOverStarted = false;
		levelEndTimer = levelEndDelay;
		killCount = 0;
		canContinue = false;
		rectFilled = false;
		pauseState = 0;
		stopGameTime = false;
		// start with the base, modded by difficulty.
		switch (difficulty) {

		case 0:
			startGameTime = baseTime * 8 / 6;
			break;
		case 1:
			startGameTime = baseTime;
			break;
		case 2:
			startGameTime = baseTime * 3 / 4;
			break;
		}
		// gameTime and the bonus snapshot both start from the difficulty's time, for example 320
		// on easy; a difficulty outside 0 to 2 keeps the previous startGameTime.
		gameTime = startGameTime;
		recordedGameTime = gameTime;
		secondTicks = secondLength;
		score = 0;
		levelStartScore = 0;
		playerInitials = new char[3];
		playerName = null;
		initialIndex = 0;
		nameIndex = 0;

		scrollX = 0;
		scrollSubX = 0;
		scrollY = 0;
		scrollSubY = 0;

		lockX = false;
		lockY = false;

		msgTimers[0] = maxMsgTime;
		msgTimers[1] = maxMsgTime;
		msgTimers[2] = maxMsgTime;
		msgTimers[3] = maxMsgTime;
		menuOn = false;

		// Clears all 20x16 tileObjects slots so no object from the last game carries over.
		for (mapRow = 0; mapRow <= windowRows; mapRow++) {
			for (mapCol = 0; mapCol <= windowCols; mapCol++) {
				tileObjects[mapRow][mapCol] = null;
			}
		}
		// null out all level packs to save memory
		levelPackOne = null;
		levelPackTwo = null;
		levelPackThree = null;
		levelPackFour = null;
		levelPackFive = null;
		levelPackSix = null;
		System.gc();

	}

	final void destroy() {
	}

	/**
	 * Makes this canvas the current one and repaints it
	 */
	final void start() {
		// Makes this canvas the visible one; the first paint pass then starts the paintStage
		// sequence.
		display.setCurrent(this);
		repaint();
	}

	/**
	 * Only requests a repaint; the pause state itself is changed by hideNotify and keyPressed.
	 */
	private final void pause() {
		repaint();
	}

	/**
	 * The Thread execution method
	 */
	public final void run() {
		try {
			// Each call waits 50 ms, requests a repaint and queues itself again with callSerially,
			// so once called it keeps repeating on the event thread.
			Thread.sleep(50);
		} catch (Exception e) {
		}
		repaint();
		display.callSerially(this);

	}

}
