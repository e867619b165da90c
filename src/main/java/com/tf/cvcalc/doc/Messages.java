package com.tf.cvcalc.doc;

import java.util.ResourceBundle;

/**
 * The document model's message texts, read from messages.properties beside this class.
 */
public class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.tf.cvcalc.doc.messages");

    public static String getString(String key) {
        return BUNDLE.getString(key);
    }
}
