package com.ralvivan;

/** 
 * 命令ID，BEGIN 与 END 仅作边界，不对应具体命令
 */
public enum CommandId {
	/**
	 * BEGIN is ordinal 0. CommandTable rejects it and END, so valid ids run from 1 to
	 * END.ordinal() - 1.
	 */
	BEGIN,// 不用
	
	/**
	 * These ordinals are the ids stored in CommandRequest and used as CommandTable array indexes.
	 * Inserting or reordering constants shifts every later id.
	 */
	EG_GET_LINK_STATE,// EPON GPON 获取光猫状态
	E_GET_PON_MAC_STAT,// EPON 获取pon光口mac信息统计
	E_CLR_PON_MAC_STAT, //EPON 清除pon光口mac信息统计
	
	G_GET_GEMSTAT_START, //GPON 开始GEM通道码流检测
	G_GET_GEMSTAT_STOP, //GPON 停止GEM通道码流检测
	G_GET_GEMSTAT_INFO, //GPON 获取GEM通道码流检测
	
	EG_GET_DEV_INFO, //EPON GPON 获取设备信息
	
	E_SET_MAC,//EPON 设置MAC地址
	E_GET_MAC,//EPON 获取MAC地址
	G_SET_SN_PREFIX,//GPON 设置SN前缀
	G_GET_SN_PREFIX,//GPON 获取SN前缀
	G_SET_SN,//GPON 设置SN号
	G_GET_SN,//GPON 获取SN号
	G_SET_SN_PWD,//GPON 设置SN密码
	G_GET_SN_PWD,//GPON 获取SN密码
	
	EG_GET_WAN_MAC,//EPON GPON 获取WanMac地址
	EG_SET_WAN_MAC,//EPON GPON 设置WanMac地址
	
	EG_SET_LOID,//EPON GPON 设置LOID
	EG_SET_LOID_PWD,//EPON GPON 设置LOID PWD
	EG_GET_LOID_INFO,//EPON GPON 获取LOID INFO
	
	EG_SET_TR069_OUI,//EPON GPON 设置客户端OUI
	EG_SET_TR069_SN,//EPON GPON 设置客户端SN
	EG_GET_TR069_OUISN,//EPON GPON 获取客户端OUI SN
	EG_GET_TR069_STATUS,//EPON GPON 获取客户端状态
	
	EG_GET_WAN_INFO,//EPON GPON 获取WAN信息
	EG_GET_WAN_INSTANCE,//EPON GPON 获取WAN实例
	
	EG_SET_WAN_STATIC,//EPON GPON 建立静态WAN连接
	EG_SET_WAN_DHCP,//EPON GPON 建立动态WAN连接
	EG_SET_WAN_PPPOE,//EPON GPON 建立PPPOE连接
	EG_SET_WAN_BRIDGE,//EPON GPON 建立BRIDGE连接
	EG_DEL_WAN_INSTANCE,//EPON GPON 删除WAN实例
	
	EG_RESET,//EPON GPON 重置出厂
	EG_REBOOT,//EPON GPON 重启
	
	E_GET_PON_INFO, //EPON 获取EPON信息
	G_GET_PON_INFO, //GPON 获取GPON信息
	
	EG_PPPOE_START,//EPON GPON 发送PPPOE仿真启动命令
	EG_PPPOE_STOP,//EPON GPON 发送PPPOE仿真停止命令
	EG_PPPOE_SIMU_CHECK, //EPON GPON 获取PPPOE仿真检测结果
	
	EG_LOWPOWER_ON, //EPON GPON  开启低功耗
	EG_LOWPOWER_OFF, //EPON GPON  关闭低功耗
	
	EG_SET_ENABLE_VOIP, //EPON GPON  启用VOIP
	EG_SET_DISABLE_VOIP, //EPON GPON  禁用VOIP
	EG_SET_SIP_SERVER, //EPON GPON  设置SIP服务器
	EG_SET_SIP_REGISTER_SERVER, //EPON GPON  设置注册服务器
	EG_SET_SIP_OUTBOUND, //EPON GPON  设置outbound服务器
	EG_SET_AUTH_NAME, //EPON GPON  设置注册名称
	EG_SET_DIGEST_NAME, //EPON GPON  设置验证名称
	EG_SET_AUTH_PWD, //EPON GPON  设置验证密码
	EG_SET_SAVE_DB, //EPON GPON  保存配置
	
	EG_SET_TRACE_TR069_ON, //开启TR069日志输出
	EG_SET_TRACE_TR069_OFF, //关闭TR069日志输出
	EG_SET_TRACE_OAM_ON, //开启OAM日志输出
	EG_SET_TRACE_OAM_OFF, //关闭OAM日志输出
	EG_SET_TRACE_OMCI_ON, //开启OMCI日志输出
	EG_SET_TRACE_OMCI_OFF, //关闭OMCI日志输出
	EG_SET_TRACE_ENABLE, //打开trace命令开关
	EG_SET_TRACE_DISABLE, //关闭trace命令开关
	
	EG_GET_TR069ACS_INFO,// EPON GPON 获取TR069ACS 信息
	EG_SET_TR069ACS_INFO,// EPON GPON 设置TR069ACS 信息
	
	EG_GET_TR069REQUEST_INFO,// EPON GPON 获取TR069REQUEST 信息
	EG_SET_TR069REQUEST_INFO,// EPON GPON 设置TR069REQUEST 信息
	
	EG_SET_TRACE_TABLELIST_ON,//开启Trace 打印检测
	EG_GET_LANMODE,
	EG_SET_LANMODE,
	
	EG_GET_ACS_REGISTE,
	EG_SET_ACS_REGISTE,
	EG_HEARTBEAT,
	
	EG_SET_OPTICAL_MAPPING_TO_LAN,
	/**
	 * Keep END last and add new commands before it. CommandTable sizes its array from END's
	 * ordinal, so a constant after END gets no slot and is rejected.
	 */
	END,// 不用
}
