package com.tf.cvcalc.ctrl.filter;

import java.nio.charset.Charset;

/**
 * Turns byte offsets into 8-bit code-page text, as BIFF5 formatting runs give them, into
 * character indexes.
 */
public class StringResolver {

    private final String text;
    private final Charset charset;

    public StringResolver(String text, String encoding) {
        this.text = text;
        this.charset = Charset.forName(encoding);
    }

    public int toCharIndex(int byteIndex) {
        int bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            if (bytes >= byteIndex) {
                return i;
            }
            bytes += String.valueOf(text.charAt(i)).getBytes(charset).length;
        }
        return text.length();
    }
}
