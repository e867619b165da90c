package com.tf.cvcalc.doc.filter;

/**
 * Converts BIFF format values to the document model's.
 */
public class FormatConverter {

    /** TXO horizontal alignment (1 left ... 7 distributed) to the cell style's. */
    private static final byte[] HORIZONTAL = { 0, 1, 2, 3, 5, 0, 0, 7 };
    /** TXO vertical alignment (1 top ... 7 distributed) to the cell style's. */
    private static final byte[] VERTICAL = { 2, 0, 1, 2, 3, 2, 2, 4 };

    /**
     * biff5: the converted values are the same for BIFF5 and BIFF8.
     */
    public FormatConverter(boolean biff5) {
    }

    /**
     * The cell style index of an XF index: the styles stand at the indexes of their XFs.
     */
    public short toStyleIndex(short xf) {
        return xf < 0 ? 15 : xf;
    }

    public byte toHorizontalAlignment(int txoAlignment) {
        return HORIZONTAL[txoAlignment & 7];
    }

    public byte toVerticalAlignment(int txoAlignment) {
        return VERTICAL[txoAlignment & 7];
    }

    /**
     * The palette index of a WINDOW2 grid colour; 64, the window text colour, for a system colour.
     */
    public byte toGridColor(int icv) {
        icv &= 0xffff;
        return (byte) (icv < 64 ? icv : 64);
    }

    /** The palette index of a SHEETEXT tab colour. */
    public static byte toTabColor(short xf) {
        return (byte) (xf & 0x7f);
    }
}
