package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * The cached values of a row of external cells (CRN), columns first to last.
 */
public class DataItem {

    private final int lastColumn;
    private final int firstColumn;
    private final int row;
    private final ArrayList values;

    public DataItem(int lastColumn, int firstColumn, int row, ArrayList values) {
        this.lastColumn = lastColumn;
        this.firstColumn = firstColumn;
        this.row = row;
        this.values = values;
    }

    public int getRow() {
        return row;
    }

    public ArrayList getValues() {
        return values;
    }
}
