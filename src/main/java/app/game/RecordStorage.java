/*
 * Wraps one MIDP RecordStore with a write buffer and a read cursor. Each write call appends a
 * typed value to an in-memory buffer, and commitNewRecord or commitRecord turns the whole buffer
 * into one record and then empties it. Reading loads a single record, by nextRecord in sequence or
 * by selectRecord by id, and values must be read back in the same order and types they were
 * written. openStore must come first, because it opens the store and creates the write buffer.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {

	private RecordStore store = null;
	/**
	 * Replaced by openStore, and resetStore deletes and recreates the store under this name.
	 */
	private String storeName = "RECNAME";

	private ByteArrayOutputStream bytesOut;
	private DataOutputStream dataOut;

	private ByteArrayInputStream bytesIn;
	private DataInputStream dataIn;

	private byte[] record;
	private int recordIndex;

	// --------------------------------------------------------------------------
	// >> WRITE
	// --------------------------------------------------------------------------

	// open DB for writing
	public void openStore(String storeName) throws RecordStoreException {
		this.storeName = storeName;
		this.store = RecordStore.openRecordStore(this.storeName, true);

		this.bytesOut = new ByteArrayOutputStream();
		this.dataOut = new DataOutputStream(this.bytesOut);

		// Starting at 0 makes the first nextRecord read id 1, the first id that RMS assigns.
		this.recordIndex = 0;
	}

	// --------------------------------------------------------------------------

	// close the DB if opened
	public void closeStore() throws RecordStoreNotOpenException,
			RecordStoreException {
		if (this.store != null) {
			this.store.closeRecordStore();
			this.store = null;
		}
	}

	// ----------------------------------- write bool, int, long, and String to
	// RecordStore file

	public void writeBoolean(boolean value) throws IOException {
		dataOut.writeBoolean(value);
	}

	public void writeInt(int value) throws IOException {
		dataOut.writeInt(value);
	}

	public void writeLong(long value) throws IOException {
		dataOut.writeLong(value);
	}

	public void writeString(String string) throws IOException {
		// writeUTF stores a two-byte length followed by modified UTF-8, which readString expects.
		dataOut.writeUTF(string);
	}

	// ---------------------------------- cast the buffered data as a new record
	// and then reset the buffer
	public void commitNewRecord() throws RecordStoreException, IOException {
		// The flush makes sure every written byte is in bytesOut before it is copied.
		dataOut.flush();
		record = bytesOut.toByteArray();
		// The store assigns the new record the next free id.
		store.addRecord(record, 0, record.length);
		// Without this reset, the next record would also contain this one's bytes.
		bytesOut.reset();
	}

	public void addRecord(byte[] data) throws RecordStoreException {
		// Raw bytes skip the write buffer, and nothing happens if the store is not open.
		if (store != null)
			store.addRecord(data, 0, data.length);
	}

	// --------------------------------- cast the buffered data as a particular
	// record and then reset the buffer
	public void commitRecord(int recordID) throws RecordStoreException,
			IOException {
		dataOut.flush();
		record = bytesOut.toByteArray();
		// setRecord overwrites an existing id and throws InvalidRecordIDException if there is no
		// such id.
		store.setRecord(recordID, record, 0, record.length);
		bytesOut.reset();
	}

	public void setRecord(int recordID, byte[] data)
			throws RecordStoreException {
		if (store != null)
			store.setRecord(recordID, data, 0, data.length);
	}

	public void deleteRecord(int recordID) throws RecordStoreException {
		if (store != null)
			store.deleteRecord(recordID);
	}

	/**
	 * Clears every record by dropping the whole store; the write buffer is left as it is.
	 */
	public void resetStore() throws RecordStoreException {
		if (store != null) {
			store.closeRecordStore();
			// RMS allows deleting a store only after it has been closed.
			RecordStore.deleteRecordStore(storeName);
			store = RecordStore.openRecordStore(storeName, true);
			recordIndex = 0;
		}
	}

	// --------------------------------------------------------------------------
	// >> READ
	// --------------------------------------------------------------------------

	// --------------------------------------read bool, int, long, and string
	// from record
	public boolean readBoolean() throws IOException {
		// Each reader needs a record loaded earlier by nextRecord or selectRecord.
		return dataIn.readBoolean();
	}

	public long readLong() throws IOException {
		return (long) dataIn.readLong();
	}

	public int readInt() throws IOException {
		return (int) dataIn.readInt();
	}

	public String readString() throws IOException {
		return dataIn.readUTF();
	}

	// ---------- take the record data and load it into the input buffer for
	// reading
	public void nextRecord() throws RecordStoreException, IOException {
		if (bytesIn != null)
			bytesIn.close();
		if (dataIn != null)
			dataIn.close();

		// The index is incremented before the read, so from 0 the reads go to ids 1, 2, 3 and so
		// on. A deleted id in the sequence makes getRecord throw InvalidRecordIDException.
		recordIndex++;
		// recordIndex starts at 0 only after openStore or resetStore, and selectRecord does not move
		// it.
		record = store.getRecord(recordIndex);
		bytesIn = new ByteArrayInputStream(record);
		dataIn = new DataInputStream(bytesIn);
	}

	public void selectRecord(int id) throws RecordStoreException, IOException 
	{
		if (bytesIn != null)
			bytesIn.close();
		if (dataIn != null)
			dataIn.close();

		record = store.getRecord(id);
		bytesIn = new ByteArrayInputStream(record);
		dataIn = new DataInputStream(bytesIn);
	}

	/**
	 * This counts the records present, which can be lower than the highest id once records have
	 * been deleted.
	 */
	public int getRecordCount() throws RecordStoreNotOpenException {
		return store.getNumRecords();
	}

	public int getRecordIndex() {
		return recordIndex;
	}
}
