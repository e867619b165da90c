package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.chart.ChartModel;

import java.util.ArrayList;

/**
 * A chart model that keeps the records of its substream (BIFF5, and the base of Chart).
 */
public class ChartBase implements ChartModel {

    private final ArrayList types = new ArrayList();
    private final ArrayList data = new ArrayList();

    public void addRecord(int type, byte[] recordData) {
        types.add(new Integer(type));
        data.add(recordData);
    }

    public int getRecordCount() {
        return types.size();
    }

    public int getRecordType(int index) {
        return ((Integer) types.get(index)).intValue();
    }

    public byte[] getRecordData(int index) {
        return (byte[]) data.get(index);
    }
}
