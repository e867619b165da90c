package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * A sheet's column formats and its default column width, in characters.
 */
public class ColumnInfoList extends ArrayList {

    private double defaultWidth = 8.43;
    /** Width units of the model per character. */
    private final double zoom = 1.0;

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * The column format that covers the column, added with the default width when none does.
     */
    public ColumnInfo getColumnInfo(int column) {
        for (int i = 0; i < size(); i++) {
            ColumnInfo info = (ColumnInfo) get(i);
            if (info.getFirst() <= column && column <= info.getLast()) {
                return info;
            }
        }
        ColumnInfo info = new ColumnInfo(column, column, (short) (defaultWidth * zoom + 0.5), (short) 15);
        add(info);
        return info;
    }
}
