package com.tf.cvcalc.ctrl.filter;

/**
 * The palette index of each PALETTE record entry.
 */
public class ColorIndexTable {

    public static final int[] INDEXES = new int[56];

    static {
        for (int i = 0; i < INDEXES.length; i++) {
            INDEXES[i] = 8 + i;
        }
    }
}
