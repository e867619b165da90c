package com.tf.cvcalc.doc;

/**
 * A chart, or an autofilter drop-down, drawn on a sheet.
 */
public class ChartShape {

    private ChartObjectData anchor;
    private Chart chart;
    private ChartBase chartData;

    public ChartObjectData getAnchor() {
        return anchor;
    }

    public void setAnchor(ChartObjectData anchor) {
        this.anchor = anchor;
    }

    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    /** The BIFF5 chart model. */
    public ChartBase getChartData() {
        return chartData;
    }

    public void setChartData(ChartBase chartData) {
        this.chartData = chartData;
    }
}
