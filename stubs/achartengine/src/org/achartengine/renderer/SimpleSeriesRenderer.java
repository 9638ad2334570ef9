/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/** How one series (or one pie slice) is drawn: its colour and whether its values are written on it. */
public class SimpleSeriesRenderer implements Serializable {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private int displayChartValuesDistance;
    private float chartValuesTextSize;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    /** The least distance in pixels between two values written along the series. */
    public int getDisplayChartValuesDistance() {
        return displayChartValuesDistance;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    /** 0 until set: the chart's own size applies. */
    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        this.chartValuesTextAlign = align;
    }
}
