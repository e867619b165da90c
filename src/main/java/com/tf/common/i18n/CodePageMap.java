package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Maps a Windows code page number, as the CODEPAGE record holds it, to a Java encoding name.
 */
public class CodePageMap {

    /**
     * Returns null when the code page has no encoding on this platform.
     */
    public static String toEncoding(int codePage) {
        switch (codePage) {
        case 1200:
            return "UTF-16LE";
        case 367:
            return "US-ASCII";
        case 10000:
        case 32768:
            return "x-MacRoman";
        case 32769:
            return "windows-1252";
        default:
            break;
        }

        String[] names = { "windows-" + codePage, "Cp" + codePage };
        for (int i = 0; i < names.length; i++) {
            try {
                if (Charset.isSupported(names[i])) {
                    return Charset.forName(names[i]).name();
                }
            } catch (IllegalArgumentException e) {
                // not a legal charset name
            }
        }
        return null;
    }
}
