package com.tf.cvcalc.ctrl.filter;

/**
 * A filter's progress through a workbook's sheets.
 */
public interface Loader {

    /** 0 before a load, 99 after it. */
    int getProgress();

    int getFirstSheetIndex();

    int getLastSheetIndex();

    int getCurrentSheetIndex();
}
