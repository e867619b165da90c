package com.tf.cvcalc.ctrl.filter.xls;

/**
 * The drawing group data of a workbook (MSODRAWINGGROUP).
 */
public class DataBuffer extends BinaryBuffer {

    public DataBuffer(int capacity) {
        super(capacity);
    }
}
