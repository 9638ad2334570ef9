/*
 * Lets a user file an exception report of one sub-type, with an order number, four dropdown fields
 * and free text. onCreate first calls GetNameInfo, which loads the four field labels and dropdown
 * options. It then loads the sub-type list into the spinner, and createSearch copies the options
 * into the local SQLite table mydata. Both loads run on newThread while the UI thread waits up to
 * UserInfo.time. As the user types, search filters each dropdown through that table. The report
 * button checks the fields, asks for confirmation and sends ExceptionReport1; the camera and album
 * buttons route images through a crop step into imageUri.
 */
package com.exception;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.CDropEditText;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.TimerTasker;
import com.Lorvetro.DAO.UserInfo;
import com.menu.Login;
import com.menu.MenuShow;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with ActivityCollector and SysApplication in onCreate, and removes itself from
 * ActivityCollector in onDestroy. The exit menu item relies on the collector to close every open
 * screen.
 */
public class ExceptionSubreport extends Activity {
    /**
     * Chooses which order-number field the report uses: taskid when checked, taskid2 when
     * unchecked. onCreate hides it, so the form starts on the unchecked path that uses taskid2.
     */
    private CheckBox checktaskid;
    /**
     * Sub-type rows from the ExceptionGetSub reply, each with EventDesc and EventType. It stays
     * null when the reply is empty or its Flag is not "true".
     */
    List<Map<String, String>> listmap;
    // Four unnamed fields until GetNameInfo gives their names, so the submit toasts still work.
    List<Map<String, String>> listmapDetailName = Collections.nCopies(4, Collections.singletonMap("EventDetailName", ""));
    /**
     * Rows of EventMesssageList1, whose EventMesssage1 values go to listTempProduct and the
     * CDropProduct dropdown.
     */
    List<Map<String, String>> listmapProduct;
    /**
     * Rows of EventMesssageList2, feeding listTempProcName and the CDropProcCodeDes dropdown.
     */
    List<Map<String, String>> listmapProcName;
    /**
     * Rows of EventMesssageList3, feeding listTempRemark, which backs the CDropProcSeqDes dropdown
     * rather than a field named for remarks.
     */
    List<Map<String, String>> listmapRemark;
    /**
     * Rows of EventMesssageList4, feeding listTempMach and the CDropMachDes dropdown.
     */
    List<Map<String, String>> listmapMach;
    private Intent intent;
    private Button btnBack;
    private TextView ecpType, detailname1, detailname2, detailname3, detailname4;
    /**
     * Text is read with getmEt. Each of these fields has a watcher that calls search, which
     * rebuilds all four dropdown adapters, not only the one being typed in.
     */
    private CDropEditText taskid, CDropProduct, CDropProcCodeDes, CDropProcSeqDes, CDropMachDes;
    private EditText taskid2, contEdit;
    private Spinner spinner;
    private Button reprot;
    private TextView tvTitle;
    /**
     * Maps each sub-type label shown in the spinner to its EventType id, so the report can turn
     * the chosen label into the id it sends.
     */
    private Map<String, String> map;
    /**
     * Holds the last server reply. Each request clears it or overwrites it before reading, so a
     * stale value from an earlier request is not parsed as the current one.
     */
    private String getvalueString = "";
    /**
     * Reused for every server call. Only the latest thread is referenced, and each caller joins
     * and interrupts it before starting the next one.
     */
    private Thread newThread;
    /**
     * Taken from the launching intent. It is sent as eventType and exceptionType, and handed back
     * to ExceptionReport when the back key is pressed.
     */
    private String ExceptionNUM;
    private String ExceptionName;

    private Button chooseFromAlbum, takePhoto;
    private ImageView picture;
    private LinearLayout picturelayout;
    private LinearLayout showpicture;

    /**
     * File URI set by the camera button (tempImage.jpg) or the album button (output_image.jpg).
     * The crop step writes there, and the CROP_PHOTO result decodes from it, so the last button
     * pressed decides which file is shown.
     */
    private Uri imageUri;
    public static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    /**
     * Equals TAKE_PHOTO, so the camera button's request comes back through this case in
     * onActivityResult.
     */
    public static final int PHOTO_REQUEST_CAREMA = 3;// 拍照
    public static final int TAKE_PHOTO = 3;
    /**
     * Request code of the crop activity. Both the camera and the gallery results lead here before
     * the image is shown.
     */
    public static final int CROP_PHOTO = 4;

    /**
     * Scroll area whose height onCreate sets to a fraction of the screen height.
     */
    private ScrollView hzscrol = null;
    private int width = 0;


    /**
     * Request code paired with PERMISSIONS_STORAGE in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS };

    /**
     * Whether to ask is decided by the ACCESS_FINE_LOCATION grant. If that is not granted, it
     * requests the three storage permissions with code 1. The request is asynchronous, and the
     * caller does not wait for an answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission=ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if(permission!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }

    }



    List<String> listTempTaskid;
    /**
     * Plain option strings parsed by GetNameInfo. They back the full dropdown lists, the rows of
     * mydata, and the unfiltered adapters that search falls back to when a field is empty.
     * GetNameInfo only appends to them.
     */
    List<String> listTempProduct = new ArrayList<String>();
    List<String> listTempProcName = new ArrayList<String>();
    List<String> listTempMach = new ArrayList<String>();
    List<String> listTempRemark = new ArrayList<String>();
    /**
     * EventType ids in reply order. Entry i matches spinner label i+1, because key holds the
     * prompt at index 0.
     */
    private List<String> value = new ArrayList<String>();
    /**
     * Spinner labels. Index 0 is the prompt "请选择异常子类型", added only when a sub-type reply arrived;
     * for example, two rows give three labels here and two ids in value.
     */
    private List<String> key = new ArrayList<String>();
    /**
     * Sub-type id chosen at the last report click. The worker thread of the confirm dialog reads
     * it.
     */
    private String id = "";
    private int taskid1;

