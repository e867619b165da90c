package com.tf.ole.compatibility;

import com.tf.ole.compound.CompoundStorage;

/**
 * An embedded storage kept as it is: an OLE object ("MBD...") or a link ("LNK...").
 */
public class ReservedObject {

    private final CompoundStorage storage;

    public ReservedObject(CompoundStorage storage) {
        this.storage = storage;
    }

    public CompoundStorage getStorage() {
        return storage;
    }
}
