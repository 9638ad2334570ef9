/*
 * Lazily created singleton that forwards each call to the OnuManager obtained once in its
 * constructor. Every public method delegates to one OnuManager method and returns its result or
 * lets its exception propagate. saveConfig is the only method that catches exceptions. reboot and
 * reset have empty bodies. State changes during init reach the caller through the OnuStateListener
 * handed to OnuManager.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.DeviceInfo;
import com.ralvivan.OnuManager;
import com.ralvivan.RegisterStates;

/**
 * 综合光猫所有功能（暂未完全封装）
 */
public class StOnuInspact {

	private OnuManager mOnuInspactHelper = null;
	private static StOnuInspact mStOnuInspact;

	private StOnuInspact() {
		mOnuInspactHelper = OnuManager.getInstance();
	}

	public static StOnuInspact initializer() {
		// Created on the first call and reused afterwards; there is no synchronization here.
		if (mStOnuInspact == null) {
			mStOnuInspact = new StOnuInspact();
		}
		return mStOnuInspact;
	}

	public void init(DeviceInfo.OnuType onuType) {
		mOnuInspactHelper.init(onuType);
	}

	public boolean cancelInit() {
		// Returns OnuManager's resetTasks result.
		return mOnuInspactHelper.resetTasks();
	}

	/**
	 * @return 出现异常时返回false
	 */
	public boolean saveConfig() {
		try {
			// Any exception becomes false, so false means either that isOnuReady reported false or
			// that the call failed.
			return mOnuInspactHelper.isOnuReady();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean destroy() {
		// Returns OnuManager's restartTasks result.
		return mOnuInspactHelper.restartTasks();
	}

	public String getRxPower() throws Exception {
		return mOnuInspactHelper.getRxPower();
	}

	public boolean setSN(String sn, String onuPwd, String omciPwd) throws Exception {
		return mOnuInspactHelper.configure(sn, onuPwd, omciPwd);
	}

	public String getSnHex() throws Exception {
		// Returns OnuManager's getVersion result.
		return mOnuInspactHelper.getVersion();
	}

	public String getSn() throws Exception {
		// Returns OnuManager's getSysVersion result.
		return mOnuInspactHelper.getSysVersion();
	}

	public boolean setLoid(String loid, String checkCode) throws Exception {
		return mOnuInspactHelper.login(loid, checkCode);
	}

	public String getLoid() throws Exception {
		return mOnuInspactHelper.getEponLoid();
	}

	public boolean setMac(String mac) throws Exception {
		return mOnuInspactHelper.authenticate(mac);
	}

	public String getMac() throws Exception {
		return mOnuInspactHelper.getEponMac();
	}

	/**
	 * 设备是否连接上GPON网
	 * 
	 * @return true:已连上网 false:未连上网络
	 * @throws Exception
	 */
	public boolean isOpticalConnected() throws Exception {
		return mOnuInspactHelper.isPoweredOn();
	}

	/**
	 * 获取GPON注册状态信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public RegisterStates.GponRegState getGponRegState() throws Exception {
		return mOnuInspactHelper.getOnuInfo();
	}

	/**
	 * 获取GPON授权状态信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public RegisterStates.LoidState getGponAuthState() throws Exception {
		return mOnuInspactHelper.getRuntime();
	}

	/**
	 * 获取EPON注册授权状态
	 * 
	 * @return
	 * @throws Exception
	 */
	public RegisterStates.AuthState getEponRegAuthState() throws Exception {
		return mOnuInspactHelper.getOnuStatus();
	}

	/**
	 * 设置光猫初始化状态监听器
	 * 
	 * @param listener
	 */
	public void setOnuStateListener(OnuStateListener listener) {
		// The listener goes to OnuManager; this class keeps no reference to it.
		mOnuInspactHelper.setStateListener(listener);
	}

	/**
	 * Failure kinds delivered to OnuStateListener.onInitFailed.
	 */
	public static enum ONU_ERROR_NUM {
		ERRORNUM_NO_ONU_SYSTEM_FILE, ERRORNUM_LAN_SETUP_ERROR, ERRORNUM_ALREADY_IN_USE, ERRORNUM_DISSCONN_TELNT,
		ERRORNUM_POWERED_FAILED, ERRORNUM_UNKNOW;
	}

	/**
	 * 7C初始化状态的回调接口
	 */
	public static interface OnuStateListener {
		/**
		 * 初始化成功
		 */
		void onInitSuccess();

		/**
		 * 初始化失败
		 * 
		 * @param error
		 *            失败的类型
		 */
		void onInitFailed(ONU_ERROR_NUM error);

		/**
		 * 正在初始化
		 * 
		 * @param state
		 *            当前的状态
		 */
		void onIniting(int state);

		/**
		 * 初始化过程被取消
		 */
		void onInitCanceled();

		/**
		 * 在光猫正常初始化成功状态下， 光猫被断开。 当应用程序返回话，应该先进行恢复。 如果未恢复之前便调用许多请求， 会出现未知情况。
		 */
		void onDestroy();
	}

	/**
	 * Empty body: it does nothing and never throws, despite its signature.
	 */
	@Deprecated
	public void reboot() throws Exception {

	}

	@Deprecated
	public void reset() throws Exception {

	}
}
