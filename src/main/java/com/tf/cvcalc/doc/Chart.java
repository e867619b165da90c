package com.tf.cvcalc.doc;

/**
 * A BIFF8 chart.
 */
public class Chart extends ChartBase {
}