    /**
     * Label texts of the four fields: the server's EventDetailName followed by a full-width colon,
     * set only when Flag0 is "true".
     */
    private String stringtemp1 = "";
    private String stringtemp2 = "";
    private String stringtemp3 = "";
    private String stringtemp4 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the window is built there.
        this.setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        com.util.ActivityCollector.addActivity(this);
        // A window feature must be requested before setContentView. The custom title layout can
        // only be applied after both calls, as the next lines do.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_exception_subreport);
        //自定义标题栏
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        SysApplication.getInstance().addActivity(this);
        tvTitle = (TextView) findViewById(R.id.title_Titletext);

        // Runs without waiting for the user's answer, so the rest of onCreate and the server
        // fetches go ahead whatever is granted.
        verifyStoragePermissions(this);

        btnBack = (Button) findViewById(R.id.title_TitleBackBtn);
        btnBack.setOnClickListener(new BackOnclick());

        ecpType = (TextView) findViewById(R.id.exception_subreport_Type);
        intent = getIntent();
        spinner = (Spinner) this.findViewById(R.id.exception_childSub_Type);
        spinner.setSelection(0, true);

        ExceptionName = intent.getStringExtra("ExceptionName");
        tvTitle.setText(intent.getStringExtra("ExceptionName"));
        ecpType.setText(intent.getStringExtra("ExceptionName"));
        ExceptionNUM = intent.getStringExtra("ExceptionNUM");

        hzscrol = (ScrollView) findViewById(R.id.exception_subreport_Scroll);
        WindowManager wm = getWindowManager();
        // Example: a screen 1920 pixels high gives the scroll area 1440 pixels; the int cast drops
        // any fraction.
        width = getWindowManager().getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hzscrol.getLayoutParams(); // 取滚动区域当前的布局参数
        linearParams.height = (int) (height * 0.75);// 高度设为屏幕高度的75%
        hzscrol.setLayoutParams(linearParams); // 使设置好的布局参数应用到滚动区域

        checktaskid = (CheckBox) findViewById(R.id.exception_subreport_checktaskid);
        // Hidden at start, so its listener runs only if code elsewhere shows and checks it.
        checktaskid.setVisibility(View.GONE);


        detailname1 = (TextView) findViewById(R.id.detailname1);
        detailname2 = (TextView) findViewById(R.id.detailname2);
        detailname3 = (TextView) findViewById(R.id.detailname3);
        detailname4 = (TextView) findViewById(R.id.detailname4);

        taskid2 = (EditText) findViewById(R.id.exception_subreport_Taskid2);
        taskid = (CDropEditText) findViewById(R.id.exception_subreport_Taskid);
        taskid2.addTextChangedListener(new Changetaskid());

