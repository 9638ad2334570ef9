package com.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.melrino.ChartException;
import com.melrino.Chart_Outputcheck;
import com.util.ActivityCollector;

/**
 * 报表查询: the report menu. Each row opens its chart screen, whose back returns here; back from
 * here returns to the menu grid.
 */
public class ChartList extends Activity {

	/** labels and screens are parallel: the row at a position opens the screen at the same index. */
	final String[] labels = { "产量查询", "异常统计" };
	final Class<?>[] screens = { Chart_Outputcheck.class, ChartException.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_chart_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		SysApplication.getInstance().addActivity(this);

		((TextView) findViewById(R.id.title_Titletext)).setText("报表查询");
		Button btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ChartList.this, MenuShow.class));
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.chart_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(ChartList.this, screens[position]));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new MenuManage().tasklist(item, this);
		int id = item.getItemId();
		if (id == R.id.action_task_change) {
			startActivity(new Intent(ChartList.this, Login.class));
		} else if (id == R.id.action_task_menu) {
			startActivity(new Intent(ChartList.this, MenuShow.class));
		} else if (id == R.id.action_task_back) {
			startActivity(new Intent(ChartList.this, MenuShow.class));
			finish();
		} else if (id == R.id.action_task_out) {
			SysApplication instance = new SysApplication();
			ActivityCollector.finishAll();
			instance.exit();
		}
		return true;
	}

	/** Back returns to the menu grid; home goes to the launcher. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(ChartList.this, MenuShow.class));
			finish();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
