/*
 * Pairs a byte stream with its book, a lookup key and header details, so the stream can be kept
 * unchanged and found again by getKey.
 */
package com.tf.cvcalc.doc;

/**
 * A stream that a filter keeps for the book as it is, by key.
 */
public class EmbeddedStream {

    private final Book book;
    private final String key;
    private final byte[] data;
    private final int headerType;
    private final short embeddedClass;
    private final boolean zipped;
    /**
     * type is the only field set after construction; it stays 0 until setType is called.
     */
    private byte type;

    public EmbeddedStream(Book book, String key, byte[] data, int headerType, short embeddedClass, boolean zipped) {
        this.book = book;
        this.key = key;
        this.data = data;
        this.headerType = headerType;
        this.embeddedClass = embeddedClass;
        this.zipped = zipped;
    }

    public String getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
