package com.tf.ole.compound;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Opens an OLE2 compound file; POI's POIFS reads its structure.
 */
public class CompoundFileReader {

    /**
     * Throws an IOException when the bytes are not a compound file.
     */
    public static CompoundStorage read(byte[] bytes) throws IOException {
        return new CompoundStorage(new POIFSFileSystem(new ByteArrayInputStream(bytes)).getRoot());
    }
}
