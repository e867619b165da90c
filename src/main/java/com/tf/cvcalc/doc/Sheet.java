/*
 * Holds one sheet's cells in a map keyed by row and column, and widens the sheet's row bounds and
 * each row's column span as new cells are created. Readers fill it through the setCell methods,
 * the row and column setters and many view and print flags; getValue turns a stored cell back into
 * an object, reading text from the book's shared strings and styles from the book's style list.
 * finishLoading has to run after the cells are in so that their styles are marked used. The
 * remaining fields keep page, view, protection, objects and rules for other code to read.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.util.IndexedList;
import com.tf.cvcalc.doc.chart.ChartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A sheet of a book: its cells, rows and columns, page setup, view, objects and rules. As a
 * SheetContext it gives formulas its book, index and name.
 */
public class Sheet implements SheetContext {

    /** Cell kinds. */
    private static final int BLANK = 0, NUMBER = 1, STRING = 2, BOOLEAN = 3, ERROR = 4, FORMULA = 5;

    /**
     * One stored cell: kind is one of the kind constants, value carries the payload in 64 bits
     * (raw double bits, a shared-string index, 0 or 1, an error code, or a formula's cached 8
     * bytes), and style is an index into the book's cell style list.
     */
    private static class Cell {
        int kind;
        long value;
        short style;
    }

    private final Book book;
    private final int index;
    private String name;
    private byte sheetType;

    /**
     * cells is keyed by the Long built in cellAt; rows keeps RowInfo objects by row number.
     */
    private final HashMap cells = new HashMap();
    private final HashMap rows = new HashMap();
    /**
     * firstRow 0 with lastRow -1 marks a sheet with no rows yet; extendRows relies on lastRow <
     * firstRow to spot that state.
     */
    private int firstRow = 0;
    private int lastRow = -1;
    /**
     * Set only by setRowRange; stays 0 until then.
     */
    private int rowLimit;
    private int rowOutlineLevel;
    private int columnOutlineLevel;

    /**
     * Looking up a column this list lacks adds a default-width ColumnInfo for it, through
     * ColumnInfoList.getColumnInfo.
     */
    private final ColumnInfoList columnInfos = new ColumnInfoList();
    /**
     * Items are MergeRange objects.
     */
    private final IndexedList mergedCells = new IndexedList();
    private final SheetFormat sheetFormat = new SheetFormat();
    private final SheetOptions sheetOptions = new SheetOptions();
    private final Protection protection = new Protection();
    private final Gutters gutters = new Gutters();
    private final IndexList rowBreaks = new IndexList();
    private final IndexList columnBreaks = new IndexList();
    private final ArrayList comments = new ArrayList();
    private final ArrayList notes = new ArrayList();
    private final ArrayList sharedFormulas = new ArrayList();
    private final ArrayList shapes = new ArrayList();
    /**
     * Starts as an empty RowTable with no ranges; setSelection replaces the whole object.
     */
    private RowTable selection = new RowTable();
    private SheetObject sheetObject;
    private Chart chart;
    private ChartModel chartModel;
    /**
     * Starts at 3, so getActivePane returns 3 until setPaneFlags is called.
     */
    private short paneFlags = 3;
    /**
     * The zoom starts at 100 over 100.
     */
    private int scaleNumerator = 100;
    private int scaleDenominator = 100;
    private byte contentType;
    private String codeName;
    private byte tabColor;
    private int paneLeft;
    private int paneRight;
    private int paneTop;
    private int paneBottom;
    private byte styleIndex;
    private short defaultRowHeight;
    private boolean defaultRowUnsynced;
    private boolean defaultRowZeroHeight;
    /**
     * The top-left visible cell; isPaneOffset and the offset getters read these two fields.
     */
    private int firstVisibleRow;
    private int firstVisibleColumn;
    private boolean showAutomaticFmt;
    private boolean inBiff8Format;
    private boolean showFormula;
    private boolean gridOrPageBreakVisible;
    private boolean rowColHeadersVisible;
    private boolean hasZeroHeights;
    private boolean hasScrollButtons;
    private boolean showRow1;
    private boolean showColumnA;
    private boolean inRTLMode;
    private boolean outlineSelect;

    /**
     * index: the sheet's place in its book.
     */
    public Sheet(Book book, int index) {
        this.book = book;
        this.index = index;
    }

    public Book getBook() {
        return book;
    }

    /**
     * The sheet's index in its book, fixed by the constructor; formulas get it through
     * SheetContext.
     */
    public int getSheet() {
        return index;
    }

