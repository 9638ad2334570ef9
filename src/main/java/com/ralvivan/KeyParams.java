/*
 * Declares key strings naming device parameters, command results and command metadata, grouped by
 * topic: TR-069 management, PON identity and link state, WAN instances, device information, PPPoE
 * simulation, optical readings and traffic counters. Every member is a public static final String
 * whose value begins with key_, and no two values are equal.
 */
package com.ralvivan;

public class KeyParams {

    // tr069 params
    public static final String PARAM_TR069_CONN_STATE = "key_param_tr069_conn_state";
    /**
     * With the connection-state key above, these name the TR-069 session's Inform reporting state
     * and its overall service status.
     */
    public static final String PARAM_TR069_INFORM_STATE = "key_param_tr069_inform_state";
    public static final String PARAM_TR069_SERVICE_STATUS = "key_param_tr069_service_status";

    // 误码率相关
    public static final String PARAM_FEC_ERR = "key_param_fec_err";
    /**
     * FEC, FCS and HEC counters form one group; PARAM_FEC_ENABLE further down holds the FEC enable
     * state, not a count.
     */
    public static final String PARAM_FCS_ERR = "key_param_fcs_err";
    public static final String PARAM_HEC_ERR = "key_param_hec_err";

    // pon mac address
    public static final String PARAM_EPON_MAC = "key_param_epon_mac";
    /**
     * Five numbered PON MAC keys, PON_MAC1 to PON_MAC5, follow the single EPON MAC key.
     */
    public static final String PARAM_PON_MAC1 = "key_param_pon_mac1";
    public static final String PARAM_PON_MAC2 = "key_param_pon_mac2";
    public static final String PARAM_PON_MAC3 = "key_param_pon_mac3";
    public static final String PARAM_PON_MAC4 = "key_param_pon_mac4";
    public static final String PARAM_PON_MAC5 = "key_param_pon_mac5";

    // EPON LOID
    public static final String PARAM_EPON_LOID = "key_param_epon_loid";

    // ONU LOID
    public static final String PARAM_ONU_LOID_PWD = "key_param_onu_loid_pwd";
    /**
     * DeviceConfigs.LoidState lists LOID authentication outcomes such as success, unknown LOID,
     * wrong password and conflict.
     */
    public static final String PARAM_ONU_LOID_STATE = "key_param_onu_loid_state";

    // GPON SN相关
    public static final String PARAM_GPON_SN_PREFIX = "key_param_gpon_sn_prefix"; // 厂商前缀
    public static final String PARAM_GPON_SN = "key_param_gpon_sn"; // gpon sn
    public static final String PARAM_GPON_SN_PWD = "key_param_gpon_sn_pwd"; // gpon sn密码


    // CPE认证相关
    public static final String PARAM_CPE_MANUFACTURER = "key_param_cpe_manufacturer";
    /**
     * Identity fields matching a TR-069 device identity: manufacturer, OUI, serial number, model
     * name and product class; the product class key uses c_ instead of cpe_ in both name and
     * value.
     */
    public static final String PARAM_CPE_OUI = "key_param_cpe_oui";
    public static final String PARAM_CPE_SN = "key_param_cpe_sn";
    public static final String PARAM_CPE_MODELNAME = "key_param_cpe_modelname";
    public static final String PARAM_C_PRODUCTCLASS = "key_param_c_productclass";

    // wan相关
    public static final String PARAM_WAN_MACS = "key_param_wan_macs";
    /**
     * The _NAMED instance list is a separate key from the plain list, so a reader must use the
     * same key as the writer.
     */
    public static final String PARAM_WAN_INSTANCE_LIST = "key_param_wan_instance_list";
    public static final String PARAM_WAN_INSTANCE_LIST_NAMED = "key_param_wan_instance_list_named";

    /**
     * EXEC_RESULT, EXEC_FAILED_DETAIL, CMD_TYPE and CMD_ID lack the param_ segment, which sets
     * command outcome and metadata apart from parameter keys.
     */
    public static final String EXEC_RESULT = "key_exec_result";
    /**
     * Declared apart from PARAM_TRACE_HOST_IP, which sits in the traceroute group below.
     */
    public static final String PARAM_TRACE_HOST_PORT = "key_param_trace_host_port";

