/*
 * Drives the menu screens of a mobile game as a state machine and keeps its options in a record
 * store. Key events are written into an array indexed by key code, and a key counts as pressed for
 * one frame after it is released. initGame must run first: it loads the saved options, builds the
 * bold system font and the pause menu, and enters the splash state. After that the host calls
 * render once per frame. render draws the current state and returns whether to keep running.
 * setState runs the old state's exit handler and then the new state's entry handler. The handlers
 * read and write many static fields of GameScreen2 and load and release their own images.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Each screen is a triple of enter, draw and exit handlers. The draw handler also reads input and
 * may call setState, so each screen's input handling lives in its draw method.
 */
public class GameScreen {

    int tick;
    /**
     * One value is used for all three colour components, so the prompt pulses through greys
     * between black and near white.
     */
    public static int flashColor = 255;  // flashing text colour on the splash screen
// input
    public int[] inputState;
    public int[] keyBuffer;
    /**
     * These are inputState indices for the soft keys. SOFTKEY2 leaves the options and game select
     * screens.
     */
    static final int SOFTKEY2 = 120;
    static final int SOFTKEY1 = 121;
// States
    final int GAME_STATE_SPLASH = 0;
    final int GAME_STATE_MENU = 1;
    final int GAME_STATE_LOGIN = 2;
    final int GAME_STATE_OPTIONS = 3;
    final int GAME_STATE_GAMESELECT = 4;
    final int GAME_STATE_GAME = 5;
    final int GAME_STATE_LOSTALIFE = 6;
    final int GAME_STATE_LEVELCHANGE = 7;
    final int GAME_STATE_GAMEOVER = 8;
    final int GAME_STATE_HISCORE = 9;
    final int GAME_STATE_HELP = 10;
    final int GAME_STATE_CREDITS = 11;
    final int GAME_STATE_GOODBYE = 12;
    final int GAME_STATE_ENTERHISCORE = 13;
    /**
     * It is set to -1 in the constructor. While m_State still equals it, setState skips the exit
     * switch, so the first transition only enters.
     */
    final int FIRST_STATE;
// special keys
    final int KEY_ANY = 999;
    /**
     * This is the highest first line that the help screen scrolls to. The constructor sets it to
     * 68.
     */
    final int HELPFILELENGTH;
    /**
     * Indices 0..2 are the difficulty labels, picked by m_iDifficulty. Indices 3 and 4 are the
     * sound labels, picked by 3 + m_iSound, so sound 0 shows <OFF> and sound 1 shows <ON>.
     */
    final String[] OPTIONSTRINGS = {
        "<EASY>",
        "<MEDIUM>",
        "<HARD>",
        "<OFF>",
        "<ON>",
        "",
        "",
        "",
        ""
    };
// state variables
    int m_State;
    /**
     * This is the credits page in 0..2, advanced by the 1500 ms timer in drawCredits.
     */
    int m_CreditState;
    int m_InternalState;
    boolean m_StateInitialized;
    /**
     * This flag lets only one transition happen per frame. render clears it before drawing.
     */
    boolean m_StateChanged;
    boolean m_StateChanging;     // to ensure no recursive calls
    boolean m_KeepRunning;       // false to quit
    boolean m_PerfMonitor;
    boolean m_SoundOn;

    /**
     * Holds 0..2 and is mirrored into GameScreen2.difficulty whenever it changes or is loaded. It
     * is saved as the second int of the options record.
     */
    int m_iDifficulty;
    /**
     * Holds 1 for on and 0 for off, starting at 1. It is saved as the first int of the options
     * record.
     */
    int m_iSound = 1;
    int m_iVibrate;
    int m_iGodmode;


    long m_FrameTime;
    long m_LastLightTime;
    int m_SessionID;
    /**
     * setState copies the outgoing state here before switching.
     */
    int m_StateBackup;
    int m_Score;
    int m_Level;
    int m_StartLevel;
    int[] m_DrawOffset;
    int m_SplashState;
    int m_ButtonSlideIn;
    int m_iEnemy;
    int m_LevelStart;

    /**
     * This is reloaded from storage each time the high score view or the name entry screen is
     * entered.
     */
    HighScores scoreStore;
    /**
     * Set by drawGame when the player resumes from the pause menu.
     */
    boolean previously_paused;

    /**
     * This is opened and closed again inside saveOptions and loadOptions. It is not held open
     * between calls.
     */
    private RecordStore optionsStore;

    /**
     * initGame sets this, and every menu screen draws its text with it, so those screens must not
     * be shown before initGame.
     */
    protected Font font;

    /**
     * The splash screen uses this as the start time of its 2000 ms wait. The credits screen reuses
     * it as the start of the current 1500 ms page.
     */
    long m_PageStartTime;
    long m_MenuNextState;
    long m_LastSpawnTime;
    long m_InternalGame;
    long m_InternalGameCount;
    long m_DemoStartTime;
    int m_SoundToPlay;
    int m_ImageIndex;

    Image m_ScrollIcon;
// background images
    Image m_Background;
    Image m_Overlay;
    Image m_PositionImage;
    /**
     * The menu screens load these images on entry and drop them on exit, so only the current
     * screen's images stay referenced.
     */
    Image m_ListBackground;
    Image m_ScrollBarImage;
// logos
    Image m_MaxArtists;
    Image m_MainTxt;
    Image m_GoldRushTxt;
    Image m_SmallLogo;
    Image m_Selector;
    Image m_CreditsPanel;
    Image img_presents;
    byte[] buf;
    int x;
    /**
     * In list menus this is the highlighted row. In the help screen it is the first text line
     * shown.
     */
    int m_iTitlePos;
    int m_iTitleFrame, m_iTitleMove;
    int m_ListIndex;
    int m_TextIndex;
    int m_PositionDescLen;
    boolean m_bLoadGameGfx;

    String[] m_Positions;
    String[] m_PositionDescription;
    Random rand;

    /**
     * initGame creates this. drawGame reads its resultCode and draws it, and the Resume entry
     * calls its loadGame.
     */
    PauseMenu m_SaveResume;
// the high scores
    String[] m_ScoreNames;
    int[] m_ScoreVals;
    /**
     * This is the row of the new score in m_ScoreNames and m_ScoreVals.
     */
    int m_ScoreEnterPos;
    /**
     * Values 0..7 select a letter slot, 8 selects Clear and 9 selects End.
     */
    int m_ScoreEnterChar;

    /**
     * enterGame refreshes this from GameScreen2.scoreCounter.
     */
    public static int lowestScore = 0;

    /**
     * All three loads share one try block. If one throws IOException, the loads after it are
     * skipped and those fields keep their old values, which after releaseImages are null.
     */
    private void loadImages() {
        try {
            
            m_GoldRushTxt = Image.createImage("/incoming.png");
            m_Selector = Image.createImage("/selecticon.png");
            m_MaxArtists = Image.createImage("/menu.png");

        } catch (IOException ex) {
        }
    }

    /**
     * Drops the shared menu images and the small logo, then asks the VM to collect them. System.gc
     * is only a hint.
     */
    private void releaseImages() {

        m_MaxArtists = null;
        m_GoldRushTxt = null;
        m_SmallLogo = null;
        m_Selector = null;
        System.gc();
    }

