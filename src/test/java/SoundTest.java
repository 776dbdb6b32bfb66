/*
 * Swaps each sound of the game's SoundEffects for a proxy Player that records the sound's name
 * whenever start is called, then plays level 1 and the start of level 2 so that every effect is
 * due once. The game then leaves to the menu, turns Sound off in the options and plays again, and
 * no start may be recorded. A last step builds a new GameScreen2 and checks that the sound stays
 * off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

/** J18: the game starts each sound effect at its moment, and none while Sound is Off. */
public class SoundTest {
	/**
	 * The names of the sounds started, in order; cleared before the second game.
	 */
	static List<String> started = new ArrayList<String>();

	/** Stands for the phone's media player of one sound, and notes when the game starts it. */
	static Player recorder(final String name) {
		// Returns 0 for methods returning long or int, because a Proxy handler returning null for
		// a primitive return type makes the call throw NullPointerException; other methods get
		// null.
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] { Player.class },
				new InvocationHandler() {
					public Object invoke(Object player, Method method, Object[] args) {
						if (method.getName().equals("start"))
							started.add(name);
						return method.getReturnType() == long.class ? (Object) Long.valueOf(0)
								: method.getReturnType() == int.class ? (Object) Integer.valueOf(0) : null;
					}
				});
	}

	/**
	 * Rolls right until the cell no longer holds its type, that is until the bonus is picked up,
	 * for at most 40 frames.
	 */
	static void rollUntil(final int[] cell, final int type) {
		Emu.roll(Emu.RIGHT, 40, new Emu.Check() {
			public boolean holds() {
				return GameScreen2.tiles[cell[0]][cell[1]] != type;
			}
		});
	}


	@Test
	public void effectsPlayOnlyWhileSoundIsOn() throws Exception {
		Emu.toMenu();
		SoundEffects sounds = GameScreen2.soundPlayer;
		// The proxies are set before the new game so that its opening "get ready" is recorded.
		sounds.getReadySound = recorder("get ready");
		sounds.jumpSound = recorder("jump");
		sounds.chompSound = recorder("chomp");
		sounds.powerUpSound = recorder("power up");
		sounds.burpSound = recorder("burp");
		sounds.owwSound = recorder("oww");
		sounds.stageClearedSound = recorder("stage cleared");

		Emu.newGame();
		// The UP tap is the jump.
		Emu.tap(Emu.UP);
		Emu.frames(20);
		rollUntil(Emu.put(2, 7), 7);
		Emu.eat(Emu.RIGHT, 1, 40);
		rollUntil(Emu.put(2, 9), 9);
		// With ten kills, the next yummy clears level 1 and plays "stage cleared".
		GameScreen2.killCount = 10;
		Emu.eat(Emu.RIGHT, 11, 60);
		Emu.frames(5);
		Emu.tap(Emu.FIRE);
		Emu.untilPlaying();
		// Spikes on level 2 kill the ball for "oww".
		Emu.put(2, 4);
		Emu.roll(Emu.RIGHT, 40, new Emu.Check() {
			public boolean holds() {
				return GameScreen2.player.dead;
			}
		});
		String[] all = { "get ready", "jump", "power up", "chomp", "burp", "stage cleared", "oww" };
		for (int i = 0; i < all.length; i++)
			assertTrue(all[i] + " in " + started, started.contains(all[i]));

		// Exit from the pause menu, Sound Off in the options, and play again
		Emu.tap(Emu.SOFT2);
		// SOFT2, UP, FIRE leave by the pause menu's Exit; DOWN and FIRE open Options, DOWN and
		// FIRE turn Sound off, and SOFT2 goes back.
		Emu.tap(Emu.UP);
		Emu.tap(Emu.FIRE);
		assertEquals(2, GameScreen2.screenState);
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.DOWN);
		Emu.tap(Emu.FIRE);
		Emu.tap(Emu.SOFT2);
		assertFalse(GameScreen2.soundOn);
		started.clear();
		Emu.newGame();
		Emu.tap(Emu.UP);
		Emu.frames(20);
		rollUntil(Emu.put(2, 7), 7);
		Emu.eat(Emu.RIGHT, 1, 40);
		assertEquals(1, GameScreen2.killCount);
		assertEquals("[]", started.toString());

		// the next start keeps the sound off
		GameScreen2 next = new GameScreen2(Display.getDisplay(GameScreen2.midlet), GameScreen2.midlet);
		// The new screen's repaint timer is stopped at once so that it does not paint alongside
		// the running game.
		next.paintTimer.cancel();
		assertFalse(GameScreen2.soundOn);
	}
}
