package com.tf.cvcalc.doc;

/**
 * The sheet that a formula stands on.
 */
public interface SheetContext {

    Workbook getBook();

    /** The sheet's index in its book. */
    int getSheet();

    String getSheetName();
}
