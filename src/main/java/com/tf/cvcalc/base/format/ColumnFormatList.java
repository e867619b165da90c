package com.tf.cvcalc.base.format;

import com.tf.cvcalc.base.util.IndexedList;

/**
 * The workbook's fonts, by index.
 */
public class ColumnFormatList extends IndexedList {
}
