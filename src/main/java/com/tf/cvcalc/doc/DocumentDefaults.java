package com.tf.cvcalc.doc;

/**
 * Values that the last document read left for new documents.
 */
public class DocumentDefaults {

    public static short defaultColumnWidth;
}
