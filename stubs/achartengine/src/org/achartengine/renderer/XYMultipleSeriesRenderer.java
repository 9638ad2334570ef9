/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * How an XY chart is drawn: axes, ranges and labels, for one or more scales (a scale is a Y axis
 * with its own range; series name theirs). An axis bound left unset (NaN) comes from the data.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final double[] xMin, xMax, yMin, yMax;
    private final String[] yTitle;
    private final Paint.Align[] yAxisAlign, yLabelsAlign;
    private final int[] yLabelsColor;
    private String xTitle = "";
    private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private float xLabelsAngle;
    private int xLabelsColor = Color.LTGRAY;
    private float yLabelsPadding;
    private float axisTitleTextSize = 12;
    private float chartValuesTextSize = 10;
    private float pointSize = 3;
    private double barSpacing;
    private int marginsColor = Color.TRANSPARENT;
    private boolean showGrid;
    private boolean panXEnabled = true, panYEnabled = true;
    private double[] panLimits;
    private float zoomRate = 1.5f;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scales) {
        xMin = nan(scales);
        xMax = nan(scales);
        yMin = nan(scales);
        yMax = nan(scales);
        yTitle = new String[scales];
        Arrays.fill(yTitle, "");
        yAxisAlign = new Paint.Align[scales];
        Arrays.fill(yAxisAlign, Paint.Align.LEFT);
        yLabelsAlign = new Paint.Align[scales];
        Arrays.fill(yLabelsAlign, Paint.Align.RIGHT);
        yLabelsColor = new int[scales];
        Arrays.fill(yLabelsColor, Color.LTGRAY);
    }

    private static double[] nan(int n) {
        double[] a = new double[n];
        Arrays.fill(a, Double.NaN);
        return a;
    }

    public int getScalesCount() {
        return xMin.length;
    }

    public double getXAxisMin(int scale) {
        return xMin[scale];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        xMin[scale] = min;
    }

    public double getXAxisMax(int scale) {
        return xMax[scale];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        xMax[scale] = max;
    }

    public double getYAxisMin(int scale) {
        return yMin[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        yMin[scale] = min;
    }

    public double getYAxisMax(int scale) {
        return yMax[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        yMax[scale] = max;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle(int scale) {
        return yTitle[scale];
    }

    public void setYTitle(String title) {
        setYTitle(title, 0);
    }

    public void setYTitle(String title, int scale) {
        yTitle[scale] = title;
    }

    /** Which side of the chart the scale's Y axis stands on (LEFT or RIGHT). */
    public Paint.Align getYAxisAlign(int scale) {
        return yAxisAlign[scale];
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public Paint.Align getYLabelsAlign(int scale) {
        return yLabelsAlign[scale];
    }

    public void setYLabelsAlign(Paint.Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Paint.Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    /** A text label at an x value, drawn beside or instead of the numeric ones. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** How many numeric labels the X axis shows (0: none). */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setXLabelsAngle(float angle) {
        this.xLabelsAngle = angle;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    /** The size of the values written on series whose renderer sets none. */
    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    /** The gap between bars, as a share of a bar's width. */
    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }

    /** X min, X max, Y min, Y max that panning keeps within; null: no limits. */
    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }
}
