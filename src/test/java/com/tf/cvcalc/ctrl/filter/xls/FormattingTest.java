/*
 * Builds workbooks with POI's HSSF, or as raw BIFF8 records through TestBooks, loads them through
 * the filter and compares the model. The first test covers fonts, number formats, borders, merges,
 * column and row sizes, page setup, panes, protection, book settings, palette and summary
 * information. The second covers merges that span a whole column or row and the width of a hidden
 * zero-width column. The third covers every RK number encoding.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.ColumnFormat;
import com.tf.cvcalc.base.format.RowFormat;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.MergeRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetFormat;

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.CalcModeRecord;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.record.PasswordRecord;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

class FormattingTest {

    @Test
    void keepsFormattingAndSettings() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("Budget");
        HSSFFont font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.RED.getIndex());
        HSSFCellStyle bold = workbook.createCellStyle();
        bold.setFont(font);
        HSSFCellStyle percent = workbook.createCellStyle();
        // The number format is looked up by index after loading and must keep this pattern text.
        percent.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));
        HSSFCellStyle bordered = workbook.createCellStyle();
        bordered.setBorderBottom(BorderStyle.THIN);
        sheet.createRow(0).createCell(0).setCellStyle(bold);
        sheet.getRow(0).createCell(1).setCellStyle(percent);
        sheet.getRow(0).createCell(2).setCellStyle(bordered);
        sheet.addMergedRegion(new CellRangeAddress(2, 3, 0, 2));
        // POI measures width in 1/256 of a character, so 20 * 256 is expected to load as width 20.
        sheet.setColumnWidth(1, 20 * 256);
        sheet.setColumnHidden(3, true);
        // BIFF stores row height in twips, so 30 points loads as 30 * 20 = 600.
        sheet.createRow(5).setHeightInPoints(30);
        sheet.getPrintSetup().setLandscape(true);
        // POI's A4 constant is kept as paper size 9 in the loaded sheet format.
        sheet.getPrintSetup().setPaperSize(PrintSetup.A4_PAPERSIZE);
        // The margin is given in inches, and 1.0 is expected as 2.54, the value in centimetres.
        sheet.setMargin(HSSFSheet.LeftMargin, 1.0);
        sheet.getHeader().setLeft("Left");
        sheet.getHeader().setCenter("Page &P");
        sheet.getHeader().setRight("Right");
        sheet.showInPane(5, 2);
        // Column split 1, row split 3, leftmost column 3, top row 8. The pane assertions further
        // down expect 3 and 8 from these last two.
        sheet.createFreezePane(1, 3, 3, 8);
        sheet.protectSheet("pw");
        // Calc mode, 1904 dating and the workbook password are changed directly on POI's internal
        // records. They come back as calc mode 0, isDate1904 true and book password 0x1234.
        InternalSheet internal = sheet.getSheet();
        ((CalcModeRecord) internal.findFirstRecordBySid(CalcModeRecord.sid)).setCalcMode(CalcModeRecord.MANUAL);
        ((DateWindow1904Record) workbook.getInternalWorkbook().findFirstRecordBySid(DateWindow1904Record.sid)).setWindowing((short) 1);
        ((PasswordRecord) workbook.getInternalWorkbook().findFirstRecordBySid(PasswordRecord.sid)).setPassword(0x1234);
        // Index 0x12 becomes red 1, green 2, blue 3, which the loaded palette must return packed
        // as 0x010203.
        workbook.getCustomPalette().setColorAtIndex((short) 0x12, (byte) 1, (byte) 2, (byte) 3);
        // Creates the property sets, so the summary information has a set whose title can be set
        // and read back after loading.
        workbook.createInformationProperties();
        workbook.getSummaryInformation().setTitle("Budget");

        Book book = TestBooks.load(workbook);
        Sheet loaded = book.getSheet(0);

        // The loaded cell style holds indexes, so the font is found through the book's column
        // format list at the style's font index.
        ColumnFormat loadedFont = (ColumnFormat) book.getColumnFormatList().get(loaded.getCellStyle(0, 0).getFontIndex());
        assertTrue(loadedFont.isBold());
        assertEquals(IndexedColors.RED.getIndex(), loadedFont.getColor());
        RowFormat format = (RowFormat) book.getNumberFormats().get(loaded.getCellStyle(0, 1).getFormatIndex());
        assertEquals("0.00%", format.getPattern());
        // The thin bottom border set above is expected as value 1 at border index 3.
        assertEquals(1, loaded.getCellStyle(0, 2).getBorder(3));
        MergeRange merged = (MergeRange) loaded.getMergedCells().get(0);
        assertEquals(3, merged.getLastRow());
        assertEquals(2, merged.getLastColumn());
        // Cell (3, 1) was never created, but it lies inside rows 2 to 3 and columns 0 to 2, so its
        // style must still be flagged merged.
        assertTrue(loaded.getCellStyle(3, 1).isMerged());
        assertEquals(20, loaded.getColumnInfos().getColumnInfo(1).getWidth());
        assertTrue(loaded.getColumnInfos().getColumnInfo(3).isHidden());
        assertEquals(600, loaded.getRowInfo(5).getFormat().getHeight());
        SheetFormat page = loaded.getSheetFormat();
        assertTrue(page.isLandscape());
        assertEquals(9, page.getPaperSize());
        assertEquals(2.54, page.getLeftMargin());
        assertArrayEquals(new String[] { "Left", "Page &P", "Right" }, page.getHeader());
        assertEquals(3, loaded.getPaneLeft());
        assertEquals(8, loaded.getPaneRight());
        assertEquals(8, loaded.getPaneTop());
        assertTrue(loaded.getProtection().isProtected());
        assertEquals(0x1234, book.getPassword());
        assertTrue(book.getSettings().isDate1904());
        assertEquals(0, book.getSettings().getCalcMode());
        assertEquals(0x010203, book.getPalette().getColor(0x12));
        assertEquals("Budget", book.getSummaryInfo().getTitle());
    }

    @Test
    void mergesWholeRowsAndColumnsAndKeepsDefaultWidthOfHiddenColumns() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("s");
        sheet.createRow(10).createCell(4).setCellValue(1);
        sheet.createRow(20).createCell(0).setCellValue(2);
        // Rows 0 to 65535 cover every BIFF8 row, so this merges all of column 5.
        sheet.addMergedRegion(new CellRangeAddress(0, 65535, 5, 5));
        // Covers columns 0 to 255, all of a BIFF8 row. It crosses the column-5 merge, so the
        // unsafe call is used, which skips POI's overlap check.
        sheet.addMergedRegionUnsafe(new CellRangeAddress(10, 11, 0, 255));
        sheet.setColumnWidth(7, 0);
        sheet.setColumnHidden(7, true);

        Sheet loaded = TestBooks.load(workbook).getSheet(0);

        assertEquals(2, loaded.getMergedCells().size());
        // A whole-column merge must show on the column's own style, and on a cell never created in
        // it, (20, 5).
        CellStyle column = (CellStyle) loaded.getBook().getCellStyleList().get(loaded.getColumnInfos().getColumnInfo(5).getStyleIndex());
        assertTrue(column.isMerged());
        assertTrue(loaded.getCellStyle(20, 5).isMerged());
        // Likewise, a whole-row merge marks row 10's style and the existing cell (10, 4).
        CellStyle row = (CellStyle) loaded.getBook().getCellStyleList().get(loaded.getRowInfo(10).getFormat().getStyleIndex());
        assertTrue(row.isMerged());
        assertTrue(loaded.getCellStyle(10, 4).isMerged());
        // Column 7 is hidden with width 0 but is expected to load with width 8.
        assertEquals(8, loaded.getColumnInfos().getColumnInfo(7).getWidth());
    }

    @Test
    void decodesRkNumbers() throws Exception {
        // integer 42, integer 12345 / 100, the high bits of 0.5, the high bits of -2.5 / 100
        int[] rks = { (42 << 2) | 2, (12345 << 2) | 3, (int) (Double.doubleToLongBits(0.5) >>> 32),
                (int) (Double.doubleToLongBits(-2.5) >>> 32) | 1 };
        // MULRK: row 0, first column 0, then for each cell the style 15 and the RK split into low
        // and high 16-bit halves, and last column 1.
        byte[] mulRk = TestBooks.data(0, 0, 15, rks[2] & 0xffff, rks[2] >>> 16, 15, rks[3] & 0xffff, rks[3] >>> 16, 1);
        // Bit 1 of an RK marks a 30-bit integer and bit 0 a division by 100, and otherwise the 30
        // bits are a double's high bits. So (12345 << 2) | 3 gives 12345 / 100 = 123.45, and the
        // high bits of -2.5 with bit 0 set give -0.025.
        java.io.File file = TestBooks.compoundFile("Workbook",
                TestBooks.record(2057, TestBooks.data(0x600, 5, 0, 0, 0, 0, 0, 0)),
                TestBooks.record(133, TestBooks.data(0, 0, 0, 1, "n")),
                TestBooks.record(10, new byte[0]),
                TestBooks.record(2057, TestBooks.data(0x600, 16, 0, 0, 0, 0, 0, 0)),
                TestBooks.record(638, TestBooks.data(1, 0, 15, rks[0] & 0xffff, rks[0] >>> 16)),
                TestBooks.record(638, TestBooks.data(1, 1, 15, rks[1] & 0xffff, rks[1] >>> 16)),
                TestBooks.record(189, mulRk),
                TestBooks.record(10, new byte[0]));

        Sheet sheet = TestBooks.load(file.getPath(), null).getSheet(0);

        assertEquals(42.0, sheet.getValue(1, 0));
        assertEquals(123.45, sheet.getValue(1, 1));
        assertEquals(0.5, sheet.getValue(0, 0));
        assertEquals(-0.025, sheet.getValue(0, 1));
    }
}
