/*
 * Holds workbook-wide options as plain fields: object display, user name, read-only hint, 1904
 * dates, precision, window state and calculation settings. The constructor calls reset, so a new
 * instance and a reset one hold the same values, and a reader then overrides them through the
 * setters.
 */
package com.tf.cvcalc.doc;

/**
 * The workbook's settings: calculation, dates, window and file options.
 */
public class Settings {

    private short objectDisplay;
    private String userName;
    private boolean readOnlyRecommended;
    private boolean date1904;
    private boolean precisionAsDisplayed;
    private boolean hidden;
    private boolean minimized;
    private boolean maximized;
    private boolean iteration;
    private byte calcMode;
    /**
     * calcCount and delta change only through their setters or reset.
     */
    private short calcCount;
    private double delta;
    private boolean r1c1RefMode;
    private boolean saveRecalc;

    /**
     * Back to the settings of a new workbook.
     */
    public void reset() {
        // Every flag goes false except saveRecalc, which goes true; calcMode 1 is automatic as
        // getCalcMode lists it, with calcCount 100 and delta 0.001. userName becomes null, so
        // getUserName returns null until it is set again.
        objectDisplay = 0;
        userName = null;
        readOnlyRecommended = date1904 = precisionAsDisplayed = false;
        hidden = minimized = maximized = iteration = r1c1RefMode = false;
        saveRecalc = true;
        calcMode = 1;
        calcCount = 100;
        delta = 0.001;
    }

    public Settings() {
        // Calling reset here keeps the defaults in one place for both new and reused settings.
        reset();
    }

    public void setObjectDisplay(short objectDisplay) {
        this.objectDisplay = objectDisplay;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReadOnlyRecommended(boolean readOnlyRecommended) {
        this.readOnlyRecommended = readOnlyRecommended;
    }

    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    public void setPrecisionAsDisplayed(boolean precisionAsDisplayed) {
        this.precisionAsDisplayed = precisionAsDisplayed;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    public void setIteration(boolean iteration) {
        this.iteration = iteration;
    }

    /** 0 manual, 1 automatic, 2 automatic except tables. */
    public byte getCalcMode() {
        return calcMode;
    }

    public void setCalcMode(byte calcMode) {
        this.calcMode = calcMode;
    }

    public void setCalcCount(short calcCount) {
        this.calcCount = calcCount;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public void setR1C1RefMode(boolean r1c1RefMode) {
        this.r1c1RefMode = r1c1RefMode;
    }

    public void setSaveRecalc(boolean saveRecalc) {
        this.saveRecalc = saveRecalc;
    }
}
