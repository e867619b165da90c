/*
 * Pairs a fixed text with its formatting runs. The one-argument constructor supplies an empty run
 * array rather than null.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.text.ShortPair;

/**
 * A shared string and its formatting runs (first character, font).
 */
public class StringRef {

    private final String text;
    private final ShortPair[] runs;

    public StringRef(String text) {
        this(text, new ShortPair[0]);
    }

    public StringRef(String text, ShortPair[] runs) {
        this.text = text;
        this.runs = runs;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the stored array itself, so callers can change its entries.
     */
    public ShortPair[] getRuns() {
        return runs;
    }
}