    // TR069相关...
    public static final String PARAM_TR069_ACS_URL = "key_param_tr069_acs_url";
    /**
     * Two credential pairs follow the URL: ACS_USER and ACS_PWD for the device logging in to the
     * ACS, and REQUEST_USER and REQUEST_PWD for connection requests the ACS sends, as TR-069
     * defines them; AcsConfig in DeviceConfigs carries the same four values.
     */
    public static final String PARAM_TR069_ACS_USER = "key_param_tr069_acs_user";
    public static final String PARAM_TR069_ACS_PWD = "key_param_tr069_acs_pwd";
    public static final String PARAM_TR069_REQUEST_USER = "key_param_tr069_request_user";
    public static final String PARAM_TR069_REQUEST_PWD = "key_param_tr069_request_pwd";

    public static final String PARAM_TR069_ACS_BIND_INTERFACE = "key_param_tr069_acs_bind_interface";

    public static final String PARAM_LAN_MODE = "key_param_lan_mode";

    // 注册进度
    public static final String PARAM_ONU_REGISTE_PROGRESS = "key_param_onu_registe_progress";

    // 博通FLASH分区相关
    public static final String PARAM_BROADCOM_PARTITION = "key_param_broadcom_partition";
    /**
     * Flash partition keys: the partition, a separate REAL_PARTITION key, and the name of the
     * update image.
     */
    public static final String PARAM_BROADCOM_REAL_PARTITION = "key_param_broadcom_real_partition";
    public static final String PARAM_BROADCOM_UPDATE_IMAGE_NAME = "key_param_broadcom_update_image_name";

    // 主机IP
    public static final String PARAM_HOST_IP = "key_param_host_ip";

    // GPON相关
    public static final String PARAM_TCONT_COUNT = "key_param_tcont_count";
    /**
     * GPON T-CONT keys for count, allocation ID and number.
     */
    public static final String PARAM_TCOUNT_ALLOCID = "key_param_tcount_allocid";
    public static final String PARAM_TCONT_NUM = "key_param_tcont_num";

    public static final String PARAM_LLID = "key_param_llid";

    // WAN相关
    // wan instance
    public static final String PARAM_WAN_INSTANCE = "key_param_wan_instance";
    /**
     * Per-instance WAN fields: name, addressing mode, NAT, VLAN tag and ID, connection state, IP
     * settings, up to three DNS servers, PPPoE credentials and business mode; NetMode, VlanMode
     * and BusinessType in DeviceConfigs enumerate the same kinds of setting.
     */
    public static final String PARAM_WAN_INSTANCE_NAME = "key_param_wan_instance_name";
    public static final String PARAM_WAN_INSTANCE_NETMODE = "key_param_wan_instance_netmode";
    public static final String PARAM_WAN_INSTANCE_NAT_ENABLE = "key_param_wan_instance_nat_enable";
    public static final String PARAM_WAN_INSTANCE_VLAN_TAG = "key_param_wan_instance_vlan_tag";
    public static final String PARAM_WAN_INSTANCE_VLAN_ID = "key_param_wan_instance_vlan_id";
    public static final String PARAM_WAN_INSTANCE_CONN_STATE = "key_param_wan_instance_conn_state";
    public static final String PARAM_WAN_INSTANCE_IP = "key_param_wan_instance_ip";
    public static final String PARAM_WAN_INSTANCE_NETMASK = "key_param_wan_instance_netmask";
    public static final String PARAM_WAN_INSTANCE_NETGATE = "key_param_wan_instance_netgate";
    public static final String PARAM_WAN_INSTANCE_DNS1 = "key_param_wan_instance_dns1";
    public static final String PARAM_WAN_INSTANCE_DNS2 = "key_param_wan_instance_dns2";
    public static final String PARAM_WAN_INSTANCE_DNS3 = "key_param_wan_instance_dns3";
    public static final String PARAM_WAN_INSTANCE_PPPOE_USER = "key_param_wan_instance_ppppoe_user";
    public static final String PARAM_WAN_INSTANCE_PPPOE_PWD = "key_param_wan_instance_pppoe_pwd";
    public static final String PARAM_WAN_INSTANCE_BUSINESS_MODE = "key_param_wan_instance_business_mode";

