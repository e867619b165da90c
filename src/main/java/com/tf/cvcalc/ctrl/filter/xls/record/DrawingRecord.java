package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.ExternSheet;
import com.tf.cvcalc.doc.SheetInfo;

import org.apache.poi.util.LittleEndian;

import java.util.Arrays;

/**
 * Reads a NAME record. apply, once the globals are read, registers the defined name in the book
 * with its reference text where its formula is a single 3-D reference (BIFF8).
 */
public class DrawingRecord {

    private static final String[] BUILT_IN_NAMES = { "Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
            "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
            "Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

    private final XlsLoader loader;
    private String name;
    private int sheetIndex;
    private byte[] formula;

    public DrawingRecord(XlsLoader loader) {
        this.loader = loader;
    }

    public void read() {
        int flags = loader.readUnsignedShort();
        // keyboard shortcut
        loader.readUnsignedByte();
        int cch = loader.readUnsignedByte();
        int cce = loader.readUnsignedShort();
        loader.skipBytes(2);
        sheetIndex = loader.readUnsignedShort();
        // the lengths of menu, description, help and status texts
        loader.skipBytes(4);

        name = loader.isBiff5() ? loader.stringAt(cch) : loader.readString(cch);
        if ((flags & 0x20) != 0 && name.length() == 1 && name.charAt(0) < BUILT_IN_NAMES.length) {
            name = BUILT_IN_NAMES[name.charAt(0)];
        }
        formula = Arrays.copyOfRange(loader.buffer, loader.position, loader.position + cce);
    }

    /**
     * Registers the name; one local to a sheet under "Sheet!Name".
     */
    public void apply() {
        Book book = loader.getBook();
        String key = name;
        if (sheetIndex > 0 && sheetIndex <= book.getSheetNames().length) {
            key = book.getSheetNames()[sheetIndex - 1] + "!" + name;
        }
        book.addName(key, loader.isBiff5() ? null : toReference(book));
    }

    /**
     * "Sheet1!$A$1:$A$3" for a formula that is one ptgRef3d or ptgArea3d, else null.
     */
    private String toReference(Book book) {
        boolean area = formula.length == 11 && (formula[0] & 0x9f) == 0x1b;
        boolean cell = formula.length == 7 && (formula[0] & 0x9f) == 0x1a;
        if (!area && !cell) {
            return null;
        }
        ExternSheet extern = (ExternSheet) book.getExternSheets().get(LittleEndian.getUShort(formula, 1));
        if (extern == null) {
            return null;
        }
        SheetInfo supBook = (SheetInfo) book.getSupBooks().get(extern.getSupBook());
        String sheet;
        if (supBook == null || supBook.isInternal()) {
            String[] names = book.getSheetNames();
            sheet = names[extern.getFirst()] + (extern.getLast() != extern.getFirst() ? ":" + names[extern.getLast()] : "");
        } else {
            sheet = "[" + supBook.getPath() + "]" + supBook.getSheetName(extern.getFirst());
        }
        if (cell) {
            return sheet + "!" + toCell(LittleEndian.getUShort(formula, 3), LittleEndian.getUShort(formula, 5));
        }
        return sheet + "!" + toCell(LittleEndian.getUShort(formula, 3), LittleEndian.getUShort(formula, 7)) + ":" + toCell(LittleEndian.getUShort(formula, 5), LittleEndian.getUShort(formula, 9));
    }

    /** column: the column in its low byte, bit 14 a relative column, bit 15 a relative row. */
    private static String toCell(int row, int column) {
        int index = column & 0xff;
        String letters = (index >= 26 ? String.valueOf((char) ('A' + index / 26 - 1)) : "") + (char) ('A' + index % 26);
        return ((column & 0x4000) != 0 ? "" : "$") + letters + ((column & 0x8000) != 0 ? "" : "$") + (row + 1);
    }
}
