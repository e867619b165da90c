/*
 * Pairs the sheet an object sits on with its ChartAnchor; both are fixed when the object is
 * constructed.
 */
package com.tf.cvcalc.doc;

/**
 * An object's place on its sheet.
 */
public class ChartObjectData {

    private final Sheet sheet;
    private final ChartAnchor anchor;

    public ChartObjectData(Sheet sheet, ChartAnchor anchor) {
        this.sheet = sheet;
        this.anchor = anchor;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public ChartAnchor getAnchor() {
        return anchor;
    }
}
