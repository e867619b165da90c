package com.tf.cvcalc.doc.filter;

import com.tf.io.XFile;

/**
 * The file a filter reads: its path, the entry to read when it is a zip, and the password to open
 * it with.
 */
public class FileSource {

    private final String path;
    private final String entryName;
    private final String password;

    public FileSource(String path) {
        this(path, null, null);
    }

    public FileSource(String path, String entryName, String password) {
        this.path = path;
        this.entryName = entryName;
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public String getEntryName() {
        return entryName;
    }

    public XFile getFile() {
        return new XFile(path);
    }

    /** null when none is given. */
    public String getPassword() {
        return password;
    }
}
