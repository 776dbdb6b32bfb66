/*
 * MIDlet entry point that creates and starts the GameScreen2 canvas on the first start and shows
 * it on every start or resume; destroyApp shuts the game down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MCN
	extends MIDlet
{
	public Display display;
	public GameScreen2 game;

	public final void startApp() 
	{ 
		if( display == null )
		{
			display = Display.getDisplay( this );
			game = new GameScreen2(display,this);
			game.start(); 
		}
		
		display.setCurrent(game);
	}

	public final void pauseApp() 
	{ 
		display.setCurrent(null);
	}

	public final void destroyApp(boolean unconditional ) 
	{
		System.gc();
		game.destroy();
		notifyDestroyed();
	}
}
