package com.tf.common.debug;

/**
 * Debug output switch, turned on with the system property "tf.debug".
 */
public class DebugMode {

    public static boolean enabled = Boolean.getBoolean("tf.debug");
}
