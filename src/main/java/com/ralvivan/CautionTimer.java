/*
 * Runs a background thread that checks every 5 seconds how many whole minutes have passed since a
 * given start time. Each time that count reaches a multiple of the caution interval, it fires
 * ONU_RUN_TIME_CAUTION on the listener. The caller starts it with start() and ends it with
 * requestStop().
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

public class CautionTimer extends Thread {
	private static final String TAG = "hq";
	/**
	 * 15 * 60 * 1000 = 900000 ms, used when the given interval is out of range.
	 */
	private static final int DEFAULT_CAUTION_MS = 15 * 60 * 1000;
	private int cautionMinutes = 0;
	private volatile boolean stopped = false;
	private OnuListener listener = null;
	private long startTime = 0;
	
	/**
	 * 时长提醒间隔。默认15分钟。最大40分钟。
	 * @param linstener,提醒监听。
	 * @param aMilSec,提醒间隔，毫秒
	 * @param aStartTime,开始时间，毫秒
	 */
	public CautionTimer(final OnuListener linstener, final int aMilSec,  final long aStartTime){
        this.listener = linstener;
        DebugLog.logDebug(TAG, "ONU 运行时长："+aMilSec);
        // Accepts 1 to 2399999 ms, anything else falls back to the default. The value is then cut
        // to whole minutes (at least 1), for example 1500000 ms becomes 25.
        if (aMilSec > 0 && aMilSec < 2400000) {
        	cautionMinutes = aMilSec;
        } else {
        	cautionMinutes = DEFAULT_CAUTION_MS;
        }
        cautionMinutes = Math.max(1, cautionMinutes/60000);
        startTime = aStartTime;
	}
	
	@Override
	public void run(){
		DebugLog.logDebug(TAG, "Thread starting..............");
		stopped = false;
		// Starting true means a first check that lands on a multiple does not fire, since a
		// non-multiple minute must be seen first. Each multiple fires only once, although it is
		// checked about twelve times.
		boolean isTimeEqual = true;
		while(!stopped){
			final long aPastTimes = (System.currentTimeMillis() - startTime)/60000;
			final long timeDiff = aPastTimes < 1 ? 1 : aPastTimes; 
			DebugLog.logDebug(TAG, "timeDiff:"+timeDiff+",mCurOnuCautionTImes:"+cautionMinutes);
			if(timeDiff % cautionMinutes == 0 && !isTimeEqual){
				if(listener != null)
			    {
			       DebugLog.logDebug(TAG, "运行时长到达提醒时间");
			       listener.onEvent(OnuListener.OnuEvent.ONU_RUN_TIME_CAUTION, true);
			       isTimeEqual = true;
			    }
			}else if(timeDiff % cautionMinutes > 0){
				isTimeEqual = false;
			}
			try{
				DebugLog.logDebug(TAG, "检查是否到提醒时间。。。。");
				// An interrupt only cuts this sleep short; the loop ends only through
				// requestStop().
				sleep(5*1000);
			}catch(InterruptedException e){
			}
		}
		DebugLog.logDebug(TAG, "退出线程..........");
	}
	
	/**
	 * 请求结束线程，只设置一个标志位。
	 */
	public void requestStop(){
		stopped = true;
	};
}
