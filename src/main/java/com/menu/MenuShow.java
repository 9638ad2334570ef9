/*
 * Shows the main menu screen as a grid of module tiles and handles leaving the app and updating
 * it. onCreate asks a web service for the user's menu on a worker thread and waits at most
 * UserInfo.time for it. It keeps the full reply in listmap and turns the children of the root menu
 * entry into tiles, plus a fixed to-do tile. On the first login it also compares the installed
 * version code with the server's. If the server's is newer, a dialog can download the APK, check
 * its signature, hand it to the system installer and later delete it. The back key, the title back
 * button and the options menu all lead to an exit confirmation dialog.
 */
package com.menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.util.Log;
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
import com.Lorvetro.DAO.comm;
import com.exception.ExceptionNoclose;
import com.service.MyService;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuShow extends Activity {
    private String getValue;
    Map<String, String> Maptemp;
    /**
     * Static, so the root menu id found by the last onCreate is shared by every instance of this
     * screen.
     */
    public static String Menu_id_1;
    public static int count = 1;
    private String tel = "";
    private String userId = "";
    private Button btnBack;
    private TextView tvTitle;
    private ProgressDialog processBar;
    SharedPreferences sprfMain;
    SharedPreferences.Editor editorMain;
    /**
     * Reused for both server calls; onCreate and getVersionCodeNews each assign a fresh thread
     * here before starting and joining it.
     */
    private Thread newThread = null;
    private Object getvalueObject = "";
    private String getvalueString = "";
    private String getvalueString1 = "";
    GridView gridview;
    /**
     * Holds every menu entry returned by the server, in server order; ItemClickListener looks
     * entries up by their index in this list.
     */
    List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
    private static final int DOWN_ERROR = 505;
    /**
     * Filled by getVersionCodeNews and read later by the download thread, so the update dialog is
     * only reached after it has been set.
     */
    private String appNewVersionURL;
    private int appNewVersionCode;
    private long mExitTime;
    /**
     * Replaced by the downloaded APK on the download thread, then passed to the install step.
     */
    File file=new File("");
    /**
     * Backing data for the grid adapter; each tile map has the keys ItemImage, sequence and
     * menu_Id.
     */
    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views created from here on use it.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(MenuShow.this);
        // requestWindowFeature only takes effect before setContentView, and setFeatureInt for the
        // custom title must come after it, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 窗口初始化背景
        setContentView(R.layout.activity_menu_show);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        SysApplication.getInstance().addActivity(this);// 在SysApplication里添加当前Activity，以便最后一起销毁以退出系统
        gridview = (GridView) findViewById(R.id.menushow_gridview);
        // 给标题栏赋值
        this.tvTitle = (TextView) this.findViewById(R.id.title_Titletext);
        this.tvTitle.setText("快速反应");// 页面大标题
        this.btnBack = (Button) this.findViewById(R.id.title_TitleBackBtn);
        btnBack.setOnClickListener(new BackOnclick());
        // 从系统登陆获取菜单信息
        newThread = new Thread() {
            public void run() {
                // Runs on the worker thread; its only output is the getvalueString field, which
                // the UI thread reads after join.
                ConnectServer conn = new ConnectServer();
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("userid", UserInfo.UserUUID); // 获取当前用户的UUID
                try {
                    getvalueString = conn.Returnvalue("Get_Pda_MenuByUser", paramsMap);// 从WebService读取所需信息
                } catch (Exception e) {
                    Toast.makeText(MenuShow.this, e.getMessage(),
                            49).show();
                }
            };
        };
        newThread.start();// 开启线程取值
        // 当多长时间（UserInfo中设置）过后，线程注销
        try {
            // Blocks the UI thread for at most UserInfo.time milliseconds; if the call has not
            // finished by then, getvalueString still holds its previous value.
            newThread.join(UserInfo.time);
        } catch (InterruptedException e) {
        }
        // Interrupts the worker whether or not it finished, so a late reply is not waited for.
        newThread.interrupt();
        // 判断是否返回参数true
        Map<String, String> map = JsonUtil.json2Map(getvalueString);
        List<String> listvalue = new ArrayList<String>();
        // Any reply whose Flag is not the string "true", including an unparsable one, goes to the
        // connection-failure branch and no grid is built.
        if (map != null && "true".equals(map.get("Flag"))) {
            if (Integer.parseInt(map.get("Count")) == 0) {// 此账号下，目前没有应用
                Toast.makeText(MenuShow.this, "目前账号下没有应用",
                        Toast.LENGTH_SHORT).show();
                listvalue.add(",,,,,");
            } else {
                if (!map.get("ValueList").equals("[]")) {
                    listmap = JsonUtil.json2ListMap((String) map
                            .get("ValueList"));
                    // Finds the root entry, the one whose parentid is "0"; if several match, the
                    // last one in the list wins.
                    for (int i = 0; i < listmap.size(); i++) {
                        Map<String, String> maptemp = listmap.get(i);
                        if (maptemp.get("parentid").equals("0")) {
                            Menu_id_1 = maptemp.get("Menu_Id");
                        }
                    }
                    // Only direct children of the root become tiles. For example, if entry 3 has
                    // parentid equal to Menu_id_1, its tile gets sequence "3".
                    for (int i = 0; i < listmap.size(); i++) {
                        Map<String, String> maptemp = listmap.get(i);
                        if (maptemp.get("parentid").equals(Menu_id_1)) {
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("ItemImage", maptemp.get("Menu_icon"));// 添加图像资源的ID
                            // sequence stores the entry's index in listmap, not a display text;
                            // the click handler compares it with loop indexes to find the entry
                            // again.
                            map1.put("sequence", String.valueOf(i));// 按序号做ItemText
                            map1.put("menu_Id", maptemp.get("Menu_Id"));//进入具体模块赋参用
                            lstImageItem.add(map1);
                        }
                    }
                } else {
                    Toast.makeText(MenuShow.this, "目前账号下没有应用",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // The to-do tile is appended after the server tiles whenever Flag is "true", even when
            // Count is 0, so the grid is never empty in that case.
            HashMap<String, Object> map11 = new HashMap<String, Object>();
            map11.put("ItemImage", R.drawable.button_commission);// 添加图像资源的ID
            map11.put("sequence", "待办事项");// 按序号做ItemText
            map11.put("menu_Id", "");
            lstImageItem.add(map11);
            // Only ItemImage is bound. For server tiles it is a string, which SimpleAdapter uses
            // as a resource id when it parses as an integer and otherwise as a Uri; the to-do tile
            // supplies an Integer resource id.
            SimpleAdapter saImageItems = new SimpleAdapter(this,
                    lstImageItem,// 数据来源
                    R.layout.night_item,// night_item的XML实现

                    // 动态数组与ImageItem对应的子项
                    new String[]{"ItemImage"},

                    // night_item里面对应的ImageView ID
                    new int[]{R.id.ItemImage});
            // 添加并且显示
            gridview.setAdapter(saImageItems);
            // 添加消息处理
            gridview.setOnItemClickListener(new ItemClickListener());
            // The flag is cleared before checking, so the version check runs at most once until
            // something sets UserInfo.isFirstLogin again.
            if (UserInfo.isFirstLogin) {
                UserInfo.isFirstLogin = false;
                int i1 = getVersionCode();// 获取当前版本号
                int i2 = getVersionCodeNews();// 获取最新版本号
                // getVersionCodeNews returns -1 on any failure, so only a real server version can
                // trigger the dialog. For example, installed 5 and server 7 shows it, and
                // installed 7 and server 7 does not.
                if (i2 > 0) {// newVersion>0说明获取版本号成功
                    if (i1 < i2) {
                        // 如果当前版本号小于通过服务器获取的最新版本号，会触发更新机制
                        showDialogUpdate();
                    }
                }
            }
            // sprfMain is only assigned on the success path; resetSprfMain assigns it again
            // itself, so it does not depend on this.
            sprfMain =getSharedPreferences("counter", MODE_PRIVATE);
        } else {
            // Clears the stale reply so that a later read of the field does not see the old text.
            getvalueString = "";
            Toast.makeText(MenuShow.this, "服务器连接失败，请检查网络连接是否正常",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 资源ID转成URI字符串
     */
    public String imageTranslateUri(int img) {
        Resources r = getResources();
        Uri imgUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + r.getResourcePackageName(img) + '/'
                + r.getResourceTypeName(img) + '/' + r.getResourceEntryName(img));
        return imgUri.toString();
    }

    /**
     * 将main标记重置为false
     */
    public void resetSprfMain() {
        // Writes "main" = false to the "counter" preferences; commit writes it synchronously and
        // returns only after the write.
        sprfMain = getSharedPreferences("counter", MODE_PRIVATE);
        editorMain = sprfMain.edit();
        editorMain.putBoolean("main", false);
        editorMain.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();// 执行父类的onDestroy方法
        ActivityCollector.removeActivity(MenuShow.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // オプションメニューをインフレートします
        getMenuInflater().inflate(R.menu.menu_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuManage.menu sees every selected item first; the switch below then runs for the same
        // item.
        MenuManage Menu = new MenuManage();
        Menu.menu(item, this);

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_menu_change:
                Intent ComponentName1 = new Intent(MenuShow.this,
                        Login.class);
                startActivity(ComponentName1);
                return true;
            // Unlike action_menu_out, this branch starts MyService before asking, so the service
            // is started even if the user cancels.
            case R.id.action_menu_back:
                Intent intent=new Intent(MenuShow.this,MyService.class);
                startService(intent);
                new AlertDialog.Builder(MenuShow.this)
                        .setTitle("确定退出系统？")
                        .setPositiveButton("确定",
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SysApplication sysApplication = new SysApplication();
                                        ActivityCollector.finishAll();
                                        sysApplication.exit();
                                    }
                                }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
                return true;
            case R.id.action_menu_out:
                // 显示Dialog
                new AlertDialog.Builder(MenuShow.this)
                        .setTitle("确定退出系统？")
                        .setPositiveButton("确定",
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SysApplication sysApplication = new SysApplication();
                                        ActivityCollector.finishAll();
                                        sysApplication.exit();
                                    }
                                }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
                return true;
            // Returning true for unknown ids marks every item as handled, so no other handler
            // receives it.
            default:
                return true;
        }
    }

    public void createServiceClick(View view) {
        // Each call sends another start request; a service that is already running gets
        // onStartCommand again rather than a second instance.
        startService(new Intent(this, MyService.class));
    }

    public void clickStopService(View view) {
        stopService(new Intent(this, MyService.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Returning true stops the default action of finishing this
        // activity, and the dialog decides instead.
        if (keyCode == 4) { // 监控/拦截/屏蔽返回键
            Intent intent=new Intent(MenuShow.this,MyService.class);
            startService(intent);
            new AlertDialog.Builder(MenuShow.this)
                    .setTitle("确定退出系统？")
                    .setPositiveButton("确定",
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    int currentVersion = android.os.Build.VERSION.SDK_INT;
                                    Log.i("println", "currentVersion:" + currentVersion + " android.os.Build.VERSION_CODES.ECLAIR_MR1:" + 7);
                                    // Level 7 is ECLAIR_MR1. On newer systems the code brings the
                                    // home screen to the front, finishes every collected activity
                                    // and ends the process.
                                    if (currentVersion > 7) {
                                        // API 7 以上：回到桌面并结束进程
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        ActivityCollector.finishAll();
                                        System.exit(0);
                                    } else {// android2.1
                                        // This older path asks ActivityManager to restart the
                                        // package instead of calling System.exit.
                                        ActivityManager am = (ActivityManager) getSystemService(MenuShow.this.ACTIVITY_SERVICE);
                                        am.restartPackage(getPackageName());
                                    }
                                }
                            }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
            return true;
        } else if (keyCode == 3) {//退出来到后台
            Intent intent=new Intent(MenuShow.this,MyService.class);
            startService(intent);
            Intent i = new Intent("android.intent.action.MAIN");
            i.setFlags(i.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 加密验证
     */
    public String Md5(String sInput) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that charset.
            byte[] bInput = sInput.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(bInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is widened to int with its sign, and & 0xf keeps one nibble. For example,
                // byte 0xAB gives 'a' from its high nibble and 'b' from its low one.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The 16-byte digest gives 32 hex characters, and this returns the 16 characters at
            // positions 8 to 23. Any exception returns null instead.
            return (new String(str)).toLowerCase().substring(8, 24);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 弹出更新提示框
     */
    private void showDialogUpdate() {
        // The negative button has no listener, so it only dismisses the dialog; only the positive
        // button starts the download.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("版本升级").setIcon(R.drawable.ic_launcher)
                .setMessage("发现新版本！请及时更新")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadNewVersionProgress();// 下载最新的版本程序
                    }
                }).setNegativeButton("取消", null);// 点击取消按钮，取消对话框显示
        b.create().show();
    }

    /**
     * 更新应用的进度条
     */
    private void loadNewVersionProgress() {
        // The dialog is created on the UI thread and then updated and dismissed from the download
        // thread.
        final ProgressDialog pd = new ProgressDialog(this);// 创建进度条对话框
        pd.setProgressStyle(pd.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show(); // 显示进度条
        // 创建子线程，进行更新文件的下载
        new Thread() {
            @Override
            public void run() {
                try {
                    // getFileFromServer can return null when external storage is not mounted; that
                    // null is then passed on to the install step.
                    file = MenuShow.getFileFromServer(MenuShow.this, appNewVersionURL, pd);
                    sleep(3000);
                    pd.dismiss();// 结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    // Looper.prepare is needed because Toast can only be created on a thread that
                    // has a Looper, and this is a plain worker thread.
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "下载新版本失败",
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                    e.printStackTrace();
                }
                try {
                    // Throws SecurityException if the APK's package or signatures differ from the
                    // installed app; the catch below reports it as an install failure.
                    updateInstallApk(MenuShow.this, file);
                    // The apk is removed once this screen has the focus again, that is when the user
                    // has left the install screen, and not before 10 seconds.
                    sleep(10000);
                    while (!hasWindowFocus()) sleep(1000);
                    // The name must match the one built in getFileFromServer, which used the same
                    // SysApplication.time value.
                    comm.rmoveFile(MenuShow.this,SysApplication.time+"updata.apk");
                } catch (Exception e) {
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "安装失败",
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void installApk(File file) {
        // Refuses to install unless the archive has this app's package name and the same
        // signatures as the installed copy.
        if (!isSignedAsInstalledApp(this, file)) {
            throw new SecurityException("APK package or signature does not match the installed application");
        }
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 从服务器中下载APK
     */
    public static File getFileFromServer(Context context,String loadUrl, ProgressDialog pd)
            throws Exception {
        // When external storage is not mounted the method returns null without making any
        // connection.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(loadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);// 设置超时间为5秒
            // getContentLength is -1 when the server sends no length, and that value becomes the
            // progress maximum.
            int max = conn.getContentLength();
            pd.setMax(max);// 设置进度条的最大值
            InputStream is = conn.getInputStream();
            // The timestamp is saved in SysApplication.time so the file can be found again for
            // deletion after installation.
            SysApplication.time = System.currentTimeMillis();
            File file=new File(context.getExternalCacheDir().getPath(),SysApplication.time+"updata.apk");
            Log.e("getExternalFilesDir", String.valueOf(file));
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies the stream in chunks of up to 1024 bytes. total is the running byte count, so
            // after 3000 bytes the bar shows 3000 of max.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total); // 随着循环不断更新下载的进度
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    private static boolean isSignedAsInstalledApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            // Rejects archives that cannot be parsed, that belong to another package or that carry
            // no signatures, before the installed app is looked up.
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures, in the same order, each with
            // equal bytes.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks the APK with isSignedAsInstalledApp and throws SecurityException on a mismatch. It
     * then starts the system installer in a new task with a FileProvider Uri on Android 10 and
     * later, and a file Uri before that.
     */
    public static void updateInstallApk(Context context, final File updateFile) {
        if (!isSignedAsInstalledApp(context, updateFile)) {
            throw new SecurityException("APK package or signature does not match the installed application");
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // Android 10 及以上通过FileProvider提供文件URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The authority must match a FileProvider declared for this app that exposes the cache
            // directory; otherwise getUriForFile throws IllegalArgumentException.
            data = FileProvider.getUriForFile(context, "com.KSFY.TL_MESMobileBase.fileProvider", updateFile);

            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // On systems before Android 10 a plain file Uri is used.
            data = Uri.fromFile(updateFile);
        }
        Log.e("data", String.valueOf(data));
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        install.setDataAndType(data,
                "application/vnd.android.package-archive");
        context.startActivity(install);
    }


    /**
     * 获取当前安装程序的版本号
     */
    private int getVersionCode() {// 根据包名获取应用版本号
        try {
            // Flag 0 asks for no extra package data; only versionCode and versionName are read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            Log.e("TAG", "版本号" + packageInfo.versionCode);
            Log.e("TAG", "版本名" + packageInfo.versionName);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup falls back to 1, so any server version above 1 would then count as
        // newer.
        return 1;
    }


    /**
     * 获取服务器端的最新版本号
     */
    private int getVersionCodeNews() { // 从服务器端获取最新的版本号
        // Replaces the onCreate thread in the shared field; that thread has already been joined
        // and interrupted by now.
        newThread = new Thread() {
            public void run() {
                ConnectServer conn = new ConnectServer();
                Map<String, String> paramsMap = new HashMap<String, String>();
                // The server looks up the version by this fixed app code.
                paramsMap.put("appCode", "YCAD");
                try {
                    getvalueString1 = conn.Returnvalue("GetVersionOnAppName",
                            paramsMap); // 从WebService读取所需信息
                } catch (Exception e) {
                    Toast.makeText(MenuShow.this, e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            ;
        };
        newThread.start();// 开启线程取值

        // 当多长时间过后，线程注销
        try {
            // Waits up to UserInfo.time milliseconds, just like the menu request in onCreate.
            newThread.join(UserInfo.time);
        } catch (InterruptedException e) {
        }
        newThread.interrupt();
        // A reply of length 0 or 1, including the initial empty value when the call timed out or
        // failed, counts as no connection.
        if (getvalueString1.length() > 1) {
            // 解析
            Map<String, String> map = JsonUtil.json2Map(getvalueString1);
            // On success both the version and the download URL are stored in fields; the URL is
            // later used by loadNewVersionProgress.
            if (map.get("Flag").equals("true")) {
                appNewVersionCode = Integer.parseInt(map.get("Version"));
                appNewVersionURL = map.get("URL");
                return appNewVersionCode;
            } else {
                // 若服务器没有获取到版本号，则返回 -1
                Toast.makeText(MenuShow.this, map.get("Describe"),
                        Toast.LENGTH_SHORT).show();
                // The server's Describe text is shown, and -1 tells onCreate to skip the update
                // prompt.
                return -1;
            }
        } else {
            Toast.makeText(MenuShow.this, "未能连接服务器，请检查网络后重新提交",
                    Toast.LENGTH_SHORT).show();
            return -1;
        }
    }

    /**
     * 返回键监听
     */
    private class BackOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Starts MyService before the confirmation, like the back key does, so the service
            // starts even if the user cancels.
            Intent intent=new Intent(MenuShow.this,MyService.class);
            startService(intent);
            new AlertDialog.Builder(MenuShow.this).setTitle("确定退出系统？")
                    .setPositiveButton("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 返回实例
                            SysApplication sysApplication = new SysApplication();
                            ActivityCollector.finishAll();
                            sysApplication.exit();
                        }
                    }).setNegativeButton("取消", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
    }


    /**
     * Maps a tapped tile back to its menu entry, starts that module and finishes the menu screen.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, // 发生单击的AdapterView
                                View view,// 被单击的组件
                                int position,// 点击组件的索引
                                long id// 点击组件布局ID
        ) {
            HashMap<String, Object> item = (HashMap<String, Object>) parent
                    .getItemAtPosition(position);
            // Server tiles hold a numeric index here, and the to-do tile holds its fixed label
            // text.
            String sequence = (String) item.get("sequence");
            // Tries every index; only the index equal to the tile's sequence matches, so at most
            // one module is started. For example, sequence "3" opens listmap.get(3).
            for (int i = 0; i < listmap.size(); i++) {
                Map<String, String> maptemp1 = listmap.get(i);
                if (sequence.equals(String.valueOf(i))) {
                    // Menu_Url is used as the intent action, so the target activity must declare a
                    // matching intent filter. commission 0 marks a normal module start.
                    Intent intent = new Intent(maptemp1.get("Menu_Url"));
                    intent.putExtra("Menu_Id", maptemp1.get("Menu_Id"));
                    intent.putExtra("commission",0);
                    startActivity(intent);
                    finish();
                }
            }
            // The label text never equals a numeric index, so this branch and the loop above never
            // both start an activity.
            if (sequence.equals("待办事项")) {
                Intent intent=new Intent(MenuShow.this,ExceptionNoclose.class);
                intent.putExtra("commission",1);
                startActivity(intent);
                finish();
            }
        }

    }
}
