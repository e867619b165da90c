/*
 * Turns a workbook's drawing-group bytes and a sheet's drawing bytes into images and shapes for
 * the document model. importGroup copies each picture of the blip store into the book's image
 * store, numbered by its position. importSheet walks the shape containers, nested at any depth,
 * and for each shape joins the chart, text and embedded entry that the context holds under the
 * shape's object id. The context's maps must already be filled for a sheet before importSheet
 * runs. Otherwise its shapes get no chart, comment text or OLE object.
 */
package com.tf.drawing.filter;

import com.tf.cvcalc.ctrl.filter.DrawingContext;
import com.tf.cvcalc.ctrl.filter.EmbeddedEntry;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.ChartAnchor;
import com.tf.cvcalc.doc.ChartObjectData;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.FormulaInfo;
import com.tf.cvcalc.doc.OleObject;
import com.tf.cvcalc.doc.Sheet;
import com.tf.drawing.ImageRef;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;

import java.util.Iterator;

/**
 * Turns the Escher drawing records of a workbook (MSODRAWINGGROUP) and of a sheet (MSODRAWING)
 * into the document's images and shapes, joined with what the sheet's records gave each object
 * id. POI's ddf parses the records.
 */
public class DrawingImporter {

    /**
     * Supplies the maps of charts, texts and embedded entries, each keyed by an Integer object id,
     * that importShape reads from.
     */
    private final DrawingContext context;

    public DrawingImporter(DrawingContext context) {
        this.context = context;
    }

    /**
     * Builds the top record from offset 0 and lets it fill its children from the same array. The
     * cast needs the first record to be a container, or it throws ClassCastException.
     */
    private static EscherContainerRecord parse(byte[] data) {
        DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
        EscherRecord record = factory.createRecord(data, 0);
        record.fillFields(data, 0, factory);
        return (EscherContainerRecord) record;
    }

    /**
     * Puts the pictures of the blip store into the book's image store; the n-th blip is image n.
     */
    public void importGroup(byte[] dggData, Book book) {
        // Only the blip store child of the top container is read, and a group without one adds no
        // images.
        EscherContainerRecord store = parse(dggData).getChildById(EscherContainerRecord.BSTORE_CONTAINER);
        if (store == null) {
            return;
        }
        // The index counts every child, skipped ones included, so numbers stay positional. If
        // child 0 has no blip, child 1 still becomes image 2 and image 1 stays empty.
        for (int i = 0; i < store.getChildCount(); i++) {
            EscherRecord child = store.getChild(i);
            if (child instanceof EscherBSERecord && ((EscherBSERecord) child).getBlipRecord() != null) {
                EscherBSERecord bse = (EscherBSERecord) child;
                // The 1-based number matches the blip index that importShape reads from a shape's
                // properties and stores in an ImageRef.
                book.getImageStore().addImage(i + 1, bse.getBlipTypeWin32(), bse.getBlipRecord().getPicturedata());
            }
        }
    }

    public void importSheet(byte[] dgData, Sheet sheet) {
        importShapes(parse(dgData), sheet);
    }

    /**
     * Only child containers are visited. Plain records at this level are ignored, and an SP
     * container is handed to importShape without being searched further.
     */
    private void importShapes(EscherContainerRecord container, Sheet sheet) {
        for (Iterator it = container.getChildContainers().iterator(); it.hasNext();) {
            EscherContainerRecord child = (EscherContainerRecord) it.next();
            if (child.getRecordId() == EscherContainerRecord.SP_CONTAINER) {
                importShape(child, sheet);
            } else {
                // Group and other non-shape containers are searched recursively, so shapes at any
                // nesting depth are found.
                importShapes(child, sheet);
            }
        }
    }

    /**
     * A shape's object id is its shape id & 0x3ff.
     */
    private void importShape(EscherContainerRecord shape, Sheet sheet) {
        // A shape container without an SP record has no id to join on, so the whole shape is
        // skipped.
        EscherSpRecord sp = shape.getChildById(EscherSpRecord.RECORD_ID);
        if (sp == null) {
            return;
        }
        // Keeps the low ten bits, giving 0 to 1023. For example, shape id 1025 (0x401) gives
        // object id 1, the key used for all three context lookups below.
        Integer objectId = new Integer(sp.getShapeId() & 0x3ff);
        EscherClientAnchorRecord clientAnchor = shape.getChildById(EscherClientAnchorRecord.RECORD_ID);
        // Stays null when the shape has no client anchor, and both the chart and the OLE object
        // then receive a null anchor.
        ChartObjectData anchor = null;
        if (clientAnchor != null) {
            // ChartAnchor takes row, row offset, column, column offset for the first corner, then
            // the same four for the second corner.
            anchor = new ChartObjectData(sheet, new ChartAnchor(clientAnchor.getRow1(), clientAnchor.getDy1(),
                    clientAnchor.getCol1(), clientAnchor.getDx1(), clientAnchor.getRow2(), clientAnchor.getDy2(),
                    clientAnchor.getCol2(), clientAnchor.getDx2()));
        }

        // A chart is added to the sheet's shapes only here, with the anchor of its drawing shape.
        ChartShape chart = (ChartShape) context.getCharts().get(objectId);
        if (chart != null) {
            chart.setAnchor(anchor);
            sheet.getShapes().add(chart);
        }

        // The text goes to every comment of the sheet whose shape id equals the object id, so
        // duplicates all get the same text.
        FormulaInfo text = (FormulaInfo) context.getTexts().get(objectId);
        if (text != null) {
            for (int i = 0; i < sheet.getComments().size(); i++) {
                CellComment comment = (CellComment) sheet.getComments().get(i);
                if (comment.getShapeId() == objectId.intValue()) {
                    comment.setText(text.getText());
                }
            }
        }

        EmbeddedEntry entry = (EmbeddedEntry) context.getEmbedded().get(objectId);
        // Embedded entries of any other type are not turned into a shape.
        if (entry != null && entry.getType() == 8) {
            OleObject object = (OleObject) sheet.createShape(75, false, false);
            object.setAnchor(anchor);
            object.setObjectData(entry.getObjBytes());

            // A missing property record or blip property leaves the object without an image.
            EscherOptRecord opt = shape.getChildById(EscherOptRecord.RECORD_ID);
            EscherSimpleProperty blip = (opt == null) ? null : (EscherSimpleProperty) opt.lookup(EscherPropertyTypes.BLIP__BLIPTODISPLAY);
            // A value of 0 or below means there is no picture to show. A positive value is used
            // directly as the image number that importGroup assigned.
            if (blip != null && blip.getPropertyValue() > 0) {
                ImageRef image = new ImageRef();
                image.setImageIndex(blip.getPropertyValue());
                object.setImage(image);
            }
            sheet.getShapes().add(object);
        }
    }
}
