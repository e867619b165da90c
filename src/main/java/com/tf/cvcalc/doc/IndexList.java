package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.IndexedList;

/**
 * A list of row or column indexes, such as page breaks.
 */
public class IndexList extends IndexedList {

    public void add(int index) {
        add(new Integer(index));
    }
}
