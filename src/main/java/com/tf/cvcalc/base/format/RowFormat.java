/*
 * Keeps either a number format pattern, set by the one-argument constructor, or a row's height,
 * visibility, outline and style settings, set one field at a time; the half not in use keeps its
 * defaults.
 */
package com.tf.cvcalc.base.format;

/**
 * A number format (FORMAT record), and the format of a row (ROW record).
 */
public class RowFormat {

    private String pattern;
    /**
     * Defaults until set: height 255 twips and style index 15, flags false and outline level 0.
     */
    private short height = 255;
    private boolean zeroHeight;
    private byte outlineLevel;
    private boolean collapsed;
    private boolean unsynced;
    private boolean ghostDirty;
    private boolean thickTop;
    private boolean thickBottom;
    private short styleIndex = 15;

    /**
     * Leaves the pattern null, as a row format does.
     */
    public RowFormat() {
    }

    /**
     * Sets only the pattern; the row fields keep their defaults.
     */
    public RowFormat(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /** Height in twips. */
    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public boolean isZeroHeight() {
        return zeroHeight;
    }

    public void setZeroHeight(boolean zeroHeight) {
        this.zeroHeight = zeroHeight;
    }

    public byte getOutlineLevel() {
        return outlineLevel;
    }

    public void setOutlineLevel(byte outlineLevel) {
        this.outlineLevel = outlineLevel;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setUnsynced(boolean unsynced) {
        this.unsynced = unsynced;
    }

    public void setGhostDirty(boolean ghostDirty) {
        this.ghostDirty = ghostDirty;
    }

    public void setThickTop(boolean thickTop) {
        this.thickTop = thickTop;
    }

    public void setThickBottom(boolean thickBottom) {
        this.thickBottom = thickBottom;
    }

    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }
}
