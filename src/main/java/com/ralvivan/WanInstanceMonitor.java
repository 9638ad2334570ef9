package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns results containing a WAN instance list into connect and disconnect events.
 */
public class WanInstanceMonitor extends EventMonitor {
	private static final String TAG = "gr";

	public WanInstanceMonitor(DeviceEvent aEvent, EventListener aListener) {
		super(aEvent, aListener, HandlerFactory.createHandler().getDefaultCmd());
	}

	@Override
	public void onResult(Map<String, Object> params) {
		if(params.containsKey("key_param_wan_instance_list")){
			ArrayList<WanConfig> list = (ArrayList<WanConfig>) params.get("key_param_wan_instance_list");
			DebugLog.logDebug(TAG, "wan 实例："+list);
			refreshWanInstances(list);
		}
	}
	/**
	 * A null list is ignored. Each instance is queried one at a time with EG_GET_WAN_INSTANCE
	 * through the executor.
	 */
	private void refreshWanInstances(ArrayList<WanConfig> list){
		if(list!=null){
			HashMap<String, Object> params = new HashMap<String, Object>();
			HashMap<String, Object> result = new HashMap<String, Object>();
			WanConfig info = null;
			for(WanConfig instance :list){
				// The params map is reused, so it is cleared each pass to keep keys from carrying
				// over between instances.
				params.clear();
				params.put("key_cmd_type",RegisterStates.CmdExecType.CMD_EXEC_TYPE_SIGLE);
				params.put("key_cmd_id",CommandId.EG_GET_WAN_INSTANCE.ordinal());
				params.put("key_param_wan_instance",instance.getInstanceName());
				try {
					result = executor.execute(params);
					// A null or empty result skips the instance without any event.
					if(result!=null&&result.size() > 0){
						info = new WanConfig();
						info.setInstanceName(instance.getInstanceName());
						if(result.containsKey("key_param_wan_instance_name")){
							info.setName((String)result.get("key_param_wan_instance_name"));
						}
						if(result.containsKey("key_param_wan_instance_conn_state")){
							info.setConnState((String)result.get("key_param_wan_instance_conn_state"));
						}

						// The first sighting of a name only records its state and sends no event.
						if(wanStates.containsKey(info.getName())){
							if(!wanStates.get(info.getName()).equals(info.getConnState())){
								DebugLog.logDebug(TAG, "wan连接发生变化:"+info.getName());
								String state = info.getConnState();
								wanStates.put(info.getName(), state);
								// Only states starting with "Disconnected" or "Connected" send
								// events. Other changes are just logged.
								if(state.startsWith("Disconnected")){
									listener.onEvent(DeviceEvent.EventType.ONU_WAN_DISCONNECT, info.getName());
								} else if(state.startsWith("Connected")) {
									listener.onEvent(DeviceEvent.EventType.ONU_WAN_CONNECT, info.getName());
								}
							}
						}else{
							DebugLog.logDebug(TAG, "新发现的玩连接:"+info.getName());
							wanStates.put(info.getName(), info.getConnState());
						}

					}
				} catch (Exception e) {
					// A failure is logged and the loop moves on to the next instance.
					DebugLog.logError(TAG, "执行获取wan[实例"+instance+"],"+e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}
}
