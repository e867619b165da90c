package com.tf.cvcalc.doc;

/**
 * A hyperlink on a cell range: its target and its tooltip text.
 */
public class Note {

    private final MergeRange range;
    private String target;
    private String text;

    public Note(MergeRange range) {
        this.range = range;
    }

    public MergeRange getRange() {
        return range;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
