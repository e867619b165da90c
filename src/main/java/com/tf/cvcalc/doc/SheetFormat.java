/*
 * Holds a sheet's page setup as plain fields that callers fill through setters and read back
 * through getters. No setter checks a range or changes another field. A new instance starts with
 * paper code 9, scale 100, one copy and page numbering from 1. Every other flag, margin and count
 * starts false or zero. The header and footer start as three-slot arrays whose entries are null
 * until set.
 */
package com.tf.cvcalc.doc;

/**
 * A sheet's page setup: paper, orientation, scale, margins (in centimetres), centring, print
 * options, and the left, centre and right sections of its header and footer.
 */
public class SheetFormat {

    /**
     * Pairs each paper code with its display name. The codes skip values, so a code is not its
     * array position: "Envelope #10", with code 20, sits at index 15. Any lookup must therefore
     * match on the code and not index into the array.
     */
    public static final BorderStyle[] PAPER_SIZES = { new BorderStyle(1, "Letter"), new BorderStyle(2, "Letter Small"),
            new BorderStyle(3, "Tabloid"), new BorderStyle(4, "Ledger"), new BorderStyle(5, "Legal"),
            new BorderStyle(6, "Statement"), new BorderStyle(7, "Executive"), new BorderStyle(8, "A3"),
            new BorderStyle(9, "A4"), new BorderStyle(10, "A4 Small"), new BorderStyle(11, "A5"),
            new BorderStyle(12, "B4"), new BorderStyle(13, "B5"), new BorderStyle(14, "Folio"),
            new BorderStyle(15, "Quarto"), new BorderStyle(20, "Envelope #10"), new BorderStyle(27, "Envelope DL"),
            new BorderStyle(28, "Envelope C5"), new BorderStyle(34, "Envelope B5"), new BorderStyle(37, "Envelope Monarch") };
    private boolean printGridlines;
    private boolean printHeaders;
    private boolean horizontalCenter;
    private boolean verticalCenter;
    private double leftMargin;
    private double rightMargin;
    private double topMargin;
    private double bottomMargin;
    private double headerMargin;
    private double footerMargin;
    private boolean showSheetProperties;
    /**
     * Both fit counts start at 0 and are stored as given, with no link to scale.
     */
    private short fitWidth;
    private short fitHeight;
    private boolean leftToRight;
    private boolean printerSettingsValid;
    /**
     * The default 9 matches the "A4" entry of PAPER_SIZES. setPaperSize also accepts codes that
     * the table does not list.
     */
    private short paperSize = 9;
    private boolean landscape;
    /**
     * Starts at 100; setScale stores any int without clamping it.
     */
    private int scale = 100;
    private short resolution;
    private short verticalResolution;
    /**
     * Starts at 1 rather than 0, so an untouched format asks for one copy.
     */
    private short copies = 1;
    private boolean noColor;
    private boolean draft;
    /**
     * Page numbering starts at 1 unless setPageStart stores another value.
     */
    private short pageStart = 1;
    private short notesMode;
    private short errorMode;
    /**
     * Slot 0 is the left section, slot 1 the centre and slot 2 the right.
     */
    private String[] header = new String[3];
    private String[] footer = new String[3];

    public boolean isPrintGridlines() {
        return printGridlines;
    }

    public void setPrintGridlines(boolean printGridlines) {
        this.printGridlines = printGridlines;
    }

    public void setPrintHeaders(boolean printHeaders) {
        this.printHeaders = printHeaders;
    }

    public boolean isHorizontalCenter() {
        return horizontalCenter;
    }

    public void setHorizontalCenter(boolean horizontalCenter) {
        this.horizontalCenter = horizontalCenter;
    }

    public void setVerticalCenter(boolean verticalCenter) {
        this.verticalCenter = verticalCenter;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(double leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(double rightMargin) {
        this.rightMargin = rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(double topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(double bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public double getHeaderMargin() {
        return headerMargin;
    }

    public void setHeaderMargin(double headerMargin) {
        this.headerMargin = headerMargin;
    }

    public void setFooterMargin(double footerMargin) {
        this.footerMargin = footerMargin;
    }

    public void setShowSheetProperties(boolean showSheetProperties) {
        this.showSheetProperties = showSheetProperties;
    }

    public short getFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(short fitWidth) {
        this.fitWidth = fitWidth;
    }

    public void setFitHeight(short fitHeight) {
        this.fitHeight = fitHeight;
    }

    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    public void setPrinterSettingsValid(boolean printerSettingsValid) {
        this.printerSettingsValid = printerSettingsValid;
    }

    public short getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(short paperSize) {
        this.paperSize = paperSize;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setResolution(short resolution) {
        this.resolution = resolution;
    }

    public void setVerticalResolution(short verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    public short getCopies() {
        return copies;
    }

    public void setCopies(short copies) {
        this.copies = copies;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setPageStart(short pageStart) {
        this.pageStart = pageStart;
    }

    public void setNotesMode(short notesMode) {
        this.notesMode = notesMode;
    }

    public void setErrorMode(short errorMode) {
        this.errorMode = errorMode;
    }

    /** Left, centre and right sections; null where a section is empty. */
    public String[] getHeader() {
        // Returns the stored array itself, not a copy, so writing one of its entries changes this
        // format.
        return header;
    }

    /**
     * Keeps the given array itself, so later writes by the caller show through getHeader.
     */
    public void setHeader(String[] header) {
        this.header = header;
    }

    public String[] getFooter() {
        return footer;
    }

    /**
     * Stores the array as given, like setHeader, with no copy and no length check.
     */
    public void setFooter(String[] footer) {
        this.footer = footer;
    }
}
