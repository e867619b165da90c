/*
 * Holds the four gutter sizes, left, top, right and bottom, as shorts, each set by its own setter;
 * all start at 0.
 */
package com.tf.cvcalc.doc;

/**
 * The sizes of a sheet's outline gutters (GUTS record).
 */
public class Gutters {

    private short left;
    private short top;
    private short right;
    private short bottom;

    public void setLeft(short left) {
        this.left = left;
    }

    public void setTop(short top) {
        this.top = top;
    }

    public void setRight(short right) {
        this.right = right;
    }

    public void setBottom(short bottom) {
        this.bottom = bottom;
    }
}
