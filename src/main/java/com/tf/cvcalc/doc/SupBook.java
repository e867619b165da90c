package com.tf.cvcalc.doc;

/**
 * A SupBook entry: this workbook itself, or the external book of a link.
 */
public class SupBook extends SheetInfo {

    private ExternalLink link;

    public void setSelf(boolean self) {
        this.internal = self;
    }

    public void setLink(ExternalLink link) {
        this.link = link;
        this.path = link.getReference();
    }

    /** The path of the book. */
    public String getSource() {
        return path;
    }
}
