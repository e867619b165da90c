package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.SheetInfo;

/**
 * Reads an EXTERNNAME record: the name joins its book's names; an OLE link gives the id of the
 * storage that holds it.
 */
public class ChartLinkRecord {

    private static final int OLE_LINK = 0x10;

    private final XlsLoader loader;
    private final SheetInfo sheetInfo;
    private String linkName;

    public ChartLinkRecord(XlsLoader loader, SheetInfo sheetInfo) {
        this.loader = loader;
        this.sheetInfo = sheetInfo;
    }

    /** The storage id (8 hex digits) of an OLE link, else null. */
    public String getLinkName() {
        return linkName;
    }

    public void read() {
        int flags = loader.readUnsignedShort();
        int storageId = loader.readInt();
        String name = loader.isBiff5() ? loader.readNextString() : loader.readShortString();

        if (sheetInfo != null) {
            sheetInfo.getNames().add(name);
        }
        if ((flags & OLE_LINK) != 0 && storageId != 0) {
            linkName = String.format("%08X", new Object[] { new Integer(storageId) });
        }
    }
}
