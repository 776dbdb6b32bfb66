import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's headless runner, as a phone starts it, stops
 * the game's repaint timer and then drives GameScreen2 frame by frame with the emulator's key codes.
 */
class Emu {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT2 = -7;

	static GameScreen2 game;
	static Graphics g;

	static GameScreen2 start() throws Exception {
		if (game != null)
			return game;
		new Thread() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MCN" });
			}
		}.start();
		for (int i = 0; i < 600 && game == null; i++) {
			Thread.sleep(50);
			if (MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
					&& MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof GameScreen2)
				game = (GameScreen2) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
		}
		assertTrue("the MIDlet shows its canvas", game != null);
		game.paintTimer.cancel();
		game.serviceRepaints();
		g = new J2SEMutableImage(176, 220).getGraphics();
		return game;
	}

	static void frames(int n) {
		for (; n > 0; n--)
			game.paint(g);
	}

	static void tap(int key) {
		game.keyPressed(key);
		frames(1);
		game.keyReleased(key);
		frames(1);
	}

	interface Check {
		boolean holds();
	}

	/** Paints frames until the check holds, at most max; fails past that. */
	static void until(Check check, int max) {
		for (int n = 0; !check.holds(); n++) {
			assertTrue("state not reached in " + max + " frames", n < max);
			frames(1);
		}
	}

	/** For screens that run on the clock: paints frames until the check holds, at most ms. */
	static void waitFor(Check check, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!check.holds()) {
			assertTrue("state not reached in " + ms + " ms", System.currentTimeMillis() < end);
			frames(1);
		}
	}

	/** Whether any pixel of the back buffer in the box is black (text drawn on a white screen). */
	static boolean inked(int x, int y, int w, int h) {
		int[] rgb = new int[w * h];
		game.bufferImage.getRGB(rgb, 0, w, x, y, w, h);
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xffffff) == 0)
				return true;
		return false;
	}

	/** From power-on, or from any screen that a key leaves, to the main menu. */
	static void toMenu() throws Exception {
		start();
		until(new Check() {
			public boolean holds() {
				return GameScreen2.screenState == 2;
			}
		}, 100);
		for (int i = 0; i < 4 && GameScreen2.gameScreen.m_State != 1; i++)
			tap(FIRE);
		assertTrue(GameScreen2.gameScreen.m_State == 1);
	}

	/** Main menu, Play, New Game: level 1 is loaded and its title has slid by. */
	static void newGame() throws Exception {
		toMenu();
		tap(FIRE);
		tap(FIRE);
		assertTrue(GameScreen2.screenState == 3);
		untilPlaying();
	}

	/** Loads level n of the running game, as a restart does, and waits until it is playing. */
	static void level(int n) {
		GameScreen2.currentLevel = n;
		GameScreen2.skipRequested = true;
		frames(1);
		untilPlaying();
	}

	/** Until the level is loaded and its title has slid by. */
	static void untilPlaying() {
		until(new Check() {
			public boolean holds() {
				return !GameScreen2.loadingMap && !GameScreen2.showLevelTitle;
			}
		}, 200);
	}

	/** Puts a cell on the ball's row, dc columns to its right; returns {row, col}. */
	static int[] put(int dc, int type) {
		int[] at = ballCell();
		GameScreen2.tiles[at[0]][at[1] + dc] = type;
		return new int[] { at[0], at[1] + dc };
	}

	/** Holds a direction for up to n frames, jumping whenever the ball stops, until the check holds. */
	static void roll(int key, int n, Check stop) {
		game.keyPressed(key);
		int last = Player2.x - GameScreen2.scrollX - GameScreen2.scrollSubX - 16 * GameScreen2.windowCol;
		for (int still = 0; n > 0 && (stop == null || !stop.holds()); n--) {
			frames(1);
			int at = Player2.x - GameScreen2.scrollX - GameScreen2.scrollSubX - 16 * GameScreen2.windowCol;
			still = at == last ? still + 1 : 0;
			last = at;
			if (still == 3) {
				game.keyPressed(UP);
				frames(1);
				game.keyReleased(UP);
				game.keyPressed(key);
				still = 0;
			}
		}
		game.keyReleased(key);
	}

	/** Rolls until the kill count reaches kills, at most n frames. */
	static int eat(int key, final int kills, int n) {
		roll(key, n, new Check() {
			public boolean holds() {
				return GameScreen2.killCount >= kills;
			}
		});
		return GameScreen2.killCount;
	}

	/** The map cell the ball's centre is in: {row, col}. */
	static int[] ballCell() {
		int col = Math.floorDiv(Player2.x + Player2.curWidth / 2 - GameScreen2.scrollX - GameScreen2.scrollSubX, 16) + GameScreen2.windowCol + 3;
		int row = Math.floorDiv(Player2.y + Player2.curHeight / 2 - GameScreen2.scrollY - GameScreen2.scrollSubY, 16) + GameScreen2.windowRow + 3;
		return new int[] { row, col };
	}
}
