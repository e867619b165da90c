package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.ExternSheet;
import com.tf.cvcalc.doc.SheetInfo;

/**
 * Reads an EXTERNSHEET record. BIFF8: its entries join the book's ExternSheet table. BIFF5: one
 * sheet reference, to a sheet of this book (type byte 2, 3 or 4) or of another.
 */
public class ChartRecord {

    private final XlsLoader loader;
    private final int mode;
    private SheetInfo sheetInfo;
    private int sheetIndex = -1;

    public ChartRecord(XlsLoader loader, int mode) {
        this.loader = loader;
        this.mode = mode;
    }

    public SheetInfo getSheetInfo() {
        return sheetInfo;
    }

    /** The BIFF5 reference's sheet index in this book; -1 for another book. */
    public int getSheetIndex() {
        return sheetIndex;
    }

    public void read() {
        if (!loader.isBiff5()) {
            int count = loader.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                int supBook = loader.readUnsignedShort();
                int first = loader.readUnsignedShort();
                int last = loader.readUnsignedShort();
                loader.getBook().getExternSheets().addExternSheet(new ExternSheet(supBook, first, last));
            }
            return;
        }

        int cch = loader.readUnsignedByte();
        int type = (cch > 0) ? loader.readUnsignedByte() : 2;
        String text = loader.stringAt(Math.max(cch - 1, 0));

        sheetInfo = new SheetInfo();
        sheetInfo.setInternal(type >= 2 && type <= 4);
        if (sheetInfo.isInternal()) {
            sheetInfo.setSheetNames(new String[] { text });
            sheetIndex = loader.getBook().getSheetIndex(text);
        } else {
            sheetInfo.setPath(text);
        }
    }
}
