/*
 * Gathers everything one workbook holds, and the loaders fill it while reading. Sheets and sheet
 * names grow on demand: getSheet creates every missing sheet up to the requested index, and
 * setSheetName pads with nulls. getSheetRefIndex ties the reference tables together. It finds or
 * appends the book's own SupBook, then finds or appends the ExternSheet entry for a sheet span in
 * it. Defined names keep their registration order.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellStyleList;
import com.tf.cvcalc.base.format.ColumnFormatList;
import com.tf.cvcalc.base.format.RowFormat;
import com.tf.cvcalc.base.util.IndexedList;
import com.tf.ole.property.DocumentSummaryInfo;
import com.tf.ole.property.SummaryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A workbook: its sheets and the tables they share (fonts, number formats, cell styles, shared
 * strings, palette, images), its settings and its reference tables.
 */
public class Book implements Workbook {

    /** The built-in number formats, by index; null where none is built in. */
    private static final String[] BUILT_IN_FORMATS = { "General", "0", "0.00", "#,##0", "#,##0.00", null, null,
            null, null, "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy",
            "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yy h:mm", null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, "#,##0 ;(#,##0)", "#,##0 ;[Red](#,##0)",
            "#,##0.00;(#,##0.00)", "#,##0.00;[Red](#,##0.00)", null, null, null, null, "mm:ss", "[h]:mm:ss",
            "mm:ss.0", "##0.0E+0", "@" };

    /**
     * Grows only through getSheet; each Sheet is built with this book and its own position.
     */
    private final ArrayList sheets = new ArrayList();
    /**
     * Can hold null at positions that setSheetName never filled.
     */
    private final ArrayList sheetNames = new ArrayList();
    private final Settings settings = new Settings();
    private final IndexedList numberFormats = new IndexedList();
    private final ColumnFormatList columnFormats = new ColumnFormatList();
    private final CellStyleList cellStyles = new CellStyleList();
    private final IndexedList sharedStrings = new IndexedList();
    private final Palette palette = new Palette();
    private final ImageStore imageStore = new ImageStore();
    private final HashMap reservedObjects = new HashMap();
    private final SupBookList supBooks = new SupBookList();
    private final ExternSheetList externSheets = new ExternSheetList();
    private final ArrayList externalLinks = new ArrayList();
    /**
     * Keeps names in registration order; adding the same key again replaces its reference but
     * keeps its place.
     */
    private final LinkedHashMap names = new LinkedHashMap();
    /**
     * Not final, because setEmbeddedStreams replaces the whole list.
     */
    private ArrayList embeddedStreams = new ArrayList();

    private SummaryInfo summaryInfo;
    private DocumentSummaryInfo documentSummaryInfo;
    private boolean windowProtected;
    private boolean protectedBook;
    private boolean revisionProtected;
    private boolean backup;
    private boolean useSelfs;
    private int password;
    private int revisionPassword;
    private int windowHeight;
    private int windowWidth;

    /**
     * Puts the built-in number formats into the number format table.
     */
    public void initDefaults() {
        // The list is sized first so that set can reach the last built-in index even when the list
        // is shorter; taking the max keeps any entries already beyond that length.
        numberFormats.setSize(Math.max(numberFormats.size(), BUILT_IN_FORMATS.length));
        for (int i = 0; i < BUILT_IN_FORMATS.length; i++) {
            // Null slots are skipped, so whatever the list already holds at those indexes stays.
            if (BUILT_IN_FORMATS[i] != null) {
                numberFormats.set(i, new RowFormat(BUILT_IN_FORMATS[i]));
            }
        }
    }

    public void clearNameReferences() {
        // Removes only the defined names; sheet names, SupBooks and ExternSheet entries are kept.
        names.clear();
    }

    /**
     * Registers a defined name; a name local to a sheet is keyed "Sheet!Name".
     */
    public void addName(String key, String reference) {
        // The reference may be null; a key that is already present has its reference overwritten.
        names.put(key, reference);
    }

    /** The reference of a defined name, or null. */
    public String getNameReference(String key) {
        // Also returns null for a name that was registered with a null reference.
        return (String) names.get(key);
    }

    public Settings getSettings() {
        return settings;
    }

    public IndexedList getNumberFormats() {
        return numberFormats;
    }

    public ColumnFormatList getColumnFormatList() {
        return columnFormats;
    }

    public CellStyleList getCellStyleList() {
        return cellStyles;
    }

