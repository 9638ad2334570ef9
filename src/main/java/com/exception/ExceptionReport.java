/*
 * Lists the exception types that the server returns for the current company in a grid, and opens
 * ExceptionSubreport for the type the user taps. onCreate fetches the "GetEventType" result on a
 * worker thread, then parses the JSON reply's Flag, Count and ValueList fields on the main thread.
 * The rows are kept in listmap, and Desc is filled from them in the same order, so grid position i
 * and listmap index i refer to the same type. The options menu, the title back button and the back
 * and home keys lead to the menu screen, the login screen, the home screen or app exit.
 */
package com.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.UserInfo;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionReport extends Activity {

	/**
	 * Stays null when Count is 0 or ValueList is "[]", so no grid cells are built in those cases.
	 */
	List<Map<String, String>> listmap;
	private TextView tvTitle;
	private Button btnBack;
	private String[] Type; //申报类型
	private String[] Desc;//异常描述
	private String Menu_Id_2_exception;
    /**
     * The worker thread writes this and the main thread reads it after the join; it keeps its
     * initial value if the fetch fails or has not finished in time.
     */
    private String getvalueString="";
    Thread newThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the layout is inflated.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// 定义窗口显示
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature is requested before setContentView, and its layout is set after
		// it, as Android requires for custom title bars.
		setContentView(R.layout.activity_exception_report);
		// 定义标题界面布局
		this.getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
  		SysApplication.getInstance().addActivity(this);
		// 定义显示列表
		GridView gridview = (GridView) findViewById(R.id.exceptionreport_gridview);
		// 窗口标题
		tvTitle = (TextView) findViewById(R.id.title_Titletext);
		tvTitle.setText("异常申报");
		btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
		btnBack.setOnClickListener(new BackOnclick());
		
		// 在后台线程中获取异常类型，主线程最多等待 UserInfo.time 毫秒
		newThread=new Thread(){
			public void run() {
				ConnectServer connectServer = new ConnectServer();
				Map<String, String> params = new HashMap<String, String>();
				params.put("companyId", UserInfo.CompanyId);
				try {
					getvalueString = connectServer.Returnvalue("GetEventType",
							params);
				} catch (final Exception e1) {
					// The worker thread has no looper, so the toast is posted to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ExceptionReport.this,
									e1.getMessage(), 49).show();
						}
					});
				}
			}
		};
		newThread.start();
		try {
			// This blocks the UI thread for at most UserInfo.time milliseconds, then carries on
			// with whatever getvalueString holds at that moment.
			newThread.join(UserInfo.time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		newThread.interrupt();
     	Map<String, String> map = JsonUtil.json2Map(getvalueString);
		// Only the exact string "true" counts as success; a null map or any other Flag value falls
		// through to the connection-failure branch.
		if (map != null && "true".equals(map.get("Flag"))) {
			// If Count is 0, Type and Desc stay null, so the loop below adds nothing and the grid
			// gets an empty adapter.
			if (Integer.parseInt(map.get("Count")) == 0)
				Toast.makeText(ExceptionReport.this, "没有异常类型数据",
						Toast.LENGTH_SHORT).show();
			else {
				if (!(map.get("ValueList").equals("[]"))) {
					listmap = JsonUtil.json2ListMap(
							map.get("ValueList"));
					// The arrays are sized to the number of rows; for example, three rows give
					// three entries each and three grid cells.
					Type = new String[listmap.size()];
					Desc = new String[listmap.size()];
					for (int i = 0; i < listmap.size(); i++) {
						Map<String, String> list = listmap.get(i);
						Type[i] = list.get("EventType");
						Desc[i] = list.get("EventDesc");
					}
				} else {
					Toast.makeText(ExceptionReport.this, "没有异常类型数据",
							Toast.LENGTH_SHORT).show();
				}
			}
			// 定义集合储存额数据
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// 添加数据
			for (int i = 0; Desc != null && i < Desc.length; i++) {
				// Every cell uses the same drawable, so cells differ only in their text.
				addItem(list, Desc[i],
						R.drawable.button_eventtype4);
			}
			// 定义SimpleAdapter类的属性。
			try {
				// The "title" and "image" keys must match those written by addItem, and they are
				// bound in order to the text and image view ids.
				SimpleAdapter adapter = new SimpleAdapter(this, list,
						R.layout.exception_task_item, new String[] { "title",
								"image" }, new int[] { R.id.exceptiontitle,
								R.id.exceptionImage });
				gridview.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
			gridview.setOnItemClickListener(new ItemClickListener());
		}
		else {
			this.getvalueString = "";
			Toast.makeText(ExceptionReport.this,"服务器连接失败，请检查网络连接是否正常",
						Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	// 将数据添加到SimpleAdapter相对应的集合中
	protected void addItem(List<Map<String, Object>> data, String name,
			int pic) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("title", name);// 添加标题的文本
		temp.put("image", pic);// 添加显示的图片
		data.add(temp);// 将数据添加到集合当中
	}

	// 菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 定义MenuManage类
		MenuManage menuManage = new MenuManage();
		// MenuManage.tasklist is called with the item before the id checks below run.
		menuManage.tasklist(item, this);
		int id = item.getItemId();

		if (id == R.id.action_task_change) {
			Intent intent = new Intent(ExceptionReport.this, Login.class);
			this.startActivity(intent);
		} else if (id == R.id.action_task_menu) {
			Intent intent = new Intent(ExceptionReport.this, MenuShow.class);
			this.startActivity(intent);
		} else if (id == R.id.action_task_back) {
			Intent intent = new Intent(ExceptionReport.this, MenuShow.class);
			this.startActivity(intent);
			// Only this option finishes the activity; the change and menu options leave it on the
			// back stack.
			finish();
		} else if (id == R.id.action_task_out) {
			SysApplication sysApplication = new SysApplication();
			// All registered activities are finished before the application exit is called.
			ActivityCollector.finishAll();
			sysApplication.exit();
		}
		return true;
	}

	// 点击列表中的图片和文字进行操作
	class ItemClickListener implements GridView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the
											// click happened
				View view,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			// 获取点击图片的数据
			HashMap<String, Object> hashMap = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(ExceptionReport.this,
					ExceptionSubreport.class);// 创建Intent对象跳转到ExceptionSubreport
			// 传递参数
			intent.putExtra("ExceptionNUM", listmap.get(position).get("EventType"));// EventType
			intent.putExtra("ExceptionName", listmap.get(position).get("EventDesc"));// 异常描述
			ExceptionReport.this.startActivity(intent);
		}
	}

	private class BackOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ExceptionReport.this,
					MenuShow.class);
			ExceptionReport.this.startActivity(intent);
		}
	}
	
	/**
	 * 重写退出监视
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the repeated events from a held back key; returning true
		// stops the default back handling, so this activity is not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this,MenuShow.class);
			startActivity(intent);
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			// This starts the launcher in a new task instead of finishing the activity.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		return true;
		}
		// Any other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
