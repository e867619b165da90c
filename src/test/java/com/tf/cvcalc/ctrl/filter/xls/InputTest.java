/*
 * Covers how XlsLoader takes its input. Loading without input or from a file that is not a
 * compound file fails, and so does loading from a compound file without a workbook stream. A named
 * entry is read from a zip and a plain stream is accepted. A loaded two-sheet file reports
 * progress, last sheet index, format name and file type. A kind of unkept data found on two sheets
 * is warned about only once.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.calc.ctrl.filter.FilterLoadException;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.filter.FileSource;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class InputTest {

    /**
     * Sheet "one" holds 7 in A1, and sheet "two" stays empty so that the last sheet index counts
     * it.
     */
    private static HSSFWorkbook twoSheets() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        workbook.createSheet("one").createRow(0).createCell(0).setCellValue(7);
        workbook.createSheet("two");
        return workbook;
    }

    @Test
    void refusesMissingInputAndUnreadableFiles() throws Exception {
        // load before any setInput call throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new XlsLoader(new Book()).load());

        File text = File.createTempFile("text", ".xls");
        text.deleteOnExit();
        Files.writeString(text.toPath(), "no compound file");
        // Plain text named .xls is expected to fail with error code 0 and the unsupported-data
        // message.
        FilterLoadException unsupported = assertThrows(FilterLoadException.class, () -> TestBooks.load(text.getPath(), null));
        assertEquals(0, unsupported.getErrorCode());
        assertEquals(Messages.getString("ID_MSG_UNSUPPORTED_DATA"), unsupported.getMessage());

        // A compound file whose only stream is "Other" gives error code 12, with the file name in
        // the message.
        File other = TestBooks.compoundFile("Other", new byte[8]);
        FilterLoadException noWorkbook = assertThrows(FilterLoadException.class, () -> TestBooks.load(other.getPath(), null));
        assertEquals(12, noWorkbook.getErrorCode());
        assertTrue(noWorkbook.getMessage().contains(other.getName()));
    }

    @Test
    void readsTheTemplateEntryOfAZipAndAStream() throws Exception {
        byte[] bytes = TestBooks.read(TestBooks.write(twoSheets()));
        File zip = File.createTempFile("books", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("book.xlt"));
            out.write(bytes);
        }

        XlsLoader loader = new XlsLoader(new Book());
        assertEquals(0, loader.getProgress());
        // The entry name "book" is expected to find the entry "book.xlt" in the zip.
        loader.setInput2(new FileSource(zip.getPath(), "book", null));
        loader.load();
        assertEquals(7.0, loader.getBook().getSheet(0).getValue(0, 0));
        // Progress moves from 0 before load to 99 after it.
        assertEquals(99, loader.getProgress());
        assertEquals(1, loader.getLastSheetIndex());
        assertEquals("XLS", loader.getFormatName());
        assertEquals(0, loader.getFileType());

        IOException missing = assertThrows(IOException.class,
                () -> new XlsLoader(new Book()).setInput2(new FileSource(zip.getPath(), "other", null)));
        assertTrue(missing.getMessage().contains("other"));

        XlsLoader streamLoader = new XlsLoader(new Book());
        // The same workbook bytes are also loaded from an in-memory stream.
        streamLoader.setInput3(new ByteArrayInputStream(bytes));
        streamLoader.load();
        assertEquals("two", streamLoader.getBook().getSheetNames()[1]);
    }

    @Test
    void warnsOnceOfDataItDoesNotKeep() throws Exception {
        HSSFWorkbook workbook = twoSheets();
        // Each of the two sheets gets a list validation, yet the loader must record warning 43
        // just once.
        for (int i = 0; i < 2; i++) {
            HSSFSheet sheet = workbook.getSheetAt(i);
            DVConstraint list = DVConstraint.createExplicitListConstraint(new String[] { "a", "b" });
            sheet.addValidationData(new HSSFDataValidation(new CellRangeAddressList(0, 0, 0, 0), list));
        }

        XlsLoader loader = TestBooks.loader(TestBooks.write(workbook).getPath(), null);

        assertEquals(1, loader.getWarnings().size());
        assertEquals(43, loader.getWarnings().get(0));
    }
}
