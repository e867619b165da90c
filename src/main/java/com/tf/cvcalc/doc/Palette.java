/*
 * Keeps 64 colour slots, fills 8 to 63 from a default table, and maps both index to colour and
 * colour to index. Colour to index tries an exact map built by apply, then falls back to the
 * nearest colour by squared RGB distance. setColor changes only the slots; the exact map sees the
 * change after apply.
 */
package com.tf.cvcalc.doc;

import java.util.HashMap;

/**
 * The workbook's colour palette: 0xRRGGBB colours by index, 8 to 63 (the PALETTE record's range).
 */
public class Palette {

    /**
     * 56 entries, copied into slots 8 to 63 so the table exactly fills the array.
     */
    private static final int[] DEFAULT_COLORS = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00,
            0xFF00FF, 0x00FFFF, 0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
            0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, 0x000080, 0xFF00FF,
            0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF, 0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99,
            0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99, 0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600,
            0x666699, 0x969696, 0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333 };

    /**
     * Slots 0 to 7 stay 0 and are never put in the lookup.
     */
    private final int[] colors = new int[64];
    private final HashMap indexes = new HashMap();

    public Palette() {
        System.arraycopy(DEFAULT_COLORS, 0, colors, 8, DEFAULT_COLORS.length);
        apply();
    }

    public int getColor(int index) {
        return colors[index];
    }

    public void setColor(byte index, int rgb) {
        // index must be 0 to 63 or the array access throws; a negative byte throws as well.
        colors[index] = rgb;
    }

    /**
     * Takes the colours set since the last apply into the colour lookup.
     */
    public void apply() {
        indexes.clear();
        // Runs from 63 down to 8, so when a colour appears twice the lower index is put last and
        // wins.
        for (int i = colors.length - 1; i >= 8; i--) {
            indexes.put(new Integer(colors[i]), new Integer(i));
        }
    }

    /**
     * The index of the colour, or of the nearest one.
     */
    public byte getColorIndex(int rgb) {
        Integer index = (Integer) indexes.get(new Integer(rgb));
        if (index != null) {
            return index.byteValue();
        }
        // Searches slots 8 to 63 with the current colours, so it sees setColor changes even before
        // apply; the strict comparison keeps the lowest index on ties. For example, 0x000001 is at
        // distance 1 from 0x000000 in slot 8.
        int best = 8;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 8; i < colors.length; i++) {
            long distance = 0;
            // Shifts 0, 8 and 16 take the blue, green and red bytes.
            for (int shift = 0; shift <= 16; shift += 8) {
                int d = ((colors[i] >> shift) & 0xff) - ((rgb >> shift) & 0xff);
                distance += d * d;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return (byte) best;
    }
}
