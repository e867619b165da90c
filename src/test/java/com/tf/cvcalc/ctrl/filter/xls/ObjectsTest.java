/*
 * Checks the loading of drawing objects and of chart substreams. The first test writes a POI
 * workbook with two cell comments, a picture, an OLE package shown with that picture, URL and file
 * hyperlinks and a tooltip record. It then reads back texts, authors, visibility, anchors, image
 * bytes, the reserved storage and a cell after the drawings, and loads a chart resource. The
 * second test builds raw BIFF8 with a chart that holds its own BOF/EOF pair, checking that charts
 * end at their matching EOF and not at the first one.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.Note;
import com.tf.cvcalc.doc.OleObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.chart.ChartModel;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

class ObjectsTest {

    /**
     * The image bytes, used for the picture and the OLE icon, must come back byte for byte from
     * the image store.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static void comment(HSSFPatriarch patriarch, int row, String text, boolean shown) {
        // Each comment box spans columns 3 to 5 and rows row to row + 3, and the comment belongs
        // to cell (row, 0).
        HSSFComment comment = patriarch.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 3, row, (short) 5, row + 3));
        comment.setString(new HSSFRichTextString(text));
        comment.setAuthor("Ann");
        comment.setVisible(shown);
        comment.setRow(row);
        comment.setColumn(0);
    }

    @Test
    void loadsCommentsHyperlinksPicturesAndCharts() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("objects");
        HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
        comment(patriarch, 0, "first note", true);
        comment(patriarch, 4, "second note", false);
        // addPicture returns the picture index that both the picture shape and the OLE icon refer
        // to.
        int picture = workbook.addPicture(PNG, Workbook.PICTURE_TYPE_PNG);
        patriarch.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 6, 2, (short) 8, 6), picture);
        // The returned storage id names the reserved object. For example, id 0x1A would be kept
        // under "MBD0000001A", the format asserted below.
        int storage = workbook.addOlePackage("hello".getBytes(StandardCharsets.US_ASCII), "label", "a.txt", "a.txt");
        patriarch.createObjectData(new HSSFClientAnchor(0, 0, 0, 0, (short) 10, 2, (short) 12, 6), storage, picture);
        sheet.createRow(1).createCell(1).setCellValue("link");
        org.apache.poi.hssf.usermodel.HSSFHyperlink link = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
        link.setAddress("http://example.com/");
        sheet.getRow(1).getCell(1).setHyperlink(link);
        org.apache.poi.hssf.usermodel.HSSFHyperlink fileLink = workbook.getCreationHelper().createHyperlink(HyperlinkType.FILE);
        fileLink.setAddress("reports/q3.xls");
        sheet.getRow(1).createCell(2).setHyperlink(fileLink);
        sheet.createRow(40).createCell(0).setCellValue(99);
        // Tooltip data: record type 0x800, the range rows 1 to 1 and columns 1 to 1, then "See" in
        // UTF-16LE with a terminating zero.
        byte[] tooltip = TestBooks.data(0x800, 1, 1, 1, 1, "S\0e\0e\0\0\0");
        // Record 440 is the BIFF hyperlink record, and TestBooks places the tooltip record into
        // the written file relative to it.
        File file = TestBooks.insert(workbook, 440, 1, TestBooks.record(2048, tooltip));

        Book book = TestBooks.load(file.getPath(), null);
        Sheet loaded = book.getSheet(0);

        CellComment first = (CellComment) loaded.getComments().get(0);
        CellComment second = (CellComment) loaded.getComments().get(1);
        assertEquals("Ann", first.getAuthor());
        assertEquals("first note", first.getText());
        assertTrue(first.isShown());
        assertEquals(4, second.getRow());
        assertEquals("second note", second.getText());
        assertFalse(second.isShown());
        Note note = (Note) loaded.getNotes().get(0);
        assertEquals(1, note.getRange().getFirstRow());
        assertEquals("http://example.com/", note.getTarget());
        assertEquals("See", note.getText());
        assertEquals("reports/q3.xls", ((Note) loaded.getNotes().get(1)).getTarget());
        // The picture loads as an OleObject whose anchor starts at column 6. Its image index must
        // lead back to the original bytes.
        OleObject image = (OleObject) loaded.getShapes().stream().filter(s -> s instanceof OleObject).findFirst().get();
        assertEquals(6, image.getAnchor().getAnchor().getCol1());
        assertArrayEquals(PNG, book.getImageStore().getImage(image.getImage().getImageIndex()));
        assertTrue(book.getReservedObjects().containsKey(String.format("MBD%08X", storage)));
        // The OLE package is expected as a second OleObject, anchored at column 10.
        assertTrue(loaded.getShapes().stream().anyMatch(s -> s instanceof OleObject && ((OleObject) s).getAnchor().getAnchor().getCol1() == 10));
        // A value after all drawing records shows that reading went on past them.
        assertEquals(99.0, loaded.getValue(40, 0));

        Sheet charted = TestBooks.load(TestBooks.resource("lo-chart.xls"), null).getSheet(0);
        ChartShape chart = (ChartShape) charted.getShapes().get(0);
        assertNotNull(chart.getAnchor().getAnchor());
        assertTrue(chart.getChart().getRecordCount() > 10);
        // The value at row 30 lies after the chart substream, so the sheet must continue once the
        // chart ends.
        assertEquals("after the chart", charted.getValue(30, 0));
    }

    @Test
    void chartSubstreamsEndAtTheirOwnEof() throws Exception {
        byte[] eof = TestBooks.record(10, new byte[0]);
        byte[] chartBof = TestBooks.record(2057, TestBooks.data(0x600, 0x20, 0, 0, 0, 0, 0, 0));
        // The chart nests a BOF/EOF pair. Ending at the first EOF would leave 0x1017 and the last
        // EOF to be read as sheet records.
        byte[][] chart = { chartBof, TestBooks.record(0x1002, new byte[16]), chartBof, eof, TestBooks.record(0x1017, new byte[6]), eof };
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.writeBytes(TestBooks.record(2057, TestBooks.data(0x600, 5, 0, 0, 0, 0, 0, 0)));
        for (String name : new String[] { "a", "c", "b" }) {
            // Option 0x200 sets the sheet-type byte to 2, making "c" a chart sheet between two
            // worksheets.
            records.writeBytes(TestBooks.record(133, TestBooks.data(0, 0, name.equals("c") ? 0x200 : 0, 1, name)));
        }
        records.writeBytes(eof);
        for (int sheet = 0; sheet < 3; sheet++) {
            if (sheet == 1) {
                // The chart sheet's own BOF opens the chart, so the chart's leading BOF is left
                // out.
                records.writeBytes(TestBooks.record(2057, TestBooks.data(0x600, 0x20, 0, 0, 0, 0, 0, 0)));
                for (int i = 1; i < chart.length; i++) {
                    records.writeBytes(chart[i]);
                }
                continue;
            }
            records.writeBytes(TestBooks.record(2057, TestBooks.data(0x600, 0x10, 0, 0, 0, 0, 0, 0)));
            for (byte[] record : chart) {
                records.writeBytes(record);
            }
            // Row 2, column 0 gets 1.0 + sheet, which is 1.0 for sheet 0 and 3.0 for sheet 2. It
            // is only found if the chart's inner EOF did not end the worksheet.
            records.writeBytes(TestBooks.record(515, TestBooks.data(2, 0, 15, 1.0 + sheet)));
            records.writeBytes(eof);
        }
        File file = TestBooks.compoundFile("Workbook", records.toByteArray());

        Book book = TestBooks.load(file.getPath(), null);

        assertArrayEquals(new String[] { "a", "c", "b" }, book.getSheetNames());
        assertEquals(1.0, book.getSheet(0).getValue(2, 0));
        // Of the six chart records, five are expected: everything after the opening BOF up to and
        // including the final EOF. Counted that way, 0x1002 is record 0 and 0x1017 is record 3, as
        // the chart sheet checks.
        assertEquals(5, book.getSheet(0).getChart().getRecordCount());
        ChartModel chartSheet = book.getSheet(1).getChartModel();
        assertEquals(5, chartSheet.getRecordCount());
        assertEquals(0x1017, chartSheet.getRecordType(3));
        assertEquals(3.0, book.getSheet(2).getValue(2, 0));
    }
}
