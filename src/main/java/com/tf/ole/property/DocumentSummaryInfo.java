package com.tf.ole.property;

import org.apache.poi.hpsf.DocumentSummaryInformation;

/**
 * The document summary information (company, manager, ...) of a document; POI's
 * DocumentSummaryInformation holds it.
 */
public class DocumentSummaryInfo {

    private final DocumentSummaryInformation information;

    public DocumentSummaryInfo() {
        this(new DocumentSummaryInformation());
    }

    public DocumentSummaryInfo(DocumentSummaryInformation information) {
        this.information = information;
    }

    public String getCompany() {
        return information.getCompany();
    }
}
