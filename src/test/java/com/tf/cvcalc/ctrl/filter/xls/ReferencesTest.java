/*
 * Builds small workbooks with the HSSF API, splices hand-made BIFF records into their streams
 * through TestBooks, and checks what the loader makes of them: defined names, external book
 * references with cached values, conditional formats, and rows hidden by an autofilter.
 * filteredBook puts a header in B1 and the values of COLUMN_B in B2:B5, under an autofilter across
 * A1:C1. hiddenRows loads such a book with a given AUTOFILTER body and reads the zero-height flag
 * of rows 0 to 4. Each expected array below is indexed by that row, so slot 0 is the header, which
 * always stays visible.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.ExternSheet;
import com.tf.cvcalc.doc.MergeRange;
import com.tf.cvcalc.doc.SharedFormula;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SupBook;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

class ReferencesTest {

    /**
     * Values of B2:B5 in row order; every filter expectation below is derived from them, e.g. a
     * top-two filter keeps 6 and 4, the values of rows 3 and 4.
     */
    private static final double[] COLUMN_B = { 1, 3, 6, 4 };

    private static HSSFWorkbook filteredBook() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("Sheet1");
        sheet.createRow(0).createCell(1).setCellValue("Count");
        for (int r = 1; r <= COLUMN_B.length; r++) {
            sheet.createRow(r).createCell(1).setCellValue(COLUMN_B[r - 1]);
        }
        // The filter spans three columns, which the first test expects as the loaded sheet's
        // column count and as the range of the Sheet1!_FilterDatabase name.
        sheet.setAutoFilter(CellRangeAddress.valueOf("A1:C1"));
        return workbook;
    }

    /** Loads the book with an AUTOFILTER record on column B and tells which rows it hid. */
    private static boolean[] hiddenRows(HSSFWorkbook workbook, byte[] autoFilter) throws Exception {
        // The record of type 158 goes right after the first record of type 157 in the workbook
        // stream.
        Book book = TestBooks.load(TestBooks.insert(workbook, 157, 1, TestBooks.record(158, autoFilter)).getPath(), null);
        // One slot more than the data rows, so that index 0 covers the header row.
        boolean[] hidden = new boolean[COLUMN_B.length + 1];
        for (int r = 0; r < hidden.length; r++) {
            hidden[r] = book.getSheet(0).getRowInfo(r).getFormat().isZeroHeight();
        }
        return hidden;
    }

    @Test
    void loadsNamesExternalReferencesConditionalFormatsAndAutofilters() throws Exception {
        HSSFWorkbook other = new HSSFWorkbook();
        other.createSheet("Sheet1");
        HSSFWorkbook workbook = filteredBook();
        HSSFSheet sheet = workbook.getSheetAt(0);
        HSSFName name = workbook.createName();
        name.setNameName("Prices");
        name.setRefersToFormula("Sheet1!$A$1:$A$3");
        workbook.linkExternalWorkbook("Other.xls", other);
        sheet.getRow(0).createCell(3).setCellFormula("[Other.xls]Sheet1!A1");
        HSSFConditionalFormattingRule rule = sheet.getSheetConditionalFormatting().createConditionalFormattingRule(ComparisonOperator.GT, "5");
        rule.createPatternFormatting().setFillBackgroundColor((short) 10);
        sheet.getSheetConditionalFormatting().addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("B1:B10") }, rule);

        // The assertions at the end expect the rows with values below 2 or at least 5 to be
        // hidden, so of 1, 3, 6 and 4 only rows 2 and 4 stay visible.
        byte[] between = TestBooks.data(1, 0, 4 | (6 << 8), 2.0, 4 | (1 << 8), 5.0);
        Book book = TestBooks.load(TestBooks.insert(workbook, 157, 1, TestBooks.record(158, between)).getPath(), null);

        assertEquals("Sheet1!$A$1:$A$3", book.getNameReference("Prices"));
        assertEquals("Sheet1!$A$1:$C$1", book.getNameReference("Sheet1!_FilterDatabase"));
        SupBook external = null;
        // Keeps the last SupBook that is not internal, so the external book is found wherever the
        // loader placed it in the list.
        for (int i = 0; i < book.getSupBooks().size(); i++) {
            SupBook supBook = (SupBook) book.getSupBooks().get(i);
            external = supBook.isInternal() ? external : supBook;
        }
        assertEquals("Other.xls", external.getSource());
        assertEquals("Sheet1", external.getSheetName(0));
        boolean referenced = false;
        for (int i = 0; i < book.getExternSheets().size(); i++) {
            // An ExternSheet's getSupBook is an index into getSupBooks, so this checks that some
            // sheet entry points at the external book.
            referenced |= book.getSupBooks().get(((ExternSheet) book.getExternSheets().get(i)).getSupBook()) == external;
        }
        assertEquals(true, referenced);
        byte[] crn = TestBooks.data(2, 0, "\0", 0, 0, 0, 0, "\1", 5.0, "\2", 1, "\0x");
        // A second load splices two records in after the second record of type 430; the assertions
        // expect them as cached values in row 0 of the external book's first sheet: 5.0 in column
        // 1 and "x" in column 2.
        Book cached = TestBooks.load(TestBooks.insert(workbook, 430, 2, TestBooks.record(89, TestBooks.data(1, 0)), TestBooks.record(90, crn)).getPath(), null);
        Sheet cachedSheet = ((SupBook) cached.getSupBooks().get(1)).getSheet(0);
        assertEquals(5.0, cachedSheet.getValue(0, 1));
        assertEquals("x", cachedSheet.getValue(0, 2));
        Sheet loaded = book.getSheet(0);
        SharedFormula format = (SharedFormula) loaded.getSharedFormulas().get(0);
        // The rule covered B1:B10, so with zero-based indexes the bounds end at row 9 and start at
        // column 1.
        MergeRange bounds = format.getRange().getBounds();
        assertEquals(9, bounds.getLastRow());
        assertEquals(1, bounds.getFirstColumn());
        SharedFormula.Rule gt = (SharedFormula.Rule) format.getRules().get(0);
        assertEquals(5, gt.operator);
        assertEquals(5.0, gt.value1);
        assertEquals(3, loaded.getSheetObject().getColumnCount());
        // Same filter as above: a row is hidden exactly when its value is under 2 or at least 5.
        for (int r = 1; r <= COLUMN_B.length; r++) {
            assertEquals(COLUMN_B[r - 1] < 2 || COLUMN_B[r - 1] >= 5, loaded.getRowInfo(r).getFormat().isZeroHeight());
        }
    }

    @Test
    void appliesASingleConditionAndTopItems() throws Exception {
        // The expected result keeps 6 and 4 and hides rows 1 and 2, which hold 1 and 3.
        byte[] greater = TestBooks.data(1, 0, 4 | (4 << 8), 3.5, 0, 0.0);
        assertArrayEquals(new boolean[] { false, true, true, false, false }, hiddenRows(filteredBook(), greater));
        // Same comparison with the operand given as the text "3.5" instead of a double, which must
        // hide the same rows.
        byte[] greaterThanText = TestBooks.data(1, 0, 6 | (4 << 8), 0, 0, 3, 0, 0, 0, 0, 0, 0, "\0" + "3.5");
        assertArrayEquals(new boolean[] { false, true, true, false, false }, hiddenRows(filteredBook(), greaterThanText));

        // Expected to keep the outer values 1 and 6 and hide 3 and 4, in rows 2 and 4.
        byte[] outside = TestBooks.data(1, 1, 4 | (1 << 8), 2.0, 4 | (4 << 8), 5.0);
        assertArrayEquals(new boolean[] { false, false, true, false, true }, hiddenRows(filteredBook(), outside));

        HSSFWorkbook flags = filteredBook();
        for (int r = 1; r <= COLUMN_B.length; r++) {
            // Rows 1 and 3 become TRUE and rows 2 and 4 FALSE, so the expected result hides the
            // FALSE rows.
            flags.getSheetAt(0).getRow(r).getCell(1).setCellValue(r % 2 == 1);
        }
        byte[] isTrue = TestBooks.data(1, 0, 8 | (2 << 8), 1 << 8, 0, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(new boolean[] { false, false, true, false, true }, hiddenRows(flags, isTrue));

        // Keeps the two largest values, 6 and 4, and hides rows 1 and 2.
        byte[] topTwo = TestBooks.data(1, 0x30 | (2 << 7), 0, 0.0, 0, 0.0);
        assertArrayEquals(new boolean[] { false, true, true, false, false }, hiddenRows(filteredBook(), topTwo));

        // Half of four values is two, so the smallest two, 1 and 3, stay and rows 3 and 4 are
        // hidden.
        byte[] bottomHalf = TestBooks.data(1, 0x50 | (50 << 7), 0, 0.0, 0, 0.0);
        assertArrayEquals(new boolean[] { false, false, false, true, true }, hiddenRows(filteredBook(), bottomHalf));
    }
}
