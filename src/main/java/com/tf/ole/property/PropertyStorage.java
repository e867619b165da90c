/*
 * Reads the summary and document summary property sets of one compound-file directory through
 * HPSF. Each getter returns an empty info object when its stream is absent, so callers never get
 * null. Parse errors from PropertySetFactory propagate as exceptions.
 */
package com.tf.ole.property;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;

/**
 * The summary property sets of a storage; POI's HPSF reads them.
 */
public class PropertyStorage {

    private final DirectoryEntry directory;

    public PropertyStorage(DirectoryEntry directory) {
        this.directory = directory;
    }

    /**
     * Returns null when the directory has no entry of that name, which the getters turn into an
     * empty info.
     */
    private PropertySet read(String name) throws Exception {
        return directory.hasEntry(name) ? PropertySetFactory.create(directory, name) : null;
    }

    public SummaryInfo getSummaryInfo() throws Exception {
        PropertySet set = read(SummaryInformation.DEFAULT_STREAM_NAME);
        // The cast assumes the summary stream holds a SummaryInformation set, and any other set
        // throws ClassCastException.
        return set == null ? new SummaryInfo() : new SummaryInfo((SummaryInformation) set);
    }

    public DocumentSummaryInfo getDocumentSummaryInfo() throws Exception {
        PropertySet set = read(DocumentSummaryInformation.DEFAULT_STREAM_NAME);
        return set == null ? new DocumentSummaryInfo() : new DocumentSummaryInfo((DocumentSummaryInformation) set);
    }
}
