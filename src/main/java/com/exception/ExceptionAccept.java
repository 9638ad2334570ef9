/*
 * Shows the exception-acceptance entry screen: a grid with one image tile that opens
 * ExceptionCheckCr, under a custom title bar whose back button, like the back key, returns to
 * MenuShow. onCreate builds the title, the grid and its listeners, then ends the whole process at
 * once if the phone is locked. Each touch refreshes a shared timestamp in TimerTasker. The options
 * menu, back and home keys route to the login, menu or home screens, or close every activity
 * recorded in ActivityCollector.
 */
package com.exception;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.TimerTasker;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionAccept extends Activity {

	private Button btnBack;
	private TextView tvTitle;

	private String Menu_Id_3_exception;
	TimerTasker.MyTimerTask myTimerTask;
	Thread newThread;

	private String getvalueString = "";
	List<Map<String, String>> listmap;

	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();// 存放网格项

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created with it.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so finishAll in the exit menu item reaches this
		// screen only while it is alive.
		ActivityCollector.addActivity(this);
		
		// The custom title feature has to be requested before setContentView, and the title layout
		// can only be installed with setFeatureInt after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_exception_accept);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		SysApplication.getInstance().addActivity(this); 
		
		GridView gridview = (GridView) findViewById(R.id.exceptionaccept_gridview);
		tvTitle = (TextView) findViewById(R.id.title_Titletext);
		tvTitle.setText("异常验收");
		btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
		btnBack.setOnClickListener(new BackOnclick());
		

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each map is one grid tile; the adapter binds only "ItemImage" to the tile view, so
		// "Text" is never shown but is read back by ItemClickListener to decide what the tile
		// opens.
		map.put("ItemImage", R.drawable.button_exception_inaccept);// 添加图像资源的ID
		map.put("Text", "验收状态");
		lstImageItem.add(map);
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.night_item,
				new String[] { "ItemImage" },
				new int[] { R.id.ItemImage });

		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());

		// The KeyguardManager is stored in TimerTasker's static field; if the keyguard restricts
		// input when this screen is created, System.exit(0) ends the whole process instead of
		// showing it.
		TimerTasker.keyguardManager = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);
		boolean isPhoneLock = TimerTasker.keyguardManager
				.inKeyguardRestrictedInputMode();
		if (isPhoneLock) {
			System.exit(0);
		}

	}

	/**
	 * 控制时间
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stamps the time of every touch into TimerTasker's shared field before the event is
		// dispatched normally, so any touch on this screen refreshes it.
		TimerTasker.mLastActionTime = System.currentTimeMillis();
		return super.dispatchTouchEvent(ev);
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuManage.tasklist runs first for every selected item, then the branches below start
		// the matching screen; the item counts as handled even when no branch matches.
		new MenuManage().tasklist(item,ExceptionAccept.this);
		int id = item.getItemId();
		if (id == R.id.action_task_change) {
			startActivity(new Intent(ExceptionAccept.this, Login.class));
		} else if (id == R.id.action_task_menu) {
			startActivity(new Intent(ExceptionAccept.this, MenuShow.class));
		} else if (id == R.id.action_task_back) {
			startActivity(new Intent(ExceptionAccept.this, MenuShow.class));
			finish();
		} else if (id == R.id.action_task_out) {
			// The exit item finishes every activity ActivityCollector holds before calling exit on
			// a new SysApplication.
			SysApplication instance = new SysApplication();
			ActivityCollector.finishAll();
			instance.exit();
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/**
		 * 当按下返回键时,退回菜单界面
		 */
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only the first press (repeat count 0) gets here: it opens MenuShow without finishing
			// this activity, and returning true stops the default back behaviour; repeats of a
			// held key fall through to super.
			Intent ie = new Intent(ExceptionAccept.this, MenuShow.class);
			startActivity(ie);
			return true;

		}

		/**
		 * 当按下home键时 捕获
		 */
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Starts the launcher's home screen as a new task and consumes the key.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 打开验收状态页面
	 */
	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where
														// the click happened
				View view, // The view within the AdapterView that was clicked
				int position, // The position of the view in the adapter
				long id // The row id of the item that was clicked
		) {

			// The item is the map added in onCreate; its "Text" entry, not the position, picks the
			// target, so only a tile whose Text matches the literal stored there opens
			// ExceptionCheckCr and any other tile does nothing.
			HashMap<String, String> item = (HashMap<String, String>) parent
					.getItemAtPosition(position);

			String type = item.get("Text");
			if (type == "验收状态") {
				Intent intent = new Intent(ExceptionAccept.this,
						ExceptionCheckCr.class);

				startActivity(intent);
			}
		}

	}

	private class BackOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Unlike the menu's back item, this opens MenuShow without calling finish, so this
			// activity stays on the stack.
			Intent ie = new Intent(ExceptionAccept.this, MenuShow.class);
			startActivity(ie);
		}

	}

}
