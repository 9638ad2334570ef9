package com.ralvivan;

/**
 * The receiver of the ONU's events (an OnuListener). EventType names the OnuEvent values that the
 * tasks and monitors send.
 */
public interface DeviceEvent {
	void onEvent(OnuListener.OnuEvent event, Object data);

	final class EventType {
		public static final OnuListener.OnuEvent ONU_HEART_STOP = OnuListener.OnuEvent.ONU_HEART_STOP;
		public static final OnuListener.OnuEvent ONU_WAN_CONNECT = OnuListener.OnuEvent.ONU_WAN_CONNECT;
		public static final OnuListener.OnuEvent ONU_WAN_DISCONNECT = OnuListener.OnuEvent.ONU_WAN_DISCONNECT;
		public static final OnuListener.OnuEvent ONU_PPPOE_STATE = OnuListener.OnuEvent.ONU_PPPOE_STATE;

		private EventType() {
		}
	}
}