    /**
     * The Random is seeded with 0, so it gives the same sequence on every run. The two score
     * arrays hold five entries, which matches the name entry loops.
     */
    public GameScreen() {
        FIRST_STATE = -1;                                                                       // init as dummy
        inputState = new int[128];
        keyBuffer = new int[32];
        m_ListIndex = 0;
        m_TextIndex = 0;
        HELPFILELENGTH = 68;
        m_SoundOn = true;
        m_ScoreNames = new String[5];
        m_ScoreVals = new int[5];
        rand = new Random(0);
    }

//********************************************************************************************************
// ************************** Input Handling **************************************************************
//********************************************************************************************* ********************

    public final void clearInputs() {
        for (int i = 0; i < 128; i++) {
            inputState[i] = 0;
        }
    }

    /**
     * A value of 1 does not count as pressed for isInputHeld. Only the later releaseInput makes
     * the key take effect.
     */
    public final void setInput(int state) {
        inputState[state] = 1;
    }

    public final void releaseInput(int state) {
        inputState[state] = -1;
    }

    /**
     * For KEY_ANY this checks all 128 slots in turn. For example, after releaseInput(Canvas.FIRE)
     * both isInputHeld(Canvas.FIRE) and isInputHeld(KEY_ANY) are true until clearReleased runs at
     * the end of that render.
     */
    public final boolean isInputHeld(int state) {
        if (state == KEY_ANY) {
            for (int i = 0; i < 128; i++) {
                if (isInputHeld(i)) {
                    return true;
                }
            }
            return false;
        }
        if (inputState[state] == -1) {
            return true;
        } else {
            return false;
        }
    }

//********************************************************************************************************
// ***************** User Accessible Methods for Modifying the Game *******************************
//********************************************************************************************* ********************
   

    public final void initGame() {
// Init the vars
        
        loadOptions();
        
        
        
        m_State = FIRST_STATE;
        m_StateChanging = false;
        m_StateChanged = false;
        m_KeepRunning = true;
        m_FrameTime = 50; // update at regular intervals
        m_SoundToPlay = -1;
        m_PerfMonitor = false;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        m_Paused = false;
        m_SaveResume = new PauseMenu(this);

        try {
            GameScreen2.scoreCounter = new HighScores();
        } catch (Exception e) {
        }
        enterSplash();
    }

    public final void enterSplash() {
        setState(GAME_STATE_SPLASH);
    }

    /**
     * Keys still at 1 stay pressed, and only released keys return to 0, so each release acts in
     * exactly one frame. The return value is not used.
     */
    private final int clearReleased() {
        for (int i = 0; i < 128; i++) {
            if (inputState[i] == -1) {
                inputState[i] = 0;
            }
        }
        return 1;
    }

    /**
     * The order is fixed: the old state's exit handler runs, then m_State changes, then the new
     * state's entry handler runs. The login state has an exit case but no entry case. Entry
     * handlers may call setState again, as enterEnterHiscore does. The nested call then skips the
     * exit switch because m_StateChanging is still true.
     */
    public final void setState(int new_state) {

        if (m_State != FIRST_STATE && !m_StateChanging) {
            m_StateChanging = true;
            switch (m_State) {
                case GAME_STATE_SPLASH:
                    exitSplash();
                    break;
                case GAME_STATE_MENU:
                    exitMenu();
                    break;
                case GAME_STATE_LOGIN:
                    exitLogin();
                    break;
                case GAME_STATE_OPTIONS:
                    exitSettings();
                    break;
                case GAME_STATE_GAMESELECT:
                    exitGameSelect();
                    break;

                case GAME_STATE_GAME:
                    exitGame();
                    break;
                case GAME_STATE_LOSTALIFE:
                    exitLostLife();
                    break;
                case GAME_STATE_LEVELCHANGE:
                    exitLevelChange();
                    break;
                case GAME_STATE_GAMEOVER:
                    exitGameOver();
                    break;
                case GAME_STATE_HISCORE:
                    exitHiscore();
                    break;
                case GAME_STATE_HELP:
                    exitHelp();
                    break;
                case GAME_STATE_CREDITS:
                    exitCredits();
                    break;
                case GAME_STATE_GOODBYE:
                    exitGoodbye();
                    break;
                case GAME_STATE_ENTERHISCORE:
                    exitEnterHiscore();
                    break;
            }
        }
        // m_StateChanged is cleared at the top of render and by a caller that must switch again, so
        // only the first change in a frame switches state. Later calls in the same frame skip this block.
        if (!m_StateChanged) {
            // This records the previous state before it is overwritten.
            m_StateBackup = m_State;
            m_State = new_state;
            m_StateInitialized = false;
            m_StateChanged = true;

            switch (m_State) {
                case GAME_STATE_SPLASH:
                    initSplash();
                    break;
                case GAME_STATE_MENU:
                    enterMenu();
                    break;
                case GAME_STATE_OPTIONS:
                    enterSettings();
                    break;
                case GAME_STATE_GAMESELECT:
                    enterGameSelect();
                    break;
                case GAME_STATE_GAME:
                    enterGame();
                    break;
                case GAME_STATE_LOSTALIFE:
                    enterLostLife();
                    break;
                case GAME_STATE_LEVELCHANGE:
                    enterLevelChange();
                    break;
                case GAME_STATE_GAMEOVER:
                    enterGameOver();
                    break;
                case GAME_STATE_HISCORE:
                    enterHiscore();
                    break;
                case GAME_STATE_HELP:
                    enterHelp();
                    break;
                case GAME_STATE_CREDITS:
                    enterCredits();
                    break;
                case GAME_STATE_GOODBYE:
                    enterGoodbye();
                    break;
                case GAME_STATE_ENTERHISCORE:
                    enterEnterHiscore();
                    break;
            }
            // This flag is cleared only after the entry handler returns, so any setState made from
            // inside an entry handler skips the exit switch.
            m_StateChanging = false;
        }
    }

    /**
     * Clearing m_StateChanged first lets the draw handler make one transition this frame.
     * clearReleased runs after drawing, so each released key is seen by exactly one draw call. The
     * return value tells the caller whether to keep running.
     */
    public final boolean render(Graphics g) {
        m_StateChanged = false;
// Draw state
        switch (m_State) {
            case GAME_STATE_SPLASH:
                drawSplash(g);
                break;
            case GAME_STATE_MENU:
                drawMenu(g);
                break;
            case GAME_STATE_LOGIN:
                drawLogin();
                break;
            case GAME_STATE_OPTIONS:
                drawSettings(g);
                break;
            case GAME_STATE_GAMESELECT:
                drawGameSelect(g);
                break;
            case GAME_STATE_GAME:
                drawGame(g);
                break;
            case GAME_STATE_LOSTALIFE:
                drawLostLife();
                break;
            case GAME_STATE_LEVELCHANGE:
                drawLevelChange();
                break;
            case GAME_STATE_GAMEOVER:
                drawGameOver();
                break;
            case GAME_STATE_HISCORE:
                drawHiscore(g);
                break;
            case GAME_STATE_HELP:
                drawHelp(g);
                break;
            case GAME_STATE_CREDITS:
                drawCredits(g);
                break;
            case GAME_STATE_GOODBYE:
                drawGoodbye();
                break;
            case GAME_STATE_ENTERHISCORE:
                drawEnterHiscore(g);
                break;
        }
        clearReleased();

        return m_KeepRunning;
    }

