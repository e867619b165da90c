package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * The cell and area references of a formula, and the sheet it stands on.
 */
public class FormulaTokens {

    private int sheet;
    private final ArrayList references = new ArrayList();

    public int getSheet() {
        return sheet;
    }

    public void setSheet(int sheet) {
        this.sheet = sheet;
    }

    public void add(CellReference reference) {
        references.add(reference);
    }

    public int size() {
        return references.size();
    }

    public CellReference get(int index) {
        return (CellReference) references.get(index);
    }
}
