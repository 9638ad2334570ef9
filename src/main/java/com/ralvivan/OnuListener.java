package com.ralvivan;

import java.util.HashMap;

public interface OnuListener extends DeviceEvent {
	/**
	 * These plain int states, 1 to 3, are separate from NotifyType and OnuEvent.
	 */
	int STATE_IDLE = 0x01;
	
	int STATE_BUSY = 0x02;
	
	int STATE_DONE = 0x03;
	
	/**
	 * ONU通知类型。
	 */
	public static enum NotifyType{
		/**
		 * 内部状态变化.
		 */
		ONU_STATE_CHANGE,
		/**
		 * 下发命令执行结果。
		 */
		ONU_EXEC_CMD
	}
	
	/**
	 * The data type varies by event. OnuManager casts ONU_INITING data to Integer and
	 * ONU_INIT_FAILED data to ONU_ERROR_NUM, and CautionTimer sends Boolean true with
	 * ONU_RUN_TIME_CAUTION.
	 */
	public static enum OnuEvent{
		/**
		 * 初始化中
		 */
		ONU_INITING,
		
		/**
		 * the Init failed.值可为错误码，参见ONU_ERROR_NUM
		 */
		ONU_INIT_FAILED, 
		
		/**
		 *ONU Init successfully 
		 */
		ONU_INIT_SUC,
		
		/**
		 * ONU 发生异常。
		 */
		ONU_EXCEPTION,
		
		/**
		 * ONU 登录成功。
		 */
		ONU_LOGIN_SUC,
		
		/**
		 * ONU 登录失败。
		 */
		ONU_LOGIN_FAILED,
		
		/**
		 * ONU 心跳停止。
		 */
		ONU_HEART_STOP,
		
		/**
		 * ONU 运行时长提醒，默认15分钟。
		 */
		ONU_RUN_TIME_CAUTION,
		
		/**
		 * ONU WAN接口连接成功。
		 */
		ONU_WAN_CONNECT,
		
		/**
		 * ONU WAN接口断开。
		 */
		ONU_WAN_DISCONNECT,
		
		/**
		 * EPON 注册认证状态。
		 */
		ONU_EPON_REGISTE_AUTH,
		
		/**
		 * GPON 注册状态
		 */
		ONU_GPON_REGISTE_STATE,
		
		/**
		 * GPON 认证状态
		 */
		ONU_GPON_AUTH_STATE,
		
		/**
		 * pppoe状态
		 */
		ONU_PPPOE_STATE,
		
		/**
		 * 驱动销毁状态。
		 */
		ONU_DESTROY
	}
	
	/**
	 * 收到命令结果。
	 * @param result: 命令结果
	 */
	void onResult(final HashMap<String, Object> result);
	
	/**
	 * ONU内部事件处理。
	 * @param event: onu内部事件
	 * @param data: onu内部事件数据
	 */
	void onEvent(final OnuEvent event,final Object data);
}
