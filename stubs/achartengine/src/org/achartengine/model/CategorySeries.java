/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A titled list of categories (pie slices), each with a value. */
public class CategorySeries implements Serializable {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    /** Adds a value whose category is its 1-based position. */
    public void add(double value) {
        add(String.valueOf(categories.size() + 1), value);
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }

    /** The values as an XY series under the same title, at x = 1, 2, 3... */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            series.add((double) (i + 1), values.get(i));
        }
        return series;
    }
}
