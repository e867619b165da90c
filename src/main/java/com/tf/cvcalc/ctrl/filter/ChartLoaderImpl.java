package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.ctrl.filter.chart.ChartLoader;
import com.tf.cvcalc.doc.Chart;
import com.tf.cvcalc.doc.ChartBase;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.ole.compound.CompoundStream;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a chart substream, from the record after its BOF through its own EOF, into a chart model
 * that keeps its records. Nested substreams are read with it; the stream is left after the EOF.
 */
public class ChartLoaderImpl extends BiffReader implements ChartLoader {

    private final boolean biff5;

    /**
     * sheet: the sheet the chart belongs to; its model is set by the caller.
     */
    public ChartLoaderImpl(Sheet sheet, boolean biff5) {
        this.biff5 = biff5;
    }

    public ChartModel load(CompoundStream stream, byte[] decryptedBytes) throws IOException {
        this.stream = stream;
        this.decryptedBytes = decryptedBytes;
        ChartBase chart = biff5 ? new ChartBase() : new Chart();

        int depth = 1;
        while (depth > 0) {
            nextRecord();
            if (recordType == 2057) {
                depth++;
            } else if (recordType == 10) {
                depth--;
            }
            chart.addRecord(recordType, Arrays.copyOfRange(buffer, 4, 4 + recordLength));
        }
        return chart;
    }
}
