package com.tf.ole.property;

import org.apache.poi.hpsf.SummaryInformation;

/**
 * The summary information (title, author, ...) of a document; POI's SummaryInformation holds it.
 */
public class SummaryInfo {

    private final SummaryInformation information;

    public SummaryInfo() {
        this(new SummaryInformation());
    }

    public SummaryInfo(SummaryInformation information) {
        this.information = information;
    }

    public String getTitle() {
        return information.getTitle();
    }

    public String getAuthor() {
        return information.getAuthor();
    }
}
