/*
 * Holds the active cell, an index and the selected ranges as MergeRange items. Ranges are filled
 * in two steps: setRangeCount makes an array of that many null slots, then setRange fills slot i.
 */
package com.tf.cvcalc.doc;

/**
 * A sheet's selection: the active cell and the selected ranges.
 */
public class RowTable {

    private int activeRow;
    private int activeColumn;
    private int index;
    /**
     * Starts empty, so getRanges never returns null before setRangeCount is called.
     */
    private MergeRange[] ranges = new MergeRange[0];

    public void setActiveCell(int row, int column) {
        this.activeRow = row;
        this.activeColumn = column;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRangeCount(int count) {
        ranges = new MergeRange[count];
    }

    public void setRange(int i, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        ranges[i] = new MergeRange(firstRow, firstColumn, lastRow, lastColumn);
    }

    public MergeRange[] getRanges() {
        return ranges;
    }
}
