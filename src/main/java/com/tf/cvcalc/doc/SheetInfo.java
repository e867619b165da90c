package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A book that references point into: its path and sheet names (SUPBOOK, or a BIFF5 EXTERNSHEET),
 * its external names, and the cached cells of its sheets (XCT, CRN).
 */
public class SheetInfo {

    protected boolean internal;
    protected String path;
    private String[] sheetNames = new String[0];
    private int sheetCount;
    private final ArrayList names = new ArrayList();
    private final HashMap dataItems = new HashMap();
    private final HashMap sheets = new HashMap();

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSheetName(int index) {
        return (index >= 0 && index < sheetNames.length) ? sheetNames[index] : null;
    }

    public void setSheetNames(String[] sheetNames) {
        this.sheetNames = sheetNames;
    }

    public void setSheetCount(int sheetCount) {
        this.sheetCount = sheetCount;
    }

    public int getSheetCount() {
        return sheetCount;
    }

    public ArrayList getNames() {
        return names;
    }

    public void setDataItems(DataItem[] items, int sheetIndex) {
        dataItems.put(new Integer(sheetIndex), items);
    }

    /** The cached cells of the sheet at that index, or null. */
    public Sheet getSheet(int sheetIndex) {
        return (Sheet) sheets.get(new Integer(sheetIndex));
    }

    public void setSheet(int sheetIndex, Sheet sheet) {
        sheets.put(new Integer(sheetIndex), sheet);
    }
}
