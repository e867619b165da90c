package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.Book;

import java.io.IOException;

/**
 * Loads a workbook file, as an external reference needs it.
 */
public class WorkbookLoader {

    public static Book load(String path) throws IOException {
        Book book = new Book();
        XlsLoader loader = new XlsLoader(book);
        loader.setInput2(new FileSource(path));
        loader.load();
        return book;
    }
}
