package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.doc.Sheet;

import java.util.Vector;

/**
 * Splits a header or footer format into its left (&L), centre (&C) and right (&R) sections, each
 * with its other codes as they are, and gives them to the sheet's header (0) or footer (1). Text
 * before any section code belongs to the centre.
 */
public class ValueLoader {

    private final Sheet sheet;
    private final int kind;

    /**
     * warnings: the loader's message ids; every code of a format is kept, so none is added.
     */
    public ValueLoader(Sheet sheet, int kind, Vector warnings) {
        this.sheet = sheet;
        this.kind = kind;
    }

    public void parse(String format) {
        StringBuilder[] sections = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
        int current = 1;

        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '&' && i + 1 < format.length()) {
                int section = "LCR".indexOf(Character.toUpperCase(format.charAt(i + 1)));
                if (section >= 0) {
                    current = section;
                    i++;
                    continue;
                }
                // keep "&&" whole, so its second '&' starts no code
                sections[current].append(c).append(format.charAt(++i));
                continue;
            }
            sections[current].append(c);
        }

        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            parts[i] = sections[i].length() > 0 ? sections[i].toString() : null;
        }
        if (kind == 0) {
            sheet.getSheetFormat().setHeader(parts);
        } else {
            sheet.getSheetFormat().setFooter(parts);
        }
    }
}
