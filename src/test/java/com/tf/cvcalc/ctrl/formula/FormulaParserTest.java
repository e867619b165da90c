/*
 * Checks that FormulaParser, built for one sheet of a four-sheet book, returns the cell references
 * a formula makes to that sheet, and that CellReference parses single cells and areas from text.
 * parse makes a new parser per call, while one test also reuses a single parser across calls. The
 * expectations show parseFormula returning null for text without a leading '=', for a formula with
 * no reference to the current sheet, and for an unclosed sheet quote.
 */
package com.tf.cvcalc.ctrl.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.ctrl.filter.xls.TestBooks;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellReference;
import com.tf.cvcalc.doc.FormulaTokens;
import com.tf.cvcalc.doc.SheetCellReference;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class FormulaParserTest {

    private static Book book() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        for (String name : new String[] { "Sheet1", "Sheet2", "Sheet3", "My Sheet" }) {
            workbook.createSheet(name);
        }
        return TestBooks.load(workbook);
    }

    private static FormulaTokens parse(Book book, int sheet, String formula) {
        return new FormulaParser(book.getSheet(sheet), false).parseFormula(book.getSheet(sheet), formula);
    }

    @Test
    void collectsReferencesOfTheCurrentSheet() throws Exception {
        Book book = book();
        // Sheet2!D4 names another sheet, so only A1 and B2:C3 are returned; indexes are
        // zero-based, so B2 is row 1 and C is column 2.
        FormulaTokens tokens = parse(book, 0, "=A1+B2:C3*Sheet2!D4");
        assertEquals(2, tokens.size());
        assertEquals(0, tokens.get(0).getRow());
        assertTrue(!tokens.get(0).isArea());
        assertEquals(1, tokens.get(1).getRow());
        assertEquals(2, tokens.get(1).getLastColumn());

        // A sheet range gives one reference spanning sheets 0 to 2.
        SheetCellReference range = (SheetCellReference) parse(book, 0, "=Sheet1:Sheet3!A2").get(0);
        assertEquals(0, range.getSheet());
        assertEquals(2, range.getLastSheet());
        assertEquals(1, range.getRow());

        FormulaParser reused = new FormulaParser(book.getSheet(0), false);
        // An unclosed quote yields null, and the same parser must still handle the next formula,
        // so a failed parse has to leave no state behind.
        assertNull(reused.parseFormula(book.getSheet(0), "='Sheet1"));
        assertEquals(2, reused.parseFormula(book.getSheet(0), "=A1+B2").size());
    }

    @Test
    void readsSheetPrefixesAndRefusesOtherText() throws Exception {
        Book book = book();
        // The prefix names the current sheet, so the area is kept, ending at row 1 (row 2 in A1
        // notation).
        SheetCellReference area = (SheetCellReference) parse(book, 0, "=SUM(Sheet1!A1:B2)").get(0);
        assertEquals(0, area.getSheet());
        assertEquals(1, area.getLastRow());
        // The quotes are needed because of the space; the name resolves to index 3.
        SheetCellReference quoted = (SheetCellReference) parse(book, 3, "='My Sheet'!A1").get(0);
        assertEquals(3, quoted.getSheet());
        // Parsed from Sheet2, a reference only to Sheet1 gives null.
        assertNull(parse(book, 1, "=Sheet1!A1"));
        assertNull(parse(book, 0, "A1+B2"));
        assertNull(parse(book, 0, "=1+2"));

        CellReference ref = new CellReference();
        CellReference.parseArea(ref, 0, 0, "$B$2:C$3", false);
        assertEquals(2, ref.getLastRow());
        // A column with no row covers every row, up to 65535, the last zero-based row.
        CellReference.parseChars(ref, 0, 0, "$C".toCharArray(), 0, 2, 1, false, 1);
        assertEquals(65535, ref.getLastRow());
        // Neither a bare column nor a bare sheet name is a cell reference.
        assertThrows(IllegalArgumentException.class, () -> CellReference.parse(new CellReference(), 0, 0, "C", false));
        assertThrows(IllegalArgumentException.class, () -> CellReference.parse(new CellReference(), 0, 0, "Sheet1", false));
    }
}
