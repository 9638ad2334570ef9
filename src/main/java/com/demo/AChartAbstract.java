package com.demo;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the chart views: a chart is its data set and its renderer, drawn as a view. A chart that
 * draws otherwise overrides getView; the helpers build data sets and renderers for XY charts.
 */
public abstract class AChartAbstract {

	/** The data set and renderer drawn as lines. */
	public View getView(Context context) {
		return ChartFactory.getLineChartView(context, getDataSet(), getRenderer());
	}

	/** The chart's data; none until a chart gives its own. */
	public XYMultipleSeriesDataset getDataSet() {
		return new XYMultipleSeriesDataset();
	}

	/** How the chart is drawn; the defaults until a chart gives its own. */
	public XYMultipleSeriesRenderer getRenderer() {
		return new XYMultipleSeriesRenderer();
	}

	/** One series per title, on scale 0: series i has the points (xValues[i][k], yValues[i][k]). */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/** Adds one series per title, drawn against the Y axis of the given scale. */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
			List<double[]> yValues, int scale) {
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i], scale);
			double[] x = xValues.get(i);
			double[] y = yValues.get(i);
			for (int k = 0; k < x.length; k++) {
				series.add(x[k], y[k]);
			}
			dataset.addSeries(series);
		}
	}

	/** One line renderer per colour, with the point style of the same index. */
	protected void setRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}
}
