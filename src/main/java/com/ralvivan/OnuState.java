/*
 * Holds the ONU's current status in one shared instance: power, init stage, vendor, PON type,
 * carrier, versions, feature flags, registration, authentication, client count and a start time.
 * Other classes read it to choose behaviour: DriverFactory picks a driver by vendor, and
 * OnuCommandExecutor picks a command mask by ONU type. reset returns every field except
 * sysExtVersion to its default and restarts the clock.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo.CarrierType;
import com.ralvivan.DeviceInfo.OnuType;
import com.ralvivan.support.util.DateFormatter;

public final class OnuState {
	private static OnuState instance = null;
	/**
	 * DriverFactory maps ZTE, BROADCOM and BROADCOM_FLASH to drivers; UNKNOWN, the value after
	 * reset, maps to none.
	 */
	public enum Vendor{
		ZTE,
		BROADCOM,
		BROADCOM_FLASH,
		UNKNOWN
	}
	
	public enum InitState{
		UNINIT,
		INITING,
		INITED
	}
	
	private boolean powerOn;
	private InitState initState;
	private Vendor vendor;
	private OnuType onuType;
	private CarrierType operator;
	private String sysVersion;
	private String sysExtVersion;
	private String hardVersion;
	private boolean voipEnabled;
	private boolean otdrEnabled;
	private boolean captureEnabled;
	private boolean registered;
	private boolean authenticated;
	private int clientNum;
	/**
	 * Milliseconds since the epoch, set to the current time by reset.
	 */
	private long startTime;
	/**
	 * 私有构造函数，配合getInstance()使用保证对象在类库中的唯一性。
	 */
	private OnuState(){
		// Same defaults as reset, except that startTime stays 0 here and sysExtVersion is set to
		// empty only by this constructor.
		powerOn = false;
		initState = InitState.UNINIT;
		voipEnabled = false;
		otdrEnabled = false;
		captureEnabled = false;
		onuType = OnuType.UNKNOWN;
		operator = CarrierType.UNKNOWN;
		registered = false;
		authenticated = false;
		vendor = Vendor.UNKNOWN;
		clientNum = 0;
		startTime = 0;
		sysVersion = "";
		sysExtVersion = "";
		hardVersion = "";
	}
	
	/**
	 * Returns the same instance, so a caller can write getInstance().reset().getStartTime() in one
	 * expression.
	 */
	public OnuState reset(){
		powerOn = false;
		initState = InitState.UNINIT;
		voipEnabled = false;
		otdrEnabled = false;
		captureEnabled = false;
		onuType = OnuType.UNKNOWN;
		operator = CarrierType.UNKNOWN;
		registered = false;
		authenticated = false;
		vendor = Vendor.UNKNOWN;
		clientNum = 0;
		// The moment of reset becomes the new start, so elapsed time counts from here.
		startTime = System.currentTimeMillis();
		// sysExtVersion is not cleared here and keeps its last value across resets.
		sysVersion = "";
		hardVersion = "";
		return this;
	}

	/**
	 * 创建OnuState的唯一实例，单例模式。
	 */
	public static OnuState getInstance(){
		if(instance == null){
			instance = new OnuState();
			// Reset right after construction, so startTime is the creation time rather than 0.
			instance.reset();
		}
		return instance;
	}
	
	public boolean isPowerOn() {
		return powerOn;
	}
	
	public void setPowerOn(boolean powerOn) {
		this.powerOn = powerOn;
	}
	
	public InitState getInitState() {
		return initState;
	}
	
	public void setInitState(InitState initState) {
		this.initState = initState;
	}
	
	public boolean isVoipEnabled() {
		return voipEnabled;
	}
	
	public void setVoipEnabled(boolean voipEnabled) {
		this.voipEnabled = voipEnabled;
	}
	
	public boolean isOtdrEnabled() {
		return otdrEnabled;
	}

	public void setOtdrEnabled(boolean otdrEnabled) {
		this.otdrEnabled = otdrEnabled;
	}

	public boolean isCaptureEnabled() {
		return captureEnabled;
	}

	public void setCaptureEnabled(boolean captureEnabled) {
		this.captureEnabled = captureEnabled;
	}
	
	public OnuType getOnuType() {
		return onuType;
	}
	
	public void setOnuType(OnuType onuType) {
		this.onuType = onuType;
	}
	
	public CarrierType getOperator() {
		return operator;
	}
	
	public void setOperator(CarrierType operator) {
		this.operator = operator;
	}
	
	public boolean isRegistered() {
		return registered;
	}
	
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
	
	public boolean isAuthenticated() {
		return authenticated;
	}
	
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	public int getClientNum() {
		return clientNum;
	}

	public void setClientNum(int clientNum) {
		this.clientNum = clientNum;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getHardVersion() {
		return hardVersion;
	}

	public void setHardVersion(String hardVersion) {
		this.hardVersion = hardVersion;
	}

	public String getSysExtVersion() {
		return sysExtVersion;
	}

	public void setSysExtVersion(String sysExtVersion) {
		this.sysExtVersion = sysExtVersion;
	}
	
	@Override
	public String toString(){
		// Three lines joined by \r\n, each later one starting with a comma, with startTime shown
		// in yyyy-MM-dd HH:mm:ss form.
		String showMsg = "pwr:"+powerOn+",Init:"+initState+",Voip:"+voipEnabled
				+",otdr:"+otdrEnabled+",Capture:"+captureEnabled+"\r\n"
				+",OnuType:"+onuType
				+",Operator:"+operator+",Registed:"+registered
				+",authenticated:"+authenticated+"\r\n"
				+",Verdor:"+vendor+",ClientNum:"+clientNum
				+",StartTime:"+DateFormatter.formatTime("yyyy-MM-dd HH:mm:ss", startTime)
				+",sysVersion:"+sysVersion
				+",hardversion:"+hardVersion
				+",sysExtendVerion:"+sysExtVersion;
		return showMsg;
	}
}
