/*
 * Carries a text object's string, formatting runs, rotation, two alignment bytes and a lock flag,
 * each set on its own by a reader; only the text has a getter.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.text.ShortPair;

/**
 * The text of a drawing object (TXO record): text, runs, alignment and rotation.
 */
public class FormulaInfo {

    private String text;
    /**
     * setRuns keeps the array it is given, not a copy, so later changes to that array show here.
     */
    private ShortPair[] runs;
    private short rotation;
    private byte horizontalAlignment;
    private byte verticalAlignment;
    private boolean lockText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRuns(ShortPair[] runs) {
        this.runs = runs;
    }

    public void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public void setHorizontalAlignment(byte horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(byte verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setLockText(boolean lockText) {
        this.lockText = lockText;
    }
}
