/*
 * Registers a sheet reference in the workbook's SupBook and ExternSheet tables and returns the new
 * ExternSheet index. For another book, resolveExternalRef rewrites the external link's reference
 * and loads that book to find the sheet's position, which becomes the tab range.
 * resolveInternalRef always takes the same-book path. Either setWorkbook or setContext must be
 * called first, because getWorkbook reads one of them.
 */
package com.tf.cvcalc.ctrl.formula;

import com.tf.cvcalc.doc.SupBook;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetContext;
import com.tf.cvcalc.doc.ExternalLink;
import com.tf.cvcalc.doc.ExternSheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.filter.WorkbookLoader;

public class ReferenceResolver {

    private SheetContext context;
    private Workbook workbook;

    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    public void setContext(SheetContext context) {
        this.context = context;
    }

    public ReferenceResolver() {
    }

    public int resolveExternalRef(int ixti, int rwFirst, int rwLast) throws Exception {
        // The high byte selects the book: for ixti 0xff05 it is 0xff00, meaning the same book,
        // while for 0x0103 it is 0x0100 and the low byte 3 picks the external link.
        int iSupBook = ixti & 0xff00;
        int iTabFirst = rwFirst;
        int iTabLast = rwLast;

        SupBook externalWorkbookRef = new SupBook();

        if (iSupBook == 0xff00) { // external book is Self.
            externalWorkbookRef.setSelf(true);
            // The sheet reference means the rwFirst.
        } else { // external book is another one
            // look ahead for the external book and created the reference name
            ExternalLink book = lookupExternalLink(ixti & 0xff, true);
            String refName = book.getReference();
            // For the reference "dir/[Book1.xls]Sheet2", the book name becomes "dir/Book1.xls" and
            // the sheet name becomes "Sheet2".
            String bookName = stripBookIndex(refName);
            String curSheetName = refName.substring(refName.lastIndexOf(']') + 1);

            book.setReference(bookName);
            externalWorkbookRef.setLink(book);

            // here load the book to get the index of the sheet name.
            Workbook tmpWb;

            try {
                tmpWb = WorkbookLoader.load(externalWorkbookRef.getSource());
            } catch (Exception e) { // the external book could not be loaded
                throw new Exception(Messages.getString("ID_MSG_EXTERNBOOK_HAVE"), e);
            }

            String[] sheetNames = tmpWb.getSheetNames();
            externalWorkbookRef.setSheetNames(sheetNames);
            externalWorkbookRef.setSheetCount(sheetNames.length);

            // If several names match, the last one wins; with no match, the tab range stays
            // rwFirst to rwLast.
            for (int i = 0; i < sheetNames.length; i++) {
                if (sheetNames[i].equals(curSheetName)) {
                    iTabFirst = i;
                    iTabLast = iTabFirst;
                }
            }
        }

        // The ExternSheet entry points at the SupBook's index, and the ExternSheet's own index is
        // what callers receive.
        int nExternRefIndex = getWorkbook().getSupBooks().addSupBook(externalWorkbookRef);

        ExternSheet eRef = new ExternSheet(nExternRefIndex, iTabFirst, iTabLast);
        int index = getWorkbook().getExternSheets().addExternSheet(eRef);

        return index;
    }

    public int resolveInternalRef(int ixti, int rwFirst, int rwLast) {
        int iTabFirst = rwFirst;
        int iTabLast = rwLast;

        SupBook externalWorkbookRef = new SupBook();
        externalWorkbookRef.setSelf(true);

        int nExternRefIndex = getWorkbook().getSupBooks().addSupBook(externalWorkbookRef);

        ExternSheet eRef = new ExternSheet(nExternRefIndex, iTabFirst, iTabLast);
        int index = getWorkbook().getExternSheets().addExternSheet(eRef);

        return index;
    }

    private ExternalLink lookupExternalLink(int item, boolean sheet) {
        return getWorkbook().getExternalLink(item);
    }

    private int findSheetIndex(String location) {
        int len = location.lastIndexOf(']');
        if (len != -1) {
            String sheetName = location.substring(len + 1);
            return getWorkbook().getSheetIndex(sheetName);
        }
        return -1;
    }

    /**
     * Keeps the text before the last ']' and drops the first '['; text without ']' is returned
     * unchanged.
     */
    private String stripBookIndex(String location) {
        int len = location.lastIndexOf(']');
        if (len != -1) {
            String book = location.substring(0, len);
            int openIndex = book.indexOf('[');
            StringBuffer buffer = new StringBuffer(book);
            if (openIndex != -1) {
                buffer.deleteCharAt(openIndex);
            }
            return buffer.toString();
        }
        return location;
    }

    /**
     * A workbook set explicitly takes precedence over the context's book.
     */
    private Workbook getWorkbook() {
        if (workbook == null) {
            return context.getBook();
        }
        return workbook;
    }
}
