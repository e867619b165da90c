/*
 * Keeps a conditional format's outer bounds as a MergeRange, a recalculation flag and the array of
 * ranges it covers.
 */
package com.tf.cvcalc.doc;

/**
 * The cells a conditional format covers (CONDFMT): its bounds and its ranges.
 */
public class FormulaRange {

    private final MergeRange bounds;
    private final boolean toughRecalc;
    private final MergeRange[] ranges;

    public FormulaRange(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean toughRecalc, MergeRange[] ranges) {
        // The constructor takes rows before columns and reorders them into MergeRange's row,
        // column, row, column order.
        this.bounds = new MergeRange(firstRow, firstColumn, lastRow, lastColumn);
        this.toughRecalc = toughRecalc;
        this.ranges = ranges;
    }

    public MergeRange getBounds() {
        return bounds;
    }

    public MergeRange[] getRanges() {
        return ranges;
    }
}
