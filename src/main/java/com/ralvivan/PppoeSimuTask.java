package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.Map;

/**
 * Sends ONU_PPPOE_STATE only when the simulation state differs from the last one reported.
 * Tracking starts at NO_START.
 */
public class PppoeSimuTask extends CommandTask{
	private static final String TAG = "gp";
	private DeviceConfigs.PppoeState lastPppoeState = DeviceConfigs.PppoeState.NO_START;
	public PppoeSimuTask(DeviceEvent aEvent, EventListener aListener,CommandRequest aCmdReq) throws Exception {
		super(aEvent, aListener, aCmdReq);
	}
	@Override
	protected void onResult(Map<String, Object> params){
		if(params.containsKey("key_param_pppoe_simu_res_state")){
			DeviceConfigs.PppoeState pppoeState = (DeviceConfigs.PppoeState) params.get("key_param_pppoe_simu_res_state");
			// Without a listener, the new state is not recorded, so it still counts as a change
			// later.
			if(listener!=null&&lastPppoeState !=pppoeState){
				DebugLog.logDebug(TAG, "PPPPOE仿真状态发生变化："+lastPppoeState.toString()+" -> "+pppoeState.toString());
				listener.onEvent(DeviceEvent.EventType.ONU_PPPOE_STATE, pppoeState);
				lastPppoeState=pppoeState;
			}
		}
		// The base handling runs for every result, whether or not a state change was reported.
		super.onResult(params);
	}

}
