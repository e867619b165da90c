package com.tf.cvcalc.doc;

import java.util.HashMap;

/**
 * The workbook's pictures, by image index.
 */
public class ImageStore {

    private final HashMap images = new HashMap();
    private final HashMap formats = new HashMap();

    /** format: the picture's type, kept beside its bytes for getFormat. */
    public void addImage(int index, int format, byte[] data) {
        images.put(new Integer(index), data);
        formats.put(new Integer(index), new Integer(format));
    }

    /** The type that addImage was given for the picture at that index. */
    public int getFormat(int index) {
        return ((Integer) formats.get(new Integer(index))).intValue();
    }

    public byte[] getImage(int index) {
        return (byte[]) images.get(new Integer(index));
    }
}
