package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.base.text.ShortPair;
import com.tf.cvcalc.doc.StringRef;
import com.tf.ole.compound.CompoundStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * Reads the BIFF records of a workbook stream one at a time. The current record sits in buffer:
 * its header at 0..3, its data from 4; position is the absolute index of the next byte to read.
 * Once decryptedBytes is set, record data comes from it at the stream's offset.
 */
public abstract class BiffReader {

    public byte[] buffer = new byte[8228];
    public int position;
    public int recordType;
    public int recordLength;
    public CompoundStream stream;
    public byte[] decryptedBytes;

    public void nextRecord() throws IOException {
        if (stream.read(buffer, 0, 4) < 4) {
            throw new EOFException("Unexpected end of the workbook stream");
        }
        recordType = readShortAt(0);
        recordLength = readShortAt(2);

        if (decryptedBytes != null) {
            int offset = stream.getOffset();
            System.arraycopy(decryptedBytes, offset, buffer, 4, Math.min(recordLength, decryptedBytes.length - offset));
            stream.skip(recordLength);
        } else {
            stream.read(buffer, 4, recordLength);
        }
        position = 4;
    }

    /**
     * True when the record's data is used up and a CONTINUE record follows.
     */
    public boolean isContinued() {
        return isUsedUp() && stream.peekShort() == 0x3c;
    }

    private boolean isUsedUp() {
        return position >= recordLength + 4;
    }

    private void continueRecord() {
        try {
            nextRecord();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readShortAt(int index) {
        return (buffer[index] & 0xff) | ((buffer[index + 1] & 0xff) << 8);
    }

    public int readIntAt(int index) {
        return readShortAt(index) | (readShortAt(index + 2) << 16);
    }

    public int readUnsignedByte() {
        return buffer[position++] & 0xff;
    }

    public int readUnsignedShort() {
        int value = readShortAt(position);
        position += 2;
        return value;
    }

    public int readInt() {
        int value = readIntAt(position);
        position += 4;
        return value;
    }

    public long readLong() {
        long low = readInt() & 0xffffffffL;
        return low | ((long) readInt() << 32);
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * An RK number: a 30-bit integer or the high 30 bits of a double, divided by 100 when flagged.
     */
    public double readRkValue() {
        int rk = readInt();
        double value = ((rk & 2) != 0) ? (double) (rk >> 2) : Double.longBitsToDouble(((long) (rk & 0xfffffffc)) << 32);
        return ((rk & 1) != 0) ? value / 100 : value;
    }

    /**
     * Red, green, blue and an unused byte, as 0xRRGGBB.
     */
    public int readColor() {
        int red = readUnsignedByte();
        int green = readUnsignedByte();
        int blue = readUnsignedByte();
        readUnsignedByte();
        return (red << 16) | (green << 8) | blue;
    }

    public int readRowIndex() {
        return readUnsignedShort();
    }

    public int readColumnIndex() {
        return readUnsignedShort();
    }

    public void skipBytes(int count) {
        position += count;
    }

    /**
     * A BIFF8 string of cch characters: a flags byte, then 8- or 16-bit characters.
     */
    public String readString(int cch) {
        int flags = readUnsignedByte();
        return readChars(cch, (flags & 1) != 0);
    }

    /**
     * A BIFF8 string with a one-byte length.
     */
    public String readShortString() {
        return readString(readUnsignedByte());
    }

    /**
     * Characters that may go on in CONTINUE records, each of which starts with a new flags byte.
     */
    private String readChars(int cch, boolean wide) {
        StringBuilder text = new StringBuilder(cch);
        for (int i = 0; i < cch; i++) {
            if (isUsedUp()) {
                continueRecord();
                wide = (readUnsignedByte() & 1) != 0;
            }
            text.append((char) (wide ? readUnsignedShort() : readUnsignedByte()));
        }
        return text.toString();
    }

    /**
     * Skips bytes that may go on in CONTINUE records.
     */
    private void skipContinued(int count) {
        while (count > 0) {
            if (isUsedUp()) {
                continueRecord();
            }
            int n = Math.min(count, recordLength + 4 - position);
            position += n;
            count -= n;
        }
    }

    /**
     * A BIFF8 rich or extended string after its cch and flags: run count, ext size, characters,
     * runs (character index and font), ext data.
     */
    public StringRef readRichString(int cch, int flags) {
        int runCount = ((flags & 0x08) != 0) ? readUnsignedShort() : 0;
        int extSize = ((flags & 0x04) != 0) ? readInt() : 0;
        String text = readChars(cch, (flags & 1) != 0);

        ShortPair[] runs = new ShortPair[runCount];
        for (int i = 0; i < runCount; i++) {
            if (isUsedUp()) {
                continueRecord();
            }
            short first = (short) readUnsignedShort();
            runs[i] = new ShortPair(first, (short) readUnsignedShort());
        }
        skipContinued(extSize);
        return new StringRef(text, runs);
    }

    /**
     * BIFF5 8-bit text of length bytes in the given encoding.
     */
    public String decodeString(int length, String encoding) {
        length = Math.max(0, Math.min(length, buffer.length - position));
        String text = new String(buffer, position, length, Charset.forName(encoding));
        position += length;
        return text;
    }
}
