/*
 * Keeps a fixed-size high-score table in memory and in a record store, one record per rank
 * committed as records 1 to size, alongside a running points total for the current game. A game
 * adds points, isQualifying or beatsEntry sets cursor, and insert places the total at cursor and
 * rewrites the ranks from there down.
 */
package app.game;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public class HighScoreTable2 {

	private RecordStorage store=null;

	public String[]	names;

	public int[]	scores;

	public int		minScore;

	public int		cursor;

	public int		size;

	private int		points;

	public HighScoreTable2(int size) {
		this.size=size;
		minScore=0;
		load();
	}

	/**
	 * The store is opened lazily; a record count other than size makes this clear it and seed it
	 * with the current arrays, so a first run stores the placeholders, while a matching count
	 * writes nothing.
	 */
	private void writeAll() throws RecordStoreException,IOException {
		if (store==null) {
			store=new RecordStorage();
			store.openStore(GameMIDlet.historyStoreName);
		}
		if (store.getRecordCount()!=size) {
			if (store.getRecordCount()!=0)
				store.resetStore();
			for (int i=0;i<size;i++) {
				store.writeInt(scores[i]);
				store.writeString(names[i]);
				store.commitNewRecord();
			}
		}
	}

	private void closeStore() throws RecordStoreException{
		if (store!=null) {
			store.closeStore();
			store=null;
		}
	}

	public void load() {
		try {
			// initEntries runs first so the placeholders remain if reading fails.
			initEntries();
			writeAll();
			for (int i=0;i<size;i++) {
				store.nextRecord();
				scores[i]=store.readInt();
				names[i]=store.readString();
			}
			closeStore();
		}
	 	catch (Exception e) {e.printStackTrace();}
	}

	public void save() {
		try {
			writeAll();

			for (int i=0;i<size;i++) {
				store.writeInt(scores[i]);
				store.writeString(names[i]);
				store.commitRecord(i+1);
			}
			closeStore();
		}
		catch (Exception e) {e.printStackTrace();}
	}

	public boolean isQualifying() {
		if (points<=minScore)
			return false;
		cursor=0;
 		// Ties rank below the existing entry: with scores 500, 300, 0 and 300 points, cursor stops
 		// at 2.
 		while (cursor<size && (points<=scores[cursor]))
			cursor++;
		return cursor<size;
	}

	public boolean beatsEntry(int num) {
		if (points<=minScore)
			return false;
		cursor=num;
 		return points>scores[cursor];
	}

	public void insert(String name) {

		if (cursor<size) {
			for (int i=size-1;i>cursor;i--) {
				scores[i]=scores[i-1];
				names[i]=names[i-1];
			}
			names[cursor]=name;
			scores[cursor]=points;

			try {
				writeAll();
				// Writing stops at the first zero score; ranks from there down are not rewritten.
				for (int i=cursor;i<size && scores[i]!=0;i++) {
					store.writeInt(scores[i]);
					store.writeString(names[i]);
					store.commitRecord(i+1);
				}
				closeStore();
			}
			catch (Exception e) {e.printStackTrace();}
		}

	}

	public void resetPoints() {
		points=0;
	}

	public void initEntries() {
		names=new String[size];
		scores=new int[size];
		for (int i=0;i<size;i++){
			names[i]="------";
			scores[i]=0;
		}
	}

	public void addPoints(int inc){
		points+=inc;
		if (points<0) points=0;
	}

	public int getScore(){
		return points;
	}
}
