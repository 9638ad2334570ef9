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
    /**
     * END must stay last. The registry array is sized END.ordinal(), and ids at or above it are
     * refused.
     */
    END;
    

}
