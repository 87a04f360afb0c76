import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stream of tagged records and keeps the last value seen for each tag.
 */
public final class RecordReader {
	

	/**
	 * A file input stream object.
	 */
	
	private FileInputStream fstream = null;
	
	/**
	 * A data input stream object.
	 */
	
	private DataInputStream dstream = null;
	
	private double cpos = 0.0;
	private boolean hasPos = false;
	
	private int cmode = 0;
	private boolean hasMode = false;
	
	private int clevel = 0;
	private boolean hasLevel = false;
	
	private int cstate = 0;
	private boolean hasState = false;
	
	private int ccount = 0;
	private boolean hasCount = false;
	
	private int coffset = 0;
	private boolean hasOffset = false;
	
	private boolean cenabled = false;
	private boolean hasEnabled = false;
	
	private boolean cvisible = false;
	private boolean hasVisible = false;
	
	private int cdelay = 0;
	private boolean hasDelay = false;
	
	private boolean clocked = false;
	private boolean hasLocked = false;

	private boolean cactive = false;
	private boolean hasActive = false;
	
	private int cwidth = 0;
	private boolean hasWidth = false;
	
	private int cheight = 0;
	private boolean hasHeight = false;

	private int csize = 0;
	private boolean hasSize = false;
	
	private boolean cselected = false;
	private boolean hasSelected = false;
	
	private long cstamp = 0;
	private boolean hasStamp = false;

	/**
	 * The B1 values read from the file.
	 */
	
	private ArrayList b1 = new ArrayList();
	
	/**
	 * The B2 values read from the file.
	 */
	
	private ArrayList b2 = new ArrayList();
	
	/**
	 * The B3 values read from the file.
	 */
	
	private ArrayList b3 = new ArrayList();
	
	/**
	 * The B4 values read from the file.
	 */
	
	private ArrayList b4 = new ArrayList();

	/**
	 * Opens the file at once, so a missing file fails here and not in readRecords.
	 */
	public RecordReader(File s) throws FileNotFoundException {
		fstream = new FileInputStream(s);
		dstream = new DataInputStream(fstream);
	}

	public final void close() throws IOException {
		dstream.close();
	}

	/**
	 * return the B1s read from the file.
	 * 
	 * @return an array list containing the B1s
	 */
	
	public final List getFirstValues() {
		return b1;
	}
	
	/**
	 * return the B2s read from the file.
	 * 
	 * @return an array list containing the B2s
	 */
	
	public final List getSecondValues() {
		return b2;
	}
	
	/**
	 * return the B3s read from the file.
	 * 
	 * @return an array list containing the B3s
	 */
	
	public final List getThirdValues() {
		return b3;
	}
	
	/**
	 * return the B4s read from the file.
	 * 
	 * @return an array list containing the B4s
	 */
	
	public final List getSingleValues() {
		return b4;
	}
	
	/**
	 * return whether a value for a record type has been read.
	 * 
	 * @param r the record type
	 * @return true if the value has been read
	 */
	
	public final boolean getFlag(int r) {
		// An unknown record type returns false.
		boolean b = false;
		switch (r) {
		case 200:
			b = hasPos;
			break;
		case 201:
			b = hasMode;
			break;
		case 202:
			b = hasState;
			break;
		case 203:
			b = hasLevel;
			break;
		case 204:
			b = hasCount;
			break;
		case 205:
			b = hasOffset;
			break;
		case 206:
			b = hasEnabled;
			break;
		case 207:
			b = hasVisible;
			break;
		case 208:
			b = hasDelay;
			break;
		case 210:
			b = hasActive;
			break;
		case 211:
			b = hasWidth;
			break;
		case 212:
			b = hasHeight;
			break;
		case 215:
			b = hasSize;
			break;
		case 216:
			b = hasSelected;
			break;
		case 217:
			b = hasStamp;
			break;
		case 218:
			b = hasLocked;
			break;
		}
		return b;
	}
	
	/**
	 * return the boolean value read for a record type.
	 * 
	 * @param r the record type
	 * @return the boolean value read for the record type
	 */
	
