package com.tf.cvcalc.doc;

/**
 * A cached value of an external cell (CRN): its type byte and value.
 */
public class ArrayValue {

    private final int type;
    private final Object value;

    public ArrayValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
