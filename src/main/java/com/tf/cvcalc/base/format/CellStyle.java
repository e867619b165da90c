/*
 * Holds one cell style's settings as plain fields, filled by grouped setters such as setFormat,
 * setAlignment, setBorder and setFill, and read back one value at a time; copy gives a duplicate
 * that can be changed independently.
 */
package com.tf.cvcalc.base.format;

import com.tf.cvcalc.base.util.IndexedItem;

/**
 * A cell style (XF record): font, number format, alignment, borders, fill and protection.
 */
public class CellStyle implements IndexedItem, Cloneable {

    private short fontIndex;
    private short formatIndex;
    /**
     * Defaults until a setter runs: locked true, vertical alignment 2, fore colour 64 and back
     * colour 65; the other fields start at false or 0.
     */
    private boolean locked = true;
    private boolean hidden;
    private byte horizontalAlignment;
    private byte verticalAlignment = 2;
    private boolean wrap;
    private short rotation;
    private byte indent;
    /** Line styles and colours, left, right, top, bottom. */
    private byte[] borders = new byte[4];
    /**
     * Parallel to borders: the colour of a side sits at the same index as its line style.
     */
    private short[] borderColors = new short[4];
    private byte fillPattern;
    private short foreColor = 64;
    private short backColor = 65;
    private boolean merged;

    /**
     * Shallow clone plus fresh border arrays, so setBorder on the copy leaves this style's borders
     * unchanged.
     */
    public CellStyle copy() {
        try {
            CellStyle style = (CellStyle) clone();
            style.borders = (byte[]) borders.clone();
            style.borderColors = (short[]) borderColors.clone();
            return style;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    public short getFontIndex() {
        return fontIndex;
    }

    public short getFormatIndex() {
        return formatIndex;
    }

    public void setFormat(short fontIndex, short formatIndex, boolean locked, boolean hidden) {
        this.fontIndex = fontIndex;
        this.formatIndex = formatIndex;
        this.locked = locked;
        this.hidden = hidden;
    }

    public byte getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setAlignment(byte horizontal, byte vertical, boolean wrap, short rotation, byte indent) {
        this.horizontalAlignment = horizontal;
        this.verticalAlignment = vertical;
        this.wrap = wrap;
        this.rotation = rotation;
        this.indent = indent;
    }

    /** The line style of a side: 0 left, 1 right, 2 top, 3 bottom. */
    public byte getBorder(int side) {
        // A side outside 0..3 throws ArrayIndexOutOfBoundsException.
        return borders[side];
    }

    public void setBorder(int side, byte style, short color) {
        // The style and the colour of a side always change together.
        borders[side] = style;
        borderColors[side] = color;
    }

    public boolean hasBorder() {
        // True when any side has a non-zero line style, and colours are not looked at; for
        // example, styles {0,0,3,0} give true.
        return (borders[0] | borders[1] | borders[2] | borders[3]) != 0;
    }

    public byte getFillPattern() {
        return fillPattern;
    }

    public short getForeColor() {
        return foreColor;
    }

    public void setFill(byte pattern, short foreColor, short backColor) {
        this.fillPattern = pattern;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }
}
