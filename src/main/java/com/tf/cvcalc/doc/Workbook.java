package com.tf.cvcalc.doc;

/**
 * The workbook side of formula references: sheet names, the SupBook and ExternSheet tables, and
 * the external links that a caller adds.
 */
public interface Workbook {

    String[] getSheetNames();

    /** -1 when no sheet has that name. */
    int getSheetIndex(String name);

    SupBookList getSupBooks();

    ExternSheetList getExternSheets();

    /** Returns the index of the added link. */
    int addExternalLink(ExternalLink link);

    ExternalLink getExternalLink(int index);
}
