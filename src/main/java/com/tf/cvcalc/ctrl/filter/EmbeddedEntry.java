package com.tf.cvcalc.ctrl.filter;

/**
 * An OBJ record of a drawing object: its type, options and, for an embedded OLE object, its
 * subrecords.
 */
public class EmbeddedEntry {

    private final short type;
    private final short options;
    private final byte[] objBytes;

    public EmbeddedEntry(short type, short options, byte[] objBytes) {
        this.type = type;
        this.options = options;
        this.objBytes = objBytes;
    }

    /** 8 a picture or OLE object. */
    public short getType() {
        return type;
    }

    public byte[] getObjBytes() {
        return objBytes;
    }
}
