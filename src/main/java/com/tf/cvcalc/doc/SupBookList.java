package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.IndexedList;

/**
 * The SupBook table of a workbook.
 */
public class SupBookList extends IndexedList {

    /** Returns the index of the added SupBook. */
    public int addSupBook(SheetInfo supBook) {
        return add(supBook);
    }
}