    // DEV_INFO相关
    public static final String PARAM_DEV_INFO_MODEL_NAME = "key_param_dev_info_model_name";
    /**
     * Device information keys: model name, manufacturer OUI, software version with a separate
     * extended-version key, and hardware version.
     */
    public static final String PARAM_DEV_INFO_MANUFACTURE_OUI = "key_param_dev_info_manufacture_oui";
    public static final String PARAM_DEV_INFO_SOFTWARE_VERSION = "key_param_dev_info_software_version";
    public static final String PARAM_DEV_INFO_SOFTWARE_VER_EXTENT = "key_param_dev_info_software_ver_extent";
    public static final String PARAM_DEV_INFO_HARDWARE_VERSION = "key_param_dev_info_hardware_version";

    // PPPOE相关...
    public static final String PARAM_PPPOE_SIMU_USER = "key_param_pppoe_simu_user";
    /**
     * Inputs and result of a simulated PPPoE dial: user, password, MAC and result state;
     * DeviceConfigs.PppoeState lists PPPoE progress and failure values.
     */
    public static final String PARAM_PPPOE_SIMU_PWD = "key_param_pppoe_simu_pwd";
    public static final String PARAM_PPPOE_SIMU_MAC = "key_param_pppoe_simu_mac";
    public static final String PARAM_PPPOE_SIMU_RES_STATE = "key_param_pppoe_simu_res_state";

    // TRACEROUTE相关
    public static final String PARAM_TRACE_HOST_IP = "key_param_trace_host_ip";

    // 执行结果的具体内容
    public static final String EXEC_FAILED_DETAIL = "key_exec_failed_detail";
    // 命令的类型
    public static final String CMD_TYPE = "key_cmd_type";
    public static final String CMD_ID = "key_cmd_id";


    // OLT传递的一些配置参数
    public static final String PARAM_LOSS_INFO = "key_param_loss_info"; // 丢光信息
    public static final String PARAM_OAM_LINK_STATE = "key_param_oam_link_state"; // OAM链路状态
    public static final String PARAM_MPCP_RET_STATE = "key_param_mpcp_ret_state"; // MPCP链路状态
    public static final String PARAM_CONNECT_STATE = "key_param_connect_state";// 链路连接状态



    /**
     * DeviceConfigs defines the AuthState, OnuAuthState and GponRegState enums, which cover the
     * kinds of registration and authentication state these keys name.
     */
    public static final String PARAM_FEC_ENABLE = "key_param_fec_enable"; // FEC使能状态
    public static final String PARAM_EPON_REG_AUTH_STATE = "key_param_epon_reg_auth_state"; // EPON注册认证状态
    public static final String PARAM_EPON_REG_STATE = "key_param_epon_reg_state"; // EPON注册状态
    public static final String PARAM_EPON_AUTH_STATE = "key_param_epon_auth_state"; // EPON认证状态
    public static final String PARAM_GPON_REG_STATE = "key_param_gpon_reg_state"; // GPON注册状态
    public static final String PARAM_GPON_AUTH_STATE = "key_param_gpon_auth_state"; // GPON认证状态

    // 发送功率
    public static final String PARAM_TX_POWER = "key_param_tx_power";
    // 接收功率
    public static final String PARAM_RX_POWER = "key_param_rx_power";
    // 传输温度
    public static final String PARAM_TRANS_TEMPERATURE = "key_param_trans_temperature";
    // 电源电压
    public static final String PARAM_SUPPLY_VOLTAGE = "key_param_supply_voltage";
    // 偏电流
    public static final String PARAM_BIAS_CURRENT = "key_param_bias_current";

    // 包信息
    public static final String PARAM_PACKETS_SENT = "key_param_packets_sent";
    /**
     * Sent, received and total dropped packet counters; drop counters split by direction follow.
     */
    public static final String PARAM_APCKETS_RECEIVED = "key_param_apckets_received";
    public static final String PARAM_PACKETS_DROPED = "key_param_packets_droped";

    // 丢包信息
    public static final String PARAM_PACKETS_DROPED_TX = "key_param_packets_droped_TX";
    /**
     * This and the TX key above are the only values ending in upper-case letters, so copy the
     * exact string instead of lower-casing it.
     */
    public static final String PARAM_PACKETS_DROPED_RX = "key_param_packets_droped_RX";

    // 字节信息
    public static final String PARAM_BYTES_SENT = "key_param_bytes_sent";
    /**
     * Byte counters mirror the packet counters for sent and received traffic.
     */
    public static final String PARAM_BYTES_RECEIVED = "key_param_bytes_received";
}
