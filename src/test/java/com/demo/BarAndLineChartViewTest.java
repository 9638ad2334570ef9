package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarAndLineChartViewTest {
    @Test
    public void lineHasAPointOverEachBar() {
        BarAndLineChartView chart = new BarAndLineChartView();
        chart.setxText(new String[] { "一", "二", "三" });
        chart.setLineDate(new double[] { 7, 8, 9 });
        chart.setColDate(new double[] { 3, 2, 1 });
        assertTrue(chart.getView(RuntimeEnvironment.getApplication()) instanceof GraphicalView);
        XYSeries line = chart.getDataSet().getSeriesAt(0);
        assertEquals(3, line.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, line.getX(i), 0);
            assertEquals(7 + i, line.getY(i), 0);
        }
    }
}
