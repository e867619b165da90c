/*
 * Holds one font's name, height, weight, colour and text effects; the constructor sets the first
 * four, and italic, strikeout, underline and script stay false or 0 until their setters run.
 */
package com.tf.cvcalc.base.format;

import com.tf.cvcalc.base.util.IndexedItem;

/**
 * A font of the workbook (FONT record).
 */
public class ColumnFormat implements IndexedItem {

    private String name;
    private short height;
    private short weight;
    private short color;
    private boolean italic;
    private boolean strikeout;
    private byte underline;
    private short script;

    public ColumnFormat(String name, short height, short weight, short color) {
        this.name = name;
        this.height = height;
        this.weight = weight;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    /** Height in twips. */
    public short getHeight() {
        return height;
    }

    public boolean isBold() {
        // A weight of 700 or more counts as bold: 400 gives false, while 700 and 900 give true.
        return weight >= 700;
    }

    public short getColor() {
        return color;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrikeout(boolean strikeout) {
        this.strikeout = strikeout;
    }

    public void setUnderline(byte underline) {
        this.underline = underline;
    }

    public void setScript(short script) {
        this.script = script;
    }
}
