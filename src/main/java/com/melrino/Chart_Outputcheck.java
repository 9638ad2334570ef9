/*
 * Runs a production-output query screen. The user picks start and end dates through date-picker
 * dialogs and a grouping from a spinner. When the two dates differ and the grouping is not the
 * first item, the dates and company id go to the server's "ChartOutPutcheck" call on a worker
 * thread. The JSON reply becomes y values (OutPutNum) and x values (LastTime), drawn as a bar
 * chart inside llBarChart. Changing either date puts the spinner back on its first item and clears
 * the chart, so a grouping must be picked again to re-query.
 */
package com.melrino;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.UserInfo;
import com.brivelio.ValueManage;
import com.demo.BarChartView;
import com.menu.ChartList;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

public class Chart_Outputcheck extends Activity {
	private TextView tvTitle;// 标题栏文字
	private Button btnBack;// 返回

	private EditText startText;
	private EditText endText;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private LinearLayout layoutpie;
	private TextView TextOutPutTitle;

	/**
	 * This Calendar and the three fields below are read once, when the activity object is built.
	 * Every date picker therefore opens on the creation day, not on the text currently in the
	 * field.
	 */
	private Calendar cdar = Calendar.getInstance(); // 日历对象
	private int mYear = cdar.get(Calendar.YEAR); // 获取当前年份
	private int mMonth = cdar.get(Calendar.MONTH);// 获取当前月份
	private int mDay = cdar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	/**
	 * Position 0 is the no-query choice: the spinner listener only queries for the other three,
	 * and onDateSet returns the spinner to it.
	 */
	private static final String[] typeItems = { "条件", "按月", "按周", "按天" };
	/**
	 * Holds the raw JSON of the latest reply; it is cleared when that reply's Count is not
	 * positive.
	 */
	private String getValue = "";
	private String[] aaaStrings;
	private double[] yvalue;
	private double[] xvalue;
	private String[] value;
	private Thread newThread;

	private GraphicalView mPieChartView;
	/**
	 * Rows of the last reply with a positive Count, one map per bar, kept between queries.
	 */
	List<Map<String, String>> listmap;

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it.
		this.setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy; the exit menu item relies on this list through
		// finishAll.
		ActivityCollector.addActivity(Chart_Outputcheck.this);
		// requestWindowFeature must come before setContentView, or Android throws; setFeatureInt
		// then puts the custom title layout in place.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_chart__outputcheck);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		SysApplication.getInstance().addActivity(this);

		tvTitle = (TextView) this.findViewById(R.id.title_Titletext);
		// 标题栏
		tvTitle.setText("产量查询");
		btnBack = (Button) this.findViewById(R.id.title_TitleBackBtn);
		// 返回监听事件
		btnBack.setOnClickListener(new BackOnclick());

		startText = (EditText) findViewById(R.id.chartoutputcheck_SDate);
		endText = (EditText) findViewById(R.id.chartoutputcheck_EDate);
		TextOutPutTitle = (TextView) findViewById(R.id.TextOutPutTitle);
	
		// TYPE_NULL keeps the soft keyboard closed, so the dates change only through the picker.
		startText.setInputType(EditorInfo.TYPE_NULL);
		endText.setInputType(EditorInfo.TYPE_NULL);

		// Both fields start on today as yyyy-MM-dd, so no spinner choice queries until one date is
		// changed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		startText.setText(format.format(new Date()));
		endText.setText(format.format(new Date()));

		startText
				.setOnClickListener(new MyOnClickListener(startText.getId()));
		endText.setOnClickListener(new MyOnClickListener(endText.getId()));

		// The focus listener opens the picker on the first tap, which only moves focus; the click
		// listener covers taps on a field that already has focus.
		startText.setOnFocusChangeListener(new MyOnFocusChangeListener(
				startText.getId()));
		endText.setOnFocusChangeListener(new MyOnFocusChangeListener(endText
				.getId()));
		
		spinner = (Spinner) findViewById(R.id.SpinnerType);
		/* 将可选内容与ArrayAdapter连接起来 */
		adapter = new ArrayAdapter<String>(this, R.layout.title_dropdown,
				typeItems);

		/* 设置下拉列表的风格 */
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		/* 将adapter 添加到spinner中 */
		spinner.setAdapter(adapter);

