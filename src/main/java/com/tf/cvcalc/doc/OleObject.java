package com.tf.cvcalc.doc;

import com.tf.drawing.ImageRef;

/**
 * A picture or an embedded OLE object drawn on a sheet.
 */
public class OleObject {

    private ChartObjectData anchor;
    private boolean locked;
    private ImageRef image;
    private byte[] objectData;

    public ChartObjectData getAnchor() {
        return anchor;
    }

    public void setAnchor(ChartObjectData anchor) {
        this.anchor = anchor;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ImageRef getImage() {
        return image;
    }

    public void setImage(ImageRef image) {
        this.image = image;
    }

    /** The OBJ subrecords of an embedded OLE object; null for a picture. */
    public byte[] getObjectData() {
        return objectData;
    }

    public void setObjectData(byte[] objectData) {
        this.objectData = objectData;
    }
}
