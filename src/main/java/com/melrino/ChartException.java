/*
 * Lets the user pick a date range, a count or duration mode, a chart type and a state, then asks a
 * server for exception statistics and shows them as a table, pie chart, Pareto chart or bar chart.
 * The confirm button's handler builds a request map, runs ConnectServer.Returnvalue on a worker
 * thread, and waits on the main thread for up to UserInfo.time. It then parses the JSON reply into
 * listmap and into a semicolon-joined string in getValue. That string is split into the shared
 * fields value, aaaStrings, xvalue and yvalue, which counttable, countpie, countpareto, timepie
 * and timebar read, so each drawing method runs only after the handler has filled those fields.
 * The date fields open DatePickerDialogs through showDialog, keyed by the field's view id, and the
 * menu, back key and back button move to other screens.
 */
package com.melrino;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.PopMenu;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.TableAdapter;
import com.Lorvetro.DAO.TableManageChart;
import com.Lorvetro.DAO.UserInfo;
import com.brivelio.BarChart;
import com.brivelio.PieChart;
import com.brivelio.ValueManage;
import com.demo.ParetoChartView;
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

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 异常统计
 * 
 */
public class ChartException extends Activity
{
	/**
	 * Pie palette that countpie rebuilds for each draw so that its length equals listmap.size(),
	 * one colour per slice.
	 */
	int[] color;

	private Spinner spinner, spType, spTypeState;
	private LinearLayout ll, lltable;
	private Button sure, btnBack, btnTitle;
	private EditText startText, endText;
	private ListView lv;
	private TextView tvTitle, extitle;
	private View tablerow;
	private TableLayout tablelayout;
	private TableAdapter tableAdapter;
	/**
	 * value holds the parts of getValue split on ';': labels, counts and ratios, each joined with
	 * commas. type is the first character of the selected duration item, and timebar puts it in
	 * its title.
	 */
	private String value[], type;
	/**
	 * Category labels handed to the chart being drawn: pie slice names, Pareto x texts or bar
	 * labels.
	 */
	private String aaaStrings[];
	/**
	 * Their meaning depends on the chart. For the Pareto chart, xvalue is the cumulative
	 * percentage line and yvalue the counts. For the bar chart, xvalue is the bar positions 0..n-1
	 * and yvalue the heights. For the pies, yvalue is the slice sizes.
	 */
	private double xvalue[], yvalue[];
	// 记录所选数据
	private String getValue = "", getvalueString = "";
	private ArrayAdapter<?> adapterspinner, adapterspCountType,
			adapterspTimeType, adapterspStateType;
	// 用来计算时间
	private Calendar cdar = Calendar.getInstance();
	// 初始化日期
	private int mYear = cdar.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH is zero-based, which matches what DatePickerDialog expects. These values are
	 * read only when a dialog is first built, so the pickers start from the date the activity was
	 * created on, not from the last picked date.
	 */
	private int mMonth = cdar.get(Calendar.MONTH);
	private int mDay = cdar.get(Calendar.DAY_OF_MONTH);

	// 实例化转化数据类
	private ValueManage vm = new ValueManage();
	private int width = 0;
	private List<String> data2 = null;
	/**
	 * Rows parsed from the ValueList of the latest reply. countpie also reads it for the palette
	 * size and for fallback labels.
	 */
	List<Map<String, String>> listmap; // 异常集合
	private PopMenu popMenu;// 下拉框

	/**
	 * One field for each request kind. Each is reassigned on every click, and its join and
	 * interrupt happen in the same click.
	 */
	private Thread newThread, newThreadtimepie, newThreadtimebar, newThreadtable;

	List<Map<String, String>> listmap2; // 异常集合

