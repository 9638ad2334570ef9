/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.chart;

/** Bar charts are drawn by XYChart; this holds how several bar series share an x position. */
public final class BarChart {
    /** DEFAULT: side by side; STACKED: each series over the previous one, full width. */
    public enum Type {
        DEFAULT, STACKED
    }

    private BarChart() {
    }
}
