/*
 * Timer task that asks the given canvas to repaint on each run.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class RepaintTask extends TimerTask {
	Canvas m_Canvas;
	
	public RepaintTask(final Canvas c) { 
		m_Canvas = c; 
	}  
	
	public final void run() { 
		m_Canvas.repaint();
	}
}
