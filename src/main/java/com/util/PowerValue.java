/*
 * Reads and saves one int under "powerNum" in the "powerValue" preferences. It caches the value in
 * a static field so later reads skip storage.
 */
package com.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class PowerValue {

	/**
	 * -1 marks the cache as not yet loaded.
	 */
	private static int valueNum=-1;
    public static int getValueNum(Activity nowActivity){//读取保存的电量值
    	if(valueNum<0){
    	SharedPreferences powerValue=nowActivity.getSharedPreferences("powerValue", 0);
        // 19 is returned when nothing has been saved yet.
        int powerNum=powerValue.getInt("powerNum", 19);
        valueNum=powerNum;
    	}
        return valueNum;
    }
    
    public static boolean setValueNum(int pNum,Activity activity){//保存电量值
    	boolean flagBoolean=false;
    	SharedPreferences powerValue=activity.getSharedPreferences("powerValue", 0);
    	SharedPreferences.Editor edit = powerValue.edit();
		edit.putInt("powerNum", pNum);
		// commit writes synchronously, and the cache changes only when the write succeeds.
		flagBoolean=edit.commit();
		if(flagBoolean){
			valueNum=pNum;
		}
		return flagBoolean;
    	
	}
}
