package com.tf.io;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XFUtil {

    public static InputStream openInputStream(XFile file) throws IOException {
        return new FileInputStream(file);
    }

    /**
     * Reads the stream to its end; size is the expected length, or less than 1 when unknown.
     */
    public static byte[] readBytes(InputStream is, long size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(size > 0 ? (int) size : 8192);
        byte[] chunk = new byte[8192];
        int n;
        while ((n = is.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
