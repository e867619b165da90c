package com.tf.cvcalc.base.format;

import java.text.DecimalFormatSymbols;

/**
 * Formula symbols of the default locale.
 */
public class FormatSymbols {

    private final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();

    /**
     * ';' where the decimal separator is ',', else ','.
     */
    public char getListSeparator() {
        return symbols.getDecimalSeparator() == ',' ? ';' : ',';
    }
}
