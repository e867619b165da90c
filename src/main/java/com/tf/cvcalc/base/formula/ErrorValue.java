/*
 * Wraps a BIFF error byte, compares error values by that byte and prints the byte's spreadsheet
 * name.
 */
package com.tf.cvcalc.base.formula;

/**
 * A cell error, by its BIFF code.
 */
public class ErrorValue {

    /**
     * CODES and NAMES are parallel: the name at an index belongs to the code at the same index.
     */
    private static final int[] CODES = { 0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A };
    private static final String[] NAMES = { "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A" };

    private final byte code;

    public ErrorValue(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public boolean equals(Object o) {
        return (o instanceof ErrorValue) && ((ErrorValue) o).code == code;
    }

    public int hashCode() {
        return code;
    }

    public String toString() {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return NAMES[i];
            }
        }
        // A code not in the table prints as "#ERR" and the signed byte, so 0x80 gives "#ERR-128".
        return "#ERR" + code;
    }
}
