/*
 * Formats a pattern with one argument, filling its {0} placeholder.
 */
package com.tf.cvcalc.base.util;

import java.text.MessageFormat;

public class MessageFormatter {

    public static String format(String pattern, Object arg) {
        return MessageFormat.format(pattern, new Object[] { arg });
    }
}
