/*
 * Assembles the local OnuTarget description and supplies fixed configuration shared across the
 * package. buildDeviceInfo derives a GPON MAC, serials and identifiers from the network card and
 * Wi-Fi MACs. It attaches one ACS configuration from the lazily filled cache of getAcsConfigs and
 * adds a single tagged DHCP WAN from buildWanConfig. The remaining members are path and number
 * constants, an abstract registration holder, and enums for authentication, registration, PPPoE,
 * reporting and link states.
 */
package com.ralvivan;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralvivan.support.openapi.StNetMnger;
import com.ralvivan.support.util.DeviceIdentifiers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceConfigs {

    /**
     * The three subdirectory paths below are built from CUSTOMER_ROOT, so changing the root moves
     * all of them.
     */
    public static final String CUSTOMER_ROOT = "/data/customer";
    public static final String TELE_ROOT = CUSTOMER_ROOT + "/tele";
    public static final String UNI_ROOT = CUSTOMER_ROOT + "/uni";
    public static final String MOBILE_ROOT = CUSTOMER_ROOT + "/mobile";

    // value
    public static final int VALUE_1 = 1;
    /**
     * VALUE_5000_ALT equals VALUE_5000, and ALT_1 and ALT_2 equal VALUE_1 and VALUE_2, so these
     * pairs are interchangeable by value.
     */
    public static final int VALUE_2 = 2;
    public static final int VALUE_256 = 256;
    public static final int VALUE_512 = 512;
    public static final int VALUE_65536 = 65536;
    public static final int VALUE_131072 = 131072;
    public static final int VALUE_10 = 10;
    public static final int VALUE_100 = 100;
    public static final int VALUE_200 = 200;
    public static final int VALUE_500 = 500;
    public static final int VALUE_1000 = 1000;
    public static final int VALUE_2000 = 2000;
    public static final int VALUE_5000 = 5000;
    public static final int VALUE_10000 = 10000;
    public static final int VALUE_15000 = 15000;

    // ALT
    public static final int ALT_1 = 1;
    public static final int ALT_2 = 2;

    // other value
    public static final int VALUE_900000 = 900000;
    public static final int VALUE_5000_ALT = 5000;

    /**
     * Filled once by getAcsConfigs and never cleared here, so values computed from the Wi-Fi MAC
     * on the first call are kept while the class is loaded; access goes through that synchronized
     * getter.
     */
    private static final HashMap<String, AcsConfig> configCache = new HashMap<>();

    /**
     * Returns a new OnuTarget on each call; the Context is needed for the Android ID, both MAC
     * lookups and the ACS cache.
     */
    public static OnuTarget buildDeviceInfo(Context context) {
        OnuTarget devInfo = new OnuTarget();
        // set mac_base
        String netCardMac = StNetMnger.getNetcardMAC();
        String macBase = "";
        // Only a MAC string of at least 17 characters that splits into six or more colon groups
        // becomes a template; otherwise macBase stays empty and gponMac is left unset.
        if (netCardMac != null && netCardMac.length() >= 17) {
            String[] items = netCardMac.trim().split(":");
            if (items.length >= 6) {
                // Keeps groups one, two and four to six and puts a %s placeholder in the third.
                macBase = items[0] + ":" + items[1] + ":" + "%s" + ":"
                        + items[3] + ":" + items[4] + ":" + items[5];
            }
        }

        if (macBase.length() > 1) {
            // The placeholder becomes 06, so AA:BB:CC:DD:EE:FF yields gponMac AA:BB:06:DD:EE:FF.
            String gponMac = String.format(macBase, "06");
            devInfo.gponMac = gponMac;
        }

        // Locale.ENGLISH keeps upper-casing independent of the device language, so hex letters map
        // the same everywhere.
        String netcardmac = DeviceIdentifiers.getNetcardMac(context).toUpperCase(Locale.ENGLISH);
        devInfo.netcardMac = netcardmac;
        devInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String wifiMac = DeviceIdentifiers.getWifiMac(context).toUpperCase(Locale.ENGLISH);
        // For a Wi-Fi MAC AA:BB:CC:DD:EE:FF, gponSn is ABCD followed by DD:EE:FF, the last 8
        // characters, and shortSerial is C:DD:EE:FF, the last 10; an empty MAC leaves both unset.
        if (!TextUtils.isEmpty(wifiMac) && wifiMac.length() >= 9) {
            devInfo.gponSn = "ABCD" + wifiMac.substring(wifiMac.length() - 8);
            devInfo.shortSerial = wifiMac.substring(wifiMac.length() - 10);
        }

        // The first call here fills the shared ACS cache, and the target gets one of its two
        // entries.
        devInfo.acsConfig = getAcsConfigs(context).get("CTCC");
        // ONU_NET_DHCP, ONU_VLAN_TAG, 46
        List<WanConfig> configs = new ArrayList<>();
        // Exactly one WAN is configured: DHCP, VLAN-tagged, VLAN 46, with the TR069 business type.
        configs.add(buildWanConfig(46));
        devInfo.setWanConfigs(configs);
        return devInfo;
    }

    /**
     * Synchronized on the class, so concurrent first calls build the entries only once; the cache
     * map itself is returned, so changes a caller makes to it are seen by later callers.
     */
    public synchronized static HashMap<String, AcsConfig> getAcsConfigs(Context context) {
        if (configCache.isEmpty()) {
            // Colons are removed first: AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, whose first six
            // characters AABBCC become the oui.
            String wifiMac = DeviceIdentifiers.getWifiMac(context).replace(":", "");
            String oui = wifiMac.substring(0, 6);
            // serialPrefix is a fixed digit prefix followed by the whole colon-free MAC; both
            // entries share this oui and prefix and differ only in name, URL and credentials.
            String description = "53454" + wifiMac;
            AcsConfig chinaMsg = new AcsConfig();
            chinaMsg.name = "电信";
            chinaMsg.url = "http://acs.example:9090/ACS-server/ACS";
            chinaMsg.acsUser = "hgw";
            chinaMsg.acsPassword = "<acs-password>";
            chinaMsg.requestUser = "itms";
            chinaMsg.requestPassword = "<request-password>";
            chinaMsg.oui = oui;
            chinaMsg.serialPrefix = description;
            AcsConfig unicoMsg = new AcsConfig();
            unicoMsg.name = "联通";
            unicoMsg.url = "http://rms.example:9090/RMS-server/RMS";
            unicoMsg.acsUser = "cpe";
            unicoMsg.acsPassword = "<acs-password>";
            unicoMsg.requestUser = "rms";
            unicoMsg.requestPassword = "<request-password>";
            unicoMsg.oui = oui;
            unicoMsg.serialPrefix = description;
            // These two keys are the only entries, so a lookup under any other key returns null.
            configCache.put("CTCC", chinaMsg);
            configCache.put("CUCC", unicoMsg);
        }
        return configCache;
    }

    public static WanConfig buildWanConfig(int VlanId) {
        WanConfig wan = new WanConfig();
        wan.setNetMode(NetMode.ONU_NET_DHCP);
        wan.setVlanMode(VlanMode.ONU_VLAN_TAG);
        wan.setVlanId(VlanId);
        List<BusinessType> bizList = new ArrayList<BusinessType>();
        bizList.add(BusinessType.ONU_BUSINESS_TR069);
        wan.setBusinessMode(bizList);
        return wan;
    }

    /**
     * Holds a RegisterState given at construction; subclasses implement execute to return a
     * RegisterStep.
     */
    public abstract static class RegisterStateHolder {
        /**
         * The REGISTER_POK initializer is always replaced by the constructor argument, which may
         * be null.
         */
        public RegisterState result = RegisterState.REGISTER_POK;

        public RegisterStateHolder(RegisterState result) {
            this.result = result;
        }

        public abstract RegisterStep execute();
    }

    /**
     * Three of the four registered and authenticated combinations; authenticated without
     * registration has no constant.
     */
    public enum AuthState {
        ONU_REGISTED_AUTHED, // 注册并认证过
        ONU_REGISTED_UNAUTH, // 注册过但未认证
        ONU_UNREGIST_UNAUTH, // 未注册，未认证
    }

    public enum OnuAuthState {
        ONU_AUTHED, // 已认证
        ONU_UNAUTH, // 未认证
    }

    public enum LoidState {
        AUTH_INIT, // 初始化
        AUTH_SUCESS, // 认证成功
        AUTH_LOID_NOT_EXIST, // LOID不存在
        AUTH_PASSWORD_ERROR, // ONU LOID密码错误
        AUTH_LOID_CONFLICT, // LOID冲突
        AUTH_REGISTER_COMPLETE, // 注册完成
    }

    public enum GponRegState {
        REG_INIT, // 初始化
        REG_STANDBY, // 待机
        REG_SN, // SN下发
        REG_RANGING, // ONU测距中
        REG_OPERATION, // 正常操作
        REG_POPUP, // 重新弹出
        REG_EMERGANCY_STOP, // 紧急停止
        REG_INVALID_STATE // 无效状态
    }

    public enum LanMode {
        NONE,
        INTERNET,
        IPTV,
        UNKNOWN
    }

    /**
     * Mixes session progress, NO_START to FAILED, with detailed failure causes, so one value
     * reports either a phase or a reason.
     */
    public enum PppoeState {
        NO_START, // PPPOE未开始
        STARTING, // PPPOE正在建立
        SUCCESS, // PPPOE建立成功
        FAILED, // PPPOE建立失败
        NO_ERR, // 没有错误
        UNKNOWN, // 未知错误
        HW_NOT_SUPPORT,// 硬件不支持
        VLAN_NOT_EXSIT, // VLAN不存在
        PADI_TIMEOUT, // PADI报文超时
        PADR_TIMEOUT, // PADR报文超时
        LCP_FAILED,// LCP建立失败
        AUTH_FAILED, // 认证失败
        ADDR_FAILED // 地址分配失败
    }

    public enum NetMode {
        ONU_NET_STATIC,
        ONU_NET_DHCP,
        ONU_NET_PPPOE,
        ONU_NET_BRIDGE // 桥
    }

    public enum VlanMode {
        ONU_VLAN_TAG,
        ONU_VLAN_UNTAG,
        ONU_VLAN_TRANSPARENT
    }

    public enum BusinessType {
        ONU_BUSINESS_INTERNET,
        ONU_BUSINESS_VOIP,
        ONU_BUSINESS_TR069,
        ONU_BUSINESS_OTHER
    }

    public enum CmdExecType {
        CMD_EXEC_TYPE_BATCH,
        CMD_EXEC_TYPE_SIGLE
    }

    public enum CmdCode {
        CMD_CODE_ALL_STATISTIC,
        CMD_CODE_ALL_CONFIG_GET,
        CMD_CODE_ALL_STOP,
    }

    public enum ItmsIssueState {
        ITMS_NOT_ISSUE_CONFIG, // 尚未下发配置
        ITMS_IS_ISSUING_CONFIG, // 正在下发配置
        ITMS_ISSUED_SUCCESS, // 下发完成（成功）
        ITMS_ISSUED_FAIL // 下发完成（失败）
    }

    public enum ConnReqState {
        NO_REMOTE_REQ, // 没有收到过远程请求
        Session_INT, // 有远程链接请求，会话中断
        ConnReq_Fail, // 有远程链接请求，链接请求失败
        ConnReq_Success // 有远程连接请求，连接请求建立成功
    }

    /**
     * NO_REPORT_ values give a reason no report was sent, while REPORTED_ values give the outcome
     * after sending.
     */
    public enum ReportState {
        NO_REPORT_GATEWAY_IS_BOOTING, // 没有报告，网关正在启动
        NO_REPORT_NO_REMOTE_WAN_CONN, // 没有报告，没有远程WAN链接
        NO_REPORT_REMOTE_WAN_IS_INVALID, // 没有报告，远程WAN链接无效
        NO_REPORT_WAN_DNS_IS_NULL, // 没有报告，WAN_DNS为空
        NO_REPORT_INVDLID_ACS_CONFIG,// 没有报告，无效的ACS配置
        NO_REPORT_ACS_RESOLVE_FAIL, // 没有报告，ACS地址解析失败
        REPORTING, // 正在报告
        REPORTED_AUTH_FAIL, // 已经报告，报告返回认证错误
        REPORTED_NO_RESPONSE, // 已经报告，没有收到报告回应
        SESSION_INTERRUPT, // 报告会话异常中断
        REPORTED_SUCCESS, // 已经报告，报告成功
        UNKNOWN_ERROR // 未知错误
    }

    public enum PortLinkState {
        Up, // 链路联通
        NoLink, // 链接断开
        Error, // 链路异常
        Disabled // 链接不可用
    }

    /**
     * Listed in the order of the registration sequence the comments describe, from START to
     * SUCCESS.
     */
    public enum RegisterStep {
        START, // 开始
        REGISTER_OLT, // OLT注册
        DOWN_MANAGER_CHANNEL, // 下发管理通道
        REGISTER_ACS, // 注册ACS
        DOWN_BUSINESS, // 下发业务
        SUCCESS,// 业务下发成功
    }

    public enum RegisterState {
        REGISTER_OLT, // OLT下发中（注册中）
        REGISTER_OLT_OK, // OLT注册成功
        REGISTER_OLT_FAIL, // OLT注册失败
        REGISTER_OLT_TIMEOUT, // OLT注册超时
        REGISTER_OLT_OK_CONNECT_ITMS, // OLT注册成功（连接管理服务器）
        REGISTER_NOAUTH_NOLIMITED, // 未认证-无限注册
        REGISTER_NOAUTH_LIMITED, // 未认证-限制注册
        REGISTER_NOUSER_NOLIMITED, // 未知用户-无限注册
        REGISTER_NOUSER_LIMITED, // 未知用户-限制注册
        REGISTER_NOMATCH_NOLIMITED, // 不匹配-无限注册
        REGISTER_NOMATCH_LIMITED, // 不匹配-限制注册
        REGISTER_TIMEOUT, // 超时注册
        REGISTER_DOWN_BUSINESS_FAIL, // 下发业务失败
        REGISTER_DOWN_BUSINESS_TIMEOUT, // 下发业务超时
        REGISTER_POK_TIMEOUT, // POK超时
        REGISTER_OK_DOWN_BUSINESS, // 注册成功-下发业务中
        REGISTER_OK, // 注册成功
        REGISTER_REGISTED, // 注册完毕
        REGISTER_POK // POK信息
    }

}
