/*
 * Scans a formula string that begins with '=' and collects the cell and area references it names
 * into a FormulaTokens list. parseFormula walks the characters once. At a separator, emitToken
 * captures the text since tokenStart and emitPending turns a captured token into a reference. A
 * ':' lets tryParseCell mark the start of a range, and a '!' lets splitSheetRef record a sheet
 * prefix. All scan state lives in instance fields shared by these helpers, so one instance parses
 * one formula at a time, and parseFormula resets most of that state on entry.
 */
package com.tf.cvcalc.ctrl.formula;

import com.tf.cvcalc.base.format.FormatSymbols;
import com.tf.cvcalc.doc.CellReference;
import com.tf.cvcalc.doc.SheetCellReference;
import com.tf.cvcalc.doc.SheetContext;
import com.tf.cvcalc.doc.FormulaTokens;
import com.tf.cvcalc.doc.Workbook;

import java.util.ArrayList;

public class FormulaParser
{
    protected Workbook workbook;
    protected ArrayList sheetIndexes;

    public FormulaParser()
    {
    }

    public FormulaParser(Workbook workbook, boolean biff5)
    {
        this.workbook = workbook;
    }

    public FormulaParser(SheetContext context, boolean biff5)
    {
        this(context.getBook(), biff5);
    }

    /**
     * The book's sheet-reference index of each BIFF5 EXTERNSHEET entry.
     */
    public void setSheetIndexes(ArrayList sheetIndexes)
    {
        this.sheetIndexes = sheetIndexes;
    }

    /**
     * Returns null for null input, for input without a leading '=', or when no reference is found;
     * "=A1+B2" gives the two references A1 and B2, and "=SUM(A1:B2)" gives the single area A1:B2.
     */
    public final FormulaTokens parseFormula(SheetContext context, String str)
    {
        if ((str == null) || (str.startsWith("=") == false)) {
            return null;
        }

        // Every character in the switch ends a token, but only operators, parentheses and this
        // list separator also flush it into a reference, so ';' or ',' flush only when they match
        // the separator.
        char listDelimiter = new FormatSymbols().getListSeparator();
        char[] buffer = str.toCharArray();

        FormulaTokens tokens = new FormulaTokens();
        tokens.setSheet(context.getSheet());

        // Scanning starts past the leading '=', and the fields are reset so that a previous call
        // leaves nothing pending.
        tokenStart = 1;

        rangeEnd = null;
        token = null;
        sheetName = null;
        isCurrentSheet = false;
        isReference = false;
        inQuotes = false;

        int i = 1;
        while (i < str.length()) {
            switch (buffer[i]) {
                case ';':
                case ',':
                case '+':
                case '-':
                case '*':
                case '/':
                case '=':
                case '(':
                case ')':
                case '\n':
                case ' ': {
                    // Separators inside a quoted sheet name such as 'My Sheet' belong to the name,
                    // so they are passed over without ending the token.
                    if (inQuotes) {
                        i++;
                        continue;
                    }

                    emitToken(tokens, str, i);

                    char curchar = buffer[i];

                    if ((curchar == '+') || (curchar == '-') || (curchar == '*') || (curchar == '/') || (curchar == '(') || (curchar == ')') || (curchar == listDelimiter))
                    {
                        emitPending(tokens, str, i);
                    }

                    tokenStart = i + 1;
                    i++;
                    break;
                }
                case ':': {
                    // When the text before ':' parses as a cell, it becomes the range start and
                    // the next token begins after the colon; otherwise tokenStart stays put and
                    // the colon stays in the next token's text.
                    if (tryParseCell(tokens, str, i)) {
                        tokenStart = i + 1;
                    }
                    i++;
                    break;
                }
                case '\'': {
                    inQuotes = !inQuotes;
                    i++;
                    break;
                }
                // The cell text starts after '!', and inQuotes is forced off so that separators
                // after the prefix are seen again.
                case '!': {
                    if (inQuotes) {
                        inQuotes = false;
                    }
                    splitSheetRef(context, tokens, str, i);
                    tokenStart = i + 1;
                    i++;
                    break;
                }
                default: {
                    // Each ordinary character flushes a token left pending by a separator that
                    // does not flush, such as a space: in "=A1 B2" the 'B' turns A1 into a
                    // reference before B2 is read.
                    emitPending(tokens, str, i);
                    i++;
                    break;
                }
            }

        }

        if (tokenStart < buffer.length) {
            emitToken(tokens, str, i);
            emitPending(tokens, str, i);
        }

        if (tokens.size() > 0) {
            return tokens;
        } else {
            return null;
        }
    }

    /**
     * Blank text, such as the text between two adjacent separators, is ignored. Otherwise the text
     * becomes the pending token, or the range end once isReference is set. If a plain token is
     * already pending, that token is first added as a cell reference and then replaced. Text that
     * fails to parse is dropped.
     */
    private void emitToken(FormulaTokens tokens, String str, int rel)
    {
        String s = str.substring(tokenStart, rel);

        if (s.trim().length() > 0) {
            if (token == null) {
                token = s;
            } else if (isReference) {
                rangeEnd = s;
            } else {
                try {
                    if ((sheetName == null) || isCurrentSheet) {
                        CellReference cellRef = null;

                        if (sheetName != null) {
                            SheetCellReference tempCellRef = new SheetCellReference();
                            tempCellRef.setSheet(tokens.getSheet());
                            cellRef = tempCellRef;
                        } else {
                            cellRef = new CellReference();
                        }

                        CellReference.parse(cellRef, 0, 0, token, false);
                        tokens.add(cellRef);

                        isCurrentSheet = false;
                    }
                } catch (Exception ex) {
                    // ignore
                }

                token = s;
            }
        }
    }

