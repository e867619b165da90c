/*
 * Hands out one shared instance; its bundle is loaded when that instance is first created, and
 * texts are then looked up by key.
 */
package com.tf.common.util;

import java.util.ResourceBundle;

/**
 * The common message texts, read from strings.properties beside this class.
 */
public class StringResources {

    private static StringResources instance;

    private final ResourceBundle bundle = ResourceBundle.getBundle("com.tf.common.util.strings");

    public static synchronized StringResources getInstance() {
        if (instance == null) {
            instance = new StringResources();
        }
        return instance;
    }

    public String getString(String key) {
        // An unknown key throws MissingResourceException rather than returning null.
        return bundle.getString(key);
    }
}