    /**
     * This is the splash entry handler, called from setState in place of an enter method. The
     * three loads share one try block, so a failed load skips the loads after it.
     */
    public final void initSplash() {
        clearInputs();

        try {
            m_Background = Image.createImage("/splash.png");
            img_presents = Image.createImage("/maxgaming.png");
            m_MaxArtists = Image.createImage("/maxlogo2.png");
        } catch (IOException ex) {
        }
        m_PageStartTime = System.currentTimeMillis();
    }

    /**
     * m_SplashState 0 shows only the background. After 2000 ms or a key press it becomes 1 and the
     * prompt appears. The key that sets it to 1 is cleared at the end of that frame, so a second
     * key press is needed to reach the menu.
     */
    public final void drawSplash(Graphics g) {
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        g.drawImage(m_Background, 0, 0, g.TOP | g.LEFT);
        if (m_SplashState == 1) {

            // This local font shadows the field, so only the splash prompt uses the small
            // monospace face.
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(font);
            // The text is drawn four times in black at the four diagonal one-pixel offsets, then
            // once in flashColor at the centre, which gives it a black outline.
            g.setColor(0, 0, 0);
            if (GameScreen2.betatest) {
                // The text is centred horizontally at screenWidth / 2 - width / 2. Its top sits
                // two font heights above the bottom of the screen.
                g.drawString("BETA VERSION", GameScreen2.screenWidth / 2 - font.stringWidth("BETA VERSION") / 2 - 1, GameScreen2.screenHeight - font.getHeight() * 2 - 1, g.TOP | g.LEFT);
                g.drawString("BETA VERSION", GameScreen2.screenWidth / 2 - font.stringWidth("BETA VERSION") / 2 - 1, GameScreen2.screenHeight - font.getHeight() * 2 + 1, g.TOP | g.LEFT);
                g.drawString("BETA VERSION", GameScreen2.screenWidth / 2 - font.stringWidth("BETA VERSION") / 2 + 1, GameScreen2.screenHeight - font.getHeight() * 2 - 1, g.TOP | g.LEFT);
                g.drawString("BETA VERSION", GameScreen2.screenWidth / 2 - font.stringWidth("BETA VERSION") / 2 + 1, GameScreen2.screenHeight - font.getHeight() * 2 + 1, g.TOP | g.LEFT);
                g.setColor(flashColor, flashColor, flashColor);
                g.drawString("BETA VERSION", GameScreen2.screenWidth / 2 - font.stringWidth("BETA VERSION") / 2, GameScreen2.screenHeight - font.getHeight() * 2, g.TOP | g.LEFT);
            } else {
                g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2 - 1, GameScreen2.screenHeight - font.getHeight() * 2 - 1, g.TOP | g.LEFT);
                g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2 - 1, GameScreen2.screenHeight - font.getHeight() * 2 + 1, g.TOP | g.LEFT);
                g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2 + 1, GameScreen2.screenHeight - font.getHeight() * 2 - 1, g.TOP | g.LEFT);
                g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2 + 1, GameScreen2.screenHeight - font.getHeight() * 2 + 1, g.TOP | g.LEFT);
                g.setColor(flashColor, flashColor, flashColor);
                g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2, GameScreen2.screenHeight - font.getHeight() * 2, g.TOP | g.LEFT);
            }

            // Steps the grey by 50 per frame while GameScreen2.screenState is 2: 0, 50 ... 250, then back
            // to 0. The initial 255 also resets to 0.
            if (GameScreen2.screenState == 2) {
                if (flashColor < 250) {
                    flashColor += 50;
                } else {
                    flashColor = 0;
                }

            }

        }

        // Both tests read the same released keys. Because the first test needs state 1, a key
        // press in state 0 goes only to the else branch.
        if (m_SplashState == 1 && isInputHeld(KEY_ANY)) {
            setState(GAME_STATE_MENU);
        } else if ((System.currentTimeMillis() - m_PageStartTime > 2000 || isInputHeld(KEY_ANY)) && m_SplashState == 0) {
            m_SplashState = 1;
        }
    }

    /**
     * Only the splash background is dropped here. enterMenu's loadImages replaces m_MaxArtists
     * with the menu image.
     */
    public final void exitSplash() {
        m_Background = null;
        System.gc();
    }

    public final void exitLogin() {
    }

    public final void drawLogin() {
    }

    /**
     * The options screen loads the shared menu images plus its own logo and starts the cursor on
     * the first row.
     */
    public final void enterSettings() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logothinking.png");
        } catch (IOException ex) {
        }
        m_iTitlePos = 0;
    }

    /**
     * Each section of m_MaxArtists is chosen by setting a clip window and drawing the image
     * shifted up. Here the clip starts at y 6 and the image is drawn at y -104, so image rows 110
     * to 143 fit the 34-pixel window. Anchor 20 is TOP | LEFT, which is 16 + 4.
     */
    public final void drawSettings(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(6, 6, 118, 34);
        g.drawImage(m_MaxArtists, 6, -104, Graphics.TOP | Graphics.LEFT);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, Graphics.TOP | Graphics.LEFT);
        g.setClip(GameScreen2.viewWidth - 65, 0, 65, 70);
        g.drawImage(m_SmallLogo, 119, 0, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);
        // The selector's y is 71 + 17 × row, giving 71, 88 and 105. That is 4 pixels above each
        // label at 75, 92 and 109.
        g.drawImage(m_Selector, 14, 71 + m_iTitlePos * 17, 20);
        g.setColor(0, 0, 0);
        g.drawString("Level   " + OPTIONSTRINGS[m_iDifficulty], 45, 75, 20);
        g.drawString("Sound   " + OPTIONSTRINGS[3 + m_iSound], 45, 92, 20);
        g.drawString("Back", 45, 109, 20);
        // Down and up move the cursor and wrap around within 0..2. From row 2, a press of 8 moves
        // the cursor back to 0.
        if (isInputHeld(Canvas.DOWN) || isInputHeld(Canvas.KEY_NUM8)) {
            m_iTitlePos++;
            if (m_iTitlePos > 2) {
                m_iTitlePos = 0;
            }
        }
        if (isInputHeld(Canvas.UP) || isInputHeld(Canvas.KEY_NUM2)) {
            m_iTitlePos--;
            if (m_iTitlePos < 0) {
                m_iTitlePos = 2;
            }
        }
        // Fire cycles difficulty 0 → 1 → 2 → 0 and toggles sound. Back saves the options and
        // returns to the menu. All changes take effect at once, but they are saved only on leaving
        // through Back or SOFTKEY2.
        if (isInputHeld(Canvas.KEY_NUM5) || isInputHeld(Canvas.FIRE)) {
            if (m_iTitlePos == 0) {
                m_iDifficulty++;
                if (m_iDifficulty > 2) {
                    m_iDifficulty = 0;
                }
                // This copies the new difficulty into GameScreen2.difficulty, one value per case.
                switch (m_iDifficulty) {
                    case 0:
                        GameScreen2.difficulty = 0;
                        break;
                    case 1:
                        GameScreen2.difficulty = 1;
                        break;
                    case 2:
                        GameScreen2.difficulty = 2;
                        break;


                }
            }
            if (m_iTitlePos == 1) {
                if (m_iSound == 1) {
                    // GameScreen2.soundOn tracks m_iSound, so the toggle takes effect before the options
                    // are saved.
                    GameScreen2.soundOn = false;
                    m_iSound = 0;
                } else {
                    GameScreen2.soundOn = true;
                    m_iSound = 1;
                }

            }
            if (m_iTitlePos == 2) {
                saveOptions();
                setState(GAME_STATE_MENU);
            }
        }
        // The soft key saves as Back does. setState then runs exitSettings before entering the
        // menu.
        if (isInputHeld(SOFTKEY2)) {
            saveOptions();
            setState(GAME_STATE_MENU);
        }
    }

    /**
     * Drops the options screen's logo and the shared menu images.
     */
    public final void exitSettings() {
        m_SmallLogo = null;
        releaseImages();
        System.gc();
    }

    /**
     * This loads the game over and victory images, the two font sprites and the level background
     * into GameScreen2 for the game that follows. They share one try block, so one failed load
     * skips those after it.
     */
    public final void enterGameSelect() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logosport.png");

            GameScreen2.gameOverImage = Image.createImage("/gameover.png");
            GameScreen2.victoryImage = Image.createImage("/victory.png");
            GameScreen2.highlightSprite = new FrameSprite("font1", GameScreen2.charWidth, GameScreen2.charWidth);
            GameScreen2.selectSprite = new FrameSprite("font", 19, 19);
            GameScreen2.backgroundImage = Image.createImage("/bg.png");
        } catch (IOException ex) {
        }
        m_iTitlePos = 0;
    }

    /**
     * The layout matches the main menu, with three rows at 70, 87 and 104. The selector sits 4
     * pixels above each row.
     */
    public final void drawGameSelect(Graphics g) {
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(GameScreen2.viewWidth - 65, 0, 65, 70);
        g.drawImage(m_SmallLogo, 108, 0, Graphics.LEFT | Graphics.TOP);
        // The clip starts at y 6 and the image is drawn at y -50, so image rows 56 to 83 fill the
        // 28-pixel header window.
        g.setClip(6, 6, 75, 28);
        g.drawImage(m_MaxArtists, 6, -50, Graphics.LEFT | Graphics.TOP);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.LEFT | Graphics.TOP);
        g.drawImage(m_Selector, 14, 66 + m_iTitlePos * 17, 20);
        g.setColor(0, 0, 0);
        g.drawString("New Game", 35, 70, 20);
        g.drawString("Resume", 35, 87, 20);
        g.drawString("Back", 35, 104, 20);
        if (isInputHeld(Canvas.DOWN) || isInputHeld(Canvas.KEY_NUM8)) {
            m_iTitlePos++;
            if (m_iTitlePos > 2) {
                m_iTitlePos = 0;
            }
        }
        if (isInputHeld(Canvas.UP) || isInputHeld(Canvas.KEY_NUM2)) {
            m_iTitlePos--;
            if (m_iTitlePos < 0) {
                m_iTitlePos = 2;
            }
        }
        if (isInputHeld(Canvas.KEY_NUM5) || isInputHeld(Canvas.FIRE)) {
            // For New Game, the old player, level pack and tiles are dropped and gc is requested
            // before the new ones are allocated, so both copies need not be in memory at once. A
            // fresh tiles array of mapRows × mapCols exists before loadLevel(1) runs. The scroll
            // position, the counters and the player offsets are then zeroed, the map is drawn
            // once, and the state switches to game.
            switch (m_iTitlePos) {
                case 0:
                    GameScreen2.resetGame();
                    GameScreen2.player = null;
                    GameScreen2.levelPackOne = null;
                    GameScreen2.tiles = null;
                    System.gc();
                    GameScreen2.player = new Player2();
                    GameScreen2.tiles = new int[GameScreen2.mapRows][GameScreen2.mapCols];
                    GameScreen2.loadStage = 2;
                    GameScreen2.mapBuilt = false;
                    GameScreen2.showLevelTitle = true;
                    GameScreen2.pauseState = 0;
                    GameScreen2.levelEnding = false;
                    GameScreen2.loadingMap = true;
                    GameScreen2.currentLevel = 1;
                    GameScreen2.loadLevel(GameScreen2.currentLevel);

                    GameScreen2.scrollX = 0;
                    GameScreen2.scrollY = 0;
                    GameScreen2.scrollSubY = 0;
                    GameScreen2.killCount = 0;
                    GameScreen2.player.shiftX = 0;
                    GameScreen2.player.shiftY = 0;
                    GameScreen2.player.x = 0;
                    GameScreen2.player.y = 0;
                    GameScreen2.thirdRowCount = 0;
                    GameScreen2.secondRowCount = 0;
                    GameScreen2.screenState = 3;
                    GameScreen2.drawMap(g);
                    setState(GAME_STATE_GAME);
                    break;

                // For Resume, a fresh player and an empty tiles array are created, then
                // m_SaveResume.loadGame fills them from the saved game before the state switches.
                case 1:
                    GameScreen2.player = null;
                    GameScreen2.tiles = null;
                    System.gc();
                    GameScreen2.player = new Player2();
                    GameScreen2.player.shiftX = 0;
                    GameScreen2.player.shiftY = 0;
                    GameScreen2.player.x = 0;
                    GameScreen2.player.y = 0;
                    GameScreen2.thirdRowCount = 0;
                    GameScreen2.secondRowCount = 0;
                    GameScreen2.tiles = new int[GameScreen2.mapRows][GameScreen2.mapCols];
                    m_SaveResume.loadGame();
                    setState(GAME_STATE_GAME);
                    break;

                case 2:
                    setState(GAME_STATE_MENU);
                    break;
            }
        }

        if (isInputHeld(SOFTKEY2)) {
            setState(GAME_STATE_MENU);
        }

    }

    /**
     * Only the menu images are dropped. The game resources loaded in enterGameSelect stay in
     * GameScreen2 for play.
     */
    public final void exitGameSelect() {
        m_MaxArtists = null;
        m_MainTxt = null;
        m_GoldRushTxt = null;
        m_SmallLogo = null;
        m_Selector = null;
        System.gc();
    }

    /**
     * The main menu loads the shared images and its own logo, then puts the cursor on Play.
     */
    public final void enterMenu() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logosport.png");
        } catch (IOException ex) {
        }
        m_iTitlePos = 0;
    }

    /**
     * The six rows are 17 pixels apart, from y 62 to 147. The selector y is 58 + 17 × row. The
     * cursor wraps within 0..5.
     */
    public final void drawMenu(Graphics g) {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);


        g.setClip(GameScreen2.viewWidth - 65, 0, 65, 70);
        g.drawImage(m_SmallLogo, 108, 0, 20);
        g.setClip(6, 6, 75, 28);
        g.drawImage(m_MaxArtists, 6, -50, Graphics.TOP | Graphics.LEFT);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);
        g.drawImage(m_Selector, 14, 58 + m_iTitlePos * 17, 20);
        g.setColor(0, 0, 0);
        g.drawString("Play", 45, 62, 20);
        g.drawString("Options", 45, 79, 20);
        g.drawString("Manual", 45, 96, 20);
        g.drawString("Hi-score", 45, 113, 20);
        g.drawString("Credits", 45, 130, 20);
        g.drawString("Quit", 45, 147, 20);



        // Down and up wrap around, so up from Play selects Quit and down from Quit selects Play.
        if (isInputHeld(Canvas.DOWN) || isInputHeld(Canvas.KEY_NUM8)) {
            m_iTitlePos++;
            if (m_iTitlePos > 5) {
                m_iTitlePos = 0;
            }
        }
        if (isInputHeld(Canvas.UP) || isInputHeld(Canvas.KEY_NUM2)) {
            m_iTitlePos--;
            if (m_iTitlePos < 0) {
                m_iTitlePos = 5;
            }
        }
        if (isInputHeld(Canvas.KEY_NUM5) || isInputHeld(Canvas.FIRE)) {
            switch (m_iTitlePos) {
                case 0:
                    setState(GAME_STATE_GAMESELECT);
                    break;
                case 1:
                    setState(GAME_STATE_OPTIONS);
                    break;
                case 2:
                    setState(GAME_STATE_HELP);
                    break;
                case 3:
                    setState(GAME_STATE_HISCORE);
                    break;
                case 4:
                    setState(GAME_STATE_CREDITS);
                    break;
                case 5:
                    // Quit asks the MIDlet to destroy itself with unconditional false. Any
                    // exception is ignored, and the menu stays as it was.
                    try {
                        GameScreen2.midlet.destroyApp(false);


                    } catch (Exception ex) {
                    }
                    break;
            }

        }

    }

    /**
     * Drops the main menu's logo and the shared menu images.
     */
    public final void exitMenu() {
        m_SmallLogo = null;
        releaseImages();
        System.gc();
    }

    /**
     * This clears input so the key that chose the entry does not act in the game. It then resets
     * the pause flag and sets GameScreen2.screenState to 3.
     */
    public final void enterGame() {
        clearInputs();
        try {
            // lowestScore holds the table's lowest score. If the lookup throws, it keeps its
            // previous value.
            lowestScore = GameScreen2.scoreCounter.getLowestScore();
        } catch (Exception ex) {
        }
        m_Paused = false;
        GameScreen2.screenState = 3;
    }

    public final void drawGame(Graphics g) {
        // In this state the screen only drives the pause menu. resultCode 1 with FIRE resumes,
        // and resultCode 2 with FIRE leaves for the menu.
        m_Paused = true;

        if (m_Paused) {
            int resultCode = m_SaveResume.resultCode;

            if (resultCode == 1 && isInputHeld(Canvas.FIRE)) {
                GameScreen2.pauseState = 0;
                m_Paused = false;
                previously_paused = true;
            }
            // m_State is set to the menu before setState runs, so the exit switch calls exitMenu
            // rather than exitGame. enterMenu then loads the menu images. The GameScreen2 flags
            // are reset after the switch.
            if (resultCode == 2 && isInputHeld(Canvas.FIRE)) {
                GameScreen2.player = null;
                System.gc();
                m_State = GAME_STATE_MENU;
                setState(m_State);
                GameScreen2.loadingMap = true;
                GameScreen2.victory = false;
                GameScreen2.gameOverStarted = false;
                GameScreen2.screenState = 2;
            }

        }
        // The pause menu is drawn every frame, even in the frame that switched to the menu.
        m_SaveResume.drawPauseMenu(g);
    }

    public final void exitGame() {
    }

    public final void enterLostLife() {
        clearInputs();
    }

    public final void drawLostLife() {
    }

    public final void exitLostLife() {
    }

    public final void enterLevelChange() {
    }

    public final void drawLevelChange() {
    }

    public final void exitLevelChange() {
    }

    public final void enterGameOver() {
    }

    public final void drawGameOver() {
    }

    public final void exitGameOver() {
    }

    /**
     * A fresh HighScores is loaded from storage on each visit, so the table shows what was last
     * saved.
     */
    public final void enterHiscore() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logohappy.png");
        } catch (IOException ex) {
        }

        scoreStore = new HighScores();
        scoreStore.loadScores();
    }

    /**
     * Rows start at y 75 and are 16 pixels apart. Any exception inside the loop stops the rows
     * that remain, but the prompt is still drawn. Any released key returns to the menu.
     */
    public final void drawHiscore(Graphics g) {

        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(GameScreen2.viewWidth - 67, 0, 65, 70);
        g.drawImage(m_SmallLogo, 108, 0, 20);
        g.setClip(6, 6, 112, 26);
        // The clip starts at y 6 and the image is drawn at y -78, so image rows 84 to 109 show in
        // the 26-pixel window.
        g.drawImage(m_MaxArtists, 6, -78, 20);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 0);
        int iPos = 75;
        try {
            for (int i = 0; i < GameScreen2.scoreCounter.scores.length; i++) {
                g.drawString(scoreStore.names[i], 20, iPos, 20);
                g.drawString((Integer.toString(scoreStore.scores[i])), GameScreen2.viewWidth - 20, iPos, Graphics.RIGHT | Graphics.TOP);
                iPos += 16;
            }
        } catch (Exception ex) {
        }
        g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2, 170, Graphics.LEFT | Graphics.TOP);
        if (isInputHeld(KEY_ANY)) {
            setState(GAME_STATE_MENU);
        }

    }

    /**
     * Drops the shared images and logo. scoreStore is kept until the next visit replaces it.
     */
    public final void exitHiscore() {
        m_MaxArtists = null;
        m_MainTxt = null;
        m_GoldRushTxt = null;
        m_SmallLogo = null;
        System.gc();
    }

    /**
     * The help screen also loads the scroll bar strip, which drawHelp cuts into three parts with
     * clip windows.
     */
    public final void enterHelp() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logothinking.png");
            m_ScrollBarImage = Image.createImage("/scrollgfx.png");
        } catch (IOException e) {
        }
        m_iTitlePos = 0;
    }

    /**
     * This draws six lines of help text starting at line m_iTitlePos. The scroll bar is drawn as
     * three 11 × 8 cut-outs of one strip: the top cap at y 70, the bottom cap at y 160, and the
     * thumb. The thumb sits at 78 + 110 × pos / 100. With pos 68 that is 78 + 74 = 152, just above
     * the bottom cap.
     */
    public final void drawHelp(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(6, 6, 118, 28);
        // The clip starts at y 6 and the image is drawn at y -22, so image rows 28 to 55 fill the
        // header window.
        g.drawImage(m_MaxArtists, 6, -22, 20);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);
        g.setClip(GameScreen2.viewWidth - 65, 0, 65, 70);
        g.drawImage(m_SmallLogo, 119, 0, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);

        g.setColor(0, 0, 0);
        drawHelpText(m_iTitlePos, 6, 70, g);
        g.setClip(GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 70, 11, 8);
        g.drawImage(m_ScrollBarImage, GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 70 + 1, 20);
        g.setClip(GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 160, 11, 8);
        g.drawImage(m_ScrollBarImage, GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 70 + 82, 20);
        int iFactor = 110 * m_iTitlePos / 100;
        g.setClip(GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 70 + 8 + iFactor, 11, 8);
        // The thumb is drawn 18 pixels above its clip window, so strip rows 18 to 25 show.
        g.drawImage(m_ScrollBarImage, GameScreen2.screenWidth - 4 - m_ScrollBarImage.getWidth(), 70 + 8 + iFactor - 18, 20);
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // Scrolling moves six lines a press and is clamped to 0..HELPFILELENGTH. For example, from
        // 66 a press of down gives 72, which is clamped to 68. The else-if chain checks the arrows
        // before KEY_ANY, so scrolling does not also leave the screen. Any other released key
        // returns to the menu.
        if (isInputHeld(Canvas.DOWN) || isInputHeld(Canvas.KEY_NUM8)) {
            m_iTitlePos += 6;
            if (m_iTitlePos > HELPFILELENGTH) {
                m_iTitlePos = HELPFILELENGTH;
            }
        } else if (isInputHeld(Canvas.UP) || isInputHeld(Canvas.KEY_NUM2)) {
            m_iTitlePos -= 6;
            if (m_iTitlePos < 0) {
                m_iTitlePos = 0;
            }
        } else if (isInputHeld(KEY_ANY)) {
            setState(GAME_STATE_MENU);
        }

        // The label's right edge is fixed at x 160.
        g.drawString("Back", 160 - font.stringWidth("Back"), 170, 20);
    }

    public final void exitHelp() {
        m_MaxArtists = null;
        m_MainTxt = null;
        m_GoldRushTxt = null;
        m_SmallLogo = null;
        System.gc();
    }

    /**
     * The credits screen adds the credits panel image and starts on page 0 with a fresh timer.
     */
    public final void enterCredits() {
        clearInputs();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logohappy.png");
            m_CreditsPanel = Image.createImage("/creditscreen.png");
        } catch (IOException ex) {
        }

        m_iTitlePos = 0;
        m_CreditState = 0;
        m_PageStartTime = System.currentTimeMillis();
    }

    /**
     * The panel is centred and 10 pixels lower. Each page draws two to four centred lines at 28,
     * 42, 56 and 70 pixels below the panel's top, in white over the panel. The prompt and the exit
     * on any key work as on the high score screen.
     */
    public final void drawCredits(Graphics g) {
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(GameScreen2.viewWidth - 67, 0, 65, 70);
        g.drawImage(m_SmallLogo, 108, 0, 20);
        g.setClip(6, 6, 112, 30);
        // The clip starts at y 6 and the image is drawn at y -167, so image rows 173 to 202 fill
        // the 30-pixel header window.
        g.drawImage(m_MaxArtists, 6, -167, 20);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);
        g.drawImage(m_CreditsPanel, GameScreen2.screenWidth / 2 - m_CreditsPanel.getWidth() / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 10, 20);
        g.setColor(255, 255, 255);
        // Credit pages rotate every 1500 ms through 0..2, reusing m_PageStartTime as the timer.
        if (System.currentTimeMillis() - m_PageStartTime > 1500) {
            m_CreditState++;
            if (m_CreditState > 2) {
                m_CreditState = 0;
            }
            m_PageStartTime = System.currentTimeMillis();
        }
        switch (m_CreditState) {
            case 0:
                g.drawString("Developed By", GameScreen2.screenWidth / 2 - font.stringWidth("Developed By") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 28, 20);
                g.drawString("Bluefin Studio", GameScreen2.screenWidth / 2 - font.stringWidth("Bluefin Studio") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 42, 20);
                break;
            case 1:
                g.drawString("Artwork By", GameScreen2.screenWidth / 2 - font.stringWidth("Artwork By") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 28, 20);
                g.drawString("Alex Harper", GameScreen2.screenWidth / 2 - font.stringWidth("Alex Harper") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 42, 20);
                g.drawString("Sam Whitfield", GameScreen2.screenWidth / 2 - font.stringWidth("Sam Whitfield") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 56, 20);
                g.drawString("Jordan Kell", GameScreen2.screenWidth / 2 - font.stringWidth("Jordan Kell") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 70, 20);
                break;
            case 2:
                g.drawString("Coding By", GameScreen2.screenWidth / 2 - font.stringWidth("Coding By") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 28, 20);
                g.drawString("Chris Navarro", GameScreen2.screenWidth / 2 - font.stringWidth("Chris Navarro") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 42, 20);
                g.drawString("Dana Brooks", GameScreen2.screenWidth / 2 - font.stringWidth("Dana Brooks") / 2, GameScreen2.screenHeight / 2 - m_CreditsPanel.getHeight() / 2 + 56, 20);
                break;
        }

        g.setColor(0, 0, 0);
        g.drawString("Press Any Key", GameScreen2.screenWidth / 2 - font.stringWidth("Press Any Key") / 2, 170, 20);
        if (isInputHeld(KEY_ANY)) {
            setState(GAME_STATE_MENU);
        }
    }

    /**
     * Drops the shared images, the logo and the credits panel.
     */
    public final void exitCredits() {
        releaseImages();
        m_SmallLogo = null;
        m_CreditsPanel = null;
        System.gc();
    }

    public final void enterGoodbye() {
    }

    public final void drawGoodbye() {
    }

    public final void exitGoodbye() {
    }

    /**
     * enterEnterHiscore also calls this directly when the score does not make the table.
     */
    public final void exitEnterHiscore() {
        releaseImages();
        m_SmallLogo = null;
    }

    /**
     * The score is placed at the first row it strictly beats, so an equal score goes below the
     * older one. For example, with 500, 400, 300, 200, 100 and a score of 350, i is 2. Rows 2 and
     * 3 move down to 3 and 4, the 100 is dropped, and row 2 gets 350 with a blank name.
     */
    public final void enterEnterHiscore() {
        clearInputs();
//load the old scores
        scoreStore = new HighScores();
        scoreStore.loadScores();
        loadImages();
        try {
            m_SmallLogo = Image.createImage("/logohappy.png");
        } catch (IOException ex) {
        }
//copy names and values to the local array
        try {
            // This copy sits in a try block, so an exception while copying leaves the rows after
            // that point at their earlier values.
            for (int i = 0; i < scoreStore.scores.length; i++) {
                m_ScoreNames[i] = scoreStore.names[i];
                m_ScoreVals[i] = scoreStore.scores[i];
            }
        } catch (Exception ex) {
        }

        int i;
        for (i = 0; i < 5; i++) {
            if (GameScreen2.score > m_ScoreVals[i]) {
// new score
// move previous score down
                for (int k = 4; k > i; k--) {
                    m_ScoreNames[k] = m_ScoreNames[k - 1];
                    m_ScoreVals[k] = m_ScoreVals[k - 1];
                }
// store position that user has to enter name at
                m_ScoreEnterPos = i;
// enter new score
                m_ScoreEnterChar = 0;
                // The blank name has eight spaces, one per letter slot. The editor indexes slots
                // 0..7 in it.
                m_ScoreNames[i] = "        ";
                m_ScoreVals[i] = GameScreen2.score;
                break;
            }
        }
        if (i == 5) {
            // This runs from an entry handler inside setState while m_StateChanging is true, so a
            // nested setState would not call the exit handler. It is called directly here, and
            // m_StateChanged is cleared below so that the nested setState switches to the menu.
            exitEnterHiscore();
            GameScreen2.screenState = 4;
            GameScreen2.gameOverStarted = true;
            GameScreen2.victory = false;

        }
        if (i == 5) {
            m_StateChanged = false;
            setState(GAME_STATE_MENU);
        }
    }

    /**
     * The eight slots are iCharWidth apart and start at viewWidth / 2 - 4 × iCharWidth, so they
     * are centred. With viewWidth 176 and iCharWidth 14, the slots start at x 32, 46 ... 130.
     */
    public final void drawEnterHiscore(Graphics g) {
        // Draw background
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.setClip(GameScreen2.viewWidth - 65, 0, 65, 70);
        g.drawImage(m_SmallLogo, GameScreen2.viewWidth, 0, Graphics.TOP | Graphics.RIGHT);
        g.setClip(6, 6, 112, 26);
        g.drawImage(m_MaxArtists, 6, -78, 20);
        g.setClip(10, 190, GameScreen2.viewWidth, 27);
        g.drawImage(m_MaxArtists, 10, 190, 20);
        g.setClip(0, 0, GameScreen2.viewWidth, GameScreen2.viewHeight);
        g.drawImage(m_GoldRushTxt, 8, 35, Graphics.TOP | Graphics.LEFT);

        g.setColor(0, 0, 0);
        g.drawString("Congratulations!", 10, GameScreen2.viewHeight / 2 - font.getHeight() * 2 - 5, 20);
        g.drawString("Enter Your Name", 10, GameScreen2.viewHeight / 2 - font.getHeight() * 1, 20);
        // width of one name slot including spacing
        int iCharWidth = font.charWidth('W') + font.charWidth('I');
        int iClear = font.stringWidth("Clear   End");
        // The Clear and End label is right-aligned to the right end of the eighth slot, at left +
        // 8 × iCharWidth - its width.
        g.drawString("Clear   End", GameScreen2.viewWidth / 2 - iCharWidth * 4 + 8 * iCharWidth - iClear, GameScreen2.viewHeight / 2 + font.getHeight() * 3, 20);
        // outline Clear or End when it is selected
        if (m_ScoreEnterChar == 8) {
            g.drawRect(GameScreen2.viewWidth / 2 - iCharWidth * 4 + 8 * iCharWidth - iClear - 2 - 2, GameScreen2.viewHeight / 2 + font.getHeight() * 3 - 2, font.stringWidth("Clear") + 4, font.getHeight() + 2);
        } else if (m_ScoreEnterChar == 9) {
            g.drawRect(GameScreen2.viewWidth / 2 - iCharWidth * 4 + 8 * iCharWidth - iClear - 2 - 1 + font.stringWidth("Clear   "), GameScreen2.viewHeight / 2 + font.getHeight() * 3 - 2, font.stringWidth("End") + 4, font.getHeight() + 3);
        }
        // underline the 8 name slots
        for (int iChar = 0; iChar < 8; iChar++) {
            int iStartX = GameScreen2.viewWidth / 2 - iCharWidth * 4 + iChar * iCharWidth;
            g.drawLine(iStartX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 3, iStartX + font.charWidth('W'), GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 3);
            g.drawLine(iStartX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 4, iStartX + font.charWidth('W'), GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 4);
        }
        for (int iChar = 0; iChar < m_ScoreNames[m_ScoreEnterPos].length(); iChar++) {
            // Each letter is shifted by half its width difference from 'W' to centre it in its
            // slot, so a narrow 'I' moves right.
            int xPos = GameScreen2.viewWidth / 2 - iCharWidth * 4 + iChar * iCharWidth - ((font.charWidth(m_ScoreNames[m_ScoreEnterPos].charAt(iChar)) - font.charWidth('W')) / 2 - 1);
            g.drawString(String.valueOf(m_ScoreNames[m_ScoreEnterPos].charAt(iChar)), xPos, GameScreen2.viewHeight / 2 + font.getHeight(), Graphics.LEFT | Graphics.TOP);
            // Up and down arrows are drawn above and below the selected slot only. When Clear or
            // End is selected, no arrow appears.
            if (iChar == m_ScoreEnterChar) {
                int iEndX = GameScreen2.viewWidth / 2 - iCharWidth * 4 + iChar * iCharWidth + font.charWidth('W') / 2;
                int iStartX = GameScreen2.viewWidth / 2 - iCharWidth * 4 + iChar * iCharWidth;
                int iEndY = GameScreen2.viewWidth / 2 - iCharWidth * 4 + iChar * iCharWidth + font.charWidth('W');
                //draw a little arrow
                //point to the up arrow head
                g.drawLine(iStartX, GameScreen2.viewHeight / 2 + 5 + 9, iEndX, GameScreen2.viewHeight / 2 + -2 + 9);
                //point
                g.drawLine(iEndX, GameScreen2.viewHeight / 2 + -2 + 9, iEndY, GameScreen2.viewHeight / 2 + 5 + 9);
                // base of up arrow
                g.drawLine(iStartX, GameScreen2.viewHeight / 2 + 5 + 9, iEndY, GameScreen2.viewHeight / 2 + 5 + 9);

                // point to the down arrow head
                g.drawLine(iStartX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 0 + 6, iEndX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 7 + 6);
                //point
                g.drawLine(iEndX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 7 + 6, iEndY, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 0 + 6);
                // base of down arrow
                g.drawLine(iStartX, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 0 + 6, iEndY, GameScreen2.viewHeight / 2 + font.getHeight() * 2 + 0 + 6);
            }
        }
        // Up steps the letter forward and wraps 'Z' to 'A'. A blank slot becomes '!' after the
        // increment, which the ac - 1 == 32 test turns into 'A'. clearInputs stops the same
        // release from also acting on the checks below in this frame.
        if (isInputHeld(Canvas.UP) || isInputHeld(Canvas.KEY_NUM2)) {
            if (m_ScoreEnterChar < 8) {
// increment char
                char[] ac = m_ScoreNames[m_ScoreEnterPos].toCharArray();
                ac[m_ScoreEnterChar]++;
                if (ac[m_ScoreEnterChar] > 'Z' || ac[m_ScoreEnterChar] - 1 == 32) {
                    ac[m_ScoreEnterChar] = 'A';
                }
                m_ScoreNames[m_ScoreEnterPos] = String.valueOf(ac);
            }
            clearInputs();
        }
        // Down steps the letter back. Both 'A' and a blank go below 'A' and wrap to 'Z'.
        if (isInputHeld(Canvas.DOWN) || isInputHeld(Canvas.KEY_NUM8)) {
            if (m_ScoreEnterChar < 8) {
// decrement char
                char[] ac = m_ScoreNames[m_ScoreEnterPos].toCharArray();
                ac[m_ScoreEnterChar]--;
                if (ac[m_ScoreEnterChar] < 'A' || ac[m_ScoreEnterChar] == ' ') {
                    ac[m_ScoreEnterChar] = 'Z';
                }
                m_ScoreNames[m_ScoreEnterPos] = String.valueOf(ac);
            }
            clearInputs();
        }
        // Right and left move through all ten positions and wrap, so left from slot 0 selects End.
        if (isInputHeld(Canvas.RIGHT) || isInputHeld(Canvas.KEY_NUM6)) {
// next char
            m_ScoreEnterChar++;
            if (m_ScoreEnterChar > 9) {
                m_ScoreEnterChar = 0;
            }
            clearInputs();
        }
        if (isInputHeld(Canvas.LEFT) || isInputHeld(Canvas.KEY_NUM4)) {
            m_ScoreEnterChar--;
            if (m_ScoreEnterChar < 0) {
                m_ScoreEnterChar = 9;
            }
            clearInputs();
        }
        // Clear scans from the last slot down to slot 1 and blanks the last non-space letter. Slot
        // 0 is not visited, so its letter stays. For example, "AB" followed by six spaces becomes
        // "A" followed by seven spaces. Fire on a letter slot does nothing.
        if (isInputHeld(Canvas.FIRE) || isInputHeld(Canvas.KEY_NUM5)) {
            if (m_ScoreEnterChar == 8) {
                char[] ac = m_ScoreNames[m_ScoreEnterPos].toCharArray();
                for (int i2 = ac.length - 1; i2 > 0; i2--) {
                    if (ac[i2] != ' ') {
                        ac[i2] = ' ';
                        break;
                    }
                }
                m_ScoreNames[m_ScoreEnterPos] = String.valueOf(ac);
                clearInputs();
                return;
            } else if (m_ScoreEnterChar == 9) {
// save scores
                try {
                    // End reloads the stored table, inserts the edited name and score, and goes to
                    // the menu even if saving throws.
                    HighScores highScores = new HighScores();
                    highScores.loadScores();
                    highScores.insertScore(m_ScoreVals[m_ScoreEnterPos], m_ScoreNames[m_ScoreEnterPos]);
                } catch (Exception ex) {
                }
                setState(GAME_STATE_MENU);
            }
        }
    }

    // ************************** Saving / Loading ************************************************************

    public final void loadState(DataInputStream dis) {
        try {
            GameScreen2.loadState(dis);
        } catch (Exception ex) {
            System.out.println("exc. saving state:" + ex);
        }
    }

    /**
     * This hands the stream to GameScreen2 and logs any exception instead of passing it to the
     * caller.
     */
    public final void saveState(DataOutputStream dos) {
        try {
            GameScreen2.saveState(dos);
        } catch (Exception ex) {
            System.out.println("exc. saving state:" + ex);
        }
    }
    /**
     * initGame and enterGame clear this, and drawGame sets it.
     */
    boolean m_Paused;