    /**
     * Tries the text before ':' with parse and then with parseChars. On success, the text becomes
     * the range start and isReference is set, so the next captured text is taken as rangeEnd.
     * Nothing happens while a token is already pending.
     */
    private boolean tryParseCell(FormulaTokens tokens, String str, int rel)
    {
        String s = str.substring(tokenStart, rel);

        if (token == null) {
            CellReference testCell = new CellReference();
            try {
                CellReference.parse(testCell, 0, 0, s, false);
                token = s;
                isReference = true;
                return true;
            } catch (Exception ex) {
                // Ignore, token is not a valid cell reference.
            }
            try {
                CellReference.parseChars(testCell, 0, 0, s.toCharArray(), 0, s.length(), 1, false, 1);
                token = s;
                isReference = true;
                return true;
            } catch (Exception ex) {
                // Ignore, token is not a valid cell reference.
            }
        } else if (s.trim().length() > 0) {
            // Ignore, already have token including :, won't touch
        }

        return false;
    }

    /**
     * Strips one pair of surrounding quotes and records whether the prefix names the current
     * sheet. For "Sheet1:Sheet3" with indexes 0 and 2 and current sheet 1, the test 0 <= 1 <= 2
     * holds. A single name must equal the context's sheet name exactly.
     */
    private void splitSheetRef(SheetContext context, FormulaTokens tokens, String str, int rel)
    {
        String s = str.substring(tokenStart, rel);

        if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
            s = s.substring(1, s.length() - 1);
        }

        isCurrentSheet = false;

        // try to find the sheet name, and the cell
        int colonIndex = s.indexOf(':');

        if (colonIndex > -1) {
            hasSheetPrefix = true;
            // For "Sheet1:Sheet3", sheetName is "Sheet1" and lastSheetName is "Sheet3".
            sheetName = s.substring(0, colonIndex);
            lastSheetName = s.substring(colonIndex + 1);
            int currentSheet = context.getSheet();
            // For a sheet span, a match is a current sheet that lies from the first to the last.
            if (context.getBook().getSheetIndex(sheetName) <= currentSheet && currentSheet <= context.getBook().getSheetIndex(lastSheetName)) {
                isCurrentSheet = true;
            }
        } else {
            hasSheetPrefix = false;
            sheetName = s;
            if (s.equals(context.getSheetName())) {
                isCurrentSheet = true;
            }
        }
    }

    /**
     * Adds a single cell when no range is open, or an area once both ends are known, and does
     * nothing while a range start waits for its end. Only references without a prefix or to the
     * current sheet are added, but the state is cleared either way, so references to other sheets
     * are dropped.
     */
    private void emitPending(FormulaTokens tokens, String str, int rel)
    {
        if ((isReference == false) && (token != null) && (rangeEnd == null)) {
            if (isCurrentSheet || (sheetName == null)) {
                try {
                    CellReference cellRef = null;

                    if (isCurrentSheet) {
                        SheetCellReference tempCellRef = new SheetCellReference();
                        // sheet part given as "first:last", e.g. "Sheet1:Sheet2!A2"
                        if (hasSheetPrefix) {
                            // A span prefix stores first and last sheet indexes from the workbook
                            // instead of the formula's own sheet.
                            tempCellRef.setSheetRange(workbook.getSheetIndex(sheetName), workbook.getSheetIndex(lastSheetName));
                        } else {
                            tempCellRef.setSheet(tokens.getSheet());
                        }

                        cellRef = tempCellRef;
                    } else {
                        cellRef = new CellReference();
                    }

                    CellReference.parse(cellRef, 0, 0, token, false);

                    tokens.add(cellRef);
                } catch (Exception ex) {
                    // ignore
                }
            }

            token = null;
            lastSheetName = null;
            sheetName = null;
            isCurrentSheet = false;
        } else if ((isReference) && (token != null) && (rangeEnd != null)) {
            if (isCurrentSheet || (sheetName == null)) {
                try {
                    CellReference cellRef = null;

                    if (isCurrentSheet) {
                        SheetCellReference locationRef = new SheetCellReference();
                        // sheet part given as "first:last", e.g. "Sheet1:Sheet2!A2:C4"
                        if (hasSheetPrefix) {
                            locationRef.setSheetRange(workbook.getSheetIndex(sheetName), workbook.getSheetIndex(lastSheetName));
                        } else {
                            locationRef.setSheet(tokens.getSheet());
                        }
                        cellRef = locationRef;
                    } else {
                        cellRef = new CellReference();
                    }

                    CellReference.parseArea(cellRef, 0, 0, token + ":" + rangeEnd, false);

                    tokens.add(cellRef);
                } catch (Exception ex) {
                    // ignore
                }
            }

            token = null;
            rangeEnd = null;
            sheetName = null;
            isReference = false;
            isCurrentSheet = false;
        }
    }

    /**
     * Scan state shared by parseFormula and its helpers: tokenStart is where the next token's text
     * begins, token and rangeEnd hold captured text, and the sheet fields describe a prefix seen
     * before '!'.
     */
    int tokenStart = 1;
    String token = null;
    String rangeEnd = null;
    String sheetName = null;
    String lastSheetName = null;
    boolean isReference = false;
    boolean isCurrentSheet = false;
    boolean hasSheetPrefix = false;
    boolean inQuotes = false;
}
