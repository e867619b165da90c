package com.tf.io;

import java.io.File;

/**
 * A file that the filters read from.
 */
public class XFile extends File {

    public XFile(String path) {
        super(path);
    }
}
