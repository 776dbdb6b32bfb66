/*
 * Loads seven MP3 clips into MMAPI players when constructed, and starts or stops them through
 * integer codes. The codes are 0 burp, 1 extra, 2 chomp, 4 get ready, 5 jump, 6 oww, 7 power up
 * and 8 stage cleared, while 9 stops the loaded players in stopSound only. Every failure is
 * swallowed, so a sound that fails plays nothing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundEffects {
	public Player burpSound;
	public Player extraSound;
	public Player chompSound;
	public Player getReadySound;
	public Player jumpSound;
	public Player owwSound;
	public Player powerUpSound;
	public Player stageClearedSound;

	public SoundEffects() {
		// One try covers all loads, so an exception stops the remaining loads and leaves those
		// players null; calls on them later throw inside the catch blocks of playSound and
		// stopSound.
		try {
			burpSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/Burp.mp3"),
					"audio/mpeg");
			burpSound.realize();
			// Realizing and prefetching at load time acquires the player's resources up front, so
			// later start() calls have less to do before sound begins.
			burpSound.prefetch();

			chompSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/chomp_414ms.mp3"),
					"audio/mpeg");
			chompSound.realize();
			chompSound.prefetch();

			getReadySound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/get_ready.mp3"),
					"audio/mpeg");
			getReadySound.realize();
			getReadySound.prefetch();

			jumpSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/jump.mp3"),
					"audio/mpeg");
			jumpSound.realize();
			jumpSound.prefetch();

			owwSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/oww.mp3"),
					"audio/mpeg");
			owwSound.realize();
			owwSound.prefetch();

			powerUpSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/power_up.mp3"),
					"audio/mpeg");
			powerUpSound.realize();
			powerUpSound.prefetch();

			stageClearedSound = Manager.createPlayer(
					getClass().getResourceAsStream("/sfx/stagecleared.mp3"),
					"audio/mpeg");
			stageClearedSound.realize();
			stageClearedSound.prefetch();

		} catch (Exception err) {
		}
	}

	public final void stopSound(int sound) {
		try {
			switch (sound) {
			case 0: {
				this.burpSound.stop();
				break;
			}
			case 2: {
				this.chompSound.stop();
				break;
			}
			case 4: {
				this.getReadySound.stop();
				break;
			}
			case 5: {
				this.jumpSound.stop();
				break;
			}
			case 6: {
				this.owwSound.stop();
				break;
			}
			case 7: {
				this.powerUpSound.stop();
				break;
			}
			case 8: {
				this.stageClearedSound.stop();
				break;
			}
			// Code 9 stops the players in order inside the single try, so if one stop throws, the
			// players after it keep playing.
			case 9: {
				// Stop every loaded sound
				this.burpSound.stop();
				this.chompSound.stop();
				this.getReadySound.stop();
				this.jumpSound.stop();
				this.owwSound.stop();
				this.powerUpSound.stop();
				this.stageClearedSound.stop();
				break;
			}
			}
		} catch (Exception err) {
		}
	}

	public final void playSound(int sound) {
		try {
			switch (sound) {
			case 0: {
				burpSound.start();
				break;
			}
			case 1: {
				extraSound.start();
				break;
			}
			case 2: {
				// The chomp cuts off a running jump sound
				jumpSound.stop();
				chompSound.stop();
				chompSound.start();
				break;
			}
			case 4: {
				getReadySound.start();
				break;
			}
			case 5: {
				jumpSound.stop();
				// Rewinding to time 0 after stopping makes each jump start from the beginning,
				// even if the previous jump is still playing.
				jumpSound.setMediaTime(0);
				jumpSound.start();
				break;
			}
			case 6: {
				owwSound.start();
				break;
			}
			case 7: {
				powerUpSound.start();
				break;
			}
			case 8: {
				stageClearedSound.start();
				break;
			}
			}
		} catch (Exception err) {
		}
	}
}
