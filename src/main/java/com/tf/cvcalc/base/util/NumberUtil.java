package com.tf.cvcalc.base.util;

public class NumberUtil {

    /**
     * Converts a margin in inches, as BIFF stores it, to centimetres rounded to 1/100.
     */
    public static double convertMargin(double inches) {
        return Math.round(inches * 254.0) / 100.0;
    }
}
