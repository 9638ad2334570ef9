/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** A pie: one slice per category, sized by its share of the total, coloured by the renderer of its index. */
public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private float scale = 1;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        DefaultRenderer r = renderer;
        paint.setAntiAlias(r.isAntialiasing());
        drawBackground(r, canvas, x, y, width, height, paint);
        float titleHeight = drawTitle(r, canvas, x, y, width, paint);
        int[] m = r.getMargins();
        float left = x + m[1], right = x + width - m[3];
        float top = y + m[0] + titleHeight, bottom = y + height - m[2] - legendHeight(r);
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float radius = Math.min(right - left, bottom - top) * 0.35f * scale;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        int n = dataset.getItemCount();
        double total = 0;
        for (int i = 0; i < n; i++) {
            total += dataset.getValue(i);
        }
        String[] titles = new String[n];
        int[] colors = new int[n];
        float size = r.getLabelsTextSize();
        float angle = 0;
        for (int i = 0; i < n; i++) {
            double value = dataset.getValue(i);
            titles[i] = dataset.getCategory(i);
            colors[i] = r.getSeriesRendererAt(i).getColor();   // one renderer per slice, by position
            float sweep = total > 0 ? (float) (value / total * 360) : 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawArc(oval, angle, sweep, true, paint);
            // The label stands outside the slice's middle, joined to its edge by a short line.
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float lx = cx + cos * (radius + size), ly = cy + sin * (radius + size);
            paint.setColor(r.getLabelsColor());
            canvas.drawLine(cx + cos * radius, cy + sin * radius, lx, ly, paint);
            String label = titles[i] + (r.isDisplayValues() ? " " + format(value) : "");
            text(canvas, label, lx + (cos >= 0 ? 4 : -4), ly + size / 3, size, r.getLabelsColor(),
                    cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT, paint);
            angle += sweep;
        }
        if (total <= 0) {
            // Nothing to share out: the empty pie's outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(r.getLabelsColor());
            canvas.drawCircle(cx, cy, radius, paint);
        }
        drawLegend(r, canvas, titles, colors, left, y + height - m[2], paint);
    }

    @Override
    public void zoom(float factor) {
        if (renderer.isZoomEnabled()) {
            scale *= factor;
        }
    }
}
