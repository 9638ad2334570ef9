package com.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.MenuManage;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.TimerTasker;
import com.Lorvetro.DAO.UserInfo;
import com.syrodex.app.push.XMPPService;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Log-in screen and the app's start. It checks the user name and password with the server
 * (CheckLogin), fills UserInfo and opens the menu grid.
 */
public class Login extends Activity {
	private EditText etUserName;
	private EditText etUserPass;
	private String getvalueString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_Titletext)).setText("用户登录");
		((Button) findViewById(R.id.title_TitleBackBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MenuManage().outsystem(Login.this);
			}
		});
		etUserName = (EditText) findViewById(R.id.login_userName);
		etUserPass = (EditText) findViewById(R.id.login_userPass);
		((Button) findViewById(R.id.login_btnLogin)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		final String userName = etUserName.getText().toString().trim();
		final String userPass = etUserPass.getText().toString();
		if (userName.equals("") || userPass.equals("")) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Same blocking pattern as MenuShow: the call runs on a worker thread, waited for up to
		// UserInfo.time ms.
		getvalueString = "";
		Thread newThread = new Thread() {
			public void run() {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("userName", userName);
				paramsMap.put("userPass", userPass);
				getvalueString = new ConnectServer().Returnvalue("CheckLogin", paramsMap);
			}
		};
		newThread.start();
		try {
			newThread.join(UserInfo.time);
		} catch (InterruptedException e) {
		}
		newThread.interrupt();
		if (getvalueString.length() <= 1) {
			Toast.makeText(this, "未能连接服务器，请检查网络后重新提交", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = JsonUtil.json2Map(getvalueString);
		if (!map.get("Flag").equals("true")) {
			Toast.makeText(this, map.get("Describe"), Toast.LENGTH_SHORT).show();
			return;
		}
		UserInfo.UserUUID = map.get("UserUUID");
		UserInfo.CompanyId = map.get("CompanyId");
		UserInfo.companyid = map.get("CompanyId");
		UserInfo.UserName = map.get("UserName");
		UserInfo.userName = userName;
		UserInfo.userPass = userPass;
		if (TimerTasker.mTimer == null) {
			TimerTasker.startTimer();
		}
		// Push messages for this user; target SDK 33+ posts them only with the permission granted.
		if (Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, 0);
		}
		startService(new Intent(this, XMPPService.class));
		startActivity(new Intent(this, MenuShow.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new MenuManage().login(item, this);
		return true;
	}
}
