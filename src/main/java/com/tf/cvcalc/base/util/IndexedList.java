package com.tf.cvcalc.base.util;

import java.util.ArrayList;

/**
 * A table of items addressed by index; unset slots hold null.
 */
public class IndexedList {

    protected ArrayList items = new ArrayList();

    public int size() {
        return items.size();
    }

    /**
     * Grows with empty slots or cuts the table to the given size.
     */
    public void setSize(int size) {
        while (items.size() < size) {
            items.add(null);
        }
        while (items.size() > size) {
            items.remove(items.size() - 1);
        }
    }

    public void grow(int count) {
        setSize(size() + count);
    }

    public void set(int index, Object item) {
        if (index >= items.size()) {
            setSize(index + 1);
        }
        items.set(index, item);
    }

    public Object get(int index) {
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    /**
     * Appends the item and returns its index.
     */
    public int add(Object item) {
        items.add(item);
        return items.size() - 1;
    }
}
