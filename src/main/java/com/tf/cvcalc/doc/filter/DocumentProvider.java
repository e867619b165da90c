package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.doc.Book;

/**
 * A filter that gives the workbook it has read.
 */
public interface DocumentProvider {

    Book getWorkbook();

    Attachment[] getAttachments();

    Attachment[] getEmbeddedAttachments();
}
