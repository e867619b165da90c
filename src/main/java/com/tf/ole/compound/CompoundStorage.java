package com.tf.ole.compound;

import com.tf.ole.property.PropertyStorage;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A storage (directory) of a compound file.
 */
public class CompoundStorage {

    /** getPropertySet kind: the summary and document summary information sets. */
    public static final int SUMMARY_INFORMATION = 1;

    private final DirectoryEntry directory;

    public CompoundStorage(DirectoryEntry directory) {
        this.directory = directory;
    }

    public boolean hasEntry(String name) {
        return directory.hasEntry(name);
    }

    private Entry getEntry(String name) {
        try {
            return directory.hasEntry(name) ? directory.getEntry(name) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The whole stream of that name, or null when there is none.
     */
    public CompoundStream getStream(String name) throws IOException {
        Entry entry = getEntry(name);
        if (!(entry instanceof DocumentEntry)) {
            return null;
        }
        DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry);
        try {
            return new CompoundStream(in.readAllBytes());
        } finally {
            in.close();
        }
    }

    public CompoundStorage getStorage(String name) {
        Entry entry = getEntry(name);
        return (entry instanceof DirectoryEntry) ? new CompoundStorage((DirectoryEntry) entry) : null;
    }

    /**
     * The property sets of a kind, or null when this storage holds none of them.
     */
    public Object getPropertySet(int kind) {
        if (kind == SUMMARY_INFORMATION && (hasEntry(SummaryInformation.DEFAULT_STREAM_NAME)
                || hasEntry(DocumentSummaryInformation.DEFAULT_STREAM_NAME))) {
            return new PropertyStorage(directory);
        }
        return null;
    }
}