    /**
     * Reads the same field as getName; this is the name formulas get through SheetContext.
     */
    public String getSheetName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 0 visible, 32 hidden, 48 very hidden or a module. */
    public byte getSheetType() {
        return sheetType;
    }

    public void setSheetType(byte sheetType) {
        this.sheetType = sheetType;
    }

    /**
     * Puts the row in the bits above 16 and the column in the low 16, so row 2, column 3 gives key
     * 0x20003 (131075); keys stay distinct only while the column is 0 to 65535. With create false
     * a missing cell gives null and nothing changes; with create true a new cell (kind BLANK,
     * style 0) also widens the sheet's row bounds and the row's column span, so those bounds cover
     * every stored cell.
     */
    private Cell cellAt(int row, int column, boolean create) {
        Long key = new Long(((long) row << 16) | column);
        Cell cell = (Cell) cells.get(key);
        if (cell == null && create) {
            cell = new Cell();
            cells.put(key, cell);
            extendRows(row);
            getRowInfo(row).addColumn(column);
        }
        return cell;
    }

    /**
     * On an empty sheet both bounds become row; afterwards they only widen, so rows 5 then 2 leave
     * the bounds at 2 to 5.
     */
    private void extendRows(int row) {
        if (lastRow < firstRow) {
            firstRow = lastRow = row;
        } else {
            firstRow = Math.min(firstRow, row);
            lastRow = Math.max(lastRow, row);
        }
    }

    /**
     * Kind, value and style are all overwritten, so a cell changed from a number to text keeps
     * nothing of the number.
     */
    private void setCell(int row, int column, int kind, long value, short style) {
        Cell cell = cellAt(row, column, true);
        cell.kind = kind;
        cell.value = value;
        cell.style = style;
    }

    public void setCellNumber(int row, int column, double value, short style) {
        // The double is kept as its raw bits; getValue turns them back with
        // Double.longBitsToDouble.
        setCell(row, column, NUMBER, Double.doubleToRawLongBits(value), style);
    }

    /** index: the text's index in the book's shared strings. */
    public void setCellIndex(int row, int column, int index, short style) {
        // getValue looks the index up in the shared strings each time it is read; the sheet keeps
        // no text of its own.
        setCell(row, column, STRING, index, style);
    }

    public void setCellBoolean(int row, int column, boolean value, short style) {
        // Stored as 1 or 0; getValue reads any nonzero value as true.
        setCell(row, column, BOOLEAN, value ? 1 : 0, style);
    }

    public void setCellError(int row, int column, byte code, short style) {
        // The byte is sign-extended into the long, and getValue casts it back to a byte, which
        // restores the original code.
        setCell(row, column, ERROR, code, style);
    }

    /** value: a FORMULA record's cached result, as its 8 bytes. */
    public void setFormulaValue(int row, int column, long value, short style) {
        // getValue reads the top 16 bits first: anything but 0xFFFF means the 8 bytes are a
        // double, and 0xFFFF means a typed result packed in the low bytes.
        setCell(row, column, FORMULA, value, style);
    }

    public void setCellStyle(int row, int column, short style) {
        // A cell that has only a style still counts in the sheet's row bounds and the row's span,
        // and getValue returns null for it because its kind stays BLANK.
        cellAt(row, column, true).style = style;
    }

    /**
     * The cell's value: a Double, String, Boolean or ErrorValue, or a formula's cached result;
     * null for an empty cell.
     */
    public Object getValue(int row, int column) {
        // false, so reading a value never adds a cell.
        Cell cell = cellAt(row, column, false);
        if (cell == null) {
            return null;
        }
        long value = cell.value;
        int kind = cell.kind;
        // Any cached result whose top two bytes are not 0xFFFF is a double. Otherwise the low two
        // bits pick the kind (0 and 3 text, 1 boolean, 2 error) and bits 16 to 23 hold the boolean
        // or error byte; for example 0xFFFF000000010001 gives kind BOOLEAN with value 1, so
        // Boolean.TRUE. A text result returns an empty string because this cell keeps no string
        // for it.
        if (kind == FORMULA) {
            if ((value >>> 48) != 0xffff) {
                return new Double(Double.longBitsToDouble(value));
            }
            kind = new int[] { STRING, BOOLEAN, ERROR, STRING }[(int) (value & 3)];
            value = (value >> 16) & 0xff;
            if (kind == STRING) {
                return "";
            }
        }
        switch (kind) {
        case NUMBER:
            return new Double(Double.longBitsToDouble(value));
        case STRING:
            // When the shared strings list returns null for the index, the value is null.
            StringRef text = (StringRef) book.getSharedStrings().get((int) value);
            return text == null ? null : text.getText();
        case BOOLEAN:
            return Boolean.valueOf(value != 0);
        case ERROR:
            return new ErrorValue((byte) value);
        // BLANK cells, such as ones made only by setCellStyle, end up here.
        default:
            return null;
        }
    }

