/*
 * Loads the workbook whose path is the first argument into a new Book, then prints, sheet by
 * sheet, every cell with a non-null value.
 */
package example;

import com.tf.cvcalc.base.text.ShortPair;
import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.filter.FileSource;

/**
 * Loads an .xls workbook and prints each sheet's name and its non-empty cells.
 */
public class PrintBook {

    public static void main(String[] args) throws Exception {
        Book book = new Book();
        XlsLoader loader = new XlsLoader(book);
        // The path must be given; with no arguments args[0] throws ArrayIndexOutOfBoundsException.
        loader.setInput2(new FileSource(args[0]));
        loader.load();

        String[] names = book.getSheetNames();
        for (int i = 0; i < names.length; i++) {
            Sheet sheet = book.getSheet(i);
            System.out.println("Sheet " + names[i]);
            // Rows are walked from first to last inclusive, and each row's own column range bounds
            // the inner loop.
            for (int r = sheet.getFirstRow(); r <= sheet.getLastRow(); r++) {
                ShortPair columns = sheet.getRowInfo(r).getColumnRange();
                for (int c = columns.getFirst(); c <= columns.getLast(); c++) {
                    Object value = sheet.getValue(r, c);
                    // Cells without a value are not printed.
                    if (value != null) {
                        System.out.println("  row " + r + ", column " + c + ": " + value);
                    }
                }
            }
        }
    }
}
