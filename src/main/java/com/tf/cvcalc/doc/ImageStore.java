package com.tf.cvcalc.doc;

import java.util.HashMap;

/**
 * The workbook's pictures, by image index.
 */
public class ImageStore {

    private final HashMap images = new HashMap();

    /** format: the blip type, which the picture's own header also tells. */
    public void addImage(int index, int format, byte[] data) {
        images.put(new Integer(index), data);
    }

    public byte[] getImage(int index) {
        return (byte[]) images.get(new Integer(index));
    }
}
