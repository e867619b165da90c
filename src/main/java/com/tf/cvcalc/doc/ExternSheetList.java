package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.IndexedList;

/**
 * The ExternSheet table of a workbook.
 */
public class ExternSheetList extends IndexedList {

    /** Returns the index of the added entry. */
    public int addExternSheet(ExternSheet sheet) {
        return add(sheet);
    }
}
