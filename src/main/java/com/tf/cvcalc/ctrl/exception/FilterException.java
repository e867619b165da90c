/*
 * An I/O failure of a filter that carries only a message.
 */
package com.tf.cvcalc.ctrl.exception;

import java.io.IOException;

public class FilterException extends IOException {

    public FilterException(String message) {
        super(message);
    }
}
