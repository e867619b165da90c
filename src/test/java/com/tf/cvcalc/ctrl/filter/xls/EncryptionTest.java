/*
 * Checks how XlsLoader handles encrypted workbooks. Stored resources open with the right password,
 * or with none for one of them. A wrong password fails with a FilterException, and a missing
 * password throws EncryptedFileException. A workbook that POI itself encrypts is refused even when
 * given its password.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.common.util.StringResources;
import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.ctrl.filter.EncryptedFileException;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.Sheet;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class EncryptionTest {

    /**
     * Both decryptable resources must yield the same first sheet: a header row and four rows of
     * names and counts.
     */
    private static void assertFruit(Book book) {
        assertEquals("fruit", book.getSheetNames()[0]);
        Sheet sheet = book.getSheet(0);
        String[] names = { "Fruit", "Apple", "Pear", "Plum", "Quince" };
        double[] counts = { 0, 3, 5, 8, 13 };
        for (int r = 0; r < names.length; r++) {
            assertEquals(names[r], sheet.getValue(r, 0));
            // Row 0 expects the header string. Other rows expect the count boxed as a Double,
            // since assertEquals compares the loaded object.
            assertEquals(r == 0 ? "Count" : (Object) counts[r], sheet.getValue(r, 1));
        }
    }

    @Test
    void opensWithTheUserPasswordOrTheDefaultOne() throws Exception {
        XlsLoader loader = TestBooks.loader(TestBooks.resource("rc4-secret.xls"), "secret");
        assertFruit(loader.getBook());
        // A successful password load is expected to record warning 50.
        assertEquals(true, loader.getWarnings().contains(50));
        assertFruit(TestBooks.load(TestBooks.resource("rc4-velvet.xls"), null));
    }

    @Test
    void refusesWrongOrMissingPasswordsAndOtherEncryption() throws Exception {
        String secret = TestBooks.resource("rc4-secret.xls");
        FilterException wrong = assertThrows(FilterException.class, () -> TestBooks.load(secret, "wrong"));
        assertEquals(Messages.getString("ID_MSG_WRONG_PROTECTED_PASSWORD"), wrong.getMessage());
        // With no password the loader throws EncryptedFileException rather than the
        // FilterException of a wrong password.
        assertThrows(EncryptedFileException.class, () -> TestBooks.load(secret, null));

        HSSFWorkbook workbook = new HSSFWorkbook();
        workbook.createSheet("a").createRow(0).createCell(0).setCellValue(1);
        // POI keeps this password globally for the thread, so it is reset in finally to keep later
        // workbook writes unencrypted.
        Biff8EncryptionKey.setCurrentUserPassword("pass");
        String cryptoApi;
        try {
            cryptoApi = TestBooks.write(workbook).getPath();
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        // The correct password does not help here, and the expected message is the
        // encrypted-contents read error.
        FilterException refused = assertThrows(FilterException.class, () -> TestBooks.load(cryptoApi, "pass"));
        assertEquals(StringResources.getInstance().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR"), refused.getMessage());
    }
}
