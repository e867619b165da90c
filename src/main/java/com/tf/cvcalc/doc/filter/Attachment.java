package com.tf.cvcalc.doc.filter;

/**
 * A file that comes with a document.
 */
public interface Attachment {
}
