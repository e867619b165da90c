package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.doc.Sheet;

import java.util.HashMap;

/**
 * What the records of a sheet gave its drawing objects, keyed by object id: TXO texts
 * (FormulaInfo), charts (ChartShape) and OBJ entries (EmbeddedEntry).
 */
public class DrawingContext {

    private final Sheet sheet;
    private final HashMap texts;
    private final HashMap charts;
    private final HashMap embedded;

    public DrawingContext(Sheet sheet, HashMap texts, HashMap charts, HashMap embedded) {
        this.sheet = sheet;
        this.texts = texts;
        this.charts = charts;
        this.embedded = embedded;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public HashMap getTexts() {
        return texts;
    }

    public HashMap getCharts() {
        return charts;
    }

    public HashMap getEmbedded() {
        return embedded;
    }
}
