/*
 * Watches incoming WAN instance lists and reports connect and disconnect changes to the event
 * listener. Each instance's last connection state is kept by name in the inherited stateMap. The
 * first time a name is seen, its state is only recorded, so events fire only on later changes.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class WanConnectionMonitor extends EventMonitor {
    private static final String TAG = "dq";

    public WanConnectionMonitor(DeviceEvent deviceEvent, EventListener eventListener) {
        // The monitor's command is the default command of the handler returned by
        // HandlerFactory.createHandler().
        super(deviceEvent, eventListener, HandlerFactory.createHandler().getDefaultCmd());
    }

    @Override
    public void onInfoReceived(Map<String, Object> map) {
        // Maps without the WAN instance list key are ignored.
        if (map.containsKey("key_param_wan_instance_list")) {
            ArrayList<WanConfig> list = (ArrayList<WanConfig>) map.get("key_param_wan_instance_list");
            DebugLog.e(TAG, "wan 实例：" + list.size());
            checkWanList(list);
        }
    }

    private void checkWanList(ArrayList<WanConfig> list) {
        if (list != null) {
            Iterator<WanConfig> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WanConfig instance = it.next();
                if (stateMap.containsKey(instance.getName())) {
                    // An unchanged state triggers nothing. A changed state is always stored, but
                    // an event is sent only if the new state starts with "Disconnected" or
                    // "Connected".
                    if (!((String) stateMap.get(instance.getName())).equals(instance.getConnState())) {
                        DebugLog.e(TAG, "wan连接发生变化:" + instance.getName());
                        String connectState = instance.getConnState();
                        stateMap.put(instance.getName(), connectState);
                        if (connectState.startsWith("Disconnected")) {
                            eventListener.onEvent(DeviceEvent.EventType.ONU_WAN_DISCONNECT, instance.getName());
                        } else if (connectState.startsWith("Connected")) {
                            eventListener.onEvent(DeviceEvent.EventType.ONU_WAN_CONNECT, instance.getName());
                        }
                    }
                } else {
                    DebugLog.e(TAG, "新发现的玩连接:" + instance.getName());
                    stateMap.put(instance.getName(), instance.getConnState());
                }
            }
        }
    }
}
