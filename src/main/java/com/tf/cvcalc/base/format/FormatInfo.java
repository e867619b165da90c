package com.tf.cvcalc.base.format;

/**
 * What a filter tells of the format of the document it reads.
 */
public interface FormatInfo {

    boolean isBiff5();
}
