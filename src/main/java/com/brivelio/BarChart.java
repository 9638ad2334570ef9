/*
 * Builds achartengine dataset and renderer objects for a single-series bar chart with text labels
 * on the X axis. buildDataset places values at indices 0, 1, 2, and so on, and buildRenderer puts
 * the matching labels at the same indices, so both must get arrays of the same length.
 * setChartSettings then applies titles, axis ranges, colors and sizes to that renderer.
 */
package com.brivelio;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart {
	public XYMultipleSeriesDataset buildDataset(String title, double[] x, double[] y) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series = new XYSeries(title);
		// The x array only sets the count; each value y[k] goes at position k, so y must hold at
		// least x.length values.
		for (int k = 0; k < x.length; k++) {
			
			series.add(k, y[k]);
		}
		dataset.addSeries(series);
		return dataset;
	}

	public XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style, boolean fill, double[] x, String[] xtext, Double xSpace) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setPointStyle(style);
		r.setDisplayChartValues(true); //设置数字是否显示
		r.setChartValuesTextAlign(Paint.Align.RIGHT);//设置数字对齐方式
		r.setChartValuesTextSize(15);	//设置数值大小
		r.setFillPoints(fill);
		renderer.addSeriesRenderer(r);

		// Zero numeric X labels hides the default ticks and leaves only the text labels added
		// below; xtext needs one entry per x value.
		renderer.setXLabels(0);
		for (int i = 0; i < x.length; i++) {
			renderer.addXTextLabel(i, xtext[i]);
		}
		// xSpace is unboxed here, so it must not be null.
		renderer.setBarSpacing(xSpace);
		renderer.setShowLegend(true);

		return renderer;
	}

	public void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor, int angle) {
		//设置图表中（上左下右）的空白间距  
		renderer.setMargins(new int[] { 20, 50, 30, 3 });
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE); 
		renderer.setMarginsColor(Color.WHITE);
		
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		//x轴标签颜色
		renderer.setXLabelsColor(Color.BLUE);
		//y轴标签颜色
		renderer.setYLabelsColor(0, Color.RED);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		//设置拖动
		renderer.setPanEnabled(true, false);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		//设置数字大小
		renderer.setChartValuesTextSize(20);
		// This overrides the LEFT alignment set above.
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsAngle(angle);
	}

}
