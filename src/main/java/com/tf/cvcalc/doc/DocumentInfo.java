package com.tf.cvcalc.doc;

/**
 * What a filter tells of the document it has read.
 */
public interface DocumentInfo {

    String getFormatName();

    /** 0 a workbook, 5 an Excel 5/95 workbook, 8 a template. */
    int getFileType();
}
