package com.tf.cvcalc.doc;

/**
 * An ExternSheet entry: the sheets first to last of the SupBook at its index.
 */
public class ExternSheet {

    private final int supBook;
    private final int first;
    private final int last;

    public ExternSheet(int supBook, int first, int last) {
        this.supBook = supBook;
        this.first = first;
        this.last = last;
    }

    public int getSupBook() {
        return supBook;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }
}
