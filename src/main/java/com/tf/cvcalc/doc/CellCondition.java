package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The autofilter condition of one column (AUTOFILTER record): one or two comparisons, or a top-10
 * rule. Operators: 1 less, 2 equal, 3 less or equal, 4 greater, 5 not equal, 6 greater or equal.
 */
public class CellCondition {

    private boolean rebound;
    private Object[] values = new Object[0];
    private byte[] operators = new byte[0];
    private boolean topFilter;
    private boolean top;
    private boolean percent;
    private int topCount;
    private double threshold;

    /** True when two comparisons are joined with OR. */
    public void setRebound(boolean rebound) {
        this.rebound = rebound;
    }

    /** bits: the record's option bits, the count of items in bits 7 to 15. */
    public void setTopFilter(boolean top, boolean percent, int bits) {
        this.topFilter = true;
        this.top = top;
        this.percent = percent;
        this.topCount = bits >> 7;
    }

    public void setConditions(Object value1, byte operator1, boolean rebound, Object value2, byte operator2) {
        this.values = new Object[] { value1, value2 };
        this.operators = new byte[] { operator1, operator2 };
        this.rebound = rebound;
    }

    public void setCondition(Object value, byte operator) {
        this.values = new Object[] { value };
        this.operators = new byte[] { operator };
    }

    /**
     * Takes the column's values, from which a top-10 rule finds its limit.
     */
    public void prepare(List columnValues) {
        ArrayList numbers = new ArrayList();
        for (int i = 0; i < columnValues.size(); i++) {
            if (columnValues.get(i) instanceof Double) {
                numbers.add(columnValues.get(i));
            }
        }
        if (!topFilter || numbers.isEmpty()) {
            return;
        }
        Collections.sort(numbers);
        if (top) {
            Collections.reverse(numbers);
        }
        int count = percent ? (int) Math.ceil(numbers.size() * topCount / 100.0) : topCount;
        count = Math.max(1, Math.min(count, numbers.size()));
        threshold = ((Double) numbers.get(count - 1)).doubleValue();
    }

    public boolean accepts(Object value) {
        if (topFilter) {
            if (!(value instanceof Double)) {
                return false;
            }
            double number = ((Double) value).doubleValue();
            return top ? number >= threshold : number <= threshold;
        }
        boolean result = !rebound;
        for (int i = 0; i < operators.length; i++) {
            boolean match = compare(value, operators[i], values[i]);
            result = rebound ? (result || match) : (result && match);
        }
        return result;
    }

    /** A text operand that reads as a number compares as that number with a number. */
    private static boolean compare(Object value, byte operator, Object operand) {
        if (value instanceof Double && operand instanceof String) {
            try {
                operand = Double.valueOf((String) operand);
            } catch (NumberFormatException e) {
                // not a number: compared as text
            }
        }
        int order;
        if (value instanceof Double && operand instanceof Double) {
            order = ((Double) value).compareTo((Double) operand);
        } else if (value instanceof String && operand instanceof String) {
            String text = ((String) value).toLowerCase();
            String pattern = ((String) operand).toLowerCase();
            if (operator == 2 || operator == 5) {
                boolean equal = text.matches(toRegex(pattern));
                return (operator == 2) == equal;
            }
            order = text.compareTo(pattern);
        } else {
            boolean equal = (value == null) ? operand == null : value.equals(operand);
            return (operator == 5) != equal;
        }
        switch (operator) {
        case 1:
            return order < 0;
        case 2:
            return order == 0;
        case 3:
            return order <= 0;
        case 4:
            return order > 0;
        case 5:
            return order != 0;
        case 6:
            return order >= 0;
        default:
            return true;
        }
    }

    /** A pattern with the wildcards '*' and '?' as a regular expression. */
    private static String toRegex(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return regex.toString();
    }
}
