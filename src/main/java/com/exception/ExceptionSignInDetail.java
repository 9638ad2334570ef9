package com.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.UserInfo;
import com.util.ActivityCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in (签到) of the handler to one exception: shows the exception named by the EventId extra
 * and signs the user in through ExceptionSignIn, then goes back to the reloaded list.
 */
public class ExceptionSignInDetail extends Activity {
	private static final int[] FIELD_IDS = {R.id.signindetail_Taskid, R.id.signindetail_Procseq,
			R.id.signindetail_EventDesc, R.id.signindetail_EventSubDesc, R.id.signindetail_state,
			R.id.signindetail_MachNO, R.id.signindetail_product, R.id.signindetail_crdate,
			R.id.signindetail_Proccode, R.id.signindetail_user, R.id.signindetail_EventCont};

	private String eventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.activity_exception_sign_in_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_Titletext)).setText("处理人签到");
		((Button) findViewById(R.id.title_TitleBackBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		eventId = getIntent().getStringExtra("EventId");
		if (!ExceptionCheckCrDetail.showException(this, eventId, FIELD_IDS)) {
			return;
		}
		Button signIn = (Button) findViewById(R.id.signindetail_btn);
		signIn.setText("签到");
		signIn.setVisibility(View.VISIBLE);
		signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	private void signIn() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInfo.UserUUID);
		params.put("id", eventId);
		if (ExceptionCheckCrDetail.call(this, "ExceptionSignIn", params) == null) {
			return;
		}
		Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
		// The list loads only in onCreate, so it is opened again to drop this exception.
		Intent intent = new Intent(this, ExceptionSignInTask.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}
}
