package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.RowFormat;
import com.tf.cvcalc.base.text.ShortPair;

/**
 * A row: its format and the columns its cells span.
 */
public class RowInfo {

    private final RowFormat format = new RowFormat();
    private int firstColumn = 0;
    private int lastColumn = -1;

    public RowFormat getFormat() {
        return format;
    }

    /** First and last column with a cell; last is less than first in an empty row. */
    public ShortPair getColumnRange() {
        return new ShortPair((short) firstColumn, (short) lastColumn);
    }

    void addColumn(int column) {
        if (lastColumn < firstColumn) {
            firstColumn = lastColumn = column;
        } else {
            firstColumn = Math.min(firstColumn, column);
            lastColumn = Math.max(lastColumn, column);
        }
    }
}
