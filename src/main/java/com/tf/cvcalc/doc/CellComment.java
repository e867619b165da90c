/*
 * Holds a comment's anchor cell, its author and the id of its shape, all fixed when the object is
 * built. The text starts as null and the shown flag as false; both are set afterwards, so a reader
 * of getText must allow for null when no text was attached.
 */
package com.tf.cvcalc.doc;

/**
 * A cell's comment (NOTE record); its text comes from the TXO of its drawing object.
 */
public class CellComment {

    private final short shapeId;
    private final int row;
    private final int column;
    private final String author;
    private boolean shown;
    private String text;

    public CellComment(short shapeId, int row, int column, String author) {
        this.shapeId = shapeId;
        this.row = row;
        this.column = column;
        this.author = author;
    }

    public short getShapeId() {
        return shapeId;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
