/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Arrays;
import java.util.Map;

/**
 * An XY chart: axes, labels and grid, then each series as its type says ("Bar", "Line" or "Cubic",
 * a smooth line), against the Y axis of its scale. Series i is drawn with series renderer i.
 */
public class XYChart extends AbstractChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final String[] types;
    private final BarChart.Type barType;
    /** Per scale, what the last drawing showed: x min, x max, y min, y max; and where. */
    private double[][] window;
    private float left, top, right, bottom;

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types, BarChart.Type barType) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.types = types;
        this.barType = barType;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int scales = r.getScalesCount();
        paint.setAntiAlias(r.isAntialiasing());
        drawBackground(r, canvas, x, y, width, height, paint);
        float titleHeight = drawTitle(r, canvas, x, y, width, paint);
        window = new double[scales][];
        for (int s = 0; s < scales; s++) {
            window[s] = range(s);
        }

        // The plot area: inside the margins, leaving room for the axis labels, titles and legend.
        float labels = r.getLabelsTextSize(), axisTitle = r.getAxisTitleTextSize() * 1.2f;
        float[] side = new float[2];
        for (int s = 0; s < scales; s++) {
            int at = r.getYAxisAlign(s) == Paint.Align.RIGHT ? 1 : 0;
            paint.setTextSize(labels);
            for (double v : yTicks(s)) {
                side[at] = Math.max(side[at], paint.measureText(format(v)) + r.getYLabelsPadding() + 4);
            }
            side[at] += r.getYTitle(s).isEmpty() ? 0 : axisTitle;
        }
        int[] m = r.getMargins();
        left = x + m[1] + side[0];
        right = x + width - m[3] - side[1];
        top = y + m[0] + titleHeight;
        bottom = y + height - m[2] - legendHeight(r) - labels * 1.3f - (r.getXTitle().isEmpty() ? 0 : axisTitle);
        if (r.getMarginsColor() != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(x, y, x + width, top, paint);
            canvas.drawRect(x, bottom, x + width, y + height, paint);
            canvas.drawRect(x, top, left, bottom, paint);
            canvas.drawRect(right, top, x + width, bottom, paint);
            drawTitle(r, canvas, x, y, width, paint);
        }

        // Y axes, one per scale, with their labels, grid lines and titles.
        int grid = Color.argb(60, Color.red(r.getAxesColor()), Color.green(r.getAxesColor()), Color.blue(r.getAxesColor()));
        for (int s = 0; s < scales; s++) {
            boolean onRight = r.getYAxisAlign(s) == Paint.Align.RIGHT;
            float axis = onRight ? right : left;
            float pad = r.getYLabelsPadding() + 4;
            for (double v : yTicks(s)) {
                float py = py(s, v);
                if (s == 0 && r.isShowGrid()) {
                    line(canvas, left, py, right, py, grid, paint);
                }
                text(canvas, format(v), onRight ? axis + pad : axis - pad, py + labels / 3, labels, r.getYLabelsColor(s), r.getYLabelsAlign(s), paint);
            }
            line(canvas, axis, top, axis, bottom, r.getAxesColor(), paint);
            if (!r.getYTitle(s).isEmpty()) {
                float tx = onRight ? x + width - m[3] - axisTitle / 3 : x + m[1] + axisTitle * 2 / 3;
                canvas.save();
                canvas.rotate(onRight ? 90 : -90, tx, (top + bottom) / 2);
                text(canvas, r.getYTitle(s), tx, (top + bottom) / 2, r.getAxisTitleTextSize(), r.getLabelsColor(), Paint.Align.CENTER, paint);
                canvas.restore();
            }
        }

        // The X axis: numeric labels if asked for, then the text labels, each at its x value.
        line(canvas, left, bottom, right, bottom, r.getAxesColor(), paint);
        double[] w = window[0];
        for (int i = 0; i < r.getXLabels(); i++) {
            double v = r.getXLabels() == 1 ? w[0] : w[0] + i * (w[1] - w[0]) / (r.getXLabels() - 1);
            xLabel(canvas, px(0, v), format(v), grid, paint);
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= w[0] && label.getKey() <= w[1]) {
                xLabel(canvas, px(0, label.getKey()), label.getValue(), grid, paint);
            }
        }
        if (!r.getXTitle().isEmpty()) {
            text(canvas, r.getXTitle(), (left + right) / 2, bottom + labels * 1.3f + axisTitle * 0.9f, r.getAxisTitleTextSize(),
                    r.getLabelsColor(), Paint.Align.CENTER, paint);
        }

        // The series, kept inside the plot area.
        int n = dataset.getSeriesCount(), bars = 0;
        for (int i = 0; i < n; i++) {
            bars += "Bar".equals(types[i]) ? 1 : 0;
        }
        String[] titles = new String[n];
        int[] colors = new int[n];
        float[][][] points = new float[n][][];
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0, bar = 0; i < n; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            titles[i] = series.getTitle();
            colors[i] = r.getSeriesRendererAt(i).getColor();
            if (series.getItemCount() > 0) {
                int s = Math.min(series.getScaleNumber(), scales - 1);
                points[i] = "Bar".equals(types[i]) ? drawBars(canvas, series, colors[i], s, bar++, bars, paint)
                        : drawLine(canvas, series, r.getSeriesRendererAt(i), s, "Cubic".equals(types[i]), paint);
            }
        }
        canvas.restore();
        // The values written on the series may stand above the plot area.
        for (int i = 0; i < n; i++) {
            if (points[i] != null) {
                drawValues(canvas, dataset.getSeriesAt(i), r.getSeriesRendererAt(i), points[i][0], points[i][1], paint);
            }
        }
        drawLegend(r, canvas, titles, colors, left, y + height - m[2], paint);
    }

    /** Draws the series as bars; returns the middle of each bar's top. */
    private float[][] drawBars(Canvas canvas, XYSeries series, int color, int s, int index, int count, Paint paint) {
        int n = series.getItemCount();
        double[] xs = new double[n];
        for (int k = 0; k < n; k++) {
            xs[k] = series.getX(k);
        }
        Arrays.sort(xs);
        double step = Double.MAX_VALUE;
        for (int k = 1; k < n; k++) {
            if (xs[k] > xs[k - 1]) {
                step = Math.min(step, xs[k] - xs[k - 1]);
            }
        }
        step = step == Double.MAX_VALUE ? 1 : step;
        double[] w = window[s];
        float slot = (float) (step * (right - left) / (w[1] - w[0]));
        float bar = (float) (slot / (1 + renderer.getBarSpacing()));
        boolean stacked = barType == BarChart.Type.STACKED;
        float each = stacked ? bar : bar / count;
        float offset = -bar / 2 + (stacked ? 0 : index * each);
        float zero = py(s, Math.min(Math.max(0, w[2]), w[3]));
        float[] cx = new float[n], cy = new float[n];
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < n; k++) {
            float from = px(s, series.getX(k)) + offset;
            cx[k] = from + each / 2;
            cy[k] = py(s, series.getY(k));
            paint.setColor(color);
            canvas.drawRect(from, Math.min(cy[k], zero), from + each, Math.max(cy[k], zero), paint);
        }
        return new float[][] { cx, cy };
    }

    /** Draws the series as a line through its points, marked as the renderer says; returns the points. */
    private float[][] drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer sr, int s, boolean cubic, Paint paint) {
        int n = series.getItemCount();
        float[] px = new float[n], py = new float[n];
        for (int k = 0; k < n; k++) {
            px[k] = px(s, series.getX(k));
            py[k] = py(s, series.getY(k));
        }
        Path path = new Path();
        path.moveTo(px[0], py[0]);
        for (int k = 1; k < n; k++) {
            if (cubic) {
                // A Catmull-Rom curve through the points, as cubic Bezier segments.
                int a = Math.max(k - 2, 0), b = Math.min(k + 1, n - 1);
                path.cubicTo(px[k - 1] + (px[k] - px[a]) / 6, py[k - 1] + (py[k] - py[a]) / 6,
                        px[k] - (px[b] - px[k - 1]) / 6, py[k] - (py[b] - py[k - 1]) / 6, px[k], py[k]);
            } else {
                path.lineTo(px[k], py[k]);
            }
        }
        XYSeriesRenderer xr = sr instanceof XYSeriesRenderer ? (XYSeriesRenderer) sr : new XYSeriesRenderer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(xr.getLineWidth());
        paint.setColor(sr.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(xr.isFillPoints() || xr.getPointStyle() == PointStyle.POINT ? Paint.Style.FILL : Paint.Style.STROKE);
        float radius = xr.getPointStyle() == PointStyle.CIRCLE ? renderer.getPointSize() : 1.5f;
        for (int k = 0; k < n; k++) {
            canvas.drawCircle(px[k], py[k], radius, paint);
        }
        paint.setStrokeWidth(0);
        return new float[][] { px, py };
    }

    /**
     * Writes each value above its point, skipping points outside the plot area and those nearer
     * than the renderer's distance to the last one written.
     */
    private void drawValues(Canvas canvas, XYSeries series, SimpleSeriesRenderer sr, float[] px, float[] py, Paint paint) {
        if (!sr.isDisplayChartValues()) {
            return;
        }
        float size = sr.getChartValuesTextSize() > 0 ? sr.getChartValuesTextSize() : renderer.getChartValuesTextSize();
        float last = -Float.MAX_VALUE;
        for (int k = 0; k < px.length; k++) {
            if (px[k] >= left && px[k] <= right && Math.abs(px[k] - last) >= sr.getDisplayChartValuesDistance()) {
                text(canvas, format(series.getY(k)), px[k], py[k] - size / 2, size, sr.getColor(), sr.getChartValuesTextAlign(), paint);
                last = px[k];
            }
        }
    }

    private void xLabel(Canvas canvas, float px, String label, int grid, Paint paint) {
        if (renderer.isShowGrid()) {
            line(canvas, px, top, px, bottom, grid, paint);
        }
        float size = renderer.getLabelsTextSize(), py = bottom + size * 1.1f;
        canvas.save();
        canvas.rotate(renderer.getXLabelsAngle(), px, py);
        text(canvas, label, px, py, size, renderer.getXLabelsColor(), renderer.getXLabelsAlign(), paint);
        canvas.restore();
    }

    private static void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /** The scale's window: the renderer's bounds, and where one is unset, the data's. */
    private double[] range(int scale) {
        XYMultipleSeriesRenderer r = renderer;
        double[] w = { r.getXAxisMin(scale), r.getXAxisMax(scale), r.getYAxisMin(scale), r.getYAxisMax(scale) };
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            if (Math.min(series.getScaleNumber(), r.getScalesCount() - 1) == scale) {
                for (int k = 0; k < series.getItemCount(); k++) {
                    data[0] = Math.min(data[0], series.getX(k));
                    data[1] = Math.max(data[1], series.getX(k));
                    data[2] = Math.min(data[2], series.getY(k));
                    data[3] = Math.max(data[3], series.getY(k));
                }
            }
        }
        for (int k = 0; k < 4; k++) {
            if (Double.isNaN(w[k])) {
                w[k] = data[0] > data[1] ? k % 2 : data[k];
            }
        }
        if (w[1] <= w[0]) {
            w[0] -= 0.5;
            w[1] = w[0] + 1;
        }
        if (w[3] <= w[2]) {
            w[3] = w[2] + 1;
        }
        return w;
    }

    private double[] yTicks(int scale) {
        int n = renderer.getYLabels();
        double[] ticks = new double[n];
        double[] w = window[scale];
        for (int i = 0; i < n; i++) {
            ticks[i] = n == 1 ? w[2] : w[2] + i * (w[3] - w[2]) / (n - 1);
        }
        return ticks;
    }

    private float px(int scale, double x) {
        double[] w = window[scale];
        return (float) (left + (x - w[0]) * (right - left) / (w[1] - w[0]));
    }

    private float py(int scale, double y) {
        double[] w = window[scale];
        return (float) (bottom - (y - w[2]) * (bottom - top) / (w[3] - w[2]));
    }

    @Override
    public void pan(float dx, float dy) {
        if (window == null) {
            return;
        }
        double[] limits = renderer.getPanLimits();
        for (int s = 0; s < window.length; s++) {
            double[] w = window[s];
            if (renderer.isPanXEnabled()) {
                double d = shift(-dx * (w[1] - w[0]) / (right - left), w[0], w[1], limits, 0);
                renderer.setXAxisMin(w[0] + d, s);
                renderer.setXAxisMax(w[1] + d, s);
            }
            if (renderer.isPanYEnabled()) {
                double d = shift(dy * (w[3] - w[2]) / (bottom - top), w[2], w[3], limits, 2);
                renderer.setYAxisMin(w[2] + d, s);
                renderer.setYAxisMax(w[3] + d, s);
            }
        }
    }

    /** A move of d from [min, max], cut short where it would leave the pan limits. */
    private static double shift(double d, double min, double max, double[] limits, int at) {
        if (limits == null) {
            return d;
        }
        return d < 0 ? Math.min(0, Math.max(d, limits[at] - min)) : Math.max(0, Math.min(d, limits[at + 1] - max));
    }

    @Override
    public void zoom(float factor) {
        if (window == null || !renderer.isZoomEnabled()) {
            return;
        }
        for (int s = 0; s < window.length; s++) {
            double[] w = window[s];
            double mid = (w[0] + w[1]) / 2, half = (w[1] - w[0]) / 2 / factor;
            renderer.setXAxisMin(mid - half, s);
            renderer.setXAxisMax(mid + half, s);
        }
    }
}
