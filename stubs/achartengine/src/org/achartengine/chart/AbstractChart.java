/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** A chart that draws itself into a rectangle of a Canvas; what the two kinds share. */
public abstract class AbstractChart implements Serializable {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Moves what is shown by a drag of dx, dy pixels; a pie doesn't move. */
    public void pan(float dx, float dy) {
    }

    /** Zooms in (factor over 1) or out, where the renderer allows zooming. */
    public abstract void zoom(float factor);

    protected static void drawBackground(DefaultRenderer r, Canvas canvas, int x, int y, int width, int height, Paint paint) {
        if (r.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }

    /** Draws the chart title centred at the top; returns the height it takes. */
    protected static float drawTitle(DefaultRenderer r, Canvas canvas, int x, int y, int width, Paint paint) {
        String title = r.getChartTitle();
        if (title == null || title.isEmpty()) {
            return 0;
        }
        float size = r.getChartTitleTextSize();
        text(canvas, title, x + width / 2f, y + r.getMargins()[0] + size, size, r.getLabelsColor(), Paint.Align.CENTER, paint);
        return size * 1.3f;
    }

    protected static float legendHeight(DefaultRenderer r) {
        return r.isShowLegend() ? r.getLegendTextSize() * 1.5f : 0;
    }

    /** One row of colour squares, each followed by its title, with the baseline at y. */
    protected static void drawLegend(DefaultRenderer r, Canvas canvas, String[] titles, int[] colors, float x, float y, Paint paint) {
        if (!r.isShowLegend()) {
            return;
        }
        float size = r.getLegendTextSize();
        for (int i = 0; i < titles.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(x, y - size * 0.7f, x + size * 0.7f, y, paint);
            x += size;
            text(canvas, titles[i], x, y, size, r.getLabelsColor(), Paint.Align.LEFT, paint);
            x += paint.measureText(titles[i]) + size;
        }
    }

    protected static void text(Canvas canvas, String text, float x, float y, float size, int color, Paint.Align align, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    /** A value as written on a chart: whole numbers without decimals, others with at most two. */
    public static String format(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
