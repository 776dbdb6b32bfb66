/*
 * Powers the MIDlet on through Emu, then walks the logo and title splashes and each entry of the
 * main menu: Play (0), Options (1), the manual (2), high scores (3), credits (4) and Quit (5). The
 * tests run in name order and each leaves the game on the main menu for the next; j7 quits, so it
 * comes last. Option changes are checked both in the game's fields and in the record store a new
 * GameScreen reads at its next start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J1-J7: the splashes and every entry of the main menu, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static GameScreen menu;

	@BeforeClass
	public static void powerOn() throws Exception {
		Emu.start();
		menu = GameScreen2.gameScreen;
	}

	/**
	 * The menu wraps, so at most six DOWN taps, one per entry, reach any entry from any start.
	 */
	static void choose(int entry) {
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
		for (int i = 0; i < 6 && menu.m_iTitlePos != entry; i++)
			Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
	}

	@Test
	public void j1_logoThenTitleSplashThenMenu() throws Exception {
		assertEquals(1, GameScreen2.screenState);
		int n = 0;
		// Counts the frames the logo splash stays on screen, which must be 40 to 46.
		for (; GameScreen2.screenState == 1; n++)
			Emu.frames(1);
		assertTrue("logo splash frames " + n, n >= 40 && n <= 46);
		assertEquals(menu.GAME_STATE_SPLASH, menu.m_State);
		// FIRE moves the title splash to its second stage, where "Press Any Key" changes colour
		// from one frame to the next.
		Emu.tap(Emu.FIRE);
		assertEquals(1, menu.m_SplashState);
		int flash = GameScreen.flashColor;
		Emu.frames(1);
		assertTrue("Press Any Key flashes", flash != GameScreen.flashColor);
		Emu.tap(Emu.FIRE);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j2_menuWrapsBothWays() {
		assertEquals(0, menu.m_iTitlePos);
		Emu.tap(Emu.UP);
		assertEquals(5, menu.m_iTitlePos);
		// The character '8' is sent as a key code and steps down like DOWN, wrapping from 5 to 0;
		// '2' steps up.
		Emu.tap('8');
		assertEquals(0, menu.m_iTitlePos);
		Emu.tap('8');
		Emu.tap('2');
		assertEquals(0, menu.m_iTitlePos);
		choose(0);
		assertEquals(menu.GAME_STATE_GAMESELECT, menu.m_State);
		Emu.tap(Emu.SOFT2);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j3_optionsAreSavedAndReadOnTheNextStart() throws Exception {
		assertEquals(0, GameScreen2.difficulty);
		assertTrue(GameScreen2.soundOn);
		choose(1);
		assertEquals(menu.GAME_STATE_OPTIONS, menu.m_State);
		// Options opens on difficulty, which FIRE steps to 1; DOWN and FIRE then turn sound off.
		Emu.tap(Emu.FIRE);
		assertEquals(1, GameScreen2.difficulty);
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		assertFalse(GameScreen2.soundOn);
		Emu.tap(Emu.SOFT2);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);

		// Record 1 of the options store holds two ints, 0 then 1.
		RecordStore store = RecordStore.openRecordStore("fboptions", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		assertEquals(0, in.readInt());
		assertEquals(1, in.readInt());
		store.closeRecordStore();

		// the next start builds its screens anew and reads them back
		GameScreen2.difficulty = 0;
		// A new GameScreen's initGame reads them back as difficulty 1 and sound 0 and copies the
		// difficulty to GameScreen2.
		GameScreen next = new GameScreen();
		next.initGame();
		assertEquals(1, next.m_iDifficulty);
		assertEquals(0, next.m_iSound);
		assertEquals(1, GameScreen2.difficulty);
	}

	@Test
	public void j4_manualScrollsSixLinesToLine68() {
		choose(2);
		assertEquals(menu.GAME_STATE_HELP, menu.m_State);
		Emu.frames(1);
		// Checks for black text pixels inside the manual's text box.
		assertTrue("help text drawn", Emu.inked(6, 70, 140, 85));
		// Each DOWN scrolls six lines.
		Emu.tap(Emu.DOWN);
		assertEquals(6, menu.m_iTitlePos);
		// Twelve more DOWNs would pass 68, but the scroll stops there, the last page; UP goes back
		// six to 62.
		for (int i = 0; i < 12; i++)
			Emu.tap(Emu.DOWN);
		assertEquals(68, menu.m_iTitlePos);
		assertTrue("last page drawn", Emu.inked(6, 70, 140, 85));
		Emu.tap(Emu.UP);
		assertEquals(62, menu.m_iTitlePos);
		Emu.tap(Emu.LEFT);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j5_hiscoreTableShowsTheDefaults() {
		choose(3);
		assertEquals(menu.GAME_STATE_HISCORE, menu.m_State);
		// The defaults put "Max" first and 200 fifth.
		assertEquals("Max", menu.scoreStore.names[0]);
		assertEquals(200, menu.scoreStore.scores[4]);
		assertTrue("table drawn", Emu.inked(20, 75, 136, 80));
		Emu.tap(Emu.FIRE);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j6_creditsTurnPagesOnTheClock() {
		choose(4);
		assertEquals(menu.GAME_STATE_CREDITS, menu.m_State);
		// Credits turn their page on the clock, so this waits up to 5 seconds rather than a number
		// of frames.
		Emu.waitFor(new Emu.Check() {
			public boolean holds() {
				return menu.m_CreditState == 1;
			}
		}, 5000);
		Emu.tap(Emu.FIRE);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j7_quitDestroysTheMidlet() {
		// Quit destroys the MIDlet, after which the bridge holds no context for it.
		assertTrue(MIDletBridge.getMIDletContext(GameScreen2.midlet) != null);
		choose(5);
		assertNull(MIDletBridge.getMIDletContext(GameScreen2.midlet));
	}
}
