/*
 * Runs a one-second timer that, once mLastActionTime is more than ten minutes old, stops itself,
 * calls ActivityCollector.finishAll and then SysApplication.exit. Updating mLastActionTime
 * postpones the exit; startTimer resets it and must run before stopTimer.
 */
package com.Lorvetro.DAO;

import android.app.KeyguardManager;
import android.content.SharedPreferences;

import com.util.ActivityCollector;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTasker {

	public static Timer mTimer;
	SharedPreferences.Editor editorMain;
	SharedPreferences sprfMain;
	public static MyTimerTask mTimerTask;
	public static KeyguardManager keyguardManager;
	public static long mLastActionTime = 0;
	public static int bcount = 1;

	// 启动定时
	public static void startTimer() {
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		mLastActionTime = System.currentTimeMillis();
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 停止定时
	 */
	public static void stopTimer() {
		mTimer.cancel();
	}

	public static class MyTimerTask extends TimerTask {

		/**
		 * The limit is 600000 ms, and the check runs on each tick, so the exit happens up to one
		 * second after the limit passes.
		 */
		@Override
		public void run() {
			// 单位是毫秒
			if ((System.currentTimeMillis() - mLastActionTime) > (5 * 60 * 2 * 1000)) {// 10
																						// min
				TimerTasker.stopTimer();// 停止计时器
				SysApplication APP = new SysApplication();
				ActivityCollector.finishAll();
				APP.exit();
			}

		}
	}
}
