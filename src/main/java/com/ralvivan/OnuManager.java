/*
 * Front end for ONU work. Status queries, configuration, login and authentication each build a
 * fresh sender through HandlerFactory and return its answer, while init and startUpgrade only
 * queue connection parameters on OnuTaskQueue. Once constructed, it listens on that queue and
 * forwards init and destroy events to a state listener the caller sets. A static block picks the
 * data directory once from the product model.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StOnuInspact;

import java.util.HashMap;

public final class OnuManager implements OnuListener{
	private static OnuManager instance = null;
	private StOnuInspact.OnuStateListener stateListener = null;
	/**
	 * Base for the tftp root and the upgrade image path; set once when the class loads.
	 */
	private static String dataPath;
	
	/**
	 * The status map value is cast to String, so a value of another type throws
	 * ClassCastException.
	 */
	public String getRxPower() throws Exception{
		return (String)HandlerFactory.createSender().getStatusMap().get("key_param_rx_power");
	}
	
	public boolean isPoweredOn() throws Exception{
		return HandlerFactory.createSender().isPoweredOn();
	}

	public boolean configure(final String economic, final String aServerOuiBytes, final String aServicetype) throws Exception {
		return HandlerFactory.createSender().configure(economic, aServerOuiBytes, aServicetype);
	}

	public String getVersion() throws Exception {
		return HandlerFactory.createSender().getVersion();
	}
	
	public String getSysVersion() throws Exception {
		return HandlerFactory.createSender().getSysVersion();
	}

	public DeviceConfigs.GponRegState getOnuInfo() throws Exception{
		return HandlerFactory.createSender().getRegState();
	}

	public DeviceConfigs.LoidState getRuntime() throws Exception{
		return HandlerFactory.createSender().getLoidState();
	}

	public DeviceConfigs.AuthState getOnuStatus() throws Exception {
		return HandlerFactory.createSender().getAuthState();
	}
	
	public boolean login(final String aLoid, final String aPassword) throws Exception {
		return HandlerFactory.createSender().login(aLoid, aPassword);
	}

	public String getEponLoid() throws Exception {
		return (String)HandlerFactory.createSender().getEponParams().get("key_param_epon_loid");
	}

	public boolean authenticate(final String aLoid) throws Exception {
		return HandlerFactory.createSender().authenticate(aLoid);
	}

	public String getEponMac() throws Exception {
		return (String)HandlerFactory.createSender().getEponMacParams().get("key_param_epon_mac");
	}

	static{
		if(SystemOperator.getInstance().getProductModel() == SystemOperator.ProductModel.ST327){
			dataPath = "/data2/onu_sys/";
		}else{
			dataPath = "/data/widevine/";
		}
	}
	
	/**
	 * Public, so every instance, not only the one from getInstance, registers itself on the task
	 * queue.
	 */
	public OnuManager(){
        OnuTaskQueue.getInstance().addListener(this);
	}
	
	public static OnuManager getInstance(){
		if(instance == null){
			instance = new OnuManager();
		}
		return instance;
	}
	
	@Override
	@Deprecated
	public void onResult(final HashMap<String, Object> result) {
		//Don't implement.
	}
	
	public void setStateListener(final StOnuInspact.OnuStateListener listener){
		stateListener = listener;
	}

	@Override
	public void onEvent(OnuEvent event, Object data) {
		// Events that arrive while no state listener is set are dropped, not stored.
		if(stateListener == null)return;
		switch(event){
		case ONU_DESTROY:
			stateListener.onDestroy();
			break;
		case ONU_INITING:
			// data must be an Integer here and an ONU_ERROR_NUM for INIT_FAILED, or the cast
			// throws; events not listed here are ignored.
			stateListener.onIniting((Integer)data);
			break;
		case ONU_INIT_FAILED:
			stateListener.onInitFailed((StOnuInspact.ONU_ERROR_NUM)data);
			break;
		case ONU_INIT_SUC:
			stateListener.onInitSuccess();
			break;
		}
	}

	/**
	 * 启动光猫：上电、连接并登录，进度与结果经状态监听器报告。
	 * @param aOnuType 光猫类型。
	 */
	public void init(final DeviceInfo.OnuType aOnuType) {
		// Only the ONU type and tftp root are set; the other OnuConnParams fields keep the
		// defaults that class gives them.
		final OnuTarget aTarget = new OnuTarget();
		aTarget.onuType = aOnuType;
		final OnuConnParams aParams = new OnuConnParams();
		aParams.connection = aTarget;
		aParams.tftpRoot = dataPath;
		OnuTaskQueue.getInstance().enqueue(aParams);
	}

	 /**
     * 进入升级状态，使用默认参数。
     * @param aOnuType 光猫类型。
     */
	public void startUpgrade(final DeviceInfo.OnuType aOnuType) {
		final OnuTarget aTarget = new OnuTarget();
		aTarget.onuType = aOnuType;
		final OnuConnParams aParams = new OnuConnParams();
		aParams.connection = aTarget;
		aParams.maxWaitTime = 120;
		aParams.tftpRoot = dataPath;
		// For example, /data/widevine/upgrade.bin on models other than ST327.
		aParams.sysFile = dataPath+"upgrade.bin";
		aParams.workIntervalTime = -1;
		aParams.netCardGateway = null;
		aParams.netCardDns1 = null;
		aParams.netCardDns2 = null;
		OnuTaskQueue.getInstance().enqueue(aParams);
	}
	
	public boolean resetTasks(){
		return restartTasks();
	}
	
	/**
	 * 重启任务
	 */
	public boolean restartTasks(){
		// Returns true whenever clear and start both return without throwing.
		OnuTaskQueue.getInstance().clear();
		OnuTaskQueue.getInstance().start();
		return true;
	}

	public boolean isOnuReady() throws Exception {
		return HandlerFactory.createSender().isOnuReady();
	}
}
