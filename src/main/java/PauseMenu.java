/*
 * Draws the pause overlay for a GameScreen, reads up, down and fire input to pick Save, Resume or
 * Exit, and publishes the highlighted choice in the static resultCode. Choosing Save sets saving.
 * The next drawPauseMenu call writes the game through saveGame and then shows a dotted "Saving"
 * animation for seven half-second steps before the menu returns. saveGame and loadGame keep the
 * GameScreen's state as record 1 of the store named by saveName.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PauseMenu 
{
	// 0 = save/resume, 1 = resume, 2 = exit
	public static int resultCode = 0;
	/**
	 * Provides input polling and the state serialization used by save and load.
	 */
	public GameScreen gameScreen;
	/**
	 * Ranges from 0 to 2 and wraps at both ends.
	 */
	public int menuIndex = 0;
	public boolean saving = false;

	public Image buffer;
	public String saveName;
	public Image background;
	public PauseMenu(GameScreen gs)
	{
		gameScreen = gs;
		// Names the record store used by both saveGame and loadGame.
		saveName = "FATBALL";
		buffer = Image.createImage(GameScreen2.viewWidth,GameScreen2.viewHeight);

		try 
		{
			background = Image.createImage("/o.png");
		}
		catch (Exception e)
		{
		}
		
		try
		{
			rs = RecordStore.openRecordStore("player",true);
		} catch (RecordStoreException e) {}
	}

	public int savingStep = 0;
	public long savingTime = 0;

	/**
	 * Draws four black copies offset one pixel diagonally, then the coloured text on top, giving
	 * an outline. The font is always large bold monospace. When centered is set, x is ignored and
	 * the text is centred on the view width.
	 */
	private void drawOutlinedText(Graphics g,String text,int x,int y,int r,int gr,int b,boolean centered,boolean bold)
	{
		Font myFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE);
		int decX;
		g.setFont(myFont);

		// Half the string width; a 60-pixel string centred in a 176-pixel view starts at 88-30=58.
		decX = myFont.stringWidth(text)/2;
		
		g.setColor(0,0,0);
		if (centered)
		{
			int centerX = GameScreen2.viewWidth/2;

			g.drawString(text,centerX-decX-1,y-1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,centerX-decX-1,y+1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,centerX-decX+1,y-1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,centerX-decX+1,y+1,Graphics.TOP|Graphics.LEFT);
			g.setColor(r,gr,b);
			g.drawString(text,centerX-decX,y,Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			g.drawString(text,x-1,y-1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,x-1,y+1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,x+1,y-1,Graphics.TOP|Graphics.LEFT);
			g.drawString(text,x+1,y+1,Graphics.TOP|Graphics.LEFT);
			g.setColor(r,gr,b);
			g.drawString(text,x,y,Graphics.TOP|Graphics.LEFT);			
		}		
	}

	public final void drawPauseMenu(Graphics g)
	{

		g.setClip(0,0,GameScreen2.viewWidth,GameScreen2.viewHeight);
		// The background is tiled in 64-pixel steps across the whole view.
		for (int i=0; i < GameScreen2.viewWidth; i+=64)
		{
			for (int j=0; j < GameScreen2.viewHeight; j+=64)
			{
				g.drawImage(background,i,j,0);
			}
		}
			
		// The save runs one call after Fire is pressed. In that earlier call the menu text is
		// skipped, so only the background shows.
		if (saving)
		{
			saveGame();
			saving = false;
			resultCode = 0;
			
			savingStep = 7;
			savingTime = System.currentTimeMillis();
		}
			
		// Input is read only while no saving animation is running.
		if (savingStep == 0)
		{
			// Up or key 2
			if (gameScreen.isInputHeld(Canvas.UP) || gameScreen.isInputHeld(Canvas.KEY_NUM2))
			{
				menuIndex--;

				if (menuIndex < 0) menuIndex = 2;
			}
			// Down or key 8
			else if (gameScreen.isInputHeld(Canvas.DOWN) || gameScreen.isInputHeld(Canvas.KEY_NUM8))
			{
				menuIndex++;

				if (menuIndex > 2) menuIndex = 0;
			}
			// Fire or key 5
			else if (gameScreen.isInputHeld(Canvas.FIRE) || gameScreen.isInputHeld(Canvas.KEY_NUM5))
			{
				// Fire on Resume or Exit changes nothing here; those choices show only through
				// resultCode.
				if (menuIndex == 0)
				{
					saving = true;
					resultCode = 0;
				}
			}

			if (!saving)
			{
				// The cursor sits one pixel above each item: at viewHeight/2-6, +9 and +24 for
				// items drawn at -5, +10 and +25.
				drawOutlinedText(g,">",GameScreen2.viewWidth/2 - 50, GameScreen2.viewHeight/2-6+15*menuIndex,255,255,255,false,false);
				
				drawOutlinedText(g,"PAUSED",0,GameScreen2.viewHeight/2-20,255,255,255,true,true);
				
				if (!saving)
					drawOutlinedText(g,"Save",0,GameScreen2.viewHeight/2-5,255,255,255,true,menuIndex==0);
				else 
				{
					drawOutlinedText(g,"Saving",0,GameScreen2.viewHeight/2 - 5,255,255,255,true,menuIndex==0);
				}
				drawOutlinedText(g,"Resume",0,GameScreen2.viewHeight/2 + 10,255,255,255,true,menuIndex==1);
				drawOutlinedText(g,"Exit",0,GameScreen2.viewHeight/2 + 25,255,255,255,true,menuIndex==2);
			}
			
			// resultCode follows the highlighted item: 0 for Save, 1 for Resume, 2 for Exit.
			switch (menuIndex)
			{
				case 0:
					resultCode = 0;
					break;
				case 1:
					resultCode = 1;
					break;
				case 2:
					resultCode = 2;
					break;
			}

			if (saving)
			{
				resultCode = 0;
			}
		}
		else
		{
			drawOutlinedText(g,"Saving",0,GameScreen2.viewHeight/2 - 5,255,255,255,true,true);
			int sx = GameScreen2.viewWidth/2 - 20;
			
			// Draws 7-savingStep dots spaced 7 pixels apart, from none at step 7 up to six at step
			// 1.
			for(int i=0; i < 7-savingStep; i++)
			{
				drawOutlinedText(g,".",sx + i * 7,GameScreen2.viewHeight/2,255,255,255,false,true);
			}
			
			// One step is removed each time more than 500 ms have passed, so the menu comes back
			// after about 3.5 seconds, when savingStep reaches 0.
			if (System.currentTimeMillis() - savingTime > 500)
			{
				savingStep--;
				savingTime = System.currentTimeMillis();
			}
		}
	}

	private RecordStore savedRecordStore = null;

	// Returns 0 on success, 2 on error
	public final int loadGame()
	{
		byte[] savedRecord;
		RecordStore store;
		System.out.println("SaveResume load");

		try {  store = RecordStore.openRecordStore(saveName, true);   }
		catch (RecordStoreException rse)
		{ return 2; }

		try
		{
			// A next record ID of 2 means exactly one record, ID 1, has been added since the store
			// was created.
			if(store.getNextRecordID() == 2)
			{
				System.out.print("loading saved game");
				// Get saved configuration.
				savedRecord = store.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(savedRecord);
				DataInputStream dis = new DataInputStream(bais);
				try
				{
					gameScreen.loadState(dis);
				} catch (Exception e) {}

				bais = null; savedRecord = null;dis = null;
			}
		}
		catch (RecordStoreException rse) { return 2; }

		try
		{
			store.closeRecordStore();
			return 0;
		}
		catch (RecordStoreException e) { return 2; }
	}

	// Returns 0 on success, 2 on error
	public final int saveGame()
	{
		// Declare local variable.
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] saveRecord;
		RecordStore store;

		try {  store = RecordStore.openRecordStore(saveName, true);   }
		catch (RecordStoreException rse)
		{
			return 2;
		}

		// Build the variable bit streams for storage
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		try
		{
			gameScreen.saveState(dos);
		}
		catch (Exception e)
		{
			return 2;
		}

		saveRecord = baos.toByteArray();

		try
		{
			if(store.getNextRecordID() == 2)
				store.setRecord(1, saveRecord, 0, saveRecord.length);
			else
				store.addRecord(saveRecord, 0, saveRecord.length);
		}
		catch (RecordStoreException rse)
		{
			// The store is closed before the error is reported.
			try { store.closeRecordStore(); } catch (RecordStoreException e) {}
			return 2;
		}

		try
		{
			store.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			return 2;
		}

		baos = null;dos = null;saveRecord = null;

		return 0;
	}

	static RecordStore rs;
    static byte[] level;
	static byte[] score;
	static byte[] time;
	static String lvs;
	static String scs;
	static String ts;
	static int[] lv;
	static int[] flv;
	static int[] sc;
	static int[] fsc;
	static int[] t;
	static int[] ft;
}
