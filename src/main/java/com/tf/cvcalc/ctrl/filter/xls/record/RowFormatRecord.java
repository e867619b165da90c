package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.base.format.RowFormat;
import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;

import java.util.HashMap;

/**
 * Reads a FORMAT record into a RowFormat, kept in the map under its format index.
 */
public class RowFormatRecord {

    private final XlsLoader loader;
    private final HashMap formats;

    public RowFormatRecord(XlsLoader loader, HashMap formats) {
        this.loader = loader;
        this.formats = formats;
    }

    public void read() {
        int index = loader.readUnsignedShort();
        String pattern = loader.isBiff5() ? loader.readNextString() : loader.readString(loader.readUnsignedShort());

        formats.put(String.valueOf(index), new RowFormat(pattern));
    }
}
