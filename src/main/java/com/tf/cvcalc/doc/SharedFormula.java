package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * A conditional format: the cells it covers and its rules (CF records).
 */
public class SharedFormula {

    /**
     * A rule: type 1 compares the cell value, type 2 evaluates a formula. Operators: 1 between, 2
     * not between, 3 equal, 4 not equal, 5 greater, 6 less, 7 greater or equal, 8 less or equal.
     * A value is the constant that its formula holds, or null where the formula is more.
     */
    public static class Rule {

        public final int type;
        public final int operator;
        public final Object value1;
        public final Object value2;
        public final byte[] formula1;
        public final byte[] formula2;

        public Rule(int type, int operator, Object value1, Object value2, byte[] formula1, byte[] formula2) {
            this.type = type;
            this.operator = operator;
            this.value1 = value1;
            this.value2 = value2;
            this.formula1 = formula1;
            this.formula2 = formula2;
        }
    }

    private FormulaRange range;
    private final ArrayList rules = new ArrayList();

    public FormulaRange getRange() {
        return range;
    }

    public void setRange(FormulaRange range) {
        this.range = range;
    }

    public ArrayList getRules() {
        return rules;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }
}
