package com.tf.cvcalc.base.util;

/**
 * An item of a workbook table that is addressed by its index, such as a font or a cell style.
 */
public interface IndexedItem {
}
