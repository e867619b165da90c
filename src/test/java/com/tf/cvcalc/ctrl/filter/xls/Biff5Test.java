package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Sheet;

import org.junit.jupiter.api.Test;

import java.io.File;

class Biff5Test {

    @Test
    void loadsExcel95Workbooks() throws Exception {
        byte[] eof = TestBooks.record(10, new byte[0]);
        byte[] sheetBof = TestBooks.record(2057, TestBooks.data(0x500, 0x10, 0, 0));
        File file = TestBooks.compoundFile("Book",
                TestBooks.record(2057, TestBooks.data(0x500, 5, 0, 0)),
                TestBooks.record(66, TestBooks.data(1252)),
                TestBooks.record(133, TestBooks.data(0, 0, 0, "\u0007Données")),
                TestBooks.record(133, TestBooks.data(0, 0, 0, "\u0006Caisse")),
                eof,
                sheetBof,
                TestBooks.record(516, TestBooks.data(0, 0, 15, 4, "Café")),
                TestBooks.record(515, TestBooks.data(1, 0, 15, 2.25)),
                eof,
                sheetBof,
                TestBooks.record(638, TestBooks.data(3, 2, 15, (7 << 2) | 2, 0)),
                TestBooks.record(516, TestBooks.data(4, 2, 15, 5, "Crème")),
                TestBooks.record(93, TestBooks.data(0, 0, 8, 1, "\0".repeat(34))),
                TestBooks.record(127, TestBooks.data(9, 1, 2, 0, "BM")),
                eof);

        XlsLoader loader = TestBooks.loader(file.getPath(), null);

        assertTrue(loader.isBiff5());
        assertEquals(5, loader.getFileType());
        assertArrayEquals(new String[] { "Données", "Caisse" }, loader.getBook().getSheetNames());
        Sheet first = loader.getBook().getSheet(0);
        assertEquals("Café", first.getValue(0, 0));
        assertEquals(2.25, first.getValue(1, 0));
        Sheet second = loader.getBook().getSheet(1);
        assertEquals(7.0, second.getValue(3, 2));
        assertEquals("Crème", second.getValue(4, 2));
        assertEquals(6, loader.getBook().getImageStore().getFormat(1));
    }
}
