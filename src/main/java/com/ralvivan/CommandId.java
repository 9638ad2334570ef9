package com.ralvivan;

/**
 * Ordinals serve as command ids and as array slots in CommandRegistryImpl, so inserting or
 * reordering constants renumbers every command. BEGIN and END are range markers that addCmd
 * rejects, and new ids must go between them.
 */
public enum CommandId {

    // CMD ID Range
    BEGIN,
    
    // 查询GPON 注册状态
    G_GET_GPON_REG,
    // 查询EPON 注册状态
    E_GET_EPON_REG,
    // 查询ONU 统计信息
    EG_GET_PON_STAT,
    // 清除ONU 统计信息
    EG_CLR_PON_STAT,
    // 查询设备信息
    EG_GET_DEV_INFO,
    // 光模块管理
    EG_GET_OPTICAL_STATE,
    // 设置GPON SN
    G_SET_SN_PREFIX_SN_PWD, // sn prefix, sn, sn pwd
    G_GET_SN_PREFIX_SN_PWD,
    EG_GET_BASE_MAC, // base mac
    EG_SET_BASE_MAC,
    // LOID 相关
    EG_SET_LOID_PWD,
    EG_GET_LOID_INFO,
    E_GET_LOID_AUTH,
    G_GET_LOID_AUTH,
    // tr069 基本信息管理
    EG_SET_CPE_MANUFACTURER,
    EG_SET_CPE_MANUFACTUREROUI,
    EG_SET_CPE_MODELNAME,
    EG_SET_CPE_PRODUCTCLASS,
    EG_SET_CPE_SN,
    EG_SET_CPE_HARDWAREVERSION,
    EG_SET_CPE_SOFTWAREVERSION,
    EG_GET_CPE_MANUFACTURER,
    EG_GET_CPE_MANUFACTUREROUI,
    EG_GET_CPE_MODELNAME,
    EG_GET_CPE_PRODUCTCLASS,
    EG_GET_CPE_SN,
    EG_GET_CPE_HARDWAREVERSION,
    EG_GET_CPE_SOFTWAREVERSION,
    EG_GET_TR069_STATUS_INFORM,
    EG_GET_TR069_STATUS_CONNREQSTATE,
    EG_GET_TR069_STATUS_ISSUE,
    EG_GET_WAN_INFO,
    EG_GET_WAN_NAME,
    EG_SET_WAN_STATIC,
    EG_SET_WAN_DHCP,
    EG_SET_WAN_PPPOE,
    EG_SET_WAN_BRIDGE,
    EG_DEL_WAN_INSTANCE,
    EG_RESET,
    EG_REBOOT,
    // pon ont 相关
    E_GET_PON_INFO_LLID,
    // TCONT 相关
    G_GET_PON_TCONT_COUNT,
    G_GET_PON_TCONT_ALLOCID,
    // 配置保存
    EG_SET_SAVE_DB,
    // tr069 配置管理
    EG_GET_TR069ACS_URL,
    EG_GET_TR069ACS_USERNAME,
    EG_GET_TR069ACS_PASSWORD,
    EG_GET_TR069ACS_CONNECTION_REQUEST_USERNAME,
    EG_GET_TR069ACS_CONNECTION_REQUEST_PASSWORD,
    EG_SET_TR069ACS_URL,
    EG_SET_TR069ACS_USERNAME,
    EG_SET_TR069ACS_PASSWORD,
    EG_SET_TR069ACS_CONNECTION_REQUEST_USERNAME,
    EG_SET_TR069ACS_CONNECTION_REQUEST_PASSWORD,
    // 注册
    EG_GET_ACS_REGISTE,
    EG_SET_ACS_REGISTE,
    EG_GET_TEMPERATURE,
    EG_GET_LASER_RX,
    EG_GET_LASER_TX,
    EG_GET_VOLTAGE,
    EG_GET_BIAS,
    // 心跳
    EG_HEARTBEAT,
    // 激活分区
    EG_ACTIVE_PARTITION,
    EG_GET_ACTIVE_SHOW,
    EG_GET_ACTIVE_SHOW_REAL,
    // 通过tftp更新
    EG_TFTP_UPDATE_VERSION,
    EG_SET_PSP_SET_RDPAWANTYPE,
    //设置LAN/WAN模式
    EG_SET_LANMODE,
    //获取LAN/WAN口模式配置
    EG_GET_LANMODE,
    //下载omci
    G_SET_OMCI_DEBUG,
    G_SET_PULL_OMCI,
    // 光口映射到LAN
    EG_SET_OPTICAL_MAPPING_TO_LAN,
    // The ZTE commands' ids (formerly a second CommandId enum, whose ordinals differed)
    EG_GET_LINK_STATE, // EPON GPON 获取光猫状态
    E_GET_PON_MAC_STAT, // EPON 获取pon光口mac信息统计
    E_CLR_PON_MAC_STAT, //EPON 清除pon光口mac信息统计
    G_GET_GEMSTAT_START, //GPON 开始GEM通道码流检测
    G_GET_GEMSTAT_STOP, //GPON 停止GEM通道码流检测
    G_GET_GEMSTAT_INFO, //GPON 获取GEM通道码流检测
    E_SET_MAC, //EPON 设置MAC地址
    E_GET_MAC, //EPON 获取MAC地址
    G_SET_SN_PREFIX, //GPON 设置SN前缀
    G_GET_SN_PREFIX, //GPON 获取SN前缀
    G_SET_SN, //GPON 设置SN号
    G_GET_SN, //GPON 获取SN号
    G_SET_SN_PWD, //GPON 设置SN密码
    G_GET_SN_PWD, //GPON 获取SN密码
    EG_GET_WAN_MAC, //EPON GPON 获取WanMac地址
    EG_SET_WAN_MAC, //EPON GPON 设置WanMac地址
    EG_SET_LOID, //EPON GPON 设置LOID
    EG_SET_TR069_OUI, //EPON GPON 设置客户端OUI
    EG_SET_TR069_SN, //EPON GPON 设置客户端SN
    EG_GET_TR069_OUISN, //EPON GPON 获取客户端OUI SN
    EG_GET_TR069_STATUS, //EPON GPON 获取客户端状态
    EG_GET_WAN_INSTANCE, //EPON GPON 获取WAN实例
    E_GET_PON_INFO, //EPON 获取EPON信息
    G_GET_PON_INFO, //GPON 获取GPON信息
    EG_PPPOE_START, //EPON GPON 发送PPPOE仿真启动命令
    EG_PPPOE_STOP, //EPON GPON 发送PPPOE仿真停止命令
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
    EG_SET_TRACE_TR069_ON, //开启TR069日志输出
    EG_SET_TRACE_TR069_OFF, //关闭TR069日志输出
    EG_SET_TRACE_OAM_ON, //开启OAM日志输出
    EG_SET_TRACE_OAM_OFF, //关闭OAM日志输出
    EG_SET_TRACE_OMCI_ON, //开启OMCI日志输出
    EG_SET_TRACE_OMCI_OFF, //关闭OMCI日志输出
    EG_SET_TRACE_ENABLE, //打开trace命令开关
    EG_SET_TRACE_DISABLE, //关闭trace命令开关
    EG_GET_TR069ACS_INFO, // EPON GPON 获取TR069ACS 信息
    EG_SET_TR069ACS_INFO, // EPON GPON 设置TR069ACS 信息
    EG_GET_TR069REQUEST_INFO, // EPON GPON 获取TR069REQUEST 信息
    EG_SET_TR069REQUEST_INFO, // EPON GPON 设置TR069REQUEST 信息
    EG_SET_TRACE_TABLELIST_ON, //开启Trace 打印检测
    /**
     * END must stay last. The registry array is sized END.ordinal(), and ids at or above it are
     * refused.
     */
    END;
    

}
