/*
 * Keeps a five-entry high score table in a record store, one record per entry holding an int score
 * followed by a UTF name. The class is its own RecordFilter, matching records whose name equals
 * deleteName. It is also its own RecordComparator, ordering records by ascending score, so sorted
 * enumerations return the lowest score first and fill scores and names from index 4 down to 0.
 * insertScore loads the table, slides the new score into place, then clears the store and writes
 * all five entries back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores implements RecordFilter, RecordComparator 
{
	private RecordStore recordStore = null;
	/**
	 * While this is null, matches rejects every record.
	 */
	public static String deleteName = null;

	/**
	 * The leading score is read and discarded before the name; a failed read leaves name null, so
	 * the record does not match.
	 */
	public final boolean matches(byte[] candidate) 
	{
		if( deleteName == null ) return false;
		ByteArrayInputStream bais = new ByteArrayInputStream(candidate);
		DataInputStream dis = new DataInputStream(bais);
		String name = null;
		try
		{
			dis.readInt();
			name = dis.readUTF();
		}
		catch (EOFException e) 
		{
		}
		catch (IOException e) 
		{
		}
		
		return deleteName.equals(name);
	}

	/**
	 * Records are ordered by ascending score, and any record whose int cannot be read counts as 0.
	 */
	public final int compare(byte[] byte1, byte[] byte2)
	{
		ByteArrayInputStream bais1 = new ByteArrayInputStream(byte1);
		DataInputStream dis1 = new DataInputStream(bais1);
		ByteArrayInputStream bais2 = new ByteArrayInputStream(byte2);
		DataInputStream dis2 = new DataInputStream(bais2);
		int score1 = 0;
		int score2 = 0;
		
		try
		{
			score1 = dis1.readInt();
			score2 = dis2.readInt();
		}
		catch (EOFException e) 
		{
		}
		catch (IOException e) 
		{
		}
		
		if (score1 < score2)
			return RecordComparator.PRECEDES;
		else if (score1 > score2)
			return RecordComparator.FOLLOWS;
	    return RecordComparator.EQUIVALENT;
	}

	public HighScores() 
	{
		try
		{
			// If opening fails, recordStore stays null; later calls then throw inside their own
			// try blocks, and those exceptions are swallowed.
			recordStore = RecordStore.openRecordStore("TEHiscores",true);
		} catch (RecordStoreException e) {}
	}
			
	/**
	 * Every record is deleted one by one; an exception stops the loop and may leave the store
	 * partly cleared.
	 */
	public final void clearRecords()
	{
		RecordEnumeration re;
		int id;
		
		try
		{
			re = recordStore.enumerateRecords(null,null,false);
			while( re.hasNextElement() )
			{
				id = re.nextRecordId();
				recordStore.deleteRecord(id);
			}
		} 
		catch (Exception e)
		{
		}
	}
	
	public final void addScore(int score, String name)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			DataOutputStream dos = new DataOutputStream(baos);
			// Record layout is a 4-byte score, then a 2-byte length and the modified UTF-8 name.
			dos.writeInt(score);
			dos.writeUTF(name);
		}
		catch (IOException e)
		{
		}
		byte[] record = baos.toByteArray();
		try
		{
		   recordStore.addRecord(record,0,record.length);
		}
		catch (Exception e)
		{
		}
	}

	
	private void enumerateRecords(RecordEnumeration en)
	{
		// The 100-byte buffer grows to size+40 for larger records. readUTF stops at the encoded
		// length, so stale bytes past the record are ignored.
		byte[] page = new byte[100];
		int i = 4;
		
		try
		{
		    while (en.hasNextElement())
		    {
		    	int index = en.nextRecordId();
		    	int size = recordStore.getRecordSize(index);
		    	
		    	if (size > page.length)
		    	{
		    		page = new byte[size+40];
		    	}

		    	recordStore.getRecord(index,page,0);

		    	ByteArrayInputStream bais = new ByteArrayInputStream(page);
				DataInputStream dis = new DataInputStream(bais);
				int score = dis.readInt();
				String name = dis.readUTF();
				
				// The index counts down from 4, so only the first five records enumerated, the
				// lowest scores, are stored. With fewer records, the lower slots keep their
				// previous values.
				if (i >= 0)
				{
					scores[i] = score;
					names[i] = name;
					i--;
				}
		    }
		}
		catch (Exception e)
		{			
		}
	}

	public final void loadScores()
	{
		try
		{
			// No filter is used, with this comparator and keepUpdated set to true.
			RecordEnumeration en = recordStore.enumerateRecords(null,this,true);
			enumerateRecords(en);
		}		
		catch (Exception e)
		{
		}
	}

	/**
	 * Fills the table the same way as loadScores, then returns slot 4, the lowest entry. With an
	 * empty store this is whatever scores[4] already held, 200 at first.
	 */
	public final int getLowestScore()
	{
		byte[] page = new byte[100];
		int i = 4;
		
		try
		{
			RecordEnumeration en = recordStore.enumerateRecords(null,this,true);
			
		    while (en.hasNextElement())
		    {
		    	int index = en.nextRecordId();
		    	int size = recordStore.getRecordSize(index);
		    	
		    	if (size > page.length)
		    	{
		    		page = new byte[size+40];
		    	}

		    	recordStore.getRecord(index,page,0);

		    	ByteArrayInputStream bais = new ByteArrayInputStream(page);
				DataInputStream dis = new DataInputStream(bais);
				int score = dis.readInt();
				String name = dis.readUTF();
				
				if (i >= 0)
				{
					scores[i] = score;
					names[i] = name;
					i--;
				}
		    }
		}
		catch (Exception e)
		{			
		}
		return scores[4];
	}


	/**
	 * These defaults are ordered from highest to lowest and stay in place for slots the store does
	 * not fill.
	 */
	public String[] names = {"Max","Maxima","Hans","Mary","Peter"};	
	public int[] scores = {1000,800,600,400,200};

	/**
	 * Walks the table and carries each displaced entry down one slot. With the default table,
	 * inserting 700 puts 700 in slot 2, moves 600 to slot 3 and 400 to slot 4, and drops 200.
	 */
	public final void insertScore(int score, String name)
	{
		loadScores();
		int tmpScore;
		String tmpName = name;

		int[] data = new int[5];
		String[] newNames = new String[5];
		
		// sort it
		for(int i = 0; i < scores.length; i++)
		{
			data[i] = scores[i];
			newNames[i] = names[i];

			// Because the comparison is strict, a score equal to an existing one goes after it.
			if(scores[i] < score) 
			{
				data[i] = score;
				newNames[i] = tmpName;
				tmpScore = scores[i];
				tmpName = names[i];
				score = tmpScore;
			}

			if (data[i] == 0)
				data[i] = 0;
			// Empty names are written as "-----".
			if (newNames[i] == null)
				newNames[i] = "-----";
		}

		//clear records first
		clearRecords();
		
		// add them
		for (int i=0; i < scores.length; i++) 
		{
			// All five slots are written back, in order, to the cleared store.
			addScore(data[i],newNames[i]);
		}
	}
}
