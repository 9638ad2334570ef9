/* Stand-in for achartengine 1.1.0 (org.achartengine), which no registry serves: own code, written from the app's calls. */
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.chart.AbstractChart;

/** A screen that shows the chart a ChartFactory intent carries, under the intent's title. */
public class GraphicalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ChartFactory.TITLE));
        setContentView(new GraphicalView(this, (AbstractChart) getIntent().getSerializableExtra(ChartFactory.CHART)));
    }
}
