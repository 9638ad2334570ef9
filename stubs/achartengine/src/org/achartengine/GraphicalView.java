/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/** The view that shows a chart: draws it over its whole area; a drag pans it, a pinch zooms it. */
public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint();
    private final ScaleGestureDetector pinch;
    private float lastX, lastY;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                GraphicalView.this.chart.zoom(detector.getScaleFactor());
                invalidate();
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pinch.isInProgress()) {
            chart.pan(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
