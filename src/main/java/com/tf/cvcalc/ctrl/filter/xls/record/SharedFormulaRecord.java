package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.SharedFormula;

import org.apache.poi.util.LittleEndian;

import java.util.Arrays;

/**
 * Reads a CF record into a rule of its conditional format. The rule's two formulas close the
 * record; a formula that is a single constant gives its value.
 */
public class SharedFormulaRecord {

    private final XlsLoader loader;
    private final SharedFormula sharedFormula;

    public SharedFormulaRecord(XlsLoader loader, SharedFormula sharedFormula) {
        this.loader = loader;
        this.sharedFormula = sharedFormula;
    }

    public void read() {
        int type = loader.readUnsignedByte();
        int operator = loader.readUnsignedByte();
        int size1 = loader.readUnsignedShort();
        int size2 = loader.readUnsignedShort();

        int start = loader.recordLength + 4 - size1 - size2;
        byte[] formula1 = Arrays.copyOfRange(loader.buffer, start, start + size1);
        byte[] formula2 = Arrays.copyOfRange(loader.buffer, start + size1, start + size1 + size2);

        sharedFormula.addRule(new SharedFormula.Rule(type, operator, toConstant(formula1), toConstant(formula2), formula1, formula2));
    }

    /**
     * The value of a formula that is one number, integer, boolean or string token, else null.
     */
    private static Object toConstant(byte[] formula) {
        if (formula.length == 3 && formula[0] == 0x1e) {
            return new Double(LittleEndian.getUShort(formula, 1));
        }
        if (formula.length == 9 && formula[0] == 0x1f) {
            return new Double(LittleEndian.getDouble(formula, 1));
        }
        if (formula.length == 2 && formula[0] == 0x1d) {
            return Boolean.valueOf(formula[1] != 0);
        }
        if (formula.length >= 3 && formula[0] == 0x17) {
            int cch = formula[1] & 0xff;
            boolean wide = (formula[2] & 1) != 0;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < cch && 3 + (i + 1) * (wide ? 2 : 1) <= formula.length; i++) {
                text.append((char) (wide ? LittleEndian.getUShort(formula, 3 + 2 * i) : formula[3 + i] & 0xff));
            }
            return text.toString();
        }
        return null;
    }
}
