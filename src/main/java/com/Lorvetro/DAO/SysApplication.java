package com.Lorvetro.DAO;

import android.app.Activity;
import android.app.Application;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The application: keeps every open screen so that exit() can close them all and end the process.
 * The list is static because the exit paths call exit() on a new instance.
 */
public class SysApplication extends Application {
	/** Weakly held, so that a screen that has been destroyed is not kept here. */
	private static final Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	private static SysApplication instance;

	/** Stamp of the downloaded update file's name (see MenuShow.getFileFromServer). */
	public static long time;
	/** Label and code of the exception list last opened (ExceptionNoclose). */
	public static String Types = "";
	public static String typeNums = "";
	public static int Commission;
	/** State filter of the exception statistics, 1-based. */
	public static int State = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every registered screen and ends the process. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
