/*
 * Lets the user pick one of eight maintenance-status lists and opens ExceptionNoclose for it.
 * onCreate turns each entry of labels into a grid tile through addItem and a SimpleAdapter. A tap
 * at position n sends labels[n] as "type" and TYPE_NUM[n] as "typeNum". The title back button,
 * back key, home key and options menu route to MenuShow, Login or the home screen, or close every
 * activity in ActivityCollector.
 */
package com.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionCheck extends Activity{
	
	private Button btnBack;
	private TextView tvTitle;

	/**
	 * labels and TYPE_NUM are parallel arrays read with the same grid position, so they must keep
	 * the same length and order; for example position 2 sends "我的待报备" with typeNum "8", and a
	 * label without a matching code would throw ArrayIndexOutOfBoundsException when tapped.
	 */
	final String[] labels = { "我的待处理", "我的已处理","我的待报备", "我的已报备","所有待处理","所有已处理","所有待报备","所有已报备"};
	final String[] TYPE_NUM={"3","13","8","2","7","10","12","6"};

	private GridView gridview;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_exception_check);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		SysApplication.getInstance().addActivity(this); 
		
		tvTitle = (TextView) findViewById(R.id.title_Titletext);
		tvTitle.setText("请选择维护状态");
		btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
		btnBack.setOnClickListener(new BackOnclick());
		
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>> ();
		// The grid gets one tile per label in array order, all with the same drawable, so a tile's
		// position equals its array index.
		gridview=(GridView) findViewById(R.id.exception_gridviews);
		for(int i=0;i<labels.length;i++){
			addItem(list,labels[i],R.drawable.button_exceptiontask);
		}
		// If building or attaching the adapter throws, the stack trace is printed and the grid is
		// left without items, while the click listener below is still set.
		try {
			SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.exception_task_item, new String[] {
	                    "title","image" }, new int[] { R.id.exceptiontitle,R.id.exceptionImage });
		
			gridview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		gridview.setOnItemClickListener(new ItemClickListener());
	
	}
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	
	/**
	 * Appends one tile map; the keys "title" and "image" must match the from-array given to the
	 * SimpleAdapter, which binds them to R.id.exceptiontitle and R.id.exceptionImage.
	 */
	protected void addItem(List<Map<String, Object>> data, String name, int pic) {
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put("title", name);
        temp.put("image", pic);
        data.add(temp);
   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.task_list, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// tasklist handles every selected item first; the branches then open Login or MenuShow,
		// with the back item also finishing this screen and the exit item finishing all collected
		// activities before SysApplication.exit.
		new MenuManage().tasklist(item,this);
		int id = item.getItemId();
		if (id == R.id.action_task_change) {
			startActivity(new Intent(ExceptionCheck.this, Login.class));
		} else if (id == R.id.action_task_menu) {
			startActivity(new Intent(ExceptionCheck.this, MenuShow.class));
		} else if (id == R.id.action_task_back) {
			startActivity(new Intent(ExceptionCheck.this, MenuShow.class));
			finish();
		} else if (id == R.id.action_task_out) {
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
			// A first back press opens MenuShow and consumes the key without finishing this
			// activity; repeats of a held key go to super.
			Intent ie = new Intent(ExceptionCheck.this, MenuShow.class);
			startActivity(ie);
			return true;

		}

		/**
		 * 当按下home键时 捕获
		 */
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The home key opens the launcher as a new task and is consumed.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	private class BackOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent ie = new Intent(ExceptionCheck.this, MenuShow.class);
			startActivity(ie);
			// Unlike the back key, the title back button finishes this screen after starting
			// MenuShow.
			finish();
		}

	}
	private class ItemClickListener implements OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position,
				long id // The row id of the item that was clicked
				) {
				
				// The position indexes labels and TYPE_NUM directly, so the extras for tile n
				// always come from entry n of both arrays.
				Intent intent = new Intent(ExceptionCheck.this, ExceptionNoclose.class);
				intent.putExtra("type", labels[position]);
				intent.putExtra("typeNum", TYPE_NUM[position]);
				startActivity(intent);
		}
	}
	private class onListItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,  View view,  int position,
				long id) {
			
			// Reads the tapped row, but the extras are built from the position alone, the same way
			// as in ItemClickListener.
			@SuppressWarnings("unchecked")
			Map<String, String> item = (Map<String, String>) parent
					.getItemAtPosition(position);
			
			Intent intent = new Intent(ExceptionCheck.this, ExceptionNoclose.class);
			intent.putExtra("type", labels[position]);
			intent.putExtra("typeNum", TYPE_NUM[position]);
			
			startActivity(intent);
		}
		
	}
	
}