	// 下拉框点击产生事件事件
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Position 0 selects counting and position 1 selects duration. Swapping spType's
			// adapter changes the chart types offered. The button text set here is what the
			// confirm handler compares to choose the request, so these strings must stay identical
			// to the ones compared there.
			if (position == 0)
			{
				spType.setAdapter(adapterspCountType);
				btnTitle.setText("按次数");
			} else if (position == 1)
			{
				spType.setAdapter(adapterspTimeType);
				btnTitle.setText("按时长");
			}
			popMenu.dismiss();
		}
	};

	/**
	 * Builds the screen, fills the three spinners, sets both date fields to today and wires every
	 * listener. All server work starts from the confirm button's handler registered at the end.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 所有activity应用主题
		this.setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and setFeatureInt can
		// only install the title layout after the content is set, so these three calls must keep
		// this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_chart_exception);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_chart_exception);

		// 添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		// 主标题
		tvTitle = (TextView) findViewById(R.id.title_chart_ex_title);
		tvTitle.setText("异常统计");

		// 返回按钮
		btnBack = (Button) findViewById(R.id.title_chart_ex_backbtn);

		// 标题中的spinner选择栏
		spinner = (Spinner) findViewById(R.id.title_chart_ex_spinner);
		adapterspinner = ArrayAdapter.createFromResource(this,
				R.array.plantes, R.layout.header_dropdown);
		// 设置下接样式
		adapterspinner
				.setDropDownViewResource(R.layout.header_dropdown_item);
		// 加载adapter
		spinner.setAdapter(adapterspinner);
		// The header spinner only swaps spType's item list. It leaves btnTitle unchanged, so which
		// request is sent still depends on btnTitle.
		spinner.setOnItemSelectedListener(new SpinnerXMLSelectedListener());

		// 统计类型选择栏
		spType = (Spinner) findViewById(R.id.spinner_chart_ex_type);
		adapterspCountType = ArrayAdapter.createFromResource(this,
				R.array.chart_ex_count, R.layout.title_dropdown);
		adapterspCountType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterspTimeType = ArrayAdapter.createFromResource(this,
				R.array.chart_ex_time, R.layout.title_dropdown);
		adapterspTimeType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		/* 列表控件，记录listview和关联的title */
		tablelayout = (TableLayout) findViewById(R.id.tablelayout);
		tablerow = findViewById(R.id.tablerow);
		spTypeState = (Spinner) findViewById(R.id.spinner_chart_ex_type_state);
		spTypeState.setSelection(0, true); // 设置默认选择项，此处为默认选择第1个
		adapterspStateType = ArrayAdapter.createFromResource(this,
				R.array.chart_ex_State, R.layout.title_dropdown);
		adapterspStateType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTypeState.setAdapter(adapterspStateType);
		spTypeState
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view,
							int position, long id)
					{
						// Maps position p to State p + 1 in both branches, for example position 2
						// to State 3. SysApplication.State is static and is sent as "State" with
						// the count and duration-bar requests.
						if (position > 0)
							SysApplication.State = position + 1;
						else if (position == 0)
						{
							SysApplication.State = 1;
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent)
					{
					} // 没有选中时的处理
				});
		// Counting is the default mode, matching the "按次数" text given to btnTitle below.
		spType.setAdapter(adapterspCountType);
		// 设置返回按钮监听事件
		btnBack.setOnClickListener(new BackOnclick());
		// 日期选择框
		extitle = (TextView) findViewById(R.id.TextExTitle);
		startText = (EditText) findViewById(R.id.chartexception_SDate);
		endText = (EditText) findViewById(R.id.chartexception_EDate);

		// TYPE_NULL keeps the soft keyboard from opening, so the dates can change only through the
		// picker.
		startText.setInputType(InputType.TYPE_NULL);
		endText.setInputType(InputType.TYPE_NULL);

		// Both fields start as today in yyyy-MM-dd, the same format onDateSet writes and the
		// server receives as SDate and EDate.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		startText.setText(myFmt.format(new Date()));
		endText.setText(myFmt.format(new Date()));

		sure = (Button) findViewById(R.id.chartexception_btnsure);

		// Both listeners open the picker. The focus listener handles the tap that moves focus into
		// the field, and the click listener handles later taps while the field already has focus.
		startText.setOnClickListener(new MyOnClickListener(startText.getId()));
		endText.setOnClickListener(new MyOnClickListener(endText.getId()));
		startText.setOnFocusChangeListener(new MyOnFocusChangeListener(
				startText.getId()));
		endText.setOnFocusChangeListener(new MyOnFocusChangeListener(endText
				.getId()));

		// 显示图像的LinearLayout
		ll = (LinearLayout) findViewById(R.id.ll_chart_ex);
		// 显示表的
		lltable = (LinearLayout) findViewById(R.id.ll_chart_ex_table);
		// 标题右弹出框设置按钮
		btnTitle = (Button) findViewById(R.id.title_chart_ex_btn);
		btnTitle.setText("按次数");
		// 点击弹出下拉框
		popMenu = new PopMenu(this);
		popMenu.addItems(new String[]
		{ "按次数", "按时长" });
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		// The popup's item listener above sets btnTitle's text and spType's adapter together,
		// keeping the mode and the chart-type list in step.
		btnTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/* 显示Popup Menu */
				popMenu.showAsDropDown(v);
			}
		});
		sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The chart-type text chooses both the request, since "时长区间" uses a separate
				// server method, and the drawing branch taken after the reply.
				String sptype = spType.getSelectedItem().toString();
				String btnclick = btnTitle.getText().toString();
				// Each click's worker writes only this click's slot, so a late reply to an
				// earlier click is never read.
				final String[] reply = { "" };

				// Count mode sends type "1". The duration-bar request sends type "2" to the same
				// server method.
				if (btnclick.equals("按次数"))
				{
					newThreadtable = new Thread()
					{
						@Override
						public void run()
						{
							ConnectServer conn = new ConnectServer();
							Map<String, String> map = new HashMap<String, String>();
							map.put("type", "1");
							map.put("SDate", startText.getText()
									.toString());
							map.put("EDate", endText.getText().toString());
							// Read when the worker runs, so the value is whatever the state
							// spinner last set.
							map.put("State", String.valueOf(SysApplication.State));
							map.put("companyId", UserInfo.CompanyId);
							try
							{
								// The slot starts empty, so a thrown exception or an
								// unfinished request leaves an empty string, which the length
								// check after the join treats as a failed connection.
								reply[0] = conn.Returnvalue(
										"ChartExceptionCount",
										map);
							} catch (Exception ex)
							{
								Toast.makeText(ChartException.this,
										ex.getMessage(), 49)
										.show();
							}

						}
					};
					newThreadtable.start();
					try
					{
						// The click handler waits here on the main thread for at most
						// UserInfo.time, then interrupts the worker. getValue is read right after,
						// so a reply that arrives later than the wait is not used for this click
						// or a later one, and the failure toast below is shown instead.
						newThreadtable.join(UserInfo.time);
					} catch (InterruptedException e)
					{
					}
					// After the join, the handler interrupts the worker and copies the slot
					// whether or not a reply has arrived.
					newThreadtable.interrupt();
					getValue = reply[0];
				} else if (btnclick.equals("按时长"))
				{
					// The interval pie sends fixed bounds 2, 4 and 8 as time1 to time3. These
					// match the four fallback labels timepie uses when there is no data.
					if (sptype.equals("时长区间"))
					{
						newThreadtimepie = new Thread()
						{
							@Override
							public void run()
							{
								ConnectServer conn = new ConnectServer();
								Map<String, String> map = new HashMap<String, String>();
								map.put("SDate", startText.getText()
										.toString());
								map.put("EDate", endText.getText()
										.toString());
								map.put("time1", "2");
								map.put("time2", "4");
								map.put("time3", "8");
								map.put("companyId", UserInfo.CompanyId);
								try
								{
									reply[0] = conn
											.Returnvalue(
													"ChartExceptiontimepie",
													map);
								} catch (Exception ex)
								{
									Toast.makeText(ChartException.this,
											ex.getMessage(),
											49).show();
								}

							}
						};
						newThreadtimepie.start();
						try
						{
							newThreadtimepie.join(UserInfo.time);
						} catch (InterruptedException e)
						{
						}
						newThreadtimepie.interrupt();
						getValue = reply[0];

					} else
					{
						// Only the first character of the item text is kept. It is sent as "time"
						// and shown in timebar's title.
						type = sptype.substring(0, 1);
						newThreadtimebar = new Thread()
						{
							@Override
							public void run()
							{
								ConnectServer conn = new ConnectServer();
								Map<String, String> map = new HashMap<String, String>();
								map.put("type", "2");
								map.put("time",
										sptype.substring(0, 1));
								map.put("SDate", startText.getText()
										.toString());
								map.put("EDate", endText.getText()
										.toString());
								map.put("State", String.valueOf(SysApplication.State));
								map.put("companyId", UserInfo.CompanyId);
								try
								{
									reply[0] = conn
											.Returnvalue(
													"ChartExceptionCount",
													map);
								} catch (Exception ex)
								{
									Toast.makeText(ChartException.this,
											ex.getMessage(),
											49).show();
								}

							}
						};
						newThreadtimebar.start();
						try
						{
							newThreadtimebar.join(UserInfo.time);
						} catch (InterruptedException e)
						{
						}
						newThreadtimebar.interrupt();
						getValue = reply[0];
					}
				}
				// An empty getValue means there was no reply in time, which leads to the
				// connection-failure toast at the end.
				int i = getValue.length();
				if (i > 0)
				{
					// The reply is a JSON object whose "Flag" is compared with "true" and whose
					// "ValueList" is itself a JSON string of rows.
					Map<?, ?> map = JsonUtil
							.json2Map(getValue); // 将json字符串转换为map
					String valuelist = (String) map.get("ValueList");
					listmap = JsonUtil.json2ListMap(valuelist);
					// With Flag "true", every chart except the interval pie rewrites getValue as
					// labels;counts;ratios, each column comma-joined in row order. For example,
					// rows (A,3,0.6) and (B,2,0.4) give "A,B;3,2;0.6,0.4". Otherwise getValue
					// keeps the raw reply text.
					if (((String) map.get("Flag")).equals("true")
							&& !sptype.equals("时长区间"))
					{
						getValue = "";
						String bescale = "", betimes = "", name = "";
						for (int j = 0; j < listmap.size(); j++)
						{
							name += listmap.get(j).get("EventDesc");
							betimes += listmap.get(j).get("normaltimes");
							bescale += listmap.get(j).get("normalscale");
							if (j != listmap.size() - 1)
							{
								name += ",";
								betimes += ",";
								bescale += ",";
							}
						}
						getValue = name + ";" + betimes + ";" + bescale;
					}

					// The table needs a row-major form, so getValue is rebuilt from listmap as
					// "desc,count,ratio" per row with rows joined by ';'. The rows above give
					// "A,3,0.6;B,2,0.4".
					if (sptype.equals("表格"))
					{
						i = getValue.length();
						if (i > 1)
						{

							getValue = "";
							for (int j = 0; j < listmap.size(); j++)
							{
								getValue += listmap.get(j).get(
										"EventDesc")
										+ ","
										+ listmap.get(j).get(
												"normaltimes")
										+ ","
										+ listmap.get(j).get(
												"normalscale");
								if (j != listmap.size() - 1)
								{
									getValue += ";";
								}
							}
						} else
						{
							getValue = "";
						}
						counttable();
					} else if (sptype.equals("饼图"))
					{
						i = getValue.length();
						if (i > 1)
						{
							// A ';' past index 0 shows that getValue has the reshaped form, so
							// value[2] (the ratios) become the slice sizes. Otherwise every row
							// gets a zero slice and getValue is cleared, so countpie labels the
							// slices from listmap.
							int k = getValue.indexOf(";");
							if (k > 0)
							{
								value = getValue.split(";");
								ValueManage vm = new ValueManage();
								yvalue = vm.getdouble(value[2]);
							} else
							{
								getValue = "";
								yvalue = new double[listmap.size()];
								for (int j = 0; j < listmap.size(); j++)
								{
									yvalue[j] = 0;
								}
							}
						}
						countpie();
					} else if (sptype.equals("柏拉图"))
					{
						// Column heights come from value[1] (counts). The line starts from
						// value[2] (ratios), which the loop below turns into running percentages.
						int k = getValue.indexOf(";");
						if (k > 0)
						{
							ValueManage vm = new ValueManage();
							value = getValue.split(";");
							// 累计比率
							xvalue = vm.getdouble(value[2]);
							// 个数
							yvalue = vm.getdouble(value[1]);
						} else
						{
							getValue = "";
							xvalue = new double[1];
							xvalue[0] = 0;
							yvalue = new double[1];
							yvalue[0] = 0;
						}
						if (getValue.trim() != "")
						{
							aaaStrings = value[0].split(",");
						} else
						{
							aaaStrings = new String[1];
							aaaStrings[0] = "";
							xvalue = new double[1];
							xvalue[0] = 0;
							yvalue = new double[1];
							yvalue[0] = 0;
						}

						// Each step adds ratio × 100 to the running total and cuts it to one
						// decimal by keeping the text up to one digit past the point. The ratios
						// 0.3333, 0.3333 and 0.3334 give 33.3, then 66.6, and the last point is
						// forced to 100 because it is non-zero, so the line always ends at 100
						// despite the truncation.
						double z = 0, a;
						for (int j = 0; j < xvalue.length; j++)// 累计比率
						{
							a = z + xvalue[j] * 100;
							z = Double.parseDouble(String.valueOf(
									a).substring(0,
									String.valueOf(a).indexOf(".") + 2));
							if (j == xvalue.length - 1
									&& xvalue[j] != 0)
								xvalue[j] = 100;
							else
								xvalue[j] = z;
						}
						countpareto();
					} else if (sptype.equals("时长区间"))
					{
						if (sptype.equals("时长区间"))
						{
							// The interval reply uses the keys title, times and scale instead of
							// EventDesc, normaltimes and normalscale. It is joined into the same
							// three comma lists so that timepie can read labels from value[0] and
							// slice sizes from value[2].
							value = new String[]
							{ "", "", "" };
							for (int j = 0; j < listmap.size(); j++)
							{
								value[0] += listmap.get(j).get(
										"title");
								value[1] += listmap.get(j).get(
										"times");
								value[2] += listmap.get(j).get(
										"scale");
								if (j != listmap.size() - 1)
								{
									value[0] += ",";
									value[1] += ",";
									value[2] += ",";
								}
							}
							ValueManage vm = new ValueManage();
							Log.d("DOUBLE", value[2]);
							yvalue = vm.getdouble(value[2]);
						} else
						{
							getValue = "";
							yvalue = new double[]
							{ 0, 0, 0, 0 };
						}
						timepie();
					} else
					{
						// Duration bars use value[1] (counts) as heights. Without the reshaped
						// form, single zero arrays are set so that timebar still has one bar to
						// draw.
						int k = getValue.indexOf(";");
						if (k > 0)
						{
							value = getValue.split(";");
							yvalue = vm.getdouble(value[1]);
						} else
						{
							getValue = "";
							xvalue = new double[1];
							xvalue[0] = 0;
							yvalue = new double[1];
							yvalue[0] = 0;
						}
						timebar();
					}
				} else
				{
					// Shown when the slot was still empty after the join, meaning the server did
					// not answer within UserInfo.time or the request threw.
					Toast.makeText(ChartException.this,
							"服务器连接失败，请检查网络连接是否正常", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes this activity from ActivityCollector's list, which finishAll walks when the exit
		// menu item is chosen.
		ActivityCollector.removeActivity(ChartException.this);
	}

	/**
	 * Returns the default display's width in pixels, which counttable passes as the table width.
	 */
	private int getScreenWidth()
	{
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/** 异常按次数统计，表格 * */
	private void counttable()
	{
		extitle.setText("异常按次数统计表格");
		// 记录数据
		ArrayList<TableAdapter.TableRow> rows = new ArrayList<TableAdapter.TableRow>();
		// 实例表格转换类
		TableManageChart tm = new TableManageChart();
		// Splits the row-major getValue on ';' into one string per row. TableGet then splits each
		// row on ',' under the three comma-separated column titles.
		data2 = tm.GetList(getValue, ";");
		width = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		rows = tm.TableGet(getScreenWidth(), 35, "异常描述,异常数量,所占比例",
				",", data2, ",");
		tableAdapter = new TableAdapter(ChartException.this,
				rows);
		// The chart area and the table area are mutually exclusive. Each drawing method shows one
		// and hides the other.
		ll.setVisibility(View.GONE);
		lltable.setVisibility(View.VISIBLE);
		lv = (ListView) findViewById(R.id.lv_chart_ex_table);
		lv.setAdapter(tableAdapter);
	}

	/** 异常按次数统计，柏拉图 **/
	/**
	 * xText：显示的内容
	 * 
	 * column：列的数据
	 * 
	 * line：线的数据
	 */
	private void countpareto()
	{
		// Draws the counts as columns and the cumulative percentages as a line, with aaaStrings as
		// the x texts. All three arrays come from the click handler's Pareto branch.
		extitle.setText("异常按次数统计柏拉图");
		ParetoChartView chart = new ParetoChartView();
		String s = "柏拉图";
		chart.setAppTitle(s);
		chart.setColTitle("数量");
		chart.setLineTitle("累计比率");
		chart.setxText(aaaStrings);
		chart.setColDate(yvalue);
		chart.setLineDate(xvalue);
		View chartview = chart.getView(this);
		ll.setVisibility(View.VISIBLE);
		lltable.setVisibility(View.GONE);
		// Clears the previous chart so that only the newest view sits in the container.
		ll.removeAllViews();
		ll.addView(chartview, new DrawerLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/** 异常按次数统计，饼图 **/
	private void countpie()
	{
		extitle.setText("异常按次数统计饼图");
		// 实例图像转换类
		PieChart chart = new PieChart();
		// The palette length must equal the number of slices. Sizes above 10 repeat the first ten
		// colours in order.
		if (listmap.size() == 1)
			color = new int[]
			{ Color.BLUE };
		if (listmap.size() == 2)
			color = new int[]
			{ Color.BLUE, Color.GREEN };
		if (listmap.size() == 3)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA };
		if (listmap.size() == 4)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN };
		if (listmap.size() == 5)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY };
		if (listmap.size() == 6)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK };
		if (listmap.size() == 7)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY };
		if (listmap.size() == 8)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED };
		if (listmap.size() == 9)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW };
		if (listmap.size() == 10)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY };
		if (listmap.size() == 11)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE };
		if (listmap.size() == 12)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN };
		if (listmap.size() == 13)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA };
		if (listmap.size() == 14)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN };
		if (listmap.size() == 15)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY };
		if (listmap.size() == 16)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY, Color.BLACK };
		if (listmap.size() == 17)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY, Color.BLACK, Color.LTGRAY };
		if (listmap.size() == 18)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY, Color.BLACK, Color.LTGRAY, Color.RED };
		if (listmap.size() == 19)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY, Color.BLACK, Color.LTGRAY,
					Color.RED, Color.YELLOW };
		if (listmap.size() == 20)
			color = new int[]
			{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW,
					Color.DKGRAY, Color.BLUE, Color.GREEN, Color.MAGENTA,
					Color.CYAN, Color.GRAY, Color.BLACK, Color.LTGRAY,
					Color.RED, Color.YELLOW, Color.DKGRAY };
		// An empty result gives a zero-length palette. Past 20 rows the cycle repeats, so with 23
		// rows the last slice, index 22, gets ten[2], magenta.
		if (listmap.size() == 0 || listmap.size() > 20)
		{
			int[] ten = { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.GRAY,
					Color.BLACK, Color.LTGRAY, Color.RED, Color.YELLOW, Color.DKGRAY };
			color = new int[listmap.size()];
			for (int j = 0; j < color.length; j++)
				color[j] = ten[j % 10];
		}
		// 设置显示内容
		String title = "";
		// When getValue holds data, the labels are the comma list in value[0]. Otherwise each
		// row's EventDesc becomes a label, so labels, slices and colours all number
		// listmap.size().
		if (getValue.trim() != "")
			aaaStrings = value[0].split(",");
		else
		{
			aaaStrings = new String[listmap.size()];
			for (int i = 0; i < listmap.size(); i++)
			{
				aaaStrings[i] = listmap.get(i).get("EventDesc");
			}
		}
		// 构建Renderer，将转换的样式赋值给Renderer
		DefaultRenderer renderer = (DefaultRenderer) chart
				.buildCategoryRenderer(color, "");
		// 注意值必须是double
		// 将图像转换类和读入的数据结合
		View pieview = (View) org.achartengine.ChartFactory
				.getPieChartView(this, chart.buildCategoryDataset(title,
						aaaStrings, yvalue), renderer);
		ll.setVisibility(View.VISIBLE);
		lltable.setVisibility(View.GONE);
		ll.removeAllViews();
		ll.addView(pieview, new DrawerLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/** 异常按时长统计，饼图 **/
	private void timepie()
	{
		// 设定标题
		String title = "异常时长统计";
		extitle.setText(title);
		// 实例图像转换类
		PieChart chart = new PieChart();
		// Four colours for the four duration bands, matching the four fallback labels below.
		int color[] =
		{ Color.BLUE, Color.GREEN, Color.MAGENTA, Color.GRAY };
		// 设置显示内容
		title = "";
		// 设置显示内容
		if (getValue.trim() != "")
		{
			aaaStrings = value[0].split(",");
		} else
		{
			aaaStrings = new String[]
			{ "0-2小时", "2-4小时", "4-8小时", "8小时以上" };
		}
		// 构建Renderer，将转换的样式赋值给Renderer
		DefaultRenderer renderer = (DefaultRenderer) chart
				.buildCategoryRenderer(color, "");
		// 注意值必须是double
		// 将图像转换类和读入的数据结合
		View pieview = (View) org.achartengine.ChartFactory
				.getPieChartView(this, chart.buildCategoryDataset(title,
						aaaStrings, yvalue), renderer);
		ll.setVisibility(View.VISIBLE);
		lltable.setVisibility(View.GONE);
		ll.removeAllViews();
		ll.addView(pieview, new DrawerLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/** 异常按时长统计，柱状图 **/
	private void timebar()
	{
		// Bars are placed at x = 0, 1, 2… with one per value, and buildRenderer ties each label in
		// aaaStrings to the matching position.
		if (getValue.trim() != "")
		{
			aaaStrings = value[0].split(",");
			xvalue = new double[yvalue.length];
			for (int a = 0; a < yvalue.length; a++)
				xvalue[a] = a;
		} else
		{
			aaaStrings = new String[]
			{ "" };
		}
		String title = "异常按时长" + type + "小时统计";
		extitle.setText(title);
		BarChart chart = new BarChart();
		// 多条=XYMultipleSeriesDataset, 单条=CategorySeries
		// 多条=XYMultipleSeriesRenderer对象, 单条=DefaultRenderer
		XYMultipleSeriesDataset dataset = chart.buildDataset("异常类型", xvalue,
				yvalue);
		XYMultipleSeriesRenderer renderer = chart.buildRenderer(Color.BLUE,
				PointStyle.CIRCLE, true, xvalue, aaaStrings, 0.1);
		// The y axis bounds are the minimum and maximum of yvalue, as computed by ValueManage.
		chart.setChartSettings(renderer, "", "", "时长", -1, 7,
				vm.getmindouble(yvalue), vm.getmaxdouble(yvalue), Color.BLACK,
				Color.BLUE, -12);
		// 将数据画在柱状图中
		View barview = (View) org.achartengine.ChartFactory.getBarChartView(
				this, dataset, renderer, org.achartengine.chart.BarChart.Type.DEFAULT);
		ll.setVisibility(View.VISIBLE);
		lltable.setVisibility(View.GONE);
		ll.removeAllViews();
		ll.addView(barview, new DrawerLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The id is the date field's view id passed through showDialog, so each field gets its own
		// picker and its listener knows which field to fill. Any other id yields no dialog.
		if (id == R.id.chartexception_SDate)
		{
			return new DatePickerDialog(this, new MyOnDateSetListener(id),
					mYear, mMonth, mDay);
		} else if (id == R.id.chartexception_EDate)
		{
			return new DatePickerDialog(this, new MyOnDateSetListener(id),
					mYear, mMonth, mDay);
		}
		return null;
	}

	// 继承OnFocusChangeListener
	private final class MyOnFocusChangeListener implements
			View.OnFocusChangeListener
	{
		/**
		 * View id of the date field this listener opens a picker for.
		 */
		private int pointId;

		public MyOnFocusChangeListener(int pointId)
		{
			this.pointId = pointId;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Reacts only when focus arrives, not when it leaves, so moving away from the field
			// does not reopen the picker.
			if (hasFocus)
			{
				showDialog(pointId);
			}
		}
	}

	// 继承OnClickListener
	private final class MyOnClickListener implements View.OnClickListener
	{
		private int pointId;

		public MyOnClickListener(int pointId)
		{
			this.pointId = pointId;
		}

		@Override
		public void onClick(View v)
		{
			showDialog(pointId);
		}
	}

	// 继承OnDateSetListener
	private final class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener
	{
		private int pointId;

		public MyOnDateSetListener(int pointId)
		{
			this.pointId = pointId;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			String monthnum;
			String daynum;
			int monthint;
			// monthOfYear is zero-based, so 1 is added before padding. For example, monthOfYear 2
			// and day 7 give "03" and "07", producing year-03-07 in the same yyyy-MM-dd format as
			// the defaults.
			monthint = monthOfYear + 1;
			if (monthOfYear < 9)
			{
				monthnum = "0" + monthint;
			} else
			{
				monthnum = String.valueOf(monthint);
			}
			if (dayOfMonth <= 9)
			{
				daynum = "0" + dayOfMonth;
			} else
			{
				daynum = String.valueOf(dayOfMonth);
			}
			// The field is found by the id stored when the listener was built, so the start and
			// end dialogs each write to their own field.
			EditText dateTx = (EditText) findViewById(pointId);
			dateTx.setText(String.valueOf(year) + "-" + monthnum + "-" + daynum);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	// 菜单按钮
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// MenuManage.tasklist runs for every item before the switch, and the switch then handles
		// the navigation.
		new MenuManage().tasklist(item, this);
		switch (item.getItemId())
		{
		// 切换帐号
		case R.id.action_task_change:
			Intent intentChange = new Intent(ChartException.this,
					Login.class);
			startActivity(intentChange);
			break;
		// 生产菜单
		case R.id.action_task_menu:
			Intent intentTaskMeau = new Intent(ChartException.this,
					MenuShow.class);
			startActivity(intentTaskMeau);
			break;
		// 报表查询页面
		case R.id.action_task_back:
			Intent intent_Mo = new Intent(ChartException.this, ChartList.class);
			// 添加标记
			intent_Mo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_Mo);
			this.finish();
			break;
		// 退出
		case R.id.action_task_out:
			// finishAll closes every activity ActivityCollector tracks before SysApplication.exit
			// runs.
			SysApplication finish = new SysApplication();
			ActivityCollector.finishAll();
			// 退出APP应用
			finish.exit();
			break;
		}
		return true;
	}

	// 按返回键跳到ChartList，按home键回到桌面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press is handled, since a held key's repeats have a non-zero repeat
		// count. It returns to ChartList the same way the back button and menu item do.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0)
		{
			Intent intent = new Intent(ChartException.this, ChartList.class);
			// 添加标记
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// Starts the launcher as a new task instead of finishing this activity, so the screen
			// stays in its current state.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 继承返回键
	private class BackOnclick implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// 返回按钮
			Intent intent = new Intent(ChartException.this, ChartList.class);
			// 添加标记
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// 结束程序
			ChartException.this.finish();
		}
	}

	// 继承OnItemSelectedListener
	private class SpinnerXMLSelectedListener implements
			AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id)
		{
			// Shows the chosen item text, then offers count charts only when that text equals
			// "按次数" and duration charts for every other item.
			Toast.makeText(ChartException.this,
					adapterspinner.getItem(position).toString(),
					Toast.LENGTH_SHORT).show();
			// 加载spinner下接列表
			if (adapterspinner.getItem(position).toString().equals("按次数"))
				spType.setAdapter(adapterspCountType);
			else
				spType.setAdapter(adapterspTimeType);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}

}
