/*
 * Shows the current user's exceptions that are awaiting sign-in, and opens the detail screen for a
 * tapped row. onCreate starts a worker thread that sends the company and user IDs to the server
 * call "ExceptionCheckSignor" and stores the JSON reply in getvalueString. It then waits for that
 * thread and turns the reply into table rows for the ListView. The reply either fills the table or
 * produces a toast describing the failure. The click handler reads the records kept in listmap
 * during onCreate. The back button, back key and options menu move to the menu, the login screen
 * or exit.
 */
package com.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.TableAdapter;
import com.Lorvetro.DAO.TableManageException3;
import com.Lorvetro.DAO.UserInfo;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionSignInTask extends Activity
{
	private EditText startText, endText;

	private Button btnsure, btnBack;

	private Thread newThread;

	private TextView tvTitle;

	/**
	 * data1 holds one comma-joined string per record, in the same order as the table's seven
	 * columns.
	 */
	private List<String> data2 = null, data1 = null;

	/**
	 * getvalueString is written by the worker thread and read on the UI thread after the join; if
	 * the server call throws it stays "", which leads to the connection-failure toast.
	 */
	private String getvalueString = "", typeNum;
	private String[] manageValue = null;
	private HorizontalScrollView hzscrol = null;

	/**
	 * Flag holds the list position most recently tapped on a data row.
	 */
	private int Flag = -1;

	private int width = 0;

	private String type = "";
	private TableAdapter tableAdapter;
	private Calendar cdar = Calendar.getInstance();
	private int mYear = cdar.get(Calendar.YEAR);
	private int mMonth = cdar.get(Calendar.MONTH);
	private int mDay = cdar.get(Calendar.DAY_OF_MONTH);
	private boolean returnvalues = false;

	ListView ModemCondition;// ListView变量

	/**
	 * listmap holds the parsed records; list position n maps to entry n-1.
	 */
	List<Map<String, String>> listmap;

	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme must be set before super.onCreate, and the custom title must be requested
		// before setContentView, because window features cannot be requested once content is set;
		// setFeatureInt can only follow setContentView.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ActivityCollector.addActivity(ExceptionSignInTask.this);
		setContentView(R.layout.activity_exception_sign_in_task);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		SysApplication.getInstance().addActivity(this);
		tvTitle = (TextView) this.findViewById(R.id.title_Titletext);
		tvTitle.setText("处理人签到");

		btnBack = (Button) this.findViewById(R.id.title_TitleBackBtn);
		btnBack.setOnClickListener(new BackOnclick());
		ModemCondition = (ListView) this
				.findViewById(R.id.exceptionSignInTask_listView);

		hzscrol = (HorizontalScrollView) this
				.findViewById(R.id.exceptionSignInTask_Scroll);
		width = getWindowManager().getDefaultDisplay().getWidth();
		ModemCondition.setOnItemClickListener(new ItemClickEvent()); // 添加List项被选中监听器
		newThread = new Thread()
		{
			public void run()
			{

				ConnectServer connectServer = new ConnectServer();
				Map<String, String> map = new HashMap<String, String>();
				map.put("companyId", UserInfo.CompanyId);
				map.put("userId", UserInfo.UserUUID);
				try
				{
					// Blocks this worker thread until the server answers or throws.
					getvalueString = connectServer.Returnvalue(
							"ExceptionCheckSignor", map);

				}
				catch (final Exception e)
				{
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(ExceptionSignInTask.this, e.getMessage(),
									49).show();
						}
					});
				}

			}
		};
		newThread.start();
		try
		{
			// Waits at most UserInfo.time milliseconds; if the wait runs out, getvalueString may
			// still be "" and the failure branch below runs.
			newThread.join(UserInfo.time);

		}
		catch (InterruptedException e)
		{
		}
		newThread.interrupt();

		List<Map<String, String>> YTList = new ArrayList<Map<String, String>>();
		Map<String, String> valueMap = JsonUtil.json2Map(getvalueString);

		// A reply of length 0 or 1 is treated as no reply at all.
		if (getvalueString.length() > 1)
		{
			if ((valueMap.get("Flag").equals("true")))
			{
				// Count gives the number of records; at 0 no table is built and listmap stays
				// null.
				int countString = Integer.parseInt(valueMap.get("Count"));
				if (countString > 0)
				{
					listmap = JsonUtil.json2ListMap(valueMap.get("ValueList"));

					data1 = new ArrayList<String>();
					for (int i = 0; i < listmap.size(); i++)
					{
						// For example, a record with ID 5 and TaskId 12 begins the string "5,12,";
						// TableGet later splits it on "," into the seven columns.
						data1.add(listmap.get(i).get("ID") + ","
								+ listmap.get(i).get("TaskId") + ","
								+ listmap.get(i).get("EventDesc") + ","
								+ listmap.get(i).get("EventSubDesc") + ","
								+ listmap.get(i).get("CrDate") + ","
								+ listmap.get(i).get("States") + ","
								+ listmap.get(i).get("EventCont"));
					}

					TableManageException3 tableManage = new TableManageException3();
					// The column headings are split on ";" and each data string on ",", so a
					// heading lines up with each field joined above.
					ArrayList<TableAdapter.TableRow> Rows = tableManage.TableGet(
							getScreenWidth()
							, 35, "异常ID;任务号;异常类型;异常子类;申报时间;状态;异常描述", (";"), data1, (","));

					tableAdapter = new TableAdapter(this, Rows);
					ModemCondition.setAdapter(tableAdapter);
				}
				else
				{
					Toast.makeText(this, "您的名下没有待签到异常", 49)
							.show();

				}
			}
			else
			{
				Toast.makeText(this, valueMap.get("Describe"),
						49).show();
			}
		}
		else
		{
			Toast.makeText(this, "服务器连接失败，请检查网络连接是否正常",
					49).show();
			// data1 is left as an empty list, so nothing is shown in the table.
			data1 = new ArrayList<String>();
		}

	}

	/**
	 * Returns the display width in pixels, read from DisplayMetrics.
	 */
	private int getScreenWidth()
	{
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Highlights the tapped row; the notifyDataSetInvalidated call at the end redraws the
			// list so the highlight appears.
			tableAdapter.setSelectItem(position);
			if (position > 0)
			{
				// Position 0 is not a data row, so for example position 3 opens the third record,
				// listmap entry 2.
				Flag = position;
				/* 获取选中的项 */
				Map<String, String> maps = listmap.get(Flag - 1);

				Intent intent = new Intent(ExceptionSignInTask.this,
						ExceptionSignInDetail.class);
				intent.putExtra("EventId", maps.get("ID"));

				startActivity(intent);
			}

			tableAdapter.notifyDataSetInvalidated();
		}

	}

	/**
	 * Opens the menu but leaves this activity running, unlike the back key and the back menu item,
	 * which also call finish.
	 */
	private class BackOnclick implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(ExceptionSignInTask.this, MenuShow.class);

			ExceptionSignInTask.this.startActivity(intent);

		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Unregisters the activity so that ActivityCollector.finishAll no longer reaches it.
		ActivityCollector.removeActivity(ExceptionSignInTask.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// MenuManage.tasklist sees every selected item before the checks below, so it and this
		// method may both act on the same item.
		MenuManage menuManage = new MenuManage();
		menuManage.tasklist(item, ExceptionSignInTask.this);
		int id = item.getItemId();

		if (id == R.id.action_task_change)
		{
			// 创建Intent对象
			Intent intent = new Intent(ExceptionSignInTask.this, Login.class);

			startActivity(intent);
		}// 菜单
		else if (id == R.id.action_task_menu)
		{
			Intent intent = new Intent(ExceptionSignInTask.this, MenuShow.class);

			startActivity(intent);
		} // 返回
		else if (id == R.id.action_task_back)
		{
			Intent intent = new Intent(ExceptionSignInTask.this, MenuShow.class);

			startActivity(intent);
			finish();
		}
		// 退出
		else if (id == R.id.action_task_out)
		{
			SysApplication sysApplication = new SysApplication();
			// Finishes every activity registered in ActivityCollector before the application
			// exits.
			ActivityCollector.finishAll();
			sysApplication.exit();
		}

		return true;
	}

	// 重写系统按键监听事件
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 监听返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// The repeat-count check means only the first press acts; a held back key does not
			// open the menu again and again.
			Intent intent = new Intent(ExceptionSignInTask.this, MenuShow.class);

			startActivity(intent);
			finish();
			return true;
		}// Home键
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// Starts the launcher's home screen in a new task; the event is consumed, so the
			// default handling does not run.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
