/*
 * Contract for the operations a command set offers on an ONU: status checks, PON-mode and
 * partition setters and getters, WAN, DNS, VLAN and account configuration, and queries that return
 * key-value maps. Every method except getSupportedCodes declares throws Exception, so callers must
 * handle exceptions as well as false or null results. AbstractOnuCommands implements all of them
 * with defaults. It builds its applyConfig sequence from setWanRoute, setOnuSerial, getWanConfigs,
 * setDnsServers, setUserCredentials and setWanAddress.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo.OnuType;
import com.ralvivan.DeviceConfigs.AuthState;
import com.ralvivan.DeviceConfigs.GponRegState;
import com.ralvivan.DeviceConfigs.LanMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ONU相关操作定义
 *
 */
public interface OnuCommands {

    /**
     * 获取设备的支持命令代码列表
     *
     * @return
     */
    public ArrayList<Integer> getSupportedCodes();

    /**
     * 获取ONU的基本信息
     *
     * @return
     */
    public HashMap<String, Object> getOnuInfoMap() throws Exception;

    /**
     * 获取ONU的PON状态
     */
    public RegisterStates.LoidState getOnuStatus() throws Exception;

    /**
     * ONU是否在线
     *
     * @return
     */
    public boolean isOnuOnline() throws Exception;

    /**
     * ONU LAN口是否连接
     *
     * @return
     */
    public boolean isLinkUp() throws Exception;

    //是否已初始化完成,当您的命令在低端设备上不适合的时候，可以通过判断此函数判断何时适合

    /**
     * 是否已初始化完成,当您的命令在低端设备上不适合的时候，可以通过判断此函数判断何时适合
     *
     * @return
     */
    public boolean isReady() throws Exception;

    /**
     * 统一的结果处理函数
     *
     * @param code
     * @param content
     * @return
     * @throws Exception
     */
    public boolean handleResult(int code, String content) throws Exception;

    /**
     * 设置ONU的网络模式
     */
    public boolean setOnuMode(LanMode type) throws Exception;

    /**
     * 设置GPON、EPON模块模式
     */
    public boolean setPonType(OnuType type) throws Exception;

    /**
     * 设置GPON、EPON模块模式
     */
    public boolean setPonTypeWithParam(OnuType type, String param) throws Exception;

    /**
     * 设置ONU硬件码
     */
    public boolean setOnuSerial(String serial) throws Exception;

    /**
     * 设置拨号宽带账号密码
     */
    public boolean setUserCredentials(String user, String pwd) throws Exception;

    /**
     * 设置ONU路由
     */
    public boolean setWanRoute(String prefix, String code, String sufix) throws Exception;

    /**
     * 重启ONU
     */
    public boolean resetOnu() throws Exception;

    /**
     * 设置网络连接
     */
    public boolean setWanAddress(String ip, String netmask, String gateway, String vlanId, String vlanMode) throws Exception;

    /**
     * 设置从域名服务器
     */
    public boolean setDnsServers(String dns1, String dns2) throws Exception;

    /**
     * 设置VLAN模式
     */
    public boolean setVlanConfig(String vlanId, String vlanMode, String vlanPriority) throws Exception;

    /**
     * 设置ONU中EPON、GPON实际模式
     */
    public boolean setRealPonType(OnuType type) throws Exception;

    /**
     * 获取ONU中EPON、GPON模式选择模式
     */
    public OnuType getPonType() throws Exception;

    /**
     * 获取ONU中EPON、GPON实际模式
     */
    public OnuType getRealPonType() throws Exception;

    /**
     * AbstractOnuCommands returns true by default, as it does for isReady.
     */
    public boolean isWanReady() throws Exception;

    /**
     * 查询ONU硬件码
     */
    public String getOnuSerial() throws Exception;

    /**
     * Looks up a connection by its instance name, the value WanConfig keeps in instanceName.
     */
    public WanConfig getWanConfig(String instanceName) throws Exception;

    /**
     * AbstractOnuCommands adds an unrelated three-argument setWanName overload; a call with two
     * strings reaches this one.
     */
    public boolean setWanName(String instanceName, String newName) throws Exception;

    // ONU配置
    public boolean saveConfig() throws Exception;

    public boolean setAcsUrl(String url, String username) throws Exception;

    public boolean rebootOnu() throws Exception;

    /**
     * The parameters are named key and value here but acsUrl and username in AbstractOnuCommands,
     * whose default ignores both.
     */
    public boolean setTr069Params(String key, String value) throws Exception;

    public boolean isPartitionActive() throws Exception;

    public boolean isPonConnected() throws Exception;

    public boolean isRegistered() throws Exception;

    public boolean isDiagnosing() throws Exception;

    public boolean isUpgrading() throws Exception;

    public boolean isAcsRegistered() throws Exception;

    public boolean isConfigApplied() throws Exception;

    /**
     * AbstractOnuCommands.isPoweredOn forwards here.
     */
    public boolean isWanEnabled() throws Exception;

    /**
     * AbstractOnuCommands.getEponParams forwards here.
     */
    public HashMap<String, Object> getDeviceDetails() throws Exception;

    /**
     * The AbstractOnuCommands default is LanMode.UNKNOWN, not null.
     */
    public LanMode getOnuMode() throws Exception;

    public HashMap<String, Object> getWanDetails() throws Exception;

    /**
     * AbstractOnuCommands.getEponMacParams forwards here.
     */
    public HashMap<String, Object> getLanDetails() throws Exception;

    /**
     * getVersion and getSysVersion in AbstractOnuCommands forward to this method and to
     * getHardwareVersion respectively.
     */
    public String getSoftwareVersion() throws Exception;

    public String getHardwareVersion() throws Exception;

    public HashMap<String, Object> getStatsMap() throws Exception;

    public HashMap<String, Object> getAlarmMap() throws Exception;

    public HashMap<String, Object> getPonStatsMap() throws Exception;

    public HashMap<String, Object> getOpticalMap() throws Exception;

    /**
     * Through applyWanConfigs, applyConfig iterates this list to delete every existing connection,
     * so an implementation used there must not return null.
     */
    public ArrayList<WanConfig> getWanConfigs() throws Exception;

    /**
     * AbstractOnuCommands.getAuthState forwards here.
     */
    public AuthState getOnuModeEnum() throws Exception;

    /**
     * AbstractOnuCommands.getRegState forwards here.
     */
    public GponRegState getOnuProtocol() throws Exception;

}
