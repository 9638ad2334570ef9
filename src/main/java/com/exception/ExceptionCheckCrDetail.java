package com.exception;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.KSFY.TL_MESMobileBase.R;
import com.Lorvetro.DAO.ConnectServer;
import com.Lorvetro.DAO.SysApplication;
import com.Lorvetro.DAO.UserInfo;
import com.util.ActivityCollector;
import com.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail of one exception for the accept (evaluate) and filing lists. It loads the exception by
 * its ID (GetExceptionById); for the to-evaluate types it submits the evaluation
 * (ExceptionEvaluate), for the to-file types the filing (ExceptionFile), then returns to the list
 * as ExceptionCheckDetail does.
 */
public class ExceptionCheckCrDetail extends Activity {
	/** The reply fields shown, in the order of the views in FIELD_IDS. */
	static final String[] FIELDS = {"TaskId", "ProcSeq", "EventDesc", "EventSubDesc", "States", "MachNo",
			"product", "CrDate", "ProcCode", "UserName", "EventCont"};
	private static final int[] FIELD_IDS = {R.id.crdetail_Taskid, R.id.crdetail_Procseq, R.id.crdetail_EventDesc,
			R.id.crdetail_EventSubDesc, R.id.crdetail_state, R.id.crdetail_MachNO, R.id.crdetail_product,
			R.id.crdetail_crdate, R.id.crdetail_Proccode, R.id.crdetail_user, R.id.crdetail_EventCont};

	private String type;
	private String typeNum;
	private String ID;
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.activity_exception_check_cr_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_Titletext)).setText("异常详细");
		((Button) findViewById(R.id.title_TitleBackBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent mintent = getIntent();
		type = mintent.getStringExtra("type");
		typeNum = mintent.getStringExtra("typeNum");
		ID = mintent.getStringExtra("ID");
		if (!showException(this, ID, FIELD_IDS)) {
			return;
		}
		edit = (EditText) findViewById(R.id.crdetail_edit);
		Button submit = (Button) findViewById(R.id.crdetail_btn);
		if (type.endsWith("待评价")) {
			edit.setHint("评价内容");
			submit.setText("提交评价");
		} else if (type.endsWith("待报备")) {
			edit.setHint("报备说明");
			submit.setText("报备");
		} else {
			return;
		}
		edit.setVisibility(View.VISIBLE);
		submit.setVisibility(View.VISIBLE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String text = edit.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(this, "请录入" + edit.getHint(), Toast.LENGTH_SHORT).show();
			return;
		}
		boolean evaluate = type.endsWith("待评价");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInfo.UserUUID);
		params.put("id", ID);
		params.put(evaluate ? "evaluate" : "fileCont", text);
		Map<String, String> reply = call(this, evaluate ? "ExceptionEvaluate" : "ExceptionFile", params);
		if (reply == null) {
			return;
		}
		Toast.makeText(this, evaluate ? "评价成功" : "报备成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, ExceptionNoclose.class);
		intent.putExtra("Type", type);
		intent.putExtra("TypeNum", typeNum);
		intent.putExtra("returnvalues", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	/**
	 * Loads the exception with this ID and writes its FIELDS into the views; false, with the
	 * message shown, when it can't be loaded.
	 */
	static boolean showException(Activity activity, String id, int[] fieldIds) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInfo.UserUUID);
		params.put("companyId", UserInfo.CompanyId);
		params.put("id", id);
		Map<String, String> event = call(activity, "GetExceptionById", params);
		if (event == null) {
			return false;
		}
		for (int i = 0; i < FIELDS.length; i++) {
			((TextView) activity.findViewById(fieldIds[i])).setText(event.get(FIELDS[i]));
		}
		return true;
	}

	/**
	 * Calls a web method on a worker thread, waiting up to UserInfo.time as the other screens do.
	 * Returns the reply when its Flag is "true"; otherwise shows Describe or the connection
	 * message and returns null.
	 */
	static Map<String, String> call(Activity activity, final String method, final Map<String, String> params) {
		final String[] result = {""};
		Thread newThread = new Thread() {
			public void run() {
				result[0] = new ConnectServer().Returnvalue(method, params);
			}
		};
		newThread.start();
		try {
			newThread.join(UserInfo.time);
		} catch (InterruptedException e) {
		}
		newThread.interrupt();
		if (result[0].length() <= 1) {
			Toast.makeText(activity, "服务器连接失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			return null;
		}
		Map<String, String> map = JsonUtil.json2Map(result[0]);
		if (!"true".equals(map.get("Flag"))) {
			Toast.makeText(activity, map.get("Describe"), Toast.LENGTH_SHORT).show();
			return null;
		}
		return map;
	}
}
