/*
 * Holds a sheet's view and outline flags as independent booleans that are set one at a time and
 * all start false. Of these flags, only lineWidePrint can be read back here.
 */
package com.tf.cvcalc.doc;

/**
 * A sheet's view and outline options (WSBOOL record).
 */
public class SheetOptions {

    private boolean showFormula;
    private boolean showGridline;
    private boolean showRowColHeader;
    private boolean frozenPanes;
    private boolean showSheetTabs;
    private boolean mode;
    private boolean lineWidePrint;
    private boolean ignoreHorizontalPrint;

    public void setShowFormula(boolean showFormula) {
        this.showFormula = showFormula;
    }

    public void setShowGridline(boolean showGridline) {
        this.showGridline = showGridline;
    }

    public void setShowRowColHeader(boolean showRowColHeader) {
        this.showRowColHeader = showRowColHeader;
    }

    public void setFrozenPanes(boolean frozenPanes) {
        this.frozenPanes = frozenPanes;
    }

    public void setShowSheetTabs(boolean showSheetTabs) {
        this.showSheetTabs = showSheetTabs;
    }

    /**
     * Stored as given, with no effect on any other flag.
     */
    public void setMode(boolean mode) {
        this.mode = mode;
    }

    public boolean isLineWidePrint() {
        return lineWidePrint;
    }

    /**
     * Set independently of ignoreHorizontalPrint; no setter here clears or checks another flag.
     */
    public void setLineWidePrint(boolean lineWidePrint) {
        this.lineWidePrint = lineWidePrint;
    }

    public void setIgnoreHorizontalPrint(boolean ignoreHorizontalPrint) {
        this.ignoreHorizontalPrint = ignoreHorizontalPrint;
    }
}
