package com.tf.cvcalc.doc;

/**
 * A reference into another workbook, such as "C:\dir\[Other.xls]Sheet2".
 */
public class ExternalLink {

    private String reference;

    public ExternalLink(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
