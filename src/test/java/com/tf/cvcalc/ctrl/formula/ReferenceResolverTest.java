/*
 * Checks that ReferenceResolver, once bound to a loaded book, adds ExternSheet entries to that
 * book: one for an internal sheet range, and one for an external link, tied to a SupBook built by
 * opening the linked file. A link to a file that cannot be opened must fail with the localized
 * message and keep the underlying error as its cause.
 */
package com.tf.cvcalc.ctrl.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.ctrl.filter.xls.TestBooks;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.ExternSheet;
import com.tf.cvcalc.doc.ExternalLink;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SupBook;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.io.File;

class ReferenceResolverTest {

    private static HSSFWorkbook twoSheets() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        workbook.createSheet("Sheet1");
        workbook.createSheet("Sheet2");
        return workbook;
    }

    @Test
    void registersInternalAndExternalReferences() throws Exception {
        Book book = TestBooks.load(twoSheets());
        ReferenceResolver resolver = new ReferenceResolver();
        resolver.setWorkbook(book);

        int first = resolver.resolveInternalRef(0, 0, 1);
        // The two calls register entries back to back, so the second index is one past the first.
        assertEquals(first + 1, resolver.resolveExternalRef(0xff00, 1, 1));
        ExternSheet internal = (ExternSheet) book.getExternSheets().get(first);
        assertTrue(((SupBook) book.getSupBooks().get(internal.getSupBook())).isInternal());
        // The last argument of the internal call sets the entry's last sheet.
        assertEquals(1, internal.getLast());

        File other = TestBooks.write(twoSheets());
        // The reference is the folder, then the file name in brackets, then the sheet name.
        String reference = other.getParent() + File.separator + "[" + other.getName() + "]Sheet2";
        int link = book.addExternalLink(new ExternalLink(reference));
        ExternSheet external = (ExternSheet) book.getExternSheets().get(resolver.resolveExternalRef(link, 0, 0));
        // Although resolved with 0 and 0, the entry starts at 1, the position of Sheet2 in the
        // other book.
        assertEquals(1, external.getFirst());
        SupBook supBook = (SupBook) book.getSupBooks().get(external.getSupBook());
        // The SupBook's source is the full path rebuilt from the link.
        assertEquals(other.getPath(), supBook.getSource());
        assertEquals("Sheet2", supBook.getSheetName(1));

        int missing = book.addExternalLink(new ExternalLink("/no/such/dir/[None.xls]Sheet1"));
        // Opening the missing file fails, and the resolver reports the failure with its own
        // message.
        Exception failure = assertThrows(Exception.class, () -> resolver.resolveExternalRef(missing, 0, 0));
        assertEquals(Messages.getString("ID_MSG_EXTERNBOOK_HAVE"), failure.getMessage());
        assertNotNull(failure.getCause());
    }
}
