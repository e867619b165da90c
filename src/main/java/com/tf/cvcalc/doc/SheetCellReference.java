package com.tf.cvcalc.doc;

/**
 * A cell reference with its sheet, or its range of sheets first to last.
 */
public class SheetCellReference extends CellReference {

    private int sheet;
    private int lastSheet;

    public int getSheet() {
        return sheet;
    }

    public int getLastSheet() {
        return lastSheet;
    }

    public void setSheet(int sheet) {
        setSheetRange(sheet, sheet);
    }

    public void setSheetRange(int first, int last) {
        this.sheet = first;
        this.lastSheet = last;
    }
}
