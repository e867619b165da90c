package com.tf.ole.compound;

import org.apache.poi.util.LittleEndian;

/**
 * A stream of a compound file, read from its current offset. Readers of one stream share that
 * offset.
 */
public class CompoundStream {

    private byte[] data;
    private int offset;

    public CompoundStream(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return data.length;
    }

    public int getOffset() {
        return offset;
    }

    public void skip(int count) {
        offset = Math.min(offset + count, data.length);
    }

    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    /**
     * Returns the number of bytes read, less than len at the end of the stream.
     */
    public int read(byte[] b, int off, int len) {
        int n = Math.max(0, Math.min(len, data.length - offset));
        System.arraycopy(data, offset, b, off, n);
        offset += n;
        return n;
    }

    /**
     * The unsigned short at the offset, without reading it; -1 at the end of the stream.
     */
    public int peekShort() {
        if (offset + 2 > data.length) {
            return -1;
        }
        return LittleEndian.getUShort(data, offset);
    }

    public void close() {
        offset = data.length;
    }
}
