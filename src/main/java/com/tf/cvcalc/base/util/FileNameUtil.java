package com.tf.cvcalc.base.util;

public class FileNameUtil {

    /**
     * The last part of a path, after its last '/' or '\'.
     */
    public static String getFileName(String path) {
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(index + 1);
    }
}
