/*
 * Shows the task management screen, which lists two fixed labels, "待获取任务" and "已获取任务", in a plain
 * text list. The title back button and the back key both start MenuShow, and the home key only
 * moves the app behind the home screen. Each options menu item is first passed to
 * MenuManage.tasklist and then handled here by switching to Login or MenuShow or by exiting every
 * collected activity.
 */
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.util.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskList extends Activity {


    private TextView tvTitle;
    private Button btnBack;

    private ListView listView;
 /*
  * 初始化出待显示的数据条目
  */

    String[] labels = new String[]{
            "待获取任务",
            "已获取任务"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views created later use it.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);

        // Registering with ActivityCollector lets the exit paths close this screen through
        // finishAll.
        ActivityCollector.addActivity(TaskList.this);
        // 自定义标题栏
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_task_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        SysApplication.getInstance().addActivity(this);
        List<Map<String, Object>> labelMap = new ArrayList<Map<String, Object>>();
        listView = (ListView) this.findViewById(R.id.task_list);
        // 设置标题文字对象
        this.tvTitle = (TextView) this.findViewById(R.id.title_Titletext);
        this.tvTitle.setText("任务管理");// 页面大标题
        //返回键监听
        btnBack = (Button) this.findViewById(R.id.title_TitleBackBtn);
        btnBack.setOnClickListener(new BackOnclick());
        // Builds one map per label, so the list shows exactly labels.length rows in array order.
        for (int i = 0; i < labels.length; i++) {
            addItem(labelMap, labels[i]);
        }
        // Any exception while building the adapter is swallowed, which leaves the list empty.
        try {
            // 装入适配器，SimpleAdapter的内建视图为simple_list_item_1
            SimpleAdapter simpleAdapter = new SimpleAdapter(
                    TaskList.this,
                    labelMap,
                    android.R.layout.simple_list_item_1,
                    new String[]{"title"},
                    new int[]{android.R.id.text1});

            listView.setAdapter(simpleAdapter);
        } catch (Exception e) {
        }

        listView.setOnItemClickListener(new onListItemClick());

    }


    /**
     * Each row map has the single key "title", which the adapter binds to the text1 view of
     * simple_list_item_1.
     */
    protected void addItem(List<Map<String, Object>> data, String title) {
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put("title", title);
        data.add(temp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();// 执行父类的onDestroy方法
        ActivityCollector.removeActivity(TaskList.this);
    }

    // =================== オプションメニュー一覧 ===================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_list, menu);
        return true;
    }

    // =================== オプションメニューダッログ選択時の処理 ===================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuManage.tasklist runs for every selected item before the switch below handles it.
        MenuManage Menu = new MenuManage();

        Menu.tasklist(item, this);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_task_change:
                Intent ComponentName1 = new Intent(TaskList.this,
                        Login.class);
                startActivity(ComponentName1);
                return true;
            // Opens MenuShow but leaves this screen in the back stack; action_task_back also
            // finishes it.
            case R.id.action_task_menu:
                Intent ComponentName2 = new Intent(TaskList.this,
                        MenuShow.class);
                startActivity(ComponentName2);
                return true;
            case R.id.action_task_back:
                Intent ComponentName3 = new Intent(TaskList.this,
                        MenuShow.class);
                startActivity(ComponentName3);
                finish();
                return true;
            // Finishes every activity registered with ActivityCollector and then calls
            // SysApplication.exit.
            case R.id.action_task_out:
                SysApplication sysApplication = new SysApplication();
                ActivityCollector.finishAll();
                sysApplication.exit();
                return true;
            default:
                return true;
        }
    }

    /**
     * 返回键监听
     */
    private class BackOnclick implements View.OnClickListener {
        /**
         * Starts a new MenuShow without finishing this screen, so both stay in the back stack.
         */
        public void onClick(View v) {
            Intent intent = new Intent(TaskList.this, MenuShow.class);
            startActivity(intent);
        }

    }

    /**
     * ListView单击事件
     */
    private class onListItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts; repeated events from holding the key fall through to
        // the final branch.
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent System = new Intent(TaskList.this, MenuShow.class);
            startActivity(System);
            return true;

        } else if (keyCode == 3) {//退出来到后台
            //隐藏该程序的操作界面
            Intent i = new Intent(Intent.ACTION_MAIN);
            // Key code 3 is KEYCODE_HOME; this opens the home screen in a new task without
            // finishing this activity.
            i.setFlags(i.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
