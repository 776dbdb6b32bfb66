/*
 * Plays the game's endings through the one emulated MIDlet that Emu shares with the other test
 * classes: the clock running out on Medium, a score that earns name entry, and victory after level
 * 19. It then drives HighScores directly to check its insert, ordering, comparator and name
 * matcher. The tests run in name order because each leaves the game on the main menu for the next,
 * and j13 also leaves the difficulty on Medium for the two after it. Scores and options live in
 * the emulator's in-memory record stores, so a fresh HighScores reads what the game wrote.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordComparator;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J13-J15: the clock, game over, name entry and victory; and the high-score table's rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest {
	/**
	 * The menu screen, taken once after power-on so the tests can compare its m_State with its own
	 * state constants.
	 */
	static GameScreen menu;

	@BeforeClass
	public static void powerOn() throws Exception {
		Emu.toMenu();
		menu = GameScreen2.gameScreen;
	}

	/**
	 * Screen state 4 is the end of a game; one more frame is painted before callers read the
	 * menu's state.
	 */
	static void untilOver() {
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return GameScreen2.screenState == 4;
			}
		}, 15);
		Emu.frames(1);
	}

	/**
	 * Screen state 2 is the main menu, the state Emu.toMenu also waits for.
	 */
	static void untilMenu() {
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return GameScreen2.screenState == 2;
			}
		}, 60);
	}

	/** Clears level 1 of a new game, and loads level 2. */
	static void clearLevelOne() throws Exception {
		Emu.newGame();
		// Eleven kills clear level 1, the same target j12 in GameTest reaches from ten.
		Emu.eat(Emu.RIGHT, 11, 400);
		Emu.frames(10);
		// Ten frames let the level summary settle before FIRE asks for the next level.
		Emu.tap(Emu.FIRE);
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return !GameScreen2.loadingMap;
			}
		}, 10);
	}

	@Test
	public void j13_clockRunsOnMediumAndAtZeroTheGameIsLost() throws Exception {
		// DOWN moves to Options, the first FIRE opens it, the second steps the difficulty to
		// Medium (1) and SOFT2 goes back.
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.SOFT2);
		assertEquals(1, GameScreen2.difficulty);
		Emu.newGame();
		assertTrue(GameScreen2.gameTime < 240);
		int time = GameScreen2.gameTime;
		// With the clock running, 33 frames take exactly three units off the time here.
		Emu.frames(33);
		assertEquals(time - 3, GameScreen2.gameTime);
		// Forcing the time to zero ends the game within the next few frames.
		GameScreen2.gameTime = 0;
		untilOver();
		assertFalse(GameScreen2.victory);
		// A score of 0 earns no place in the table, so the game returns straight to the menu.
		assertEquals("score 0 is no high score", menu.GAME_STATE_MENU, menu.m_State);
		// Calling setState for name entry directly must also fall back to the menu when the score
		// has no place.
		menu.m_StateChanged = false;
		menu.setState(menu.GAME_STATE_ENTERHISCORE);
		assertEquals("name entry with no place in the table goes to the menu", menu.GAME_STATE_MENU, menu.m_State);
		untilMenu();
	}

	@Test
	public void j14_highScoreNameEntry() throws Exception {
		clearLevelOne();
		int score = GameScreen2.score;
		// The score must beat 1000, the table's top default, to take first place.
		assertTrue(score > 1000);
		GameScreen2.gameTime = 0;
		untilOver();
		assertEquals(menu.GAME_STATE_ENTERHISCORE, menu.m_State);
		untilMenu();
		// UP, UP, RIGHT and DOWN leave the name as "BZ" padded to eight characters.
		Emu.tap(Emu.UP);
		Emu.tap(Emu.UP);
		Emu.tap(Emu.RIGHT);
		Emu.tap(Emu.DOWN);
		assertEquals("BZ      ", menu.m_ScoreNames[0]);
		// Three LEFTs reach Clear, which takes out the Z, and RIGHT then reaches End.
		Emu.tap(Emu.LEFT);
		Emu.tap(Emu.LEFT);
		Emu.tap(Emu.LEFT);
		Emu.tap(Emu.FIRE);
		assertEquals("Clear", "B       ", menu.m_ScoreNames[0]);
		Emu.tap(Emu.RIGHT);
		Emu.tap(Emu.FIRE);
		assertEquals("End", menu.GAME_STATE_MENU, menu.m_State);
		// A new table reads the store back, so the name and score were saved, with the old 1000
		// pushed to second.
		HighScores table = new HighScores();
		table.loadScores();
		assertEquals("B       ", table.names[0]);
		assertEquals(score, table.scores[0]);
		assertEquals(1000, table.scores[1]);
	}

	@Test
	public void j15_victoryAfterLevel19() throws Exception {
		Emu.newGame();
		Emu.level(19);
		// With 17 kills the next yummy meets level 19's target of 18.
		GameScreen2.killCount = 17;
		assertEquals(18, Emu.eat(Emu.RIGHT, 18, 200));
		Emu.frames(10);
		// FIRE after the last level moves currentLevel to 20, which ends the game as a victory.
		Emu.tap(Emu.FIRE);
		assertEquals(20, GameScreen2.currentLevel);
		untilOver();
		assertTrue(GameScreen2.victory);
		assertTrue("time bonus", GameScreen2.score > GameScreen2.levelStartScore);
		assertEquals(menu.GAME_STATE_ENTERHISCORE, menu.m_State);
		untilMenu();
	}

	/**
	 * Builds a record in the layout compare and matches read: the score as an int, then the name
	 * as UTF.
	 */
	static byte[] record(int score, String name) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(score);
		out.writeUTF(name);
		return bytes.toByteArray();
	}

	@Test
	public void tableTakesANewScoreInPlaceTiesBelowKeepsFive() throws Exception {
		HighScores table = new HighScores();
		table.clearRecords();
		// After clearRecords the table holds its defaults; 700 lands third, below two higher
		// scores, and 400 becomes fifth.
		table.insertScore(700, "SEVEN");
		table = new HighScores();
		table.loadScores();
		assertEquals(700, table.scores[2]);
		assertEquals("SEVEN", table.names[2]);
		assertEquals(400, table.scores[4]);
		// A tie goes below the score it equals: TIE lands under Maxima's 800, and 600 is now the
		// lowest of the five kept.
		table.insertScore(800, "TIE");
		table = new HighScores();
		table.loadScores();
		assertEquals("Maxima", table.names[1]);
		assertEquals("TIE", table.names[2]);
		assertEquals(600, table.getLowestScore());

		// compare orders by score alone, lowest first; equal scores are equivalent whatever the
		// names.
		assertEquals(RecordComparator.PRECEDES, table.compare(record(5, "A"), record(9, "B")));
		assertEquals(RecordComparator.FOLLOWS, table.compare(record(9, "A"), record(5, "B")));
		assertEquals(RecordComparator.EQUIVALENT, table.compare(record(5, "A"), record(5, "B")));
		// matches holds only for a record whose name equals deleteName; with null it holds for
		// none.
		HighScores.deleteName = "TIE";
		assertTrue(table.matches(record(800, "TIE")));
		assertFalse(table.matches(record(800, "SEVEN")));
		HighScores.deleteName = null;
		assertFalse(table.matches(record(800, "TIE")));
	}
}