//********************************************************************************************************
// ******************** Drawing Methods ********************************************************************
//********************************************************************************************* ********************

    public final void drawHelpText(int startLine, int startX, int startY, Graphics g) {
        InputStream fin = null;
        try {
            fin = getClass().getResourceAsStream("/Help");
            byte[] temp = new byte[1];
            String line = "";
            int iLine = 0;
            // skip to the required start line
            while (iLine != startLine) {
                int eof = fin.read(temp);
                if (eof == -1) {
                    fin.close();
                    return;
                }
                if (temp[0] == '\n') {
                    iLine++;
                }
            }
            // read in up to 6 lines and render
            int iBand = 0;
            while (true) {
                int eof = fin.read(temp);
                if (eof == -1) {
                    break;
                }
                String s = new String(temp);
                // Bytes build up until a newline. The drawn text drops the last byte before the
                // newline, which for CRLF endings is the carriage return. Text after the final
                // newline is never drawn.
                if (!s.endsWith(String.valueOf('\n'))) {
                    line = line.concat(s);
                } else {
                    g.drawString(line.substring(0, line.length() - 1), startX, startY + iBand * 15, 20);
                    line = "";
                    iBand++;
                    if (iBand > 5) {
                        break;
                    }
                }
            }
            fin.close();
            line = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                fin.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The store is created if absent. The record holds two 4-byte ints, sound and then difficulty.
     * loadOptions reads them in the same order, so the two methods must change together.
     * writeOptions stores the bytes and closes the store.
     */
    private void saveOptions() {
        try {
            optionsStore = RecordStore.openRecordStore("fboptions", true);
        } catch (RecordStoreException ex) {
            System.out.println("ERROR: Opening recordstore Exception " + ex);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(m_iSound);
            out.writeInt(m_iDifficulty);
        } catch (Exception ex) {
            System.out.println("ERROR: Saving options Exception " + ex);
        }
        out = null;
        writeOptions(bytes);
    }

    /**
     * Record ids start at 1, so a next id of 2 means record 1 already exists and is overwritten.
     * On a fresh store the next id is 1, so addRecord creates record 1. Any RecordStoreException
     * is ignored, and the store is still closed.
     */
    private void writeOptions(ByteArrayOutputStream bytes) {
        byte[] record = bytes.toByteArray();
        try {
            int i = optionsStore.getNextRecordID();
            if (i == 2) {
                optionsStore.setRecord(1, record, 0, record.length);
            } else {
                optionsStore.addRecord(record, 0, record.length);
            }
        } catch (RecordStoreException e) {
        }
        try {
            optionsStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        record = null;
        bytes = null;
    }

    /**
     * On a fresh store, getRecord(1) throws, and the outer catch keeps the defaults of sound 1 and
     * difficulty 0. Values are read only when record 1 is the only record, and the store is closed
     * afterwards in every case.
     */
    private void loadOptions() {
        try {
            optionsStore = RecordStore.openRecordStore("fboptions", true);
        } catch (RecordStoreException ex) {
            System.out.println("Exception " + ex);
        }
        try {
            byte[] record = optionsStore.getRecord(1);
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(bytesIn);
            int i = optionsStore.getNextRecordID();
            if (i == 2) {
                try {
                    m_iSound = in.readInt();
                    m_iDifficulty = in.readInt();
                    // GameScreen2.soundOn is set only when sound is 1. A stored 0 leaves GameScreen2.soundOn as it
                    // was.
                    if (m_iSound == 1) {
                        GameScreen2.soundOn = true;
                    }
                    // Values outside 0..2 leave GameScreen2.difficulty unchanged.
                    switch (m_iDifficulty) {
                        case 0:
                            GameScreen2.difficulty = 0;
                            break;
                        case 1:
                            GameScreen2.difficulty = 1;
                            break;
                        case 2:
                            GameScreen2.difficulty = 2;
                            break;
                    }
                } catch (Exception e) {
                }
            }
            record = null;
            bytesIn = null;
            in = null;
        } catch (Exception e) {
        }
        try {
            optionsStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }
}
