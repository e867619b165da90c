package com.tf.cvcalc.doc;

import java.util.HashMap;

/**
 * The workbook's pictures, by image index.
 */
public class ImageStore {

    private final HashMap images = new HashMap();
    private final HashMap formats = new HashMap();

    public void addImage(int index, int format, byte[] data) {
        images.put(new Integer(index), data);
        formats.put(new Integer(index), new Integer(format));
    }

    public byte[] getImage(int index) {
        return (byte[]) images.get(new Integer(index));
    }

    public int getImageCount() {
        return images.size();
    }
}
