/*
 * Holds an object's two corner cells, each with an offset inside it, and exposes the corner cells
 * but not the offsets.
 */
package com.tf.cvcalc.doc;

/**
 * Where an object sits: its top-left and bottom-right cells and the offsets within them.
 */
public class ChartAnchor {

    private final int row1;
    private final int dy1;
    private final int col1;
    private final int dx1;
    private final int row2;
    private final int dy2;
    private final int col2;
    private final int dx2;

    /**
     * Arguments come in row, row offset, column, column offset order, top-left corner first;
     * swapping a pair places the object somewhere else without any error.
     */
    public ChartAnchor(int row1, int dy1, int col1, int dx1, int row2, int dy2, int col2, int dx2) {
        this.row1 = row1;
        this.dy1 = dy1;
        this.col1 = col1;
        this.dx1 = dx1;
        this.row2 = row2;
        this.dy2 = dy2;
        this.col2 = col2;
        this.dx2 = dx2;
    }

    public int getRow1() {
        return row1;
    }

    public int getCol1() {
        return col1;
    }

    public int getRow2() {
        return row2;
    }

    public int getCol2() {
        return col2;
    }
}