	public final boolean getExtraFlag(int r) {
		boolean b = false;
		switch (r) {
		case 206:
			b = cenabled;
			break;
		case 207:
			b = cvisible;
			break;
		case 210:
			b = cactive;
			break;
		case 216:
			b = cselected;
			break;
		case 218:
			b = clocked;
			break;
		}
		return b;
	}
	
	/**
	 * return the time stamp read from the file; the record type is ignored
	 * 
	 * @param r the record type
	 * @return the time stamp value
	 */

	public final long getTimestamp(int r) {
		return cstamp;
	}
	
	/**
	 * return the integer value read for a record type
	 * 
	 * @param r the record type
	 * @return the integer value read for the record type
	 */

	public final int getInt(int r) {
		// An unknown record type returns 0. The byte fields are signed, so they range from -128 to
		// 127.
		int n = 0;
		switch (r) {
		case 201:
			n = cmode;
			break;
		case 202:
			n = cstate;
			break;
		case 203:
			n = clevel;
			break;
		case 204:
			n = ccount;
			break;
		case 205:
			n = coffset;
			break;
		case 208:
			n = cdelay;
			break;
		case 211:
			n = cwidth;
			break;
		case 212:
			n = cheight;
			break;
		case 215:
			n = csize;
			break;
		}
		return n;
	}
	
	/**
	 * process the records of the file
	 * 
	 * @return false if a record could not be read completely
	 */
	
	public final boolean readRecords() {
		boolean status = true;
		// Each record is a one-byte unsigned tag followed by its payload. A repeated tag
		// overwrites the earlier value.
		for (;;) {
			int n = 0;
			try {
				n = dstream.readUnsignedByte();
			} catch (IOException e1) {
				// End of stream at a tag boundary is a normal finish and leaves status true.
				break;
			}
			try {
				// An unknown tag reads no payload, so the next byte is taken as a tag.
				switch (n) {
				case 200:
					// Tag 200 carries 8 bytes, 204 carries 4, 217 carries 8, and the others carry
					// 1 byte each.
					cpos = dstream.readDouble();
					hasPos = true;
					break;
				case 201:
					cmode = dstream.readByte();
					hasMode = true;
					break;
				case 202:
					cstate = dstream.readByte();
					hasState = true;
					break;
				case 203:
					clevel = dstream.readByte();
					hasLevel = true;
					break;
				case 204:
					ccount = dstream.readInt();
					hasCount = true;
					break;
				case 205:
					coffset = dstream.readByte();
					hasOffset = true;
					break;
				case 206:
					cenabled = dstream.readBoolean();
					hasEnabled = true;
					break;
				case 207:
					cvisible = dstream.readBoolean();
					hasVisible = true;
					break;
				case 208:
					cdelay = dstream.readByte();
					hasDelay = true;
					break;
				case 210:
					cactive = dstream.readBoolean();
					hasActive = true;
					break;
				case 211:
					cwidth = dstream.readByte();
					hasWidth = true;
					break;
				case 212:
					cheight = dstream.readByte();
					hasHeight = true;
					break;
				// Appends to three lists at once. A payload cut short part way through can leave
				// them with different lengths.
				case 213:
					b1.add(new Integer(dstream.readByte()));
					b2.add(new Integer(dstream.readByte()));
					b3.add(new Integer(dstream.readByte()));
					break;
				case 214:
					b4.add(new Integer(dstream.readByte()));
					break;
				case 215:
					csize = dstream.readByte();
					hasSize = true;
					break;
				case 216:
					cselected = dstream.readBoolean();
					hasSelected = true;
					break;
				case 217:
					cstamp = dstream.readLong();
					hasStamp = true;
					break;
				case 218:
					clocked = dstream.readBoolean();
					hasLocked = true;
					break;
				}
			} catch (IOException e) {
				// A payload cut short stops reading and returns false. Values read before it are
				// kept.
				status = false;
				break;
			}
		}
		return status;
	}
}
