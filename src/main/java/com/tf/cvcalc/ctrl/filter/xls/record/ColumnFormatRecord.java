/*
 * Reads the record's fields in their order in the file, since each read moves the loader forward:
 * height, option bits, colour, weight, script, underline, then the name after three skipped bytes.
 * Bit 0x02 of the options sets italic and bit 0x08 sets strikeout. The result goes into the shared
 * map under the decimal text of the constructor's index, replacing any entry already stored there.
 */
package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.base.format.ColumnFormat;
import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;

import java.util.HashMap;

/**
 * Reads a FONT record into a ColumnFormat, kept in the map under its index.
 */
public class ColumnFormatRecord {

    private final XlsLoader loader;
    private final HashMap formats;
    private final int index;

    public ColumnFormatRecord(XlsLoader loader, HashMap formats, int index) {
        this.loader = loader;
        this.formats = formats;
        this.index = index;
    }

    public void read() {
        // The 16-bit reads are cast to short, so a value above 32767 wraps negative; for example
        // 0xFFFF becomes -1.
        short height = (short) loader.readUnsignedShort();
        int flags = loader.readUnsignedShort();
        short color = (short) loader.readUnsignedShort();
        short weight = (short) loader.readUnsignedShort();
        short script = (short) loader.readUnsignedShort();
        byte underline = (byte) loader.readUnsignedByte();
        // family, character set, reserved
        loader.skipBytes(3);
        // BIFF5 and BIFF8 store the name in different string forms, so the version decides which
        // reader takes it.
        String name = loader.isBiff5() ? loader.readNextString() : loader.readShortString();

        ColumnFormat font = new ColumnFormat(name, height, weight, color);
        font.setItalic((flags & 0x02) != 0);
        font.setStrikeout((flags & 0x08) != 0);
        font.setUnderline(underline);
        font.setScript(script);
        formats.put(String.valueOf(index), font);
    }
}
