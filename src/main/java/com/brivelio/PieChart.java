package com.brivelio;

import android.graphics.Color;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChart {
	public DefaultRenderer buildCategoryRenderer(int[] colors, String title) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20);
		renderer.setMargins(new int[]{20, 15, 20, 15});
		// There is one renderer per color, matched by position to the categories in the dataset.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		renderer.setDisplayValues(true);
		renderer.setZoomButtonsVisible(true);
		renderer.setChartTitleTextSize(20);//设置标题字体大小
		renderer.setLabelsColor(Color.BLACK);
		renderer.setChartTitle(title);
		return renderer;
	}

	/**
	 * Builds a category series using the provided values.
	 * 
	 * @param title
	 *            the series title
	 * @param titles
	 *            the category titles
	 * @param values
	 *            the values
	 * @return the category series
	 */
	public CategorySeries buildCategoryDataset(String title, String[] titles, double[] values) {
		CategorySeries series = new CategorySeries(title);
		// values needs at least titles.length entries; extra values are ignored.
		for (int k = 0; k < titles.length; k++) {
			series.add(titles[k], values[k]);
		}
		return series;
	}
}
