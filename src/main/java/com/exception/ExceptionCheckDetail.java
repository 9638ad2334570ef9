/*
 * Shows one exception record, passed in by the caller as a comma-separated "value" extra, and lets
 * the user finish handling it or close it on the server. onCreate first fetches field captions
 * through GetNameInfo. That method starts a worker thread and waits up to UserInfo.time for its
 * reply, after which onCreate sizes the layout by the "type" extra and fills the labels. The close
 * button opens a confirmation dialog whose confirm action repeats the same start, join and
 * interrupt steps against "ExceptionManage" or "ExceptionClose". On a "true" Flag it opens
 * ExceptionNoclose, carrying type, typeNum and commission forward. Menu and key handlers give
 * navigation and exit.
 */
package com.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionCheckDetail extends Activity{
	private Button close,btnBack;
	private TextView Proccode,user,taskid,procseq,eventdesc,state,machNO,meno,crdate,tvTitle;
	private TextView closedate;
	/**
	 * Event id taken from the tenth field of the value extra; it is sent as "id" in the confirm
	 * request and shown in the dialog.
	 */
	private String ID;
	/**
	 * Raw server reply shared by GetNameInfo and the confirm action; each request overwrites it
	 * before parsing.
	 */
	private String getvalueString="",typeNum;
	private ScrollView hzscrol =null;
	private LinearLayout linear=null;
	private int width=0;
	private String userID ="",type="",value="",CloseDate="";
	private TextView checkdetailname1,checkdetailname2,checkdetailname3,checkdetailname4;
	/**
	 * Caption list parsed from the server; GetNameInfo reads only its first four entries.
	 */
	List<Map<String ,String>> listmapDetailName;
	/**
	 * Reused for both requests; each request replaces the reference to the previous worker.
	 */
	private Thread newThread;
	private String stringtemp1 = "",stringtemp2 = "",stringtemp3 ="",stringtemp4="";
	private Map<String, String> exceptionInfoMap;
	/**
	 * Intent extra; a value of 1 becomes commission2 true for ExceptionNoclose, and any other
	 * value becomes false.
	 */
	private int commission = 0;
	private boolean returnvalues = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置标题样式
		this.setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or Android throws; setFeatureInt
		// must come after it to apply the custom title layout.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.activity_exception_check_detail);
		//设置activity的标题样式
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		SysApplication.getInstance().addActivity(this);
		tvTitle=(TextView)findViewById(R.id.title_Titletext);
    	tvTitle.setText("异常详细");		
		btnBack=(Button)findViewById(R.id.title_TitleBackBtn);		
		btnBack.setOnClickListener(new BackOnclick());
		Intent mintent = getIntent();
		userID = UserInfo.UserUUID;
		type = mintent.getStringExtra("type");
		typeNum = mintent.getStringExtra("typeNum");
		value = mintent.getStringExtra("value");
		CloseDate=mintent.getStringExtra("CloseDate");	
		commission = mintent.getIntExtra("commission", 0);
		checkdetailname1 = (TextView)findViewById(R.id.checkdetailname1);
		checkdetailname2 = (TextView)findViewById(R.id.checkdetailname2);
		checkdetailname3 = (TextView)findViewById(R.id.checkdetailname3);
		checkdetailname4 = (TextView)findViewById(R.id.checkdetailname4);		
		// Runs after the four caption views are found because it writes into them; it blocks the
		// UI thread for up to UserInfo.time while waiting.
		GetNameInfo();
		hzscrol =(ScrollView)findViewById(R.id.exception_detail_Scroll);
		close = (Button)findViewById(R.id.exception_detail_btnclose);
		linear = (LinearLayout)findViewById(R.id.exception_detail_linnear);
		closedate =(TextView)findViewById(R.id.exception_detail_closedate);
		WindowManager wm = this.getWindowManager();
		width = getWindowManager().getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Each of the three known types gives the scroll area 75% of the screen height and hides
		// the linear block, so a 1280-pixel-high display gets 960. Only pending and unclosed show
		// the button, each with its own label. Any other type leaves the inflated layout
		// untouched.
		if (type.equals("我的待处理")) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hzscrol.getLayoutParams();
			lp.height = (int) (height*0.75); 
			hzscrol.setLayoutParams(lp);
			close.setVisibility(View.VISIBLE);
			linear.setVisibility(View.INVISIBLE);
			close.setText("完成处理");
		}
		if (type.equals("我的已处理")) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hzscrol.getLayoutParams();
			lp.height = (int) (height*0.75); 
			hzscrol.setLayoutParams(lp);
			linear.setVisibility(View.INVISIBLE);
		}
		if (type.equals("我的未关闭")) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hzscrol.getLayoutParams();
			lp.height = (int) (height*0.75);
			hzscrol.setLayoutParams(lp);
			close.setVisibility(View.VISIBLE);
			linear.setVisibility(View.INVISIBLE);
			close.setText("关闭");
		}
		taskid=(TextView)findViewById(R.id.exception_detail_Taskid);
		procseq =(TextView)findViewById(R.id.exception_detail_Procseq);
		eventdesc =(TextView)findViewById(R.id.exception_detail_EventDesc);
		state =(TextView)findViewById(R.id.exception_detail_state);
		machNO =(TextView)findViewById(R.id.exception_detail_MachNO);
		meno =(TextView)findViewById(R.id.exception_detail_meno);
		crdate= (TextView)findViewById(R.id.exception_detail_crdate);
		Proccode =(TextView)findViewById(R.id.exception_detail_Proccode);
		user =(TextView)findViewById(R.id.exception_detail_user);
		// Needs at least ten comma-separated fields, or the indexing below throws. For
		// "T1,10,Jam,x,M2,P3,t,C4,U5,42", taskid becomes T1 and ID becomes 42. Index 3 is skipped
		// because the state label shows type instead.
		String [] values =value.split(",");
		taskid.setText(values[0]);
		procseq.setText(values[1]);
		eventdesc.setText(values[2]);
		state.setText(type);
		machNO.setText(values[4]);
		meno.setText(values[5]);
		crdate.setText(values[6]);
		Proccode.setText(values[7]);
		user.setText(values[8]);
		ID = values[9];
		
		// May be empty; the confirm dialog picks its message variant by whether this text is
		// empty.
		closedate.setText(CloseDate);
		close .setOnClickListener(new closed());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
	
	/**
	 * 取得明细名称信息
	 */
	protected void GetNameInfo() {
		// The worker writes its own slot, which is read here after join returns, so a reply that
		// comes after the wait does not land in the confirm request's getvalueString.
		final String[] reply = {""};
		// Sends the current user and company ids to the "GetNameInfo" operation.
		newThread = new Thread() {
			@SuppressWarnings("static-access")
			public void run() {
				ConnectServer connection = new ConnectServer();
				Map<String, String> objmap = new HashMap<String, String>();
				objmap.put("userId", UserInfo.UserUUID);
				objmap.put("companyid", UserInfo.CompanyId);
				try {
					reply[0] = connection.Returnvalue("GetNameInfo",objmap);
				} catch (Exception e) {
					Toast toast = Toast.makeText(ExceptionCheckDetail.this,
							e.getMessage(), 49);
					toast.show();
				}
			}
		};
		newThread.start();
		try {
			// Waits at most UserInfo.time ms; the interrupt only signals a worker still running,
			// and the reply slot is read either way, so a timeout leaves it as "".
			newThread.join(UserInfo.time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		newThread.interrupt();
		getvalueString = reply[0];
		// Replies of three characters or fewer are treated as no data and leave the layout's
		// default captions; this reply uses the key "Flag0" rather than "Flag".
		if (getvalueString.length() > 3) {
			Map rootMap = JsonUtil.json2Map(getvalueString);
			String Flag = (String) rootMap.get("Flag0");
			if (Flag.equals("true")) {					
				String titlestring = (String) rootMap.get("EventDetailNameList");
				listmapDetailName = JsonUtil.json2ListMap(titlestring);					
				// Needs at least four list entries; each caption gets a full-width colon appended,
				// so "A" is shown as "A：".
				stringtemp1 = listmapDetailName.get(0).get("EventDetailName")+"：";
				stringtemp2 = listmapDetailName.get(1).get("EventDetailName")+"：";
				stringtemp3 = listmapDetailName.get(2).get("EventDetailName")+"：";
				stringtemp4 = listmapDetailName.get(3).get("EventDetailName")+"：";
				checkdetailname1.setText(stringtemp1);
				checkdetailname2.setText(stringtemp2);
				checkdetailname3.setText(stringtemp3);
				checkdetailname4.setText(stringtemp4);
			}
		}
	}	
 private class BackOnclick implements View.OnClickListener{
    	
    	@Override
		public void onClick(View arg0) {
    		
			ExceptionCheckDetail.this.finish();
		}

    }

	/**
	 * Builds a confirmation dialog from the labels currently on screen; the request is sent only
	 * when the user picks the positive button.
	 */
	private class closed implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ExceptionCheckDetail.this);
			builder.setTitle("请确认数据！");
			// An empty close date gives a message without the close-time line; otherwise the close
			// time is appended and the procseq label wording changes.
			if (closedate.getText().toString().equals("")||
					closedate.getText().toString()==null) {
				builder.setMessage("处理人员:\t"+UserInfo.UserName+"\n"+
						"事件ID:\t"+ID+"\n"+
						"任务号:\t"+taskid.getText().toString()+"\n"+
						"工序名称:\t"+procseq.getText().toString()+"\n"+
						"异常类型:\t"+eventdesc.getText().toString()+"\n"+
						"异常状态:\t"+state.getText().toString()+"\n"+
						"设备名称:\t"+machNO.getText().toString()+"\n"+
						"产品名称:\t"+meno.getText().toString()+"\n"+
						"申报时间:\t"+crdate.getText().toString()+"\n"+
						"中心名称:\t"+Proccode.getText().toString());
				}
			else {
				builder.setMessage("处理人员:\t"+UserInfo.UserName+"\n"+
						"事件ID:\t"+ID+"\n"+
						"任务号:\t"+taskid.getText().toString()+"\n"+
						"工序号:\t"+procseq.getText().toString()+"\n"+
						"异常类型:\t"+eventdesc.getText().toString()+"\n"+
						"异常状态:\t"+state.getText().toString()+"\n"+
						"设备名称:\t"+machNO.getText().toString()+"\n"+
						"产品名称:\t"+meno.getText().toString()+"\n"+
						"申报时间:\t"+crdate.getText().toString()+"\n"+
						"中心名称:\t"+Proccode.getText().toString()+"\n"+
						"关闭时间:\t"+closedate.getText().toString());
				}
			
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
				@SuppressWarnings("static-access")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Runs from the dialog click on the UI thread; the worker chooses the server
					// operation from type.
					newThread = new Thread() {
				        public void run(){
				        	ConnectServer connection = new ConnectServer();
							Map<String, String> objmap = new HashMap<String, String>();
							objmap.put("userId",UserInfo.UserUUID);
							objmap.put("id", ID);
							try {
						        	String exceptionType= new String();
						        	if (type.equals("我的待处理")) {
						        		exceptionType="ExceptionManage";
									}
						        	if (type.equals("我的未关闭")) {
						        		exceptionType="ExceptionClose";
									}
						        	getvalueString = connection.Returnvalue(exceptionType,objmap);
									} catch (Exception e) {
								         Toast toast=Toast.makeText(ExceptionCheckDetail.this, e.getMessage(), 49);
								         toast.show();	
									}
						        }
						    };
						    // Cleared before start, so a request that returns nothing in time
						    // leaves it empty and falls through to the connection-failure toast.
						    getvalueString = "";
						    newThread.start();
							try {
								newThread.join(UserInfo.time);
							} catch (InterruptedException e) {}
							newThread.interrupt();
							// Any non-empty reply is parsed here, unlike the length > 3 check in
							// GetNameInfo.
							if (getvalueString.length() > 0) {
								Map retmap = JsonUtil.json2Map(getvalueString);
								String flag = (String) retmap.get("Flag");
								// On "true" a type-specific success text is shown and the list
								// screen opens; otherwise the server's "Describe" text is shown.
								if (flag.equals("true")) {
									String flagResult= new String();
									if (type.equals("我的待处理")) {
										flagResult = "异常处理成功";
									}
									if (type.equals("我的未关闭")) {
										flagResult = "异常关闭成功";
									}										
									Toast toast = Toast.makeText(ExceptionCheckDetail.this,
											flagResult, 49);
									toast.show();
									 // This activity is not finished here, so it stays in the back
									 // stack under the new screen.
									 Intent intent=new Intent(ExceptionCheckDetail.this,ExceptionNoclose.class);
									 intent.putExtra("userID",userID);
							         intent.putExtra("Type",type);
							         intent.putExtra("TypeNum",typeNum);
							         intent.putExtra("returnvalues", returnvalues);
							         if (commission == 1) {
										intent.putExtra("commission2", true);
									} else {
										intent.putExtra("commission2", false);
									}
							         ExceptionCheckDetail.this.startActivity(intent);
								} else {
									Toast toast = Toast.makeText(ExceptionCheckDetail.this,
											(CharSequence) retmap.get("Describe"),
											49);
									toast.show();
								}

							} else {
								Toast toast = Toast
										.makeText(
												ExceptionCheckDetail.this,
												"服务器连接失败，请检查网络连接是否正常",
												49);
								toast.show();
							}
						
				}
				
			});
			
			// A null listener just dismisses the dialog.
			builder.setNegativeButton("返回", null);
			builder.create();
			builder.show();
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
		
		MenuManage menuitemfile=new MenuManage();
		// MenuManage receives the item before the ids below are checked, so both may act on one
		// selection.
		menuitemfile.tasklist(item,this);
		int id = item.getItemId();
		if(id == R.id.action_task_change){
			Intent intent = new Intent(ExceptionCheckDetail.this, Login.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the target already runs in this task, the
			// activities above it are finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
		}else if(id == R.id.action_task_menu){
			Intent intent = new Intent(ExceptionCheckDetail.this, MenuShow.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
		}else  if(id == R.id.action_task_back){
			this.finish();
		}else if(id == R.id.action_task_out){
			SysApplication exit = new SysApplication();
			// Finishes every activity registered through ActivityCollector before SysApplication's
			// exit runs.
			ActivityCollector.finishAll();
			exit.exit();
		}
		// Returns true for every item, so the selection is always treated as handled.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, finishes; held-key repeats fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
			this.finish();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			// Starts the home screen instead of finishing, so this activity stays alive in the
			// background.
			Intent i= new Intent(Intent.ACTION_MAIN); 
            i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
		    startActivity(i); 
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
