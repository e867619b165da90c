package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * A sheet's autofilter (AUTOFILTERINFO): a condition for each filtered column and the drop-downs
 * that sit on the header cells. The i-th column of the filter lies i columns right of the first
 * drop-down.
 */
public class SheetObject {

    private final Sheet sheet;
    private final int columnCount;
    private final HashMap conditions = new HashMap();
    private final ArrayList dropDowns = new ArrayList();
    private final TreeSet hiddenRows = new TreeSet();

    public SheetObject(Sheet sheet, int columnCount) {
        this.sheet = sheet;
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * The condition of the filter's column at that index, added when absent.
     */
    public CellCondition getCondition(int column) {
        Integer key = new Integer(column);
        CellCondition condition = (CellCondition) conditions.get(key);
        if (condition == null) {
            condition = new CellCondition();
            conditions.put(key, condition);
        }
        return condition;
    }

    public void addChart(ChartShape dropDown) {
        dropDowns.add(dropDown);
    }

    /**
     * Applies each column's condition to the rows under the header cells, noting the rows that
     * fail it.
     */
    public void update() {
        hiddenRows.clear();
        if (dropDowns.isEmpty() || ((ChartShape) dropDowns.get(0)).getAnchor() == null) {
            return;
        }
        ChartAnchor header = ((ChartShape) dropDowns.get(0)).getAnchor().getAnchor();

        for (Iterator it = conditions.keySet().iterator(); it.hasNext();) {
            Integer entry = (Integer) it.next();
            CellCondition condition = (CellCondition) conditions.get(entry);
            int column = header.getCol1() + entry.intValue();

            ArrayList values = new ArrayList();
            for (int r = header.getRow1() + 1; r <= sheet.getLastRow(); r++) {
                values.add(sheet.getValue(r, column));
            }
            condition.prepare(values);
            for (int i = 0; i < values.size(); i++) {
                if (!condition.accepts(values.get(i))) {
                    hiddenRows.add(new Integer(header.getRow1() + 1 + i));
                }
            }
        }
    }

    /**
     * Hides the rows that fail a condition.
     */
    public void complete() {
        for (Iterator it = hiddenRows.iterator(); it.hasNext();) {
            sheet.getRowInfo(((Integer) it.next()).intValue()).getFormat().setZeroHeight(true);
        }
    }
}
