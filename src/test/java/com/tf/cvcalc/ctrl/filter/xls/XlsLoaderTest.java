/*
 * Writes a two-sheet workbook with the HSSF API, loads it through TestBooks, and checks the loaded
 * value of each kind of cell: numbers, a boolean, an error, formulas with cached results and many
 * strings.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.Sheet;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaError;
import org.junit.jupiter.api.Test;

class XlsLoaderTest {

    @Test
    void loadsValuesOfEverySheet() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet first = workbook.createSheet("Numbers");
        first.createRow(0).createCell(0).setCellValue(1.5);
        first.getRow(0).createCell(1).setCellValue(42);
        first.createRow(1).createCell(0).setCellValue(true);
        first.getRow(1).createCell(1).setCellErrorValue(FormulaError.DIV0.getCode());
        first.createRow(2).createCell(0).setCellFormula("A1*2");
        // Setting a value on a formula cell stores its cached result, and the loaded sheet is
        // expected to report that value.
        first.getRow(2).getCell(0).setCellValue(3.0);
        first.getRow(2).createCell(1).setCellFormula("UPPER(\"mixed Case\")");
        first.getRow(2).getCell(1).setCellValue("MIXED CASE");
        HSSFSheet second = workbook.createSheet("Texts");
        // Three thousand distinct strings need far more bytes than one BIFF record can hold, so
        // reading them exercises a string table spread over continuation records.
        for (int i = 0; i < 3000; i++) {
            second.createRow(i).createCell(0).setCellValue("text number " + i);
        }

        Book book = TestBooks.load(workbook);

        assertEquals("Numbers", book.getSheetNames()[0]);
        Sheet numbers = book.getSheet(0);
        assertEquals(1.5, numbers.getValue(0, 0));
        // The integer 42 is stored as a number and comes back as the Double 42.0.
        assertEquals(42.0, numbers.getValue(0, 1));
        assertEquals(Boolean.TRUE, numbers.getValue(1, 0));
        // DIV0's error code is 7, so the loader is expected to wrap it as ErrorValue 7.
        assertEquals(new ErrorValue((byte) 7), numbers.getValue(1, 1));
        assertEquals(3.0, numbers.getValue(2, 0));
        assertEquals("MIXED CASE", numbers.getValue(2, 1));
        Sheet texts = book.getSheet(1);
        assertEquals("Texts", texts.getName());
        for (int i = 0; i < 3000; i++) {
            assertEquals("text number " + i, texts.getValue(i, 0));
        }
    }
}
