package com.tf.cvcalc.doc.chart;

/**
 * A chart as its substream holds it: the records from its BOF through its EOF.
 */
public interface ChartModel {

    int getRecordCount();

    int getRecordType(int index);

    byte[] getRecordData(int index);
}