    public IndexedList getSharedStrings() {
        return sharedStrings;
    }

    /** Returns the shared-string index of the text. */
    public int addString(String text) {
        return sharedStrings.add(new StringRef(text));
    }

    public Palette getPalette() {
        return palette;
    }

    public ImageStore getImageStore() {
        return imageStore;
    }

    public Map getReservedObjects() {
        return reservedObjects;
    }

    public ArrayList getEmbeddedStreams() {
        return embeddedStreams;
    }

    public void setEmbeddedStreams(ArrayList embeddedStreams) {
        this.embeddedStreams = embeddedStreams;
    }

    public SummaryInfo getSummaryInfo() {
        return summaryInfo;
    }

    public void setSummaryInfo(SummaryInfo summaryInfo) {
        this.summaryInfo = summaryInfo;
    }

    public DocumentSummaryInfo getDocumentSummaryInfo() {
        return documentSummaryInfo;
    }

    public void setDocumentSummaryInfo(DocumentSummaryInfo documentSummaryInfo) {
        this.documentSummaryInfo = documentSummaryInfo;
    }

    public boolean isWindowProtected() {
        return windowProtected;
    }

    public void setWindowProtected(boolean windowProtected) {
        this.windowProtected = windowProtected;
    }

    public boolean isProtected() {
        return protectedBook;
    }

    public void setProtected(boolean protectedBook) {
        this.protectedBook = protectedBook;
    }

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public void setRevisionPassword(int revisionPassword) {
        this.revisionPassword = revisionPassword;
    }

    public boolean isRevisionProtected() {
        return revisionProtected;
    }

    public void setRevisionProtected(boolean revisionProtected) {
        this.revisionProtected = revisionProtected;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public void setUseSelfs(boolean useSelfs) {
        this.useSelfs = useSelfs;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setSheetName(int index, String name) {
        // Pads with nulls so names can be set out of order; setSheetName(2, "C") on an empty list
        // gives [null, null, "C"].
        while (sheetNames.size() <= index) {
            sheetNames.add(null);
        }
        sheetNames.set(index, name);
    }

    /**
     * The sheet at that index, added (with the sheets before it) when absent.
     */
    public Sheet getSheet(int index) {
        // getSheet(2) on an empty book creates sheets 0, 1 and 2, in that order.
        while (sheets.size() <= index) {
            sheets.add(new Sheet(this, sheets.size()));
        }
        return (Sheet) sheets.get(index);
    }

    public String[] getSheetNames() {
        // Returns a new array, so later renames do not show in it; unset slots come back as null.
        return (String[]) sheetNames.toArray(new String[sheetNames.size()]);
    }

    public int getSheetIndex(String name) {
        // Returns -1 when no sheet has that exact, case-sensitive name, and the first index when
        // the name occurs more than once.
        return sheetNames.indexOf(name);
    }

    /**
     * The ExternSheet index of a reference to the sheets first to last of this book, added (with a
     * self SupBook when there is none) when absent.
     */
    public int getSheetRefIndex(int first, int last) {
        int self = -1;
        // The first internal SupBook counts as this book; later ones are ignored.
        for (int i = 0; i < supBooks.size() && self < 0; i++) {
            if (((SheetInfo) supBooks.get(i)).isInternal()) {
                self = i;
            }
        }
        // Without an internal SupBook, a self SupBook is appended, and its index comes from
        // addSupBook.
        if (self < 0) {
            SupBook supBook = new SupBook();
            supBook.setSelf(true);
            self = supBooks.addSupBook(supBook);
        }
        // A linear search reuses an entry with the same SupBook and sheet span, so repeated calls
        // for the same span return one index rather than adding duplicates.
        for (int i = 0; i < externSheets.size(); i++) {
            ExternSheet sheet = (ExternSheet) externSheets.get(i);
            if (sheet.getSupBook() == self && sheet.getFirst() == first && sheet.getLast() == last) {
                return i;
            }
        }
        return externSheets.addExternSheet(new ExternSheet(self, first, last));
    }

    public SupBookList getSupBooks() {
        return supBooks;
    }

    public ExternSheetList getExternSheets() {
        return externSheets;
    }

    public int addExternalLink(ExternalLink link) {
        // Links are never removed, so the returned position stays valid for getExternalLink.
        externalLinks.add(link);
        return externalLinks.size() - 1;
    }

    public ExternalLink getExternalLink(int index) {
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return (ExternalLink) externalLinks.get(index);
    }
}
