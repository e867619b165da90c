package com.tf.calc.ctrl.filter;

import java.io.IOException;

/**
 * A document that the filter cannot load; the code says why (0 unsupported data, 5 memory, 12
 * not a format of this filter).
 */
public class FilterLoadException extends IOException {

    private final int errorCode;

    public FilterLoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