    public short getCellStyleIndex(int row, int column) {
        Cell cell = cellAt(row, column, false);
        // Returns 15 for a cell that isn't stored, the same index ColumnInfoList gives new column
        // formats.
        return cell == null ? 15 : cell.style;
    }

    public CellStyle getCellStyle(int row, int column) {
        CellStyle style = (CellStyle) book.getCellStyleList().get(getCellStyleIndex(row, column));
        // Falls back to a fresh CellStyle when the book's list has nothing at that index, so
        // hasBorderStyle and other callers never get null.
        return style == null ? new CellStyle() : style;
    }

    public boolean hasBorderStyle(int row, int column) {
        return getCellStyle(row, column).hasBorder();
    }

    /**
     * Marks the styles of the sheet's cells used.
     */
    public void finishLoading() {
        // Walks every stored cell, style-only ones included; styles of cells added after this call
        // are not marked, so it belongs after all cells are read.
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            book.getCellStyleList().markUsed(((Cell) it.next()).style);
        }
    }

    /**
     * The row's information, added when absent.
     */
    public RowInfo getRowInfo(int row) {
        // Because a lookup creates the entry, rows can hold RowInfo objects for rows that have no
        // cells.
        Integer key = new Integer(row);
        RowInfo info = (RowInfo) rows.get(key);
        if (info == null) {
            info = new RowInfo();
            rows.put(key, info);
        }
        return info;
    }

    public void setRowInfo(int row, RowInfo info) {
        // Replaces any info for the row; cells added before this call stay in the sheet but are
        // not in the new info's column range, which grows only as cellAt creates new cells.
        rows.put(new Integer(row), info);
    }

    public ColumnInfoList getColumnInfos() {
        return columnInfos;
    }

    /**
     * Notes an outline level of a row (rows true) or a column; the sheet keeps the deepest.
     */
    public void setOutlineLevel(boolean rows, int index, int level) {
        // Only the deepest level is kept for each direction, and index does not affect the result;
        // for example, row levels 2 then 1 leave 2.
        if (rows) {
            rowOutlineLevel = Math.max(rowOutlineLevel, level);
        } else {
            columnOutlineLevel = Math.max(columnOutlineLevel, level);
        }
    }

    public int getOutlineLevel(boolean rows) {
        return rows ? rowOutlineLevel : columnOutlineLevel;
    }

    /** The merged ranges, as MergeRange items. */
    public IndexedList getMergedCells() {
        return mergedCells;
    }

    public int getFirstRow() {
        return firstRow;
    }

    /** Less than the first row in an empty sheet. */
    public int getLastRow() {
        return lastRow;
    }

    /** The number of rows that the sheet's dimensions give; 0 before they are known. */
    public int getRowLimit() {
        return rowLimit;
    }

    public void setRowRange(int first, int last) {
        // Widens the row bounds by both ends and sets rowLimit to last + 1, so 0 and 99 give
        // rowLimit 100; the bounds never shrink here, even when earlier cells lie outside them.
        extendRows(first);
        extendRows(last);
        rowLimit = last + 1;
    }

    public SheetFormat getSheetFormat() {
        return sheetFormat;
    }

    public SheetOptions getSheetOptions() {
        return sheetOptions;
    }

    public Protection getProtection() {
        return protection;
    }

    public Gutters getGutters() {
        return gutters;
    }

    public IndexList getRowBreaks() {
        return rowBreaks;
    }

    public IndexList getColumnBreaks() {
        return columnBreaks;
    }

    public ArrayList getComments() {
        return comments;
    }

    /** The hyperlinks. */
    public ArrayList getNotes() {
        return notes;
    }

    /** The conditional formats. */
    public ArrayList getSharedFormulas() {
        return sharedFormulas;
    }

    public RowTable getSelection() {
        return selection;
    }

    public void setSelection(RowTable selection) {
        this.selection = selection;
    }

    /** The pane that the selection belongs to: 3 when the sheet is not split. */
    public short getActivePane() {
        // Only the low byte counts, so 0x0102 gives pane 2.
        return (short) (paneFlags & 0xff);
    }

    public void setPaneFlags(short paneFlags) {
        this.paneFlags = paneFlags;
    }

    /** Pane positions count from the first visible cell when that is not A1. */
    public boolean isPaneOffset() {
        return firstVisibleRow != 0 || firstVisibleColumn != 0;
    }

    public int getRowOffset() {
        return firstVisibleRow;
    }

    public int getColumnOffset() {
        return firstVisibleColumn;
    }

    /** The autofilter. */
    public SheetObject getSheetObject() {
        return sheetObject;
    }

    public void setSheetObject(SheetObject sheetObject) {
        this.sheetObject = sheetObject;
    }

    /**
     * A new, not yet placed shape: 75 (picture frame) an OleObject, 201 (host control) a
     * ChartShape; null for other types.
     */
    public Object createShape(int escherType, boolean flipH, boolean flipV) {
        // Only the two Escher types listed make a shape, and the new shape is not added to
        // getShapes here.
        switch (escherType) {
        case 75:
            return new OleObject();
        case 201:
            return new ChartShape();
        default:
            return null;
        }
    }

    public ArrayList getShapes() {
        return shapes;
    }

    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    /** The chart of a chart sheet. */
    public ChartModel getChartModel() {
        return chartModel;
    }

    public void setChartModel(ChartModel chartModel) {
        this.chartModel = chartModel;
    }

    /** The zoom, numerator over denominator. */
    public void setScale(int numerator, int denominator) {
        // Both parts are stored as given, so 3 and 4 stay 3 over 4 rather than becoming a
        // percentage.
        this.scaleNumerator = numerator;
        this.scaleDenominator = denominator;
    }

    public byte getContentType() {
        return contentType;
    }

    public void setContentType(byte contentType) {
        this.contentType = contentType;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public byte getTabColor() {
        return tabColor;
    }

    public void setTabColor(byte tabColor) {
        this.tabColor = tabColor;
    }

    public int getPaneLeft() {
        return paneLeft;
    }

    public void setPaneLeft(int paneLeft) {
        this.paneLeft = paneLeft;
    }

    public int getPaneRight() {
        return paneRight;
    }

    public void setPaneRight(int paneRight) {
        this.paneRight = paneRight;
    }

    public int getPaneTop() {
        return paneTop;
    }

    public void setPaneTop(int paneTop) {
        this.paneTop = paneTop;
    }

    public void setPaneBottom(int paneBottom) {
        this.paneBottom = paneBottom;
    }

    public byte getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(byte styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setDefaultRowHeight(short defaultRowHeight) {
        this.defaultRowHeight = defaultRowHeight;
    }

    public void setDefaultRowUnsynced(boolean defaultRowUnsynced) {
        this.defaultRowUnsynced = defaultRowUnsynced;
    }

    public void setDefaultRowZeroHeight(boolean defaultRowZeroHeight) {
        this.defaultRowZeroHeight = defaultRowZeroHeight;
    }

    public int getFirstVisibleRow() {
        return firstVisibleRow;
    }

    public void setFirstVisibleRow(int firstVisibleRow) {
        this.firstVisibleRow = firstVisibleRow;
    }

    public void setFirstVisibleColumn(int firstVisibleColumn) {
        this.firstVisibleColumn = firstVisibleColumn;
    }

    public void setShowAutomaticFmt(boolean showAutomaticFmt) {
        this.showAutomaticFmt = showAutomaticFmt;
    }

    public void setInBiff8Format(boolean inBiff8Format) {
        this.inBiff8Format = inBiff8Format;
    }

    public void setShowFormula(boolean showFormula) {
        this.showFormula = showFormula;
    }

    public boolean isGridOrPageBreakVisible() {
        return gridOrPageBreakVisible;
    }

    public void setGridOrPageBreakVisible(boolean gridOrPageBreakVisible) {
        this.gridOrPageBreakVisible = gridOrPageBreakVisible;
    }

    public void setRowColHeadersVisible(boolean rowColHeadersVisible) {
        this.rowColHeadersVisible = rowColHeadersVisible;
    }

    public void setHasZeroHeights(boolean hasZeroHeights) {
        this.hasZeroHeights = hasZeroHeights;
    }

    public void setHasScrollButtons(boolean hasScrollButtons) {
        this.hasScrollButtons = hasScrollButtons;
    }

    public void setShowRow1(boolean showRow1) {
        this.showRow1 = showRow1;
    }

    public void setShowColumnA(boolean showColumnA) {
        this.showColumnA = showColumnA;
    }

    public void setInRTLMode(boolean inRTLMode) {
        this.inRTLMode = inRTLMode;
    }

    public void setOutlineSelect(boolean outlineSelect) {
        this.outlineSelect = outlineSelect;
    }
}
