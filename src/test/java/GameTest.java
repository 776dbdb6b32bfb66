/*
 * Plays level 1 of a new game through Emu, sharing one running game with the other test classes,
 * and checks movement, eating, bricks, spikes, bonuses, water, level end, saving and resuming, and
 * the MIDlet pausing in the background. The tests run in name order: j08 starts on the main menu,
 * j09 starts the game, and most later tests restart level 1 with '0' and then write cell types
 * straight into GameScreen2.tiles just ahead of the ball before rolling onto them. The types the
 * assertions rely on are 2 brick, 3 hot brick, 4 spikes, 5 water, 7 fire, 8 wings, 9 burp, 10
 * yummy and 100 the start marker. The last test loads every level map on its own, outside the
 * running game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J8-J12, J16, J17, J19 and the map's rules, played on level 1 of a new game on Easy. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static GameScreen menu;

	@BeforeClass
	public static void powerOn() throws Exception {
		Emu.toMenu();
		menu = GameScreen2.gameScreen;
	}

	/** '0' restarts the level; waits until it is loaded and its title is gone. */
	static void restart() {
		// The character '0' is sent as the key code.
		Emu.tap('0');
		Emu.untilPlaying();
	}

	@Test
	public void j08_playOpensNewGameResumeBack() {
		// FIRE on Play opens the game select screen.
		Emu.tap(Emu.FIRE);
		assertEquals(menu.GAME_STATE_GAMESELECT, menu.m_State);
		// UP from the first entry wraps to the third, Back.
		Emu.tap(Emu.UP);
		assertEquals(2, menu.m_iTitlePos);
		Emu.tap(Emu.FIRE);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);
	}

	@Test
	public void j09_newGameLoadsLevelOneAroundItsMarker() throws Exception {
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.FIRE);
		assertEquals(3, GameScreen2.screenState);
		assertEquals(1, GameScreen2.currentLevel);
		assertTrue(GameScreen2.showLevelTitle);
		// After 20 frames the title is still showing and its timer has passed 16.
		Emu.frames(20);
		assertTrue("stage title drawn", GameScreen2.showLevelTitle && GameScreen2.screenTime > 16);
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return !GameScreen2.showLevelTitle;
			}
		}, 100);
		// The ball starts in the marker's cell, row 30, column 2.
		assertArrayEquals(new int[] { 30, 2 }, Emu.ballCell());
		for (int r = 0; r < 32; r++)
			for (int c = 0; c < 32; c++)
				assertTrue("the marker is taken out of the map", GameScreen2.tiles[r][c] != 100);
		// On Easy the clock does not move.
		int time = GameScreen2.gameTime;
		Emu.frames(30);
		assertEquals("no clock on Easy", time, GameScreen2.gameTime);
	}

	@Test
	public void j10_rollBrakeJumpRestartPause() {
		Emu.game.keyPressed(Emu.RIGHT);
		Emu.frames(2);
		int slow = Player2.hSpeed;
		Emu.frames(6);
		// Holding RIGHT for eight frames raises hSpeed to its top of 5.
		assertTrue("accelerates", Player2.hSpeed > slow && Player2.hSpeed == 5);
		Emu.game.keyReleased(Emu.RIGHT);
		Emu.frames(2);
		// Two frames after release the speed has already fallen below 5.
		assertTrue("brakes", Player2.hSpeed < 5);
		Emu.frames(10);
		int col = Emu.ballCell()[1];
		assertTrue("rolled right", col > 2);
		int y = Player2.y;
		// The tap paints two frames and three more follow; by then the ball must be more than 5
		// pixels higher.
		Emu.tap(Emu.UP);
		Emu.frames(3);
		assertTrue("jumps", Player2.y < y - 5);
		Emu.frames(30);
		restart();
		assertEquals(0, GameScreen2.killCount);
		assertArrayEquals(new int[] { 30, 2 }, Emu.ballCell());

		// SOFT2 opens the pause menu (pauseState 2); DOWN then FIRE picks Resume.
		Emu.tap(Emu.SOFT2);
		assertEquals(2, GameScreen2.pauseState);
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		assertEquals("Resume", 0, GameScreen2.pauseState);
	}

	@Test
	public void j11a_yummyScoresGrowsAndCounts() {
		restart();
		int score = GameScreen2.levelStartScore;
		assertEquals(1, Emu.eat(Emu.RIGHT, 1, 40));
		// A yummy adds enemyPoints to levelStartScore, not yet to score, and raises the ball's
		// size level to 1.
		assertEquals(score + GameScreen2.enemyPoints * 1, GameScreen2.levelStartScore);
		assertEquals(1, Player2.sizeLevel);
	}

	@Test
	public void j11b_bricksBreakForABigOrBurningBall() {
		restart();
		int[] at = Emu.ballCell();
		// A brick wall two columns ahead must stop a ball that has eaten nothing.
		column(at, at[1] + 2, 2);
		Emu.roll(Emu.RIGHT, 40, null);
		assertEquals("a small ball is stopped", 2, GameScreen2.tiles[at[0]][at[1] + 2]);
		assertTrue(Emu.ballCell()[1] < at[1] + 2);

		restart();
		// Four yummies make the ball big enough to break plain bricks.
		Emu.eat(Emu.RIGHT, 4, 200);
		at = Emu.ballCell();
		// The row ahead is cleared first so that only the two placed walls lie in the ball's path.
		int brick = at[1] + 3, hot = at[1] + 6;
		for (int c = at[1] + 1; c < hot; c++)
			GameScreen2.tiles[at[0]][c] = 0;
		column(at, brick, 2);
		column(at, hot, 3);
		Emu.roll(Emu.RIGHT, 60, null);
		assertEquals("a big ball breaks a brick", 0, GameScreen2.tiles[at[0]][brick]);
		// secondRowCount and thirdRowCount rise when plain and hot bricks break.
		assertTrue(GameScreen2.secondRowCount > 0);
		assertEquals("but not a hot one", 3, GameScreen2.tiles[at[0]][hot]);
		// The fire bonus is set directly so that the same roll reaches the hot wall.
		Player2.powered = true;
		Emu.roll(Emu.RIGHT, 60, null);
		assertEquals("a burning ball breaks it", 0, GameScreen2.tiles[at[0]][hot]);
		assertTrue(GameScreen2.thirdRowCount > 0);
	}

	/** A wall from the ball's floor to the ceiling. */
	static void column(int[] at, int col, int type) {
		// The wall runs from the row below levelRows[0] down to the ball's own row, so the jump
		// Emu.roll makes when the ball stops cannot clear it.
		for (int r = GameScreen2.levelRows[0] + 1; r <= at[0]; r++)
			GameScreen2.tiles[r][col] = type;
	}

	@Test
	public void j11c_spikesKillAndTheLevelStartsAgain() {
		restart();
		// The yummy is eaten on the way, so the kill count reads 1 when the spikes kill the ball.
		int[] yummy = Emu.put(3, 10);
		int[] spikes = Emu.put(5, 4);
		Emu.roll(Emu.RIGHT, 30, new Emu.Check() {
			public boolean holds() {
				return GameScreen2.player.dead;
			}
		});
		assertEquals(1, GameScreen2.killCount);
		assertTrue(GameScreen2.player.dead);
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return GameScreen2.loadingMap;
			}
		}, 100);
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return !GameScreen2.loadingMap;
			}
		}, 10);
		assertEquals(0, GameScreen2.killCount);
		assertFalse(GameScreen2.player.dead);
		// Both edited cells read back the map's own value 10, showing the whole level was loaded
		// again.
		assertEquals("the map is loaded anew", 10, GameScreen2.tiles[yummy[0]][yummy[1]]);
		assertEquals(10, GameScreen2.tiles[spikes[0]][spikes[1]]);
		Emu.until(new Emu.Check() {
			public boolean holds() {
				return !GameScreen2.showLevelTitle;
			}
		}, 100);
	}

	@Test
	public void j11d_bonusesAndWater() {
		restart();
		// Fire two columns ahead and wings four columns ahead are both picked up in one roll.
		Emu.put(2, 7);
		Emu.put(4, 8);
		Emu.roll(Emu.RIGHT, 30, null);
		assertTrue("fire", Player2.powered);
		assertTrue("wings", Player2.shielded);
		// Wings raise baseJumpHeight above 6.
		assertTrue("wings raise the jump", Player2.baseJumpHeight > 6);
		assertTrue(Player2.sizeLevel > 0);
		int[] burp = Emu.put(3, 9);
		Emu.roll(Emu.RIGHT, 40, new Emu.Check() {
			public boolean holds() {
				return Player2.sizeLevel == 0;
			}
		});
		assertEquals("burp shrinks", 0, Player2.sizeLevel);
		assertEquals(0, GameScreen2.tiles[burp[0]][burp[1]]);
		// A block of water five rows high and three columns wide around the ball makes it swim
		// within four frames and puts out its fire.
		int[] at = Emu.ballCell();
		for (int r = at[0] - 4; r <= at[0]; r++)
			for (int c = at[1] - 1; c <= at[1] + 1; c++)
				GameScreen2.tiles[r][c] = 5;
		Emu.frames(4);
		assertTrue("swims", GameScreen2.player.OnWater);
		assertFalse("water puts the fire out", Player2.powered);

		// level 12 starts with the window at the top of the map: swim up into its top row
		Emu.level(12);
		at = Emu.ballCell();
		for (int r = 0; r <= at[0]; r++)
			for (int c = at[1] - 1; c <= at[1] + 1; c++)
				GameScreen2.tiles[r][c] = 5;
		// Level 12's window starts at the top of the map, so the ball can rise into the top row;
		// top tracks its smallest y over 15 UP taps.
		int top = Player2.y;
		for (int i = 0; i < 15; i++) {
			Emu.tap(Emu.UP);
			top = Math.min(top, Player2.y);
		}
		assertTrue("swims up to the top row", top < 8);
		Emu.level(1);
	}

	@Test
	public void j12_killTargetEndsTheLevelAndAKeyLoadsTheNext() {
		restart();
		// Ten kills plus one more meet level 1's target of 11.
		GameScreen2.killCount = 10;
		Emu.eat(Emu.RIGHT, 11, 40);
		assertEquals(2, GameScreen2.summaryStage);
		assertTrue(GameScreen2.stopGameTime);
		Emu.frames(10);
		int time = GameScreen2.gameTime;
		Emu.tap(Emu.FIRE);
		assertEquals(2, GameScreen2.currentLevel);
		// Loading level 2 adds 50 to the clock and sets score to levelStartScore.
		assertEquals(time + 50, GameScreen2.gameTime);
		assertEquals(GameScreen2.levelStartScore, GameScreen2.score);
		Emu.untilPlaying();
	}

	@Test
	public void j16_j17_saveExitAndResume() throws Exception {
		// Runs on level 2, loaded by j12.
		Emu.eat(Emu.RIGHT, 2, 60);
		int kills = GameScreen2.killCount, score = GameScreen2.score, sizeLevel = Player2.sizeLevel;
		int points = GameScreen2.levelStartScore;
		assertTrue("points eaten before the save", points > 0);
		int[][] map = new int[32][];
		for (int r = 0; r < 32; r++)
			map[r] = (int[]) GameScreen2.tiles[r].clone();
		// SOFT2 is pressed and released without tap's frames in between, then two frames open the
		// pause menu.
		Emu.game.keyPressed(Emu.SOFT2);
		Emu.game.keyReleased(Emu.SOFT2);
		Emu.frames(2);
		final PauseMenu pause = menu.m_SaveResume;
		// Entry 0 of the pause menu is Save.
		while (pause.menuIndex != 0)
			Emu.tap(Emu.UP);
		Emu.tap(Emu.FIRE);
		Emu.frames(1);
		// The save is already written when the countdown starts: the store holds one record.
		assertTrue("saving countdown", pause.savingStep > 0);
		RecordStore store = RecordStore.openRecordStore(pause.saveName, false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		// The saving countdown runs on the clock, so this waits by time rather than frames.
		Emu.waitFor(new Emu.Check() {
			public boolean holds() {
				return pause.savingStep == 0;
			}
		}, 6000);
		// UP then FIRE picks Exit, which leaves for the main menu.
		Emu.tap(Emu.UP);
		Emu.tap(Emu.FIRE);
		assertEquals("Exit", 2, GameScreen2.screenState);
		assertEquals(menu.GAME_STATE_MENU, menu.m_State);

		// nothing of the game is left but the record store, as after a restart
		GameScreen2.resetGame();
		// Play, then DOWN to Resume and FIRE, which must rebuild level, kills, score, points, size
		// and every map cell from the record store alone.
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		assertEquals(3, GameScreen2.screenState);
		assertEquals(2, GameScreen2.currentLevel);
		assertEquals(kills, GameScreen2.killCount);
		assertEquals(score, GameScreen2.score);
		assertEquals(points, GameScreen2.levelStartScore);
		assertEquals(sizeLevel, Player2.sizeLevel);
		for (int r = 0; r < 32; r++)
			assertArrayEquals(map[r], GameScreen2.tiles[r]);
		Emu.frames(5);
		assertEquals(2, GameScreen2.currentLevel);
	}

	@Test
	public void j19_backgroundAndBackShowTheSameGame() throws Exception {
		// pauseApp followed by hideNotify copies what a phone does when the MIDlet goes to the
		// background.
		MIDletBridge.getMIDletAccess().pauseApp();
		// a phone hides the canvas of a paused MIDlet; the emulator leaves that call to its host
		Emu.game.hideNotify();
		// Hiding sets pauseState to 1; after startApp two frames turn it into the pause menu (2)
		// on the same canvas.
		assertEquals("hiding pauses the game", 1, GameScreen2.pauseState);
		MIDletBridge.getMIDletAccess().startApp();
		assertSame(Emu.game, GameScreen2.midlet.game);
		assertSame(Emu.game, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
		Emu.frames(2);
		assertEquals(2, GameScreen2.pauseState);
	}

	@Test
	public void levelsEachHoldOneMarkerAndTheirTarget() {
		for (int level = 1; level <= 19; level++) {
			// Each level is loaded into a fresh 32 by 32 array so that no cell of the previous
			// level is counted.
			GameScreen2.tiles = new int[32][32];
			GameScreen2.loadLevel(level);
			int markers = 0, yummies = 0;
			for (int r = 0; r < 32; r++)
				for (int c = 0; c < 32; c++) {
					markers += GameScreen2.tiles[r][c] == 100 ? 1 : 0;
					yummies += GameScreen2.tiles[r][c] == 10 ? 1 : 0;
				}
			assertEquals("level " + level, 1, markers);
			// Each level must hold at least as many yummies as its kill target, so the target can
			// always be met.
			assertTrue("level " + level + " yummies " + yummies, yummies >= GameScreen2.killTargets[level - 1]);
		}
	}
}
