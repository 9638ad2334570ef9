/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.chart;

/** How a line series marks its points: a circle of the renderer's point size, or a dot. */
public enum PointStyle {
    CIRCLE, POINT
}
