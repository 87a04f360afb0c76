/*
 * Writes tagged binary records to a file. Each record is one tag byte followed by its value in
 * DataOutputStream's big-endian format. Every write method has its own fixed tag between 200 and
 * 218. Byte records keep only the low eight bits of the int given, booleans take one byte, ints
 * take four bytes, and longs and doubles take eight. close closes the data stream, which also
 * closes the file stream under it.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordWriter {

    private FileOutputStream fileStream = null;

    private DataOutputStream dataStream = null;

    public RecordWriter(File file) throws FileNotFoundException {
        this.fileStream = new FileOutputStream(file);
        this.dataStream = new DataOutputStream(this.fileStream);
    }

    /**
     * DataOutputStream.close flushes buffered bytes and closes the wrapped FileOutputStream, so
     * that stream needs no separate close.
     */
    public final void close() throws IOException {
        this.dataStream.close();
    }

    public final void writeDoubleRecord(String value) throws IOException {
        // The string is parsed before anything is written, so a malformed value throws
        // NumberFormatException and leaves no partial record.
        double doubleValue = Double.parseDouble(value);
        dataStream.writeByte(200);
        dataStream.writeDouble(doubleValue);
    }

    public final void writeLevelRecord(int level) throws IOException {
        this.dataStream.writeByte(201);
        // writeByte keeps only the low eight bits, so level 300 is written as 44.
        this.dataStream.writeByte(level);
    }
    public final void writeByteRecordB(int value) throws IOException {
        this.dataStream.writeByte(202);
        this.dataStream.writeByte(value);
    }
    public final void writeByteRecordC(int value) throws IOException {
        this.dataStream.writeByte(203);
        this.dataStream.writeByte(value);
    }
    public final void writeIntRecord(int value) throws IOException {
        this.dataStream.writeByte(204);
        this.dataStream.writeInt(value);
    }
    public final void writeByteRecordE(int value) throws IOException {
        this.dataStream.writeByte(205);
        this.dataStream.writeByte(value);
    }
    public final void writeFlagRecord(boolean value) throws IOException {
        this.dataStream.writeByte(207);
        this.dataStream.writeBoolean(value);
    }
    public final void writeByteRecordF(int value) throws IOException {
        this.dataStream.writeByte(208);
        this.dataStream.writeByte(value);
    }
    public final void writeFlagRecordB(boolean value) throws IOException {
        this.dataStream.writeByte(218);
        this.dataStream.writeBoolean(value);
    }
    public final void writeFlagRecordC(boolean value) throws IOException {
        this.dataStream.writeByte(210);
        this.dataStream.writeBoolean(value);
    }
    public final void writeByteRecordG(int value) throws IOException {
        this.dataStream.writeByte(211);
        this.dataStream.writeByte(value);
    }
    public final void writeByteRecordH(int value) throws IOException {
        this.dataStream.writeByte(212);
        this.dataStream.writeByte(value);
    }
    public final void writeFlagRecordD(boolean value) throws IOException {
        this.dataStream.writeByte(216);
        this.dataStream.writeBoolean(value);
    }
    public final void writeLongRecord(long value) throws IOException {
        // Tag, then eight bytes of the long, for nine bytes in all.
        this.dataStream.writeByte(217);
        this.dataStream.writeLong(value);
    }
    /**
     * Four bytes: tag 213, then the three positions in argument order, each cut to eight bits. A
     * reader must read them in that order.
     */
    public final void writePositionRecord(int pos1, int pos2, int pos3) throws IOException {
        this.dataStream.writeByte(213);
        this.dataStream.writeByte(pos1);
        this.dataStream.writeByte(pos2);
        this.dataStream.writeByte(pos3);
    }
    public final void writeByteRecordI(int value) throws IOException {
        this.dataStream.writeByte(214);
        this.dataStream.writeByte(value);
    }
    public final void writeByteRecordJ(int value) throws IOException {
        this.dataStream.writeByte(215);
        this.dataStream.writeByte(value);
    }
}
