/*
 * Describes one span of columns, first to last inclusive, with a fixed width and a changeable
 * style, hidden flag, outline level and collapsed flag.
 */
package com.tf.cvcalc.doc;

/**
 * The format of the columns first to last (COLINFO record); width in characters.
 */
public class ColumnInfo {

    /**
     * ColumnInfoList treats first and last as inclusive, so first equal to last is a single
     * column.
     */
    private final int first;
    private final int last;
    private final short width;
    private short styleIndex;
    private boolean hidden;
    private byte outlineLevel;
    private boolean collapsed;

    /**
     * first, last and width are fixed here; hidden, outlineLevel and collapsed start at false or
     * 0, and only their setters change them.
     */
    public ColumnInfo(int first, int last, short width, short styleIndex) {
        this.first = first;
        this.last = last;
        this.width = width;
        this.styleIndex = styleIndex;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public short getWidth() {
        return width;
    }

    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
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
}
