/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.model;

/** An XY series (the app uses it as a plain line series). */
public class XYValueSeries extends XYSeries {
    public XYValueSeries(String title) {
        super(title);
    }

    /** Adds the point (x, y); value is the point's weight, which a line doesn't draw. */
    public void add(double x, double y, double value) {
        add(x, y);
    }
}
