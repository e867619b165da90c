/*
 * An immutable rectangle of cells whose four bounds are all inclusive.
 */
package com.tf.cvcalc.doc;

/**
 * A cell range: rows first to last, columns first to last.
 */
public class MergeRange {

    private final int firstRow;
    private final int firstColumn;
    private final int lastRow;
    private final int lastColumn;

    /**
     * Argument order is first row, first column, last row, last column; FormulaRange reorders its
     * own arguments to match.
     */
    public MergeRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    /**
     * Inclusive on all four sides: rows 1 to 3, column 0 contain (3, 0) but not (4, 0). Bounds are
     * not sorted, so a first row above the last row contains nothing.
     */
    public boolean contains(int row, int column) {
        return firstRow <= row && row <= lastRow && firstColumn <= column && column <= lastColumn;
    }
}
