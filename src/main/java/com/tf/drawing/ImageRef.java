package com.tf.drawing;

/**
 * A shape's link to a picture of the book's image store.
 */
public class ImageRef {

    private int imageIndex;

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }
}
