package com.tf.cvcalc.base.format;

import com.tf.cvcalc.base.util.IndexedList;

import java.util.BitSet;

/**
 * The workbook's cell styles, by index, with the ones in use marked.
 */
public class CellStyleList extends IndexedList {

    private final BitSet used = new BitSet();

    public void markUsed(short index) {
        used.set(index & 0xffff);
    }

    public boolean isUsed(int index) {
        return used.get(index);
    }
}
