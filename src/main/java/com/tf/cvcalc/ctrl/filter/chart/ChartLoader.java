package com.tf.cvcalc.ctrl.filter.chart;

import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.ole.compound.CompoundStream;

import java.io.IOException;

/**
 * Reads a chart substream whose BOF has just been read.
 */
public interface ChartLoader {

    ChartModel load(CompoundStream stream, byte[] decryptedBytes) throws IOException;
}