        // Toggles which order-number field is visible. Unchecking clears taskid's text, so a
        // linked order number is not sent by mistake if the box is checked again.
        checktaskid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checktaskid.isChecked()) {
                    checktaskid.setText("当前为关联订单号状态");
                    taskid.setVisibility(View.VISIBLE);
                    taskid2.setVisibility(View.GONE);
                } else {
                    taskid2.setVisibility(View.VISIBLE);
                    checktaskid.setText("当前未关联订单号");
                    taskid.setmEt("");
                }
            }
        });


        CDropProduct = (CDropEditText) findViewById(R.id.CDropProduct);
        CDropProcCodeDes = (CDropEditText) findViewById(R.id.CDropProcCodeDes);
        CDropProcSeqDes = (CDropEditText) findViewById(R.id.CDropProcSeqDes);
        CDropMachDes = (CDropEditText) findViewById(R.id.CDropMachDes);


        // All five watchers follow one pattern: after each edit, search refreshes the dropdowns
        // and hintcle is called on the edited field.
        taskid.setEditChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
                taskid.hintcle();
            }
        });

        CDropProduct.setEditChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
                CDropProduct.hintcle();
            }
        });
        CDropProcCodeDes.setEditChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
                CDropProcCodeDes.hintcle();
            }
        });
        CDropProcSeqDes.setEditChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
                CDropProcSeqDes.hintcle();
            }
        });
        CDropMachDes.setEditChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
                CDropMachDes.hintcle();
            }
        });


        // The field name reprot is reused as the listener class name below; both refer to the
        // report button.
        reprot = (Button) findViewById(R.id.exception_subreport_btnReport);
        contEdit = (EditText) findViewById(R.id.exception_subreport_contEdit);

        picturelayout = (LinearLayout) findViewById(R.id.picturelayout);
        picturelayout.setVisibility(View.GONE);
        showpicture = (LinearLayout) findViewById(R.id.showpicture);
        showpicture.setVisibility(View.GONE);

        chooseFromAlbum = (Button) findViewById(R.id.exception_subreport_album_button);
        takePhoto = (Button) findViewById(R.id.exception_subreport_taking_button);
        picture = (ImageView) findViewById(R.id.exception_subreport_picture);

        takePhoto.setOnClickListener(new View.OnClickListener() {//拍照
            public void onClick(View v) {

                // Deletes and recreates an empty tempImage.jpg at the root of external storage, so
                // the camera writes into a fresh file. A failure here is only logged, and the flow
                // goes on.
                File outputImage = new File(Environment.getExternalStorageDirectory(),
                        "tempImage.jpg");
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without the camera permission, this asks for it with request code 0 and returns
                // without opening the camera, so the user has to tap again after granting.
                int permission= ContextCompat.checkSelfPermission(ExceptionSubreport.this, Manifest.permission.CAMERA);
                if(permission!= PackageManager.PERMISSION_GRANTED){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(ExceptionSubreport.this, Manifest.permission.CAMERA)){
                        Toast.makeText(ExceptionSubreport.this,"拍照需要相机权限",Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(ExceptionSubreport.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }else {
                        ActivityCompat.requestPermissions(ExceptionSubreport.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }
                }
                else{
                    // Opens the camera only when external storage is mounted, because the photo is
                    // written to a file there through imageUri.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // "android.media.action.IMAGE_CAPTURE"：调用系统相机
                        Intent intentBc = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // MediaStore.EXTRA_OUTPUT：这个是系统预设的Key，获得图片的uri。指定调用相机拍照后照片的储存路径
                        imageUri = Uri.fromFile(outputImage);
                        intentBc.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // TAKE_PHOTO has the value 3, so the result is handled in the
                        // PHOTO_REQUEST_CAREMA case, which starts the crop.
                        startActivityForResult(intentBc, TAKE_PHOTO);
                    } else {
                        Toast.makeText(ExceptionSubreport.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Prepares output_image.jpg as the crop target and points imageUri at it. onActivityResult
        // crops the picked image into it.
        chooseFromAlbum.setOnClickListener(new View.OnClickListener() {//打开相册
            public void onClick(View v) {

                // 创建File对象，用于存储剪切后的图片
                File outputImage = new File(Environment
                        .getExternalStorageDirectory(), "output_image.jpg");
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(outputImage);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // These crop extras go to whatever app answers ACTION_PICK. The crop that this
                // class relies on is started explicitly in onActivityResult.
                intent.putExtra("crop", true);
                intent.putExtra("scale", true);
                // 将剪切的图片保存到目标Uri中
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });

        // GetNameInfo must finish before createSearch at the end of onCreate, because createSearch
        // builds the table and the dropdown adapters from the lists GetNameInfo fills. Both
        // requests leave their reply in getvalueString and use newThread, and each waits on its
        // own thread before the next starts.
        GetNameInfo();

        // Asks ExceptionGetSub for the sub-types of ExceptionNUM for this user and company.
        // Returnvalue blocks, which is why it runs off the UI thread.
        newThread = new Thread() {
            public void run() {
                ConnectServer server = new ConnectServer();
                Map<String, String> param = new HashMap<String, String>();
                param.put("eventType", ExceptionNUM);
                param.put("userId", UserInfo.UserUUID);
                param.put("companyid", UserInfo.CompanyId);
                try {
                    getvalueString = server.Returnvalue("ExceptionGetSub", param);

                } catch (Exception e) {
                    Toast.makeText(ExceptionSubreport.this, e.getMessage(), 49).show();
                }
            }
        };
        // Cleared just before start, so a failed or timed-out request leaves it empty and the
        // parsing below is skipped.
        getvalueString = "";
        newThread.start();
        try {
            // Blocks the UI thread for at most UserInfo.time milliseconds. A value of 0 would make
            // join wait until the thread ends.
            newThread.join(UserInfo.time);
        } catch (InterruptedException e1) {
        }
        // interrupt only sets the thread's flag; whether Returnvalue stops early depends on how it
        // handles that flag.
        newThread.interrupt();


        // When the reply is empty, key stays empty and the spinner has no item. getSelectedItem
        // then returns null, and the report button shows the "获取不到服务器的异常子类型" message instead of
        // submitting.
        if (getvalueString.length() > 0) {
            Map map = JsonUtil.json2Map(getvalueString);
            key.add("请选择异常子类型");
            this.map = new HashMap<String, String>();
            if (((String) map.get("Flag")).equals("true")) {
                listmap = JsonUtil.json2ListMap((String) map.get("ValueList"));
                // For each row, the label goes to key and the id to value and map. If two rows
                // share an EventDesc, map keeps the later EventType, so both labels submit that
                // id.
                int j = listmap.size();
                for (int i = 0; i < j; i++) {
                    Map map1 = listmap.get(i);
                    key.add((String) map1.get("EventDesc"));
                    value.add((String) map1.get("EventType"));
                    this.map.put((String) map1.get("EventDesc"), (String) map1.get("EventType"));

                }
            }
        }
        // The adapter uses the key list itself, so the spinner's positions match key's indexes,
        // with the prompt at position 0.
        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.title_dropdown, key);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        reprot.setOnClickListener(new reprot());


        // setVmPolicy installs the policy as built at that moment, with no checks enabled. The
        // later detectFileUriExposure call only changes the builder, not the installed policy.
        // With that policy in place, the file URIs in imageUri can be passed to the camera and
        // crop apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Must run after GetNameInfo has filled the option lists, because both the table and the
        // adapters are built from them.
        createSearch();
    }

    /**
     * 记录最后操作时间，并隐藏各下拉输入框的提示
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch updates the shared last-action time before the event reaches any view, so
        // TimerTasker sees any touch as activity.
        TimerTasker.mLastActionTime = System.currentTimeMillis();
        CDropProduct.hintPop();
        CDropProcCodeDes.hintPop();
        CDropProcSeqDes.hintPop();
        CDropMachDes.hintPop();

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Blocking fetch of the form's field labels and dropdown options. Each FlagN key in the reply
     * gates its own section independently, so a reply can fill some dropdowns and leave others
     * empty.
     */
    protected void GetNameInfo() {
        // A one-element final array lets the anonymous thread hand back its result. Each call has
        // its own slot, so a late reply cannot overwrite another request's result.
        final String[] reply = {""};
        newThread = new Thread() {
            public void run() {
                ConnectServer server = new ConnectServer();
                Map<String, String> param = new HashMap<String, String>();
                param.put("userId", UserInfo.UserUUID);
                param.put("companyid", UserInfo.CompanyId);
                try {
                    reply[0] = server.Returnvalue("GetNameInfo", param);

                } catch (Exception e) {
                    Toast.makeText(ExceptionSubreport.this, e.getMessage(), 49).show();
                }
            }
        };
        newThread.start();
        try {
            newThread.join(UserInfo.time);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        newThread.interrupt();
        // A reply that comes after the wait goes to this call's own slot, not to the sub-type
        // request's getvalueString.
        getvalueString = reply[0];

        // Replies of three characters or fewer are not parsed, and the labels, option lists and
        // dropdowns stay empty.
        if (getvalueString.length() > 3) {
            Map map = JsonUtil.json2Map(getvalueString);
            if (((String) map.get("Flag0")).equals("true")) {

                // Needs at least four rows in EventDetailNameList, because indexes 0 to 3 are read
                // right after. The list replaces the four-placeholder default that the submit
                // messages use.
                listmapDetailName = JsonUtil.json2ListMap((String) map.get("EventDetailNameList"));
                // Example: a row with EventDetailName "产品" gives the label "产品：".
                stringtemp1 = (String) listmapDetailName.get(0).get("EventDetailName") + "：";
                stringtemp2 = (String) listmapDetailName.get(1).get("EventDetailName") + "：";
                stringtemp3 = (String) listmapDetailName.get(2).get("EventDetailName") + "：";
                stringtemp4 = (String) listmapDetailName.get(3).get("EventDetailName") + "：";
                detailname1.setText(stringtemp1);
                detailname2.setText(stringtemp2);
                detailname3.setText(stringtemp3);
                detailname4.setText(stringtemp4);
            }
            if (((String) map.get("Flag1")).equals("true")) {
                // Options are appended in reply order, and that order is the order of the dropdown
                // until the user types a filter.
                listmapProduct = JsonUtil.json2ListMap((String) map.get("EventMesssageList1"));
                for (int i = 0; i < listmapProduct.size(); i++) {
                    String temp = listmapProduct.get(i).get("EventMesssage1");
                    listTempProduct.add(temp);
                }

            }
            if (((String) map.get("Flag2")).equals("true")) {
                listmapProcName = JsonUtil.json2ListMap((String) map.get("EventMesssageList2"));
                for (int i = 0; i < listmapProcName.size(); i++) {
                    String temp = listmapProcName.get(i).get("EventMesssage2");
                    listTempProcName.add(temp);
                }
            }
            if (((String) map.get("Flag3")).equals("true")) {
                listmapRemark = JsonUtil.json2ListMap((String) map.get("EventMesssageList3"));
                for (int i = 0; i < listmapRemark.size(); i++) {
                    String temp = listmapRemark.get(i).get("EventMesssage3");
                    listTempRemark.add(temp);
                }
            }
            if (((String) map.get("Flag4")).equals("true")) {
                listmapMach = JsonUtil.json2ListMap((String) map.get("EventMesssageList4"));
                for (int i = 0; i < listmapMach.size(); i++) {
                    String temp = listmapMach.get(i).get("EventMesssage4");
                    listTempMach.add(temp);
                }
            }

        }
    }


    /**
     * Drops and recreates mydata on every call, so rows from an earlier visit do not pile up. Each
     * option becomes its own row with only its column set, and the others are NULL. Example: 2
     * products and 3 process names give rows 1–2 with product and rows 3–5 with proccode.
     */
    private void createSearch() {
        SQLiteDatabase db = openOrCreateDatabase("search.db", this.MODE_PRIVATE, null);
        String createDb = "DROP TABLE IF EXISTS mydata";
        db.execSQL(createDb);
        String createTb = "CREATE TABLE mydata (id INTEGER PRIMARY KEY AUTOINCREMENT, product VARCHAR, proccode VARCHAR,mach VARCHAR,remark VARCHAR)";
        db.execSQL(createTb);
        for (int i = 0; i < listTempProduct.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("product", listTempProduct.get(i));
            db.insert("mydata", null, values);
        }
        // The first adapter for each dropdown uses the option list directly. search later replaces
        // it with filtered lists or a fresh adapter over the same list.
        ArrayAdapter adapter1 = new ArrayAdapter(this,
                R.layout.title_dropdown, listTempProduct);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CDropProduct.setAdapter(adapter1);
        for (int i = 0; i < listTempProcName.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("proccode", listTempProcName.get(i));
            db.insert("mydata", null, values);
        }
        ArrayAdapter adapter2 = new ArrayAdapter(this,
                R.layout.title_dropdown, listTempProcName);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CDropProcCodeDes.setAdapter(adapter2);
        for (int i = 0; i < listTempMach.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("mach", listTempMach.get(i));
            db.insert("mydata", null, values);
        }
        ArrayAdapter adapter3 = new ArrayAdapter(this,
                R.layout.title_dropdown, listTempMach);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CDropMachDes.setAdapter(adapter3);
        for (int i = 0; i < listTempRemark.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("remark", listTempRemark.get(i));
            db.insert("mydata", null, values);
        }
        // Options from list 3 (listTempRemark) fill the remark column and the CDropProcSeqDes
        // dropdown; search filters that field against the remark column.
        ArrayAdapter adapter4 = new ArrayAdapter(this,
                R.layout.title_dropdown, listTempRemark);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CDropProcSeqDes.setAdapter(adapter4);

    }

    /**
     * For each of the four fields, search runs a LIKE query on that field's column when the field
     * has text, and shows the full list when it is empty. NULL columns never match LIKE, so each
     * query returns only rows that came from its own list.
     */
    private void search() {
        String search_product = CDropProduct.getmEt();
        String search_proccode = CDropProcCodeDes.getmEt();
        String search_remark = CDropProcSeqDes.getmEt();
        String search_mach = CDropMachDes.getmEt();
        if (!search_product.equals("")) {
            SQLiteDatabase db2 = openOrCreateDatabase("search.db", this.MODE_PRIVATE, null);
            // The text is a bound argument, so quotes cannot break the SQL. % and _ typed by the
            // user still act as LIKE wildcards. Example: "ab" matches "xaby".
            Cursor cursor = db2.rawQuery("SELECT * FROM mydata WHERE product LIKE ?", new String[]{"%" + search_product + "%"});
            List<String> listDb2 = new ArrayList<String>();
            while (cursor.moveToNext()) {
                listDb2.add(cursor.getString(cursor.getColumnIndex("product")));
            }
            ArrayAdapter adapter2 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listDb2);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProduct.setAdapter(adapter2);
            db2.close();
            cursor.close();
        } else {
            ArrayAdapter adapter4 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listTempProduct);
            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProduct.setAdapter(adapter4);
        }
        if (!search_proccode.equals("")) {
            SQLiteDatabase db2 = openOrCreateDatabase("search.db", this.MODE_PRIVATE, null);
            Cursor cursor = db2.rawQuery("SELECT * FROM mydata WHERE proccode LIKE ?", new String[]{"%" + search_proccode + "%"});
            List<String> listDb3 = new ArrayList<String>();
            while (cursor.moveToNext()) {
                listDb3.add(cursor.getString(cursor.getColumnIndex("proccode")));
            }
            ArrayAdapter adapter3 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listDb3);
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProcCodeDes.setAdapter(adapter3);
            db2.close();
            cursor.close();
        } else {
            ArrayAdapter adapter5 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listTempProcName);
            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProcCodeDes.setAdapter(adapter5);
        }
        if (!search_remark.equals("")) {
            SQLiteDatabase db2 = openOrCreateDatabase("search.db", this.MODE_PRIVATE, null);
            Cursor cursor = db2.rawQuery("SELECT * FROM mydata WHERE remark LIKE ?", new String[]{"%" + search_remark + "%"});
            List<String> listDb4 = new ArrayList<String>();
            while (cursor.moveToNext()) {
                listDb4.add(cursor.getString(cursor.getColumnIndex("remark")));
            }
            ArrayAdapter adapter4 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listDb4);
            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProcSeqDes.setAdapter(adapter4);
            db2.close();
            cursor.close();
        } else {
            ArrayAdapter adapter6 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listTempRemark);
            adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropProcSeqDes.setAdapter(adapter6);
        }
        if (!search_mach.equals("")) {
            SQLiteDatabase db2 = openOrCreateDatabase("search.db", this.MODE_PRIVATE, null);
            Cursor cursor = db2.rawQuery("SELECT * FROM mydata WHERE mach LIKE ?", new String[]{"%" + search_mach + "%"});
            List<String> listDb5 = new ArrayList<String>();
            while (cursor.moveToNext()) {
                listDb5.add(cursor.getString(cursor.getColumnIndex("mach")));
            }
            ArrayAdapter adapter5 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listDb5);
            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropMachDes.setAdapter(adapter5);
            db2.close();
            cursor.close();
        } else {
            ArrayAdapter adapter7 = new ArrayAdapter(ExceptionSubreport.this,
                    R.layout.title_dropdown, listTempMach);
            adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            CDropMachDes.setAdapter(adapter7);
        }

    }

    /**
     * Reads a file into memory, Base64-encodes it, and posts it as the image parameter of
     * ExceptionPutPicture. Like the other requests, it waits up to UserInfo.time.
     */
    public void testUpload() {

        newThread = new Thread() {
            public void run() {
                ConnectServer server = new ConnectServer();
                Map<String, String> param = new HashMap<String, String>();

                try {
                    FileInputStream fis = null;
                    fis = new FileInputStream("" + "" + "");
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // read fills up to 1024 bytes and returns -1 at the end. Only the n bytes
                    // actually read are copied, so a short last chunk adds no stray bytes.
                    byte[] b = new byte[1024];

                    int n;
                    while ((n = fis.read(b)) != -1) {
                        bos.write(b, 0, n);
                    }

                    // Base64.DEFAULT inserts line breaks into the output, so the server receives
                    // the image split over lines.
                    String imgpath = new String(Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));

                    param.put("filename", "");
                    param.put("image", imgpath);

                    getvalueString = server.Returnvalue("ExceptionPutPicture", param);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(ExceptionSubreport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        getvalueString = "";
        newThread.start();
        try {
            newThread.join(UserInfo.time);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        newThread.interrupt();


        // Only an empty reply is reported; a non-empty reply is not parsed for success or failure.
        if (getvalueString.length() <= 0) {
            Toast.makeText(ExceptionSubreport.this, "访问失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 按钮点击事件
     */
    private class BackOnclick implements View.OnClickListener {

        /**
         * The title back button only finishes this screen. Unlike the back key in onKeyDown, it
         * starts no new ExceptionReport.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(ExceptionSubreport.this, ExceptionReport.class);
            intent.putExtra("ExceptionName", ExceptionName);
            intent.putExtra("ExceptionNUM", ExceptionNUM);
            finish();
        }

    }

    /**
     * Checks the fields in a fixed order: order number, then the fields named by labels 0 to 3
     * (CDropProduct, CDropProcCodeDes, CDropProcSeqDes, CDropMachDes), then the sub-type. The
     * first failure shows a toast and, except for the sub-type check, moves focus. The two
     * branches differ only in which order-number field they read.
     */
    private class reprot implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (checktaskid.isChecked()) { //已知订单号
                if (taskid.getmEt().equals("") || taskid.getmEt() == null) {
                    Toast.makeText(ExceptionSubreport.this, "请录入订单号!", 49).show();
                    taskid.requestFocus();
                } else if (!CDropProduct.getmEt().equals("") && CDropProduct.getmEt() != null) {
                    if (!CDropProcCodeDes.getmEt().equals("") && CDropProcCodeDes.getmEt() != null) {
                        if (!CDropProcSeqDes.getmEt().equals("") && CDropProcSeqDes.getmEt() != null) {
                            if (!CDropMachDes.getmEt().equals("") && CDropMachDes.getmEt() != null) {
                                // getSelectedItem is null only when the spinner has no items,
                                // which happens when the sub-type reply was empty.
                                if (spinner.getSelectedItem() != null) {
                                    String s1 = spinner.getSelectedItem().toString();
                                    // Rejects the prompt at index 0, so a real sub-type must be
                                    // chosen before anything is sent.
                                    if (s1.trim().equals("请选择异常子类型")) {
                                        Toast.makeText(ExceptionSubreport.this, "请选择一个异常子类型", 49).show();
                                        return;
                                    } else {
                                        id = map.get(s1);//子类型ID
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ExceptionSubreport.this);
                                    builder.setTitle("请确认数据！");
                                    // Shows the user, order number, ids, sub-type and free text
                                    // for a final check. The four dropdown values are sent but not
                                    // shown here.
                                    builder.setMessage("用户ID:\t" + UserInfo.UserUUID + "\n订单号:\t" + taskid.getmEt() + "\n异常ID:\t" + id + "\n异常类型:\t" + ExceptionNUM + "\n异常名称:\t" + ExceptionName + "\n异常子类型:\t" + spinner.getSelectedItem().toString() + "\n申报信息:\t" + contEdit.getText().toString());
                                    //设置构造器的positive 按钮
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        // Runs on the UI thread. The join below blocks it for up
                                        // to UserInfo.time while ExceptionReport1 is sent.
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String[] reply = {""};
                                            newThread = new Thread() {
                                                public void run() {
                                                    ConnectServer server = new ConnectServer();
                                                    Map<String, String> param = new HashMap<String, String>();
                                                    param.put("companyId", UserInfo.CompanyId);
                                                    param.put("userId", UserInfo.UserUUID);
                                                    param.put("exceptionType", ExceptionNUM);
                                                    param.put("exceptionSubType", id);
                                                    // Reads the checkbox again at send time, so the
                                                    // order number comes from whichever field is active
                                                    // when the thread runs.
                                                    if (checktaskid.isChecked()) {
                                                        param.put("taskId", taskid.getmEt());
                                                    } else {
                                                        param.put("taskId", taskid2.getText().toString());
                                                    }

                                                    param.put("Product", CDropProduct.getmEt());
                                                    param.put("ProcCodeDes", CDropProcCodeDes.getmEt());
                                                    param.put("MachDes", CDropMachDes.getmEt());
                                                    param.put("ProcSeqDes", CDropProcSeqDes.getmEt());
                                                    param.put("eventCont", contEdit.getText().toString());


                                                    try {
                                                        reply[0] = server.Returnvalue("ExceptionReport1", param);

                                                    } catch (Exception e) {
                                                        Toast.makeText(ExceptionSubreport.this, e.getMessage(), 49).show();
                                                    }
                                                }
                                            };
                                            newThread.start();
                                            try {
                                                // Waits at most UserInfo.time, like the fetches in
                                                // onCreate. A reply that comes later goes to this
                                                // click's own slot and is not read.
                                                newThread.join(UserInfo.time);
                                            } catch (InterruptedException e) {
                                            }
                                            newThread.interrupt();
                                            getvalueString = reply[0];

                                            Map map = JsonUtil.json2Map(getvalueString);
                                            if (getvalueString.length() > 0) {
                                                // On success, it starts ExceptionReport with
                                                // CLEAR_TOP. If an ExceptionReport is already in the
                                                // task, the activities above it, this one included,
                                                // are closed.
                                                if (((String) map.get("Flag")).equals("true")) {
                                                    Toast.makeText(ExceptionSubreport.this, "异常申报成功", 49).show();
                                                    Intent intent = new Intent();
                                                    intent.setClass(ExceptionSubreport.this, ExceptionReport.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    // On failure, the server's Describe text is shown as
                                                    // the reason.
                                                    Toast.makeText(ExceptionSubreport.this, (CharSequence) map.get("Describe"), 49).show();
                                                }
                                            } else {
                                                Toast.makeText(ExceptionSubreport.this, "服务器连接失败，请检查网络连接是否正常", 49).show();
                                            }
                                        }
                                    });
                                    // A null listener makes the cancel button just dismiss the
                                    // dialog; nothing is sent.
                                    builder.setNegativeButton("取消", null);
                                    builder.create();
                                    builder.show();

                                } else {
                                    Toast.makeText(ExceptionSubreport.this, "获取不到服务器的异常子类型，请确保网络已经连接", 49).show();
                                }
                            } else {
                                Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(3).get("EventDetailName") + "!", 49).show();
                                CDropMachDes.requestFocus();
                            }
                        } else {
                            Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(2).get("EventDetailName") + "!", 49).show();
                            CDropProcSeqDes.requestFocus();
                        }
                    } else {
                        Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(1).get("EventDetailName") + "!", 49).show();
                        CDropProcCodeDes.requestFocus();
                    }
                } else {
                    // These messages name the field from listmapDetailName, which holds the
                    // server's names only when GetNameInfo's Flag0 was "true".
                    Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(0).get("EventDetailName") + "!", 49).show();
                    CDropProduct.requestFocus();
                }
            } else {
                // Unchecked branch: the order number comes only from taskid2, both in the check
                // and in the sent taskId.
                if (taskid2.getText().toString().equals("") || taskid2.getText().toString() == null) {
                    Toast.makeText(ExceptionSubreport.this, "请录入订单号!", 49).show();
                    taskid2.requestFocus();
                } else if (!CDropProduct.getmEt().equals("") && CDropProduct.getmEt() != null) {
                    if (!CDropProcCodeDes.getmEt().equals("") && CDropProcCodeDes.getmEt() != null) {
                        if (!CDropProcSeqDes.getmEt().equals("") && CDropProcSeqDes.getmEt() != null) {
                            if (!CDropMachDes.getmEt().equals("") && CDropMachDes.getmEt() != null) {
                                if (spinner.getSelectedItem() != null) {
                                    String s1 = spinner.getSelectedItem().toString();
                                    if (s1.trim().equals("请选择异常子类型")) {
                                        Toast.makeText(ExceptionSubreport.this, "请选择一个异常子类型", 49).show();
                                        return;
                                    } else {
                                        id = map.get(s1);//子类型ID
                                    }
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ExceptionSubreport.this);
                                    builder.setTitle("请确认数据！");
                                    builder.setMessage("用户ID:\t" + UserInfo.UserUUID + "\n订单号:\t" + taskid2.getText().toString() + "\n异常ID:\t" + id + "\n异常类型:\t" + ExceptionNUM + "\n异常名称:\t" + ExceptionName + "\n异常子类型:\t" + spinner.getSelectedItem().toString() + "\n申报信息:\t" + contEdit.getText().toString());
                                    //设置构造器的positive 按钮
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            final String[] reply = {""};
                                            newThread = new Thread() {
                                                public void run() {
                                                    ConnectServer server = new ConnectServer();
                                                    Map<String, String> param = new HashMap<String, String>();
                                                    param.put("companyId", UserInfo.CompanyId);
                                                    param.put("userId", UserInfo.UserUUID);
                                                    param.put("exceptionType", ExceptionNUM);
                                                    param.put("exceptionSubType", id);

                                                    // In this branch, taskId is read from taskid2 with
                                                    // no checkbox test.
                                                    param.put("taskId", taskid2.getText().toString());


                                                    param.put("Product", CDropProduct.getmEt());
                                                    param.put("ProcCodeDes", CDropProcCodeDes.getmEt());
                                                    param.put("MachDes", CDropMachDes.getmEt());
                                                    param.put("ProcSeqDes", CDropProcSeqDes.getmEt());
                                                    param.put("eventCont", contEdit.getText().toString());

                                                    try {
                                                        reply[0] = server.Returnvalue("ExceptionReport1", param);

                                                    } catch (Exception e) {
                                                        Toast.makeText(ExceptionSubreport.this, e.getMessage(), 49).show();
                                                    }
                                                }
                                            };
                                            newThread.start();
                                            try {
                                                newThread.join(UserInfo.time);
                                            } catch (InterruptedException e) {
                                            }
                                            newThread.interrupt();
                                            getvalueString = reply[0];

                                            Map map = JsonUtil.json2Map(getvalueString);
                                            if (getvalueString.length() > 0) {
                                                if (((String) map.get("Flag")).equals("true")) {
                                                    Toast.makeText(ExceptionSubreport.this, "异常申报成功", 49).show();
                                                    Intent intent = new Intent();
                                                    intent.setClass(ExceptionSubreport.this, ExceptionReport.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } else {
                                                    Toast.makeText(ExceptionSubreport.this, (CharSequence) map.get("Describe"), 49).show();
                                                }
                                            } else {
                                                Toast.makeText(ExceptionSubreport.this, "服务器连接失败，请检查网络连接是否正常", 49).show();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("取消", null);
                                    builder.create();
                                    builder.show();
                                } else {
                                    Toast.makeText(ExceptionSubreport.this, "获取不到服务器的异常子类型，请确保网络已经连接", 49).show();
                                }
                            } else {
                                Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(3).get("EventDetailName") + "!", 49).show();
                                CDropMachDes.requestFocus();
                            }
                        } else {
                            Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(2).get("EventDetailName") + "!", 49).show();
                            CDropProcSeqDes.requestFocus();
                        }
                    } else {
                        Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(1).get("EventDetailName") + "!", 49).show();
                        CDropProcCodeDes.requestFocus();
                    }
                } else {
                    Toast.makeText(ExceptionSubreport.this, "请录入" + listmapDetailName.get(0).get("EventDetailName") + "!", 49).show();
                    CDropProduct.requestFocus();
                }
            }
        }
    }

    /**
     * Watcher on taskid2 that returns at once when the trimmed text is empty.
     */
    private class Changetaskid implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (taskid2.getText().toString().trim() == null
                    || taskid2.getText().toString().trim().equals("")) {

                return;
            } else {
                try {
                    if (taskid2.getText().toString().trim().equals("")) {
                        taskid1 = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with addActivity in onCreate, so the collector does not keep this closed screen.
        com.util.ActivityCollector.removeActivity(this);
    }

    /**
     * 任务列表
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.task_list, menu);
        // Returning true makes the task_list menu appear.
        return true;
    }

    /**
     * MenuManage.tasklist handles every item first, then this method acts on the four ids it
     * knows. It returns true for every item, including ones it does not match.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        MenuManage menuManage = new MenuManage();
        menuManage.tasklist(item, this);
        int id = item.getItemId();

        if (id == R.id.action_task_change) {
            Intent intent = new Intent(this, Login.class);
            // CLEAR_TOP returns to an existing Login in the task, if there is one, and closes the
            // screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.action_task_menu) {
            Intent intent = new Intent(this, MenuShow.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.action_task_back) {
            finish();
        } else if (id == R.id.action_task_out) {
            // finishAll closes the collected activities, and then exit is called on a new
            // SysApplication object rather than the getInstance one used in onCreate.
            SysApplication application = new SysApplication();
            ActivityCollector.finishAll();
            application.exit();

        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, where the repeat count is 0. It reopens
        // ExceptionReport with the same name and number and then finishes this screen; repeats
        // from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(ExceptionSubreport.this, ExceptionReport.class);
            intent.putExtra("ExceptionName", ExceptionName);
            intent.putExtra("ExceptionNUM", ExceptionNUM);
            startActivity(intent);
            finish();

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Opens the home screen in a new task instead of closing this activity.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Handles three request codes. The camera result is cropped in place, the gallery pick is
     * cropped into output_image.jpg, and the crop result is decoded, shown and saved. Results
     * other than RESULT_OK are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent inte) {
        super.onActivityResult(requestCode, resultCode, inte);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA://调用相机拍照后的返回
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // 启动系统裁剪程序，裁剪之后会回调此方法
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(imageUri, "image/*");//设置Uri及类型
                        intent.putExtra("scale", true);
                        intent.putExtra("noFaceDetection", true);//去除人脸检测
                        intent.putExtra("outputFormat", "JPEG");// 图片格式
                        // Input and output are the same imageUri, so the crop overwrites the photo
                        // the camera just wrote.
                        intent.putExtra("output", imageUri);

                        startActivityForResult(intent, CROP_PHOTO);//设置裁剪参数显示图片至ImageView
                    } else {
                        Toast.makeText(ExceptionSubreport.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        //获取裁剪后的图片，并显示出来
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        Log.e("bitmap", "" + bitmap);
                        picture.setImageBitmap(bitmap);//用ImageView显示出来

                        //将图片保存到应用私有文件
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 keeps the most detail, and the JPEG is re-encoded from
                            // the decoded bitmap, not copied byte for byte.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把bitmap100%高质量压缩 到 output对应的ByteArrayOutputStream中

                            baos.flush();
                            // MODE_PRIVATE replaces any earlier content, so _head_icon.jpg holds
                            // only the latest cropped image.
                            FileOutputStream fos = openFileOutput("_head_icon.jpg", Context.MODE_PRIVATE);//创建一个文件，将图片文件的字节流写入
                            baos.writeTo(fos);
                            baos.close();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY://相册中选择图片的返回
                if (resultCode == RESULT_OK) {
                    // The picked image is cropped into output_image.jpg, which imageUri keeps from
                    // the album button, so the picked photo itself is left as it is.
                    Uri picked = imageUri;
                    if (inte != null) {
                        // 得到图片的Uri
                        picked = inte.getData();
                    }

                    // The crop reads the picked image and writes into imageUri, so the CROP_PHOTO
                    // case decodes the cropped copy.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(picked, "image/*");
                    intent.putExtra("scale", true);
                    intent.putExtra("noFaceDetection", true);// 去除人脸检测
                    intent.putExtra("outputFormat", "JPEG");// 图片格式
                    intent.putExtra("output", imageUri);

                    startActivityForResult(intent, CROP_PHOTO);//设置裁剪参数显示图片至ImageView
                }
                break;
        }

    }

}
