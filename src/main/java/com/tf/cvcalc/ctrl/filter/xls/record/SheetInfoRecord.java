package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.SupBook;

/**
 * Reads a SUPBOOK record into a SupBook of the book's table: this workbook itself, or an external
 * book with its path and sheet names.
 */
public class SheetInfoRecord {

    private final XlsLoader loader;
    private SupBook supBook;

    public SheetInfoRecord(XlsLoader loader) {
        this.loader = loader;
    }

    public SupBook getSheetInfo() {
        return supBook;
    }

    public void read() {
        int sheetCount = loader.readUnsignedShort();
        int cch = loader.readUnsignedShort();

        supBook = new SupBook();
        supBook.setSheetCount(sheetCount);
        if (cch == 0x0401) {
            supBook.setSelf(true);
        } else if (cch != 0x3a01) {
            supBook.setPath(decodePath(loader.readString(cch)));
            String[] names = new String[sheetCount];
            for (int i = 0; i < sheetCount; i++) {
                names[i] = loader.readString(loader.readUnsignedShort());
            }
            supBook.setSheetNames(names);
        }
        loader.getBook().getSupBooks().addSupBook(supBook);
    }

    /**
     * An encoded path: 0x01 starts it (and, again, names a drive), 0x02 and 0x03 stand for a
     * directory separator, 0x04 for the parent directory.
     */
    static String decodePath(String encoded) {
        StringBuilder path = new StringBuilder();
        int start = (encoded.length() > 0 && encoded.charAt(0) == 1) ? 1 : 0;
        for (int i = start; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            if (c == 1 && i + 1 < encoded.length()) {
                path.append(encoded.charAt(++i)).append(":\\");
            } else if (c == 2 || c == 3) {
                path.append('\\');
            } else if (c == 4) {
                path.append("..\\");
            } else if (c > 8) {
                path.append(c);
            }
        }
        return path.toString();
    }
}
