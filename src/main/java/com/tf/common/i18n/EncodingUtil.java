package com.tf.common.i18n;

import java.nio.charset.Charset;

public class EncodingUtil {

    /**
     * The platform's encoding, used for 8-bit text when a workbook names no code page.
     */
    public static String getDefaultEncoding() {
        return Charset.defaultCharset().name();
    }
}
