package com.tf.cvcalc.doc;

/**
 * A coded item of a fixed table, such as a paper size.
 */
public class BorderStyle {

    private final byte code;
    private final String name;

    public BorderStyle(int code, String name) {
        this.code = (byte) code;
        this.name = name;
    }

    public byte getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
