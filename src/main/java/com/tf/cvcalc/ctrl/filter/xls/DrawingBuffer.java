package com.tf.cvcalc.ctrl.filter.xls;

/**
 * The drawing data of a sheet (MSODRAWING).
 */
public class DrawingBuffer extends BinaryBuffer {

    public DrawingBuffer(int capacity) {
        super(capacity);
    }
}