		layoutpie = (LinearLayout) findViewById(R.id.llBarChart);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					// Runs on the UI thread for every selection, including the one Spinner reports
					// when first laid out; that one is position 0, so it never queries.
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 如果开始时间和结束时间不相同且类型选择栏不为条件
						if (!startText
								.getText()
								.toString()
								.equalsIgnoreCase(endText.getText().toString())
								&& !spinner.getSelectedItem().toString()
										.equalsIgnoreCase("条件")) {
							// The request runs on a worker thread and hands its reply back through
							// its own slot, so a late reply to an earlier query is never read here.
							final String[] reply = { "" };
							newThread = new Thread() {
								public void run() {
									ConnectServer cs = new ConnectServer();
									// Only the two dates and the company id are sent; the spinner
									// choice is used locally as the x-axis title.
									Map<String, String> map = new HashMap<String, String>();
									map.put("SDate", startText.getText()
											.toString()); // 开始时间
									map.put("EDate", endText.getText()
											.toString()); // 结束时间
									map.put("companyId", UserInfo.companyid); // 公司标识
									try {
										// If this call throws, reply[0] keeps its empty string and
										// the toast is posted back to the UI thread.
										reply[0] = cs.Returnvalue("ChartOutPutcheck",map);
									} catch (final Exception e) {
										// 提示只能在界面线程中显示
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(Chart_Outputcheck.this,
														e.getMessage(),
														49).show();
											}
										});
								
									}
							
								}
							};
							newThread.start();
							try {
								// This waits at most UserInfo.time ms on the calling thread.
								// Whatever reply holds when the wait ends is what gets parsed
								// below.
								newThread.join(UserInfo.time);
							} catch (InterruptedException e) {
							}
							// The worker is interrupted whether or not it has finished, and
							// reply[0] is read at once, so a reply arriving after the wait is
							// dropped.
							newThread.interrupt();
							getValue = reply[0];
							ValueManage vm = new ValueManage();
							// 解析所得的json参数
							Map<String, String> getvalue = JsonUtil
									.json2Map(getValue);
							// A null map or any Flag other than "true" ends in the
							// connection-failure toast, and the old chart stays.
							if (getvalue != null && getvalue.get("Flag").equals("true")) {
								// 服务器连接成功
								BarChartView bcv = new BarChartView();
								bcv.setAppTitle("产量查询");
								bcv.setHeadTitle("产量查询");
								bcv.setItemTitle("产量");

								bcv.setxTitle(spinner.getSelectedItem().toString());
								bcv.setyTitle("数量");

								// A positive Count reads ValueList. Zero or less draws a single
								// bar at (0, 0). For example, ValueList
								// [{"OutPutNum":"12","LastTime":"3"}] gives yvalue {12.0} and
								// xvalue {3.0}.
								if (Integer.parseInt(getvalue.get("Count")) > 0) {
									String getlistmap = getvalue.get("ValueList");
									listmap = JsonUtil.json2ListMap(getlistmap);
									List<String> listName = new ArrayList<String>();
									// Both arrays are sized to the row count, so index i in each
									// always refers to row i.
									yvalue = new double[listmap.size()];
									xvalue = new double[listmap.size()];
									for (int i = 0; i < listmap.size(); i++) {
										Map<String, String> mapvalue = (Map<String, String>) listmap
												.get(i);
										// Double.valueOf throws NumberFormatException on
										// non-numeric text and NullPointerException on a missing
										// key.
										yvalue[i] = Double.valueOf((String) mapvalue
														.get("OutPutNum"));
										xvalue[i] = Double.valueOf((String) mapvalue
														.get("LastTime"));
									
									}
								} else {
					
									getValue = "";
									xvalue = new double[] {0.0};
									yvalue = new double[] {0.0 };
								}
								// The y values are passed first and the x values second.
								bcv.setDate(yvalue, xvalue);
								mPieChartView = bcv.getView(getBaseContext());
										
								// The old chart is removed first, so a repeated query replaces the
								// view instead of stacking a second one. The height is fixed at
								// 300 pixels.
								layoutpie.removeAllViews();
								layoutpie
										.addView(
												mPieChartView,
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.WRAP_CONTENT,
														300));
									// The heading shows the queried range as start, then 至, then
									// end.
									TextOutPutTitle.setText(startText.getText()+"至"+endText.getText());
							} else {
								// 连接失败
								Toast.makeText(Chart_Outputcheck.this,"服务器连接失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
							}
									}
								}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(Chart_Outputcheck.this);
	}

	/**
	 * 返回 点击事件
	 */
	private class BackOnclick implements OnClickListener {

		/**
		 * Starts ChartList without finishing, so this screen stays on the back stack.
		 */
		public void onClick(View v) {
			// 跳转到图表列表界面
			Intent intent = new Intent(Chart_Outputcheck.this, ChartList.class);
			startActivity(intent);
		}
	}

	/**
	 * showDialog calls this once per id; Android keeps the returned dialog and reuses it. Both
	 * pickers therefore start at mYear, mMonth, mDay and then keep their last state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// 生成一个日期对话框，当未选择日期的时候，以当前日期为默认值
		if (id == R.id.chartoutputcheck_SDate) {
			return new DatePickerDialog(Chart_Outputcheck.this,
					new MyOnDateSetListener(id), mYear, mMonth, mDay);
		} else if (id == R.id.chartoutputcheck_EDate) {
			return new DatePickerDialog(Chart_Outputcheck.this,
					new MyOnDateSetListener(id), mYear, mMonth, mDay);
		} else {
			// Any other id gets no dialog.
			return null;
		}

	}

	private final class MyOnClickListener implements OnClickListener {
		/**
		 * The field's view id, which also serves as its dialog id.
		 */
		private int pointId;

		public MyOnClickListener(int pointId) {
			this.pointId = pointId;
		}

		public void onClick(View v) {
			// 显示日期对话框
			showDialog(pointId);
		}
	}

	private final class MyOnFocusChangeListener implements OnFocusChangeListener {
		private int pointId;

		public MyOnFocusChangeListener(int pointId) {
			this.pointId = pointId;
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// 显示日期对话框
				showDialog(pointId);
			}
		}
	}

	// 当DatePickDialog关闭的时候，更新日期显示
	private final class MyOnDateSetListener implements
			DatePickerDialog.OnDateSetListener {

		private int pointId;

		public MyOnDateSetListener(int pointId) {
			this.pointId = pointId;
		}

		/**
		 * monthOfYear is zero-based and is padded after adding one: 8 gives "09" and 9 gives "10".
		 * A dayOfMonth of 7 gives "07".
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			// 查询中的年月日及开始时间、结束时间
		    String month = String.valueOf(monthOfYear < 9 ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1));
			String day = String.valueOf(dayOfMonth <= 9 ? "0" + dayOfMonth
					: dayOfMonth);
			// pointId leads back to the field that opened the picker, so each picker writes only
			// its own field.
			EditText textView = (EditText) findViewById(pointId);
			textView.setText(new StringBuffer().append(year).append("-")
					.append(month).append("-").append(day));
			// Returning to "条件" and clearing the chart means the old chart never shows beside new
			// dates. If this fires the listener, position 0 sends no query.
			spinner.setSelection(0,false);
			layoutpie.removeAllViews();
			
			}

	}
		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuManage.tasklist sees every item first, then the switch handles four ids.
		new MenuManage().tasklist(item, this);
		switch (item.getItemId()) {
		case R.id.action_task_change:

			Intent intentLogin = new Intent(Chart_Outputcheck.this,
					Login.class);
			startActivity(intentLogin);
			break;
		case R.id.action_task_menu:

			Intent intentMenu = new Intent(Chart_Outputcheck.this,
					MenuShow.class);
			startActivity(intentMenu);
			break;
		// Only this branch also finishes the screen after opening ChartList.
		case R.id.action_task_back:

			Intent intentBack = new Intent(Chart_Outputcheck.this,
					ChartList.class);
			startActivity(intentBack);
			finish();
			break;
		case R.id.action_task_out:
			// Every activity in ActivityCollector is finished before app.exit runs.
			SysApplication app = new SysApplication();
			ActivityCollector.finishAll();
			app.exit();
		}
		return true;
	}
	/**
	 * 监听按钮
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single back press opens ChartList and is consumed. Repeated key events from a held key
		// fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent_keyback = new Intent(Chart_Outputcheck.this,
					ChartList.class);
			startActivity(intent_keyback);

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The Home key is consumed and replaced by an explicit home-screen intent in a new
			// task.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
