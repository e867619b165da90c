package com.tf.cvcalc.doc.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A filter that reads a document from a file or a stream.
 */
public interface Importer {

    void setInput2(FileSource input) throws IOException;

    void setInput3(InputStream input) throws IOException;

    boolean load() throws IOException;

    /** The ids of the messages about what the document holds and the filter does not keep. */
    Vector getWarnings();
}
