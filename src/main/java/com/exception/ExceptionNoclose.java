/*
 * Shows a table of exception records for the current user and company, fetched from the server,
 * lets the user narrow the list by a start and end date, and opens a detail screen for a tapped
 * row. Each load starts a new worker thread that writes the server reply into getvalueString,
 * while the UI thread waits up to UserInfo.time milliseconds with join and then parses whatever
 * reply is there with JsonUtil. The Commission, Types and typeNums values are statics on
 * SysApplication: they are set from the launching intent and read again by the request builders,
 * the row click handler and the three back paths. Each date field opens a DatePickerDialog keyed
 * by its own view id, and the chosen date is written back into that field.
 */
package com.exception;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the layout activity_exception_noclose with a custom title bar, and registers itself with
 * both ActivityCollector and SysApplication so the exit menu item can finish it with the others.
 */
public class ExceptionNoclose extends Activity {
    /**
     * Records parsed from the last successful reply with a positive count. Row clicks read it at
     * position minus one, so it must match the rows currently shown by the adapter.
     */
    List<Map<String, String>> listmap;
    ListView listView;
    private TextView tvTitle;
    private Button btnBack;
    private EditText startText;
    private EditText endText;
    private Button btnsure;
    private TableAdapter tableAdapter;
    private List<String> data2 = null;
    /**
     * Rows handed to TableGet, one string per record with seven comma-joined fields. It is reset
     * to an empty list when no reply arrives.
     */
    private List<String> data1 = null;
    /**
     * Written by the worker thread and read by the UI thread after join returns. It starts as the
     * empty string, which the length check treats as "no reply".
     */
    private String getvalueString = "";
    private String[] manageValue = null;
    private HorizontalScrollView hzscrol = null;
    private int Flag = -1;
    private int width = 0;
    private String typeNum;
    private String type = "";
    private Calendar cdar = Calendar.getInstance();
    /**
     * Set once when the activity object is built, so every date picker opens on that day. mMonth
     * is zero-based, as Calendar.MONTH is.
     */
    private int mYear = cdar.get(Calendar.YEAR);
    private int mMonth = cdar.get(Calendar.MONTH);
    private int mDay = cdar.get(Calendar.DAY_OF_MONTH);
    private Thread newThread;
    /**
     * When the launching intent sets returnvalues, the type and type number are read from the
     * capitalised "Type" and "TypeNum" extras instead of the lower-case ones.
     */
    private boolean returnvalues = false;
    private boolean commission2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, and the custom title is requested before
        // setContentView. Android rejects requestWindowFeature once content has been set, and
        // setFeatureInt can only fill the title after the layout exists.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_exception_noclose);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        SysApplication.getInstance().addActivity(this);

        tvTitle = (TextView) findViewById(R.id.title_Titletext);
        btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
        btnBack.setOnClickListener(new BackOnclick());

        Intent intentget = getIntent();
        // Commission is overwritten on every launch and defaults to 0 when the extra is absent.
        // With a value of 1, Types and typeNums keep whatever earlier screens stored, yet the back
        // routing below still reads typeNums.
        SysApplication.Commission = intentget.getIntExtra("commission", 0);
        commission2 = intentget.getBooleanExtra("commission2", false);
        if (SysApplication.Commission == 0) {
            SysApplication.Types = intentget.getStringExtra("type");
            SysApplication.typeNums = intentget.getStringExtra("typeNum");
            returnvalues = intentget.getBooleanExtra("returnvalues", false);
            // The lower-case extras are read first and then replaced if the flag is set. The flag
            // is cleared at once, so it has no effect beyond this block.
            if (returnvalues) {
                returnvalues = false;
                SysApplication.Types = intentget.getStringExtra("Type");
                SysApplication.typeNums = intentget.getStringExtra("TypeNum");
            }
        }

        // With Commission 1 the title is a fixed string. Otherwise the type name from the intent
        // becomes the title.
        if (SysApplication.Commission == 1)
            tvTitle.setText("我的待处理");
        else
            tvTitle.setText(SysApplication.Types);

        startText = (EditText) findViewById(R.id.exceptionnoclose_SDate);
        endText = (EditText) findViewById(R.id.exceptionnoclose_EDate);
        listView = (ListView) findViewById(R.id.exceptionnoclose_listView);
        btnsure = (Button) findViewById(R.id.exceptionnoclose_btnsure);

        hzscrol = (HorizontalScrollView) findViewById(R.id.exceptionnoclose_Scroll);

