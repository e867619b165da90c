/*
 * Appends byte ranges to a growing array and returns a trimmed copy of the bytes written so far.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import java.util.Arrays;

/**
 * A growable byte buffer that collects data spread over several records.
 */
public class BinaryBuffer {

    private byte[] data;
    private int length;

    public BinaryBuffer(int capacity) {
        this.data = new byte[Math.max(capacity, 16)];
    }

    public void append(byte[] bytes, int off, int len) {
        len = Math.max(0, len);
        if (length + len > data.length) {
            // Grows to double the size or to the exact need, whichever is larger: 16 bytes holding
            // 10, when 20 are added, become 32.
            data = Arrays.copyOf(data, Math.max(length + len, data.length * 2));
        }
        System.arraycopy(bytes, off, data, length, len);
        length += len;
    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return Arrays.copyOf(data, length);
    }
}
