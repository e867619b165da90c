/*
 * First reads the fields both layouts share: font, number format, protection and the alignment
 * byte. It then branches on the BIFF version to unpack that layout's border and fill words into
 * four setBorder calls and one setFill. Every read advances the loader, so the reads must keep the
 * record's order. The finished style replaces any map entry keyed by the decimal text of the
 * constructor's index.
 */
package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;

import java.util.HashMap;

/**
 * Reads an XF record, in its BIFF8 or BIFF5 layout, into a CellStyle kept in the map under its
 * index.
 */
public class StyleFormatRecord {

    /** BIFF5 text orientation to rotation: none, stacked, 90 counterclockwise, 90 clockwise. */
    private static final short[] ROTATIONS = { 0, 255, 90, 180 };

    private final XlsLoader loader;
    private final HashMap styles;
    private final int index;

    public StyleFormatRecord(XlsLoader loader, HashMap styles, int index) {
        this.loader = loader;
        this.styles = styles;
        this.index = index;
    }

    public void read() {
        int font = loader.readUnsignedShort();
        int format = loader.readUnsignedShort();
        int protection = loader.readUnsignedShort();
        int alignment = loader.readUnsignedByte();

        // With the index adjustment below, font 5 becomes 4 and font 3 stays 3. The low two
        // protection bits are passed to setFormat as flags.
        CellStyle style = new CellStyle();
        // FONT records skip index 4, so the fonts after it stand one lower
        style.setFormat((short) (font >= 4 ? font - 1 : font), (short) format, (protection & 1) != 0, (protection & 2) != 0);
        // The alignment byte holds the horizontal value in bits 0 to 2, wrap in bit 3 and the
        // vertical value in bits 4 to 6; for example 0x2A gives horizontal 2, wrap true and
        // vertical 2.
        byte horizontal = (byte) (alignment & 7);
        byte vertical = (byte) ((alignment >> 4) & 7);
        boolean wrap = (alignment & 8) != 0;

        if (loader.isBiff5()) {
            // Masking with 3 keeps the index within the four entries of ROTATIONS.
            int orientation = loader.readUnsignedByte() & 3;
            int area = loader.readInt();
            int border = loader.readInt();
            style.setAlignment(horizontal, vertical, wrap, ROTATIONS[orientation], (byte) 0);
            style.setBorder(0, (byte) ((border >> 3) & 7), (short) ((border >> 16) & 0x7f));
            style.setBorder(1, (byte) ((border >> 6) & 7), (short) ((border >> 23) & 0x7f));
            style.setBorder(2, (byte) (border & 7), (short) ((border >> 9) & 0x7f));
            // Border 3 takes its style and colour from the area word, not from border; the area
            // word also carries the fill pattern in bits 16 to 21 and two 7-bit colours in bits 0
            // to 13.
            style.setBorder(3, (byte) ((area >> 22) & 7), (short) ((area >>> 25) & 0x7f));
            style.setFill((byte) ((area >> 16) & 0x3f), (short) (area & 0x7f), (short) ((area >> 7) & 0x7f));
        } else {
            // The BIFF8 rotation byte is passed on unchanged, and only the low four bits of the
            // indent byte are kept.
            int rotation = loader.readUnsignedByte();
            int indent = loader.readUnsignedByte();
            // the attributes used from the parent style
            loader.readUnsignedByte();
            // border1 packs four 4-bit line styles in its low 16 bits and two 7-bit colours from
            // bit 16 and bit 23; border2 holds the other two colours in bits 0 to 13 and the fill
            // pattern from bit 26.
            int border1 = loader.readInt();
            int border2 = loader.readInt();
            int fill = loader.readUnsignedShort();
            style.setAlignment(horizontal, vertical, wrap, (short) rotation, (byte) (indent & 0x0f));
            style.setBorder(0, (byte) (border1 & 0x0f), (short) ((border1 >> 16) & 0x7f));
            style.setBorder(1, (byte) ((border1 >> 4) & 0x0f), (short) ((border1 >> 23) & 0x7f));
            style.setBorder(2, (byte) ((border1 >> 8) & 0x0f), (short) (border2 & 0x7f));
            style.setBorder(3, (byte) ((border1 >> 12) & 0x0f), (short) ((border2 >> 7) & 0x7f));
            style.setFill((byte) ((border2 >>> 26) & 0x3f), (short) (fill & 0x7f), (short) ((fill >> 7) & 0x7f));
        }
        styles.put(String.valueOf(index), style);
    }
}
