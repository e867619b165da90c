package com.tf.cvcalc.doc;

/**
 * A cell or an area of a sheet, zero-based, read from A1-style text with '$' markers. A whole
 * column spans rows 0 to 65535, a whole row columns 0 to 255.
 */
public class CellReference {

    private static final int LAST_ROW = 65535;
    private static final int LAST_COLUMN = 255;

    private int row;
    private int column;
    private int lastRow;
    private int lastColumn;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public boolean isArea() {
        return row != lastRow || column != lastColumn;
    }

    /**
     * Reads a single cell reference such as "B2" or "$B$2".
     */
    public static void parse(CellReference ref, int baseRow, int baseColumn, String text, boolean r1c1) {
        parseChars(ref, baseRow, baseColumn, text.toCharArray(), 0, text.length(), 0, r1c1, 0);
    }

    /**
     * Reads the reference in chars[start, end). wholeColumn and wholeRow, when not 0, also accept
     * a column alone ("C") or a row alone ("3"). baseRow and baseColumn are where R1C1-relative
     * text would count from; only A1-style text (r1c1 false) is read. Throws
     * IllegalArgumentException on text that is no reference.
     */
    public static void parseChars(CellReference ref, int baseRow, int baseColumn, char[] chars, int start, int end,
            int wholeColumn, boolean r1c1, int wholeRow) {
        String text = new String(chars, start, end - start);
        if (r1c1) {
            throw new IllegalArgumentException("R1C1 reference not read: " + text);
        }
        int i = start;
        if (i < end && chars[i] == '$') {
            i++;
        }
        int column = 0;
        int letters = 0;
        for (; i < end && Character.toUpperCase(chars[i]) >= 'A' && Character.toUpperCase(chars[i]) <= 'Z'; i++) {
            column = column * 26 + (Character.toUpperCase(chars[i]) - 'A' + 1);
            letters++;
        }
        if (letters > 0 && i < end && chars[i] == '$') {
            i++;
        }
        int row = 0;
        int digits = 0;
        for (; i < end && chars[i] >= '0' && chars[i] <= '9' && digits < 6; i++) {
            row = row * 10 + (chars[i] - '0');
            digits++;
        }

        boolean valid = i == end && (letters > 0 || digits > 0) && letters <= 3 && column <= LAST_COLUMN + 1
                && row <= LAST_ROW + 1 && (digits == 0 || row > 0) && (letters > 0 || wholeRow != 0)
                && (digits > 0 || wholeColumn != 0);
        if (!valid) {
            throw new IllegalArgumentException("Not a cell reference: " + text);
        }
        ref.row = (digits > 0) ? row - 1 : 0;
        ref.lastRow = (digits > 0) ? row - 1 : LAST_ROW;
        ref.column = (letters > 0) ? column - 1 : 0;
        ref.lastColumn = (letters > 0) ? column - 1 : LAST_COLUMN;
    }

    /**
     * Reads an area such as "A1:C4", "A:B" or "1:3".
     */
    public static void parseArea(CellReference ref, int baseRow, int baseColumn, String text, boolean r1c1) {
        int colon = text.indexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("Not an area reference: " + text);
        }
        CellReference first = new CellReference();
        CellReference last = new CellReference();
        parseChars(first, baseRow, baseColumn, text.toCharArray(), 0, colon, 1, r1c1, 1);
        parseChars(last, baseRow, baseColumn, text.toCharArray(), colon + 1, text.length(), 1, r1c1, 1);

        ref.row = Math.min(first.row, last.row);
        ref.column = Math.min(first.column, last.column);
        ref.lastRow = Math.max(first.lastRow, last.lastRow);
        ref.lastColumn = Math.max(first.lastColumn, last.lastColumn);
    }
}
