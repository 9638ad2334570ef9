/*
 * Activity that only inflates the activity_exception_commission layout and adds no behavior of its
 * own.
 */
package com.exception;

import android.app.Activity;
import android.os.Bundle;

import com.KSFY.TL_MESMobileBase.R;

public class ExceptionCommission extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception_commission);
		
	}	
}