        startText.setOnClickListener(new MyOnClickListener(startText.getId()));
        endText.setOnClickListener(new MyOnClickListener(endText.getId()));
        // Both fields start on today's date in the same yyyy-MM-dd form that onDateSet writes
        // back. The date-filtered request sends this text exactly as shown.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        startText.setText(format1.format(new Date()));
        endText.setText(format1.format(new Date()));
        // Focus and click both open the picker. The click listener also hides the soft keyboard
        // first.
        startText.setOnFocusChangeListener(new MyOnFocusChangeListener(
                startText.getId()));
        endText.setOnFocusChangeListener(new MyOnFocusChangeListener(endText
                .getId()));

        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        listView.setOnItemClickListener(new ItemClickEvent());

        // Initial load. The network call runs off the UI thread, but onCreate blocks until the
        // thread finishes or the timeout passes.
        newThread = new Thread() {
            @Override
            public void run() {
                {
                    // 联网读取数据
                    ConnectServer connectServerxs = new ConnectServer();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("companyId", UserInfo.CompanyId);
                    map.put("userId", UserInfo.UserUUID);
                    // Commission 1 always asks for type "3". Otherwise the type number from the
                    // intent is sent. Only the first page of up to 50 records is requested.
                    if (SysApplication.Commission == 1)
                        map.put("type", "3");
                    else
                        map.put("type", SysApplication.typeNums);
                    map.put("pageNo", "1");
                    map.put("pageNum", "50");
                    // allmestype "2" is used for this first load, which sends no date range. The
                    // date-filtered search below sends "1" together with SDate and EDate.
                    map.put("allmestype", "2");

                    // 将可能导致线程阻塞的代码放在try...catch中
                    try {
                        // A thrown exception leaves getvalueString unchanged and shows the
                        // exception message. The toast has to be posted through runOnUiThread
                        // because this code runs on the worker thread.
                        getvalueString = connectServerxs.Returnvalue(
                                "ExceptionCheck", map);
                    } catch (Exception e) {
                        final String message = e.getMessage();
                        // Toast 只能在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ExceptionNoclose.this, message,
                                        49).show();
                            }
                        });
                    }
                }
            }
        };
        newThread.start(); // 启动线程

        // 最多等待 UserInfo.time 毫秒来联网读取数据，超时后检查数据是否已取到
        try {
            // join returns after UserInfo.time milliseconds even if the request is still running.
            // An interrupt of the UI thread during the wait is swallowed, and the code carries on
            // to parse.
            newThread.join(UserInfo.time);
        } catch (InterruptedException e) {
        }
        // The worker is interrupted whether or not it has finished. Results are then taken only
        // from whatever is already in getvalueString.
        newThread.interrupt(); // 中断读取数据的线程

        List<Map<String, String>> listmapmessage = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = JsonUtil.json2Map(getvalueString);
        // A reply of length 0 or 1 (the initial "" after a timeout or exception) counts as a
        // failed connection. Anything longer is expected to carry Flag, Count, ValueList and
        // Describe keys.
        if (getvalueString.length() > 1) {
            // 200状态返回true或false码处理
            if (map1.get("Flag").equals("true")) {
                // Count gates the table. For example, Count "0" shows the "no pending items" toast
                // and leaves the list empty, while Count "3" turns ValueList into three rows.
                if (Integer.parseInt(map1.get("Count")) > 0) {
                    // 将在list视图中显示
                    listmap = JsonUtil.json2ListMap(map1.get("ValueList"));
                    data1 = new ArrayList<String>();
                    for (int i = 0; i < listmap.size(); i++) {
                        // Each record becomes ID, TaskId, EventDesc, EventSubDesc, CrDate, States
                        // and EventCont joined with commas. These seven values line up with the
                        // seven semicolon-separated header names passed to TableGet.
                        data1.add(listmap.get(i).get("ID") + ","
                                + listmap.get(i).get("TaskId") + ","
                                + listmap.get(i).get("EventDesc") + ","
                                + listmap.get(i).get("EventSubDesc") + ","
                                + listmap.get(i).get("CrDate") + ","
                                + listmap.get(i).get("States") + ","
                                + listmap.get(i).get("EventCont"));
                    }
                    TableManageException3 tablemanage = new TableManageException3();
                    // TableGet receives the screen width in pixels, 35, the header text with its
                    // ";" separator, and the rows with their "," separator. It returns the rows
                    // that TableAdapter displays.
                    ArrayList<TableAdapter.TableRow> tableHeader = tablemanage
                            .TableGet(
                                    getScreenWidth(),
                                    35,
                                    "异常ID;任务号;异常类型;异常子类;申报时间;状态;异常描述",
                                    ";", data1, ",");

                    tableAdapter = new TableAdapter(ExceptionNoclose.this,
                            tableHeader);
                    listView.setAdapter(tableAdapter);
                } else {
                    Toast.makeText(ExceptionNoclose.this, "尚未存在待执行事务",
                            49).show();
                }
            } else {
                // When Flag is not "true", the server's Describe text is shown as the message.
                Toast.makeText(ExceptionNoclose.this,
                        map1.get("Describe"), 49)
                        .show();
            }

        } else {
            Toast.makeText(ExceptionNoclose.this, "服务器连接失败，请检查网络连接是否正常",
                    49).show();
            // On failure, data1 becomes an empty list, but the adapter and listmap from any
            // earlier load are left as they were.
            data1 = new ArrayList<String>();
        }

        // Date-filtered search. It repeats the initial load with the two field dates added and
        // allmestype "1", and on each press it builds a new worker thread stored in newThread.
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newThread = new Thread() {
                    @Override
                    public void run() {
                        {
                            // 联网读取数据
                            ConnectServer connectServerxs = new ConnectServer();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("companyId", UserInfo.CompanyId);
                            map.put("userId", UserInfo.UserUUID);
                            if (SysApplication.Commission == 1)
                                map.put("type", "3");
                            else
                                map.put("type", SysApplication.typeNums);
                            // The field text is read on the worker thread and sent unchanged, so
                            // the server gets the yyyy-MM-dd strings written by onDateSet or set
                            // at start-up.
                            map.put("SDate", startText.getText().toString());
                            map.put("EDate", endText.getText().toString());
                            map.put("pageNo", "1");
                            map.put("pageNum", "50");
                            map.put("allmestype", "1");

                            // 将可能导致线程阻塞的代码放在try...catch中
                            try {
                                getvalueString = connectServerxs.Returnvalue(
                                        "ExceptionCheck", map);
                            } catch (Exception e) {
                                final String message = e.getMessage();
                                // Toast 只能在主线程显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ExceptionNoclose.this,
                                                message, 49)
                                                .show();
                                    }
                                });
                            }
                        }
                    }
                };
                // getvalueString is cleared before the thread starts. If no reply arrives in time,
                // the length check then sees "" rather than the previous load's reply and reports
                // a failed connection.
                getvalueString = "";
                newThread.start(); // 启动线程

                // 最多等待 UserInfo.time 毫秒来联网读取数据，超时后检查数据是否已取到
                try {
                    // As in onCreate, the UI thread is blocked for up to UserInfo.time
                    // milliseconds on every button press.
                    newThread.join(UserInfo.time);
                } catch (InterruptedException e) {
                }
                newThread.interrupt(); // 中断读取数据的线程
                List<Map<String, String>> listmapmessage = new ArrayList<Map<String, String>>();
                Map<String, String> map1 = JsonUtil.json2Map(getvalueString);
                if (getvalueString.length() > 1) {
                    // 200状态返回true或false码处理
                    if (map1.get("Flag").equals("true")) {
                        if (Integer.parseInt(map1.get("Count")) > 0) {
                            // 将在list视图中显示
                            listmap = JsonUtil
                                    .json2ListMap(map1.get("ValueList"));
                            data1 = new ArrayList<String>();
                            for (int i = 0; i < listmap.size(); i++) {
                                data1.add(listmap.get(i).get("ID") + ","
                                        + listmap.get(i).get("TaskId") + ","
                                        + listmap.get(i).get("EventDesc") + ","
                                        + listmap.get(i).get("EventSubDesc")
                                        + "," + listmap.get(i).get("CrDate")
                                        + "," + listmap.get(i).get("States")
                                        + "," + listmap.get(i).get("EventCont"));
                            }
                            TableManageException3 tablemanage = new TableManageException3();
                            ArrayList<TableAdapter.TableRow> tableHeader = tablemanage
                                    .TableGet(
                                            getScreenWidth(),
                                            35,
                                            "异常ID;任务号;异常类型;异常子类;申报时间;状态;异常描述",
                                            ";", data1, ",");

                            tableAdapter = new TableAdapter(
                                    ExceptionNoclose.this,
                                    tableHeader);
                            listView.setAdapter(tableAdapter);
                        } else {
                            Toast.makeText(ExceptionNoclose.this,
                                    "在这个时间段内，您没有相关异常",
                                    49).show();
                            // Unlike the initial load, an empty result here removes the adapter,
                            // so rows from the previous search disappear. listmap keeps its old
                            // records.
                            listView.setAdapter(null);
                        }
                    } else {
                        Toast.makeText(ExceptionNoclose.this,
                                map1.get("Describe"), 49)
                                .show();
                    }
                } else {
                    Toast.makeText(ExceptionNoclose.this,
                            "服务器连接失败，请检查网络连接是否正常",
                            49).show();
                    data1 = new ArrayList<String>();
                }
            }
        });
    }

    /**
     * Returns the display width in pixels from DisplayMetrics. This is the width TableGet uses to
     * lay out the columns.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view. It does nothing when the
     * view has no window token, and it prints any exception instead of throwing it.
     */
    private void hideIM(View edt) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            IBinder windowToken = edt.getWindowToken();// 获得焦点的控件得到当前窗口上的token，这个
            // token相当于此窗口的ID
            if (windowToken != null) {
                // 输入法管理器将此窗口hide掉。
                imm.hideSoftInputFromWindow(windowToken, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the legacy managed-dialog mechanism. showDialog calls this once per id and then reuses
     * the dialog, so a reopened picker shows the last date chosen in it. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == R.id.exceptionnoclose_SDate) {
            return new DatePickerDialog(ExceptionNoclose.this,
                    new MyOnDateSetListener(id), mYear, mMonth, mDay);
        } else if (id == R.id.exceptionnoclose_EDate) {
            return new DatePickerDialog(ExceptionNoclose.this,
                    new MyOnDateSetListener(id), mYear, mMonth, mDay);
        }

        return null;
    }

    /**
     * Click handler for a date field. pointId is the field's own view id, which doubles as the
     * dialog id in onCreateDialog.
     */
    private final class MyOnClickListener implements OnClickListener {
        private int pointId;

        public MyOnClickListener(int pointId) {
            this.pointId = pointId;
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so it does not sit over the picker dialog.
            hideIM(v);
            showDialog(pointId);
        }
    }

    private final class MyOnFocusChangeListener implements OnFocusChangeListener {
        private int pointId;

        public MyOnFocusChangeListener(int pointId) {
            this.pointId = pointId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The picker opens only when focus is gained, not when it is lost.
            if (hasFocus) {
                showDialog(pointId);
            }
        }

    }

    /**
     * Writes the picked date into the EditText whose id it was built with, which is how one
     * listener class serves both the start and end fields.
     */
    private final class MyOnDateSetListener implements
            DatePickerDialog.OnDateSetListener {
        private int pointId;

        public MyOnDateSetListener(int pointId) {
            this.pointId = pointId;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String smon = "";
            String sdate = "";
            // monthOfYear is zero-based and is padded after adding one. For example, 8 becomes
            // "09" and 9 becomes "10". The day is padded when it is 9 or less, so 5 becomes "05"
            // and 10 stays "10".
            if (monthOfYear < 9)
                smon = "0" + String.valueOf(monthOfYear + 1);
            else
                smon = String.valueOf(monthOfYear + 1);
            if (dayOfMonth <= 9)
                sdate = "0" + String.valueOf(dayOfMonth);
            else
                sdate = String.valueOf(dayOfMonth);

            ((EditText) findViewById(pointId)).setText(String.valueOf(year)
                    + "-" + smon + "-" + sdate);
        }

    }

    @SuppressWarnings("unchecked")
    private List<String> GetList(String getvalueString) {
        List<String> liststring = new ArrayList<String>();
        if (getvalueString.trim().length() > 0) {
            String[] tasklist = getvalueString.split(";");
            String[] tempstring = null;

            for (int i = 0; i < tasklist.length; i++) {
                tempstring = tasklist[i].split(",");
                if (tempstring[4].length() > 10)
                    tempstring[4] = tempstring[4].substring(0, 10);
                liststring.add(tempstring[0] + "," + tempstring[1] + ","
                        + tempstring[5] + "," + tempstring[4] + ","
                        + tempstring[2]);
            }
        } else {
            liststring.add("");
        }
        return liststring;
    }

    /**
     * Fills the options menu from R.menu.task_list. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.task_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {// 菜单选项被选择时触发
        new MenuManage().tasklist(item, this);
        switch (item.getItemId()) {
            case R.id.action_task_change:
                Intent i = new Intent(this, Login.class);
                this.startActivity(i);
                break;
            case R.id.action_task_menu:
                i = new Intent(this, MenuShow.class);
                this.startActivity(i);
                break;
            case R.id.action_task_back:
                // Back routing by type number. Numbers 2, 3, 6, 7, 8, 10, 12 and 13 go to
                // ExceptionCheck. Numbers 0, 1, 4, 5, 9 and 11 go to ExceptionCheckCr. Any other
                // value goes to ExceptionCheck with FLAG_ACTIVITY_CLEAR_TOP. In all three cases
                // this screen then finishes.
                if (SysApplication.typeNums.equals("2")
                        || SysApplication.typeNums.equals("3")
                        || SysApplication.typeNums.equals("6")
                        || SysApplication.typeNums.equals("7")
                        || SysApplication.typeNums.equals("8")
                        || SysApplication.typeNums.equals("10")
                        || SysApplication.typeNums.equals("12")
                        || SysApplication.typeNums.equals("13")) {
                    i = new Intent(this, ExceptionCheck.class);
                    this.startActivity(i);
                    finish();
                } else {
                    if (SysApplication.typeNums.equals("0")
                            || SysApplication.typeNums.equals("1")
                            || SysApplication.typeNums.equals("4")
                            || SysApplication.typeNums.equals("5")
                            || SysApplication.typeNums.equals("9")
                            || SysApplication.typeNums.equals("11")) {
                        i = new Intent(this, ExceptionCheckCr.class);
                        this.startActivity(i);
                        finish();
                    } else {
                        i = new Intent(this, ExceptionCheck.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.startActivity(i);
                        finish();
                    }
                }

                break;
            case R.id.action_task_out:
                // Exit finishes every activity registered in ActivityCollector and then calls exit
                // on a newly constructed SysApplication.
                SysApplication sysApplication = new SysApplication();
                ActivityCollector.finishAll();
                sysApplication.exit();

                break;

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held Back key is handled. It uses the same three-way
        // routing as the menu's back item and returns true, so the default Back behaviour does not
        // run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent i;
            if (SysApplication.typeNums.equals("2")
                    || SysApplication.typeNums.equals("3")
                    || SysApplication.typeNums.equals("6")
                    || SysApplication.typeNums.equals("7")
                    || SysApplication.typeNums.equals("8")
                    || SysApplication.typeNums.equals("10")
                    || SysApplication.typeNums.equals("12")
                    || SysApplication.typeNums.equals("13")) {
                i = new Intent(this, ExceptionCheck.class);
                this.startActivity(i);
                finish();
            } else {
                if (SysApplication.typeNums.equals("0")
                        || SysApplication.typeNums.equals("1")
                        || SysApplication.typeNums.equals("4")
                        || SysApplication.typeNums.equals("5")
                        || SysApplication.typeNums.equals("9")
                        || SysApplication.typeNums.equals("11")) {
                    i = new Intent(this, ExceptionCheckCr.class);
                    this.startActivity(i);
                    finish();
                } else {
                    i = new Intent(this, ExceptionCheck.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(i);
                    finish();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // A Home key event starts the launcher in a new task and is consumed, leaving this
            // activity in place.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Highlights the tapped row and opens a detail screen for the record behind it.
     */
    class ItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The selection is set before the position check, so position 0 is also highlighted.
            // notifyDataSetInvalidated at the end redraws the list.
            tableAdapter.setSelectItem(position);
            // Position 0 opens nothing. Position n reads listmap at index n - 1, so tapping
            // position 1 opens the first record.
            if (position > 0) {
                Flag = position;
                // Commission 1 always opens ExceptionCheckDetail with the fixed type name, typeNum
                // "3" and the commission value, whatever Types holds.
                if (SysApplication.Commission == 1) {
                    Intent intent;
                    intent = new Intent(ExceptionNoclose.this,
                            ExceptionCheckDetail.class);
                    intent.putExtra("type", "我的待处理");
                    intent.putExtra("typeNum", "3");
                    intent.putExtra("commission",SysApplication.Commission);
                    // value joins ten fields with commas in this fixed order: TaskId, ProcSeq,
                    // EventDesc, States, MachNo, product, CrDate, ProcCode, UserName and ID.
                    // CloseDate is passed as its own extra.
                    intent.putExtra("value",listmap.get(position - 1).get(
                            "TaskId")
                            + ","
                            + listmap.get(position - 1).get("ProcSeq")
                            + ","
                            + listmap.get(position - 1).get("EventDesc")
                            + ","
                            + listmap.get(position - 1).get("States")
                            + ","
                            + listmap.get(position - 1).get("MachNo")
                            + ","
                            + listmap.get(position - 1).get("product")
                            + ","
                            + listmap.get(position - 1).get("CrDate")
                            + ","
                            + listmap.get(position - 1).get("ProcCode")
                            + ","
                            + listmap.get(position - 1).get("UserName")
                            + ","
                            + listmap.get(position - 1).get("ID")
                    );
                    intent.putExtra("CloseDate", listmap.get(position - 1).get(
                            "CloseDate"));
                    ExceptionNoclose.this.startActivity(intent);
                } else {
                    // For any of these eight type titles, ExceptionCheckCrDetail is opened and
                    // receives only the record's ID, with the current type and type number. All
                    // other titles open ExceptionCheckDetail with the full value string.
                    if (SysApplication.Types.equals("我的待评价")
                            || SysApplication.Types.equals("我的已评价")
                            || SysApplication.Types.equals("所有待评价")
                            || SysApplication.Types.equals("所有已评价")
                            || SysApplication.Types.equals("我的待报备")
                            || SysApplication.Types.equals("我的已报备")
                            || SysApplication.Types.equals("所有待报备")
                            || SysApplication.Types.equals("所有已报备")) {
                        Intent intent;
                        intent = new Intent(ExceptionNoclose.this,
                                ExceptionCheckCrDetail.class);
                        intent.putExtra("type", SysApplication.Types);
                        intent.putExtra("typeNum", SysApplication.typeNums);
                        intent.putExtra("ID", listmap.get(position - 1).get("ID"));
                        ExceptionNoclose.this.startActivity(intent);

                    } else {
                        Intent intent;
                        intent = new Intent(ExceptionNoclose.this,
                                ExceptionCheckDetail.class);
                        intent.putExtra("type", SysApplication.Types);
                        intent.putExtra("typeNum", SysApplication.typeNums);
                        intent.putExtra("value", listmap.get(position - 1).get(
                                "TaskId")
                                + ","
                                + listmap.get(position - 1).get("ProcSeq")
                                + ","
                                + listmap.get(position - 1).get("EventDesc")
                                + ","
                                + listmap.get(position - 1).get("States")
                                + ","
                                + listmap.get(position - 1).get("MachNo")
                                + ","
                                + listmap.get(position - 1).get("product")
                                + ","
                                + listmap.get(position - 1).get("CrDate")
                                + ","
                                + listmap.get(position - 1).get("ProcCode")
                                + ","
                                + listmap.get(position - 1).get("UserName")
                                + ","
                                + listmap.get(position - 1).get("ID")
                        );
                        intent.putExtra("CloseDate", listmap.get(position - 1)
                                .get("CloseDate"));
                        ExceptionNoclose.this.startActivity(intent);

                    }

                }
            }
            tableAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Title-bar back button, using the same grouping of type numbers as the Back key. Its last
     * branch starts ExceptionCheck without FLAG_ACTIVITY_CLEAR_TOP.
     */
    private class BackOnclick implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent intent = null;
            if (SysApplication.typeNums.equals("2")
                    || SysApplication.typeNums.equals("3")
                    || SysApplication.typeNums.equals("6")
                    || SysApplication.typeNums.equals("7")
                    || SysApplication.typeNums.equals("8")
                    || SysApplication.typeNums.equals("10")
                    || SysApplication.typeNums.equals("12")
                    || SysApplication.typeNums.equals("13")) {
                intent = new Intent(ExceptionNoclose.this, ExceptionCheck.class);
                ExceptionNoclose.this.startActivity(intent);
                finish();
            } else {
                if (SysApplication.typeNums.equals("0")
                        || SysApplication.typeNums.equals("1")
                        || SysApplication.typeNums.equals("4")
                        || SysApplication.typeNums.equals("5")
                        || SysApplication.typeNums.equals("9")
                        || SysApplication.typeNums.equals("11")) {
                    intent = new Intent(ExceptionNoclose.this,
                            ExceptionCheckCr.class);
                    ExceptionNoclose.this.startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(ExceptionNoclose.this,
                            ExceptionCheck.class);
                    ExceptionNoclose.this.startActivity(intent);
                    finish();
                }
            }

        }
    }
}
