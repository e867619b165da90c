package com.tf.cvcalc.base.text;

/**
 * Two shorts: a text run's first character and its font, or a first and last index.
 */
public class ShortPair {

    private final short first;
    private final short last;

    public ShortPair(short first, short last) {
        this.first = first;
        this.last = last;
    }

    public short getFirst() {
        return first;
    }

    public short getLast() {
        return last;
    }
}
