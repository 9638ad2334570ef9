/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PieChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Arrays;

/** Makes charts: as a view to put in a layout, or as an intent that opens GraphicalActivity. */
public class ChartFactory {
    static final String CHART = "chart";
    static final String TITLE = "title";

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, new PieChart(dataset, renderer));
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new XYChart(dataset, renderer, types(dataset, "Bar"), type));
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new XYChart(dataset, renderer, types(dataset, "Line"), BarChart.Type.DEFAULT));
    }

    /** types[i] ("Bar", "Line" or "Cubic") is how series i is drawn. */
    public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String[] types) {
        return new GraphicalView(context, new XYChart(dataset, renderer, types, BarChart.Type.DEFAULT));
    }

    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String activityTitle) {
        return intent(context, new XYChart(dataset, renderer, types(dataset, "Line"), BarChart.Type.DEFAULT), activityTitle);
    }

    public static Intent getCombinedXYChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String[] types, String activityTitle) {
        return intent(context, new XYChart(dataset, renderer, types, BarChart.Type.DEFAULT), activityTitle);
    }

    private static Intent intent(Context context, AbstractChart chart, String title) {
        return new Intent(context, GraphicalActivity.class).putExtra(CHART, chart).putExtra(TITLE, title);
    }

    private static String[] types(XYMultipleSeriesDataset dataset, String type) {
        String[] types = new String[dataset.getSeriesCount()];
        Arrays.fill(types, type);
        return types;
    }
}
