package com.ralvivan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvivan.DeviceInfo.OnuType;
import com.ralvivan.DeviceUtils.SoftwareVersion;
import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.CmdExecType;
import com.ralvivan.DeviceConfigs.LanMode;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Every operation builds a map with a command type, a command id and its parameters, then hands it
 * to execute for a success flag or to checkExecResult for a result map. The id is the enum's
 * ordinal, so the values sent change if the CommandId constants are reordered.
 */
public class OnuCmdsUtils extends AbstractOnuCommands {




    private final String logTag = "OnuCmdsUtilsZTE";

    @Override
    public boolean setUserCredentials(String userAcount, String password) throws Exception {

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        // Nothing is sent without an account, and false is returned. The password key is added
        // only when the password is non-empty.
        if (!TextUtils.isEmpty(userAcount))
        {
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id",CommandId.EG_SET_LOID_PWD.ordinal());
            cmdMap.put("key_param_epon_loid", userAcount);
            if (!TextUtils.isEmpty(password))
            cmdMap.put("key_param_onu_loid_pwd", password);
            result = checkExecResult(cmdMap);

        }

        return result;
    }

    @Override
    public boolean setOnuSerial(String onuSerial) throws Exception {

        //支持单个macs的注册

        boolean result =false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(onuSerial)) {

            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id",  CommandId.EG_SET_BASE_MAC.ordinal());
            cmdMap.put("key_param_epon_mac", onuSerial);
            result = checkExecResult(cmdMap);

        }

        return result;

    }

    @Override
    public boolean setWanRoute(String snPreFix, String sn, String pwd) throws Exception {

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        // Both the prefix and the SN are required. If either is empty, false is returned and
        // nothing is sent.
        if (TextUtils.isEmpty(snPreFix) || TextUtils.isEmpty(sn)) {

            return result;
        }

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.G_SET_SN_PREFIX_SN_PWD.ordinal());
        cmdMap.put("key_param_gpon_sn_prefix", snPreFix);
        cmdMap.put("key_param_gpon_sn", sn);
        if (!TextUtils.isEmpty(pwd)) {
            // A non-empty password must be exactly 10 characters. Any other length throws before
            // anything is sent, while an empty or null password sends the command without a
            // password key.
            if (pwd.length()==10){
                cmdMap.put("key_param_gpon_sn_pwd", pwd);
            }else {
                throw new RuntimeException("SN pwd 位数不合法");
            }

        }
        result = checkExecResult(cmdMap);
        return result;
    }

    @Override
    public boolean setDnsServers(String dns1, String dns2) throws Exception {

        boolean result = false;


        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(dns1))
        {

            // dns1 is sent as the manufacturer OUI and dns2 as the CPE SN, each only when
            // non-empty. When both are sent, the result is that of the second command.
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id",  CommandId.EG_SET_CPE_MANUFACTUREROUI.ordinal());
            cmdMap.put("key_param_cpe_oui", dns1);
            result = checkExecResult(cmdMap);

        }


        if (!TextUtils.isEmpty(dns2))
        {

            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id",  CommandId.EG_SET_CPE_SN.ordinal());
            cmdMap.put("key_param_cpe_sn", dns2);
            result = checkExecResult(cmdMap);

        }

        return result;

    }

    @Override
    public boolean setWanAddress(String tr069IP, String tr069Url, String user, String pwd, String tr069Filepath) throws Exception {

        String name = null;

        ArrayList<WanConfig> tempTr069 = new ArrayList<WanConfig>();

        // The WAN configs are fetched even when tr069IP is empty. Nothing is sent in that case.
        ArrayList<WanConfig> wanConfigsTr069 = getWanConfigs();

        tempTr069.addAll(wanConfigsTr069);//得到所有的wan配置

        //取第一个带TR069业务的wan的名称
        findTr069:
        for (WanConfig wan : tempTr069) {

            List<BusinessType> modes = wan.getBusinessMode();

            for (BusinessType modes_ : modes) {

                if (modes_ == BusinessType.ONU_BUSINESS_TR069) {
                    name = wan.getInstanceName();
                    break findTr069;
                }

            }
        }

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(tr069IP))
        {
            // If no WAN carries TR069, nothing is sent and false is returned.
            if (TextUtils.isEmpty(name)) {
                return result;
            }
            cmdMap.put("key_param_wan_instance_name", name);
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_SET_TR069ACS_URL.ordinal());
            cmdMap.put("key_param_tr069_acs_url",  tr069IP);
            // The arguments map by position: tr069IP is the ACS URL, tr069Url the ACS user, user
            // the ACS password, pwd the connection-request user, and tr069Filepath the
            // connection-request password. The instance name goes only with this first command,
            // because the map is cleared before each later one.
            checkExecResult(cmdMap);//设置ACS地址


            cmdMap.clear();
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id",CommandId.EG_SET_TR069ACS_USERNAME.ordinal());
            cmdMap.put("key_param_tr069_acs_user",  tr069Url);
            checkExecResult(cmdMap);//设置ACS用户名


            cmdMap.clear();
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_SET_TR069ACS_PASSWORD.ordinal());
            cmdMap.put("key_param_tr069_acs_pwd", user);
            checkExecResult(cmdMap);//设置ACS密码


            cmdMap.clear();
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_SET_TR069ACS_CONNECTION_REQUEST_USERNAME.ordinal());
            cmdMap.put("key_param_tr069_request_user", pwd);
            checkExecResult(cmdMap);//设置连接请求用户名


            cmdMap.clear();
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_SET_TR069ACS_CONNECTION_REQUEST_PASSWORD.ordinal());
            cmdMap.put("key_param_tr069_request_pwd", tr069Filepath);
            // Only this last step's result is returned. Failures of the earlier four steps are not
            // reported.
            result = checkExecResult(cmdMap);//设置连接请求密码
        }


        return result;

    }

    @Override
    public boolean resetOnu() throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        // This sends the save-DB command and returns its result.
        cmdMap.put("key_cmd_id",  CommandId.EG_SET_SAVE_DB.ordinal());
        return checkExecResult(cmdMap);

    }

    @Override
    public boolean setOnuMode(LanMode mode) throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_SET_LANMODE.ordinal());
        cmdMap.put("key_param_lan_mode", mode);
        return checkExecResult(cmdMap);

    }

    @Override
    public boolean isWanReady() throws Exception {

        // On V2_0 this sends the reboot command and returns its result.
        if (SoftwareVersion.V2_0 == DeviceUtils.getSoftwareVersion()) {

            HashMap<String, Object> cmdMap = new HashMap<String, Object>();
            cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_REBOOT.ordinal());
            return checkExecResult(cmdMap);

        } else {

            // On versions other than V2_0 the optical module is powered off for one second and
            // back on instead of sending a command, and the method always returns true. The
            // power-on flag follows each switch so other code sees the real state.
            BroadcomDevice.powerOff();//单独断电光调制模块
            DeviceInfo.getInstance().setPowerOn(false);
            SystemClock.sleep(1000);
            BroadcomDevice.powerOn();//单独上电光调制模块
            DeviceInfo.getInstance().setPowerOn(true);

            return true;
        }

    }

    @Override
    public boolean isWanEnabled() throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_OPTICAL_STATE.ordinal());

        HashMap<String, Object> getResult = execute(cmdMap);

        if (getResult.containsKey("key_param_loss_info")) {

            String result = (String) getResult.get("key_param_loss_info");

            // The check is a case-sensitive substring match on "Los". A missing key also counts as
            // not enabled.
            if (result.contains("Los"))//光线断
            {
                return false;
            } else {
                return true;
            }

        }
        return false;

    }


    @Override
    public boolean saveConfig() throws Exception {

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        // The reset command is sent first on every version.
        cmdMap.put("key_cmd_id",  CommandId.EG_RESET.ordinal());
        result = checkExecResult(cmdMap);//复位设备

        // On V2_0 this returns true even when the reset command failed. The other branch returns
        // the reset result.
        if (SoftwareVersion.V2_0 == DeviceUtils.getSoftwareVersion()) {

            return true;

        } else {

            // This branch blocks the calling thread for about 7.5 s in all (5000 + 1000 + 1500
            // ms). It waits for the reset first, power-cycles the optical module, and lets it
            // settle before marking the power as on again.
            SystemClock.sleep(5000);
            BroadcomDevice.powerOff();//单独断电光调制模块
            DeviceInfo.getInstance().setPowerOn(false);
            SystemClock.sleep(1000);
            BroadcomDevice.powerOn();//单独上电光调制模块
            SystemClock.sleep(1500);
            DeviceInfo.getInstance().setPowerOn(true);

            return result;
        }


    }

    @Override
    public HashMap<String, Object> getDeviceDetails() throws Exception {//loid

        HashMap<String, Object> getResult = new HashMap<String, Object>();
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_LOID_INFO.ordinal());
        getResult.putAll(execute(cmdMap));

        return getResult;

    }
    @Override
    public String getOnuSerial() throws Exception {
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.E_GET_PON_INFO_LLID.ordinal());
        HashMap<String, Object> execResult = execute(cmdMap);
        return ((String) execResult.get("key_param_llid"));
    }
    @Override
    public HashMap<String, Object> getOnuInfoMap() throws Exception {

        HashMap<String, Object> map = new HashMap<String, Object>();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_LASER_RX.ordinal());
        map.putAll(execute(cmdMap));

        return map;
    }
    @Override
    public HashMap<String, Object> getLanDetails() throws Exception {

        HashMap<String, Object> map = new HashMap<String, Object>();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_BASE_MAC.ordinal());
        map.putAll(execute(cmdMap));

        return map;
    }

    @Override
    public String getSoftwareVersion() throws Exception {

        String version = "";
        String version_head = "";

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.G_GET_SN_PREFIX_SN_PWD.ordinal());
        version_head = (String) execute(cmdMap).get("key_param_gpon_sn_prefix");

        version = (String) execute(cmdMap).get("key_param_gpon_sn");

        // The prefix goes through BaseUtils.formatSnPrefix before the SN is appended.
        // getHardwareVersion appends the raw prefix instead.
        version = BaseUtils.formatSnPrefix(version_head) + version;
        return version;

    }

    @Override
    public String getHardwareVersion() throws Exception {//两次get

        String version = "";
        String version_head = "";

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.G_GET_SN_PREFIX_SN_PWD.ordinal());
        version_head = (String) execute(cmdMap).get("key_param_gpon_sn_prefix");

        version = (String) execute(cmdMap).get("key_param_gpon_sn");

        version = version_head + version;

        return version;
    }

    @Override
    public HashMap<String, Object> getAlarmMap() throws Exception {

        HashMap<String, Object> getResult = new HashMap<String, Object>();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_TR069ACS_URL.ordinal());
        // The five results are merged into one map in this order, so a key present in more than
        // one result keeps the later value.
        getResult.putAll(execute(cmdMap));//url


        cmdMap.clear();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_TR069ACS_USERNAME.ordinal());
        getResult.putAll(execute(cmdMap));//user_name

        cmdMap.clear();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_TR069ACS_PASSWORD.ordinal());
        getResult.putAll(execute(cmdMap));//user_password


        cmdMap.clear();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_USERNAME.ordinal());
        getResult.putAll(execute(cmdMap));//request_name


        cmdMap.clear();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_PASSWORD.ordinal());
        getResult.putAll(execute(cmdMap));//request_password


        return getResult;
    }

    @Override
    public HashMap<String, Object> getOpticalMap() throws Exception {
        HashMap<String, Object> getResult = new HashMap<String, Object>();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_CPE_MANUFACTUREROUI.ordinal());
        getResult.putAll(execute(cmdMap));

        cmdMap.clear();
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_CPE_SN.ordinal());
        getResult.putAll(execute(cmdMap));

        return getResult;
    }

    @Override
    public boolean setOnuSerial(int type, String onuSerial) throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        boolean result = false;

        if (!TextUtils.isEmpty(onuSerial))
        {
            cmdMap.clear();
            cmdMap.put("key_cmd_type",  CmdExecType.CMD_EXEC_TYPE_SIGLE);
            cmdMap.put("key_cmd_id", CommandId.EG_SET_BASE_MAC.ordinal());
            // A type of 1 puts the serial under the pon_mac1 key.
            if (type == 1)
                cmdMap.put("key_param_pon_mac1", onuSerial);
            else
                cmdMap.put("", onuSerial);

            result = checkExecResult(cmdMap);

        }

        return result;
    }


    @Override
    public OnuType getPonType() throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_ACTIVE_SHOW.ordinal());

        OnuType volume = (OnuType) execute(cmdMap).get("key_param_broadcom_partition");

        return volume;
    }
    @Override
    public OnuType getRealPonType() throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_ACTIVE_SHOW_REAL.ordinal());

        OnuType volume = (OnuType) execute(cmdMap).get("key_param_broadcom_real_partition");

        return volume;
    }

    @Override
    public ArrayList<Integer> getSupportedCodes() {

        ArrayList<Integer> codes = new ArrayList<>();

        // Any failure is swallowed and the ids gathered so far are returned. For example, if the
        // query for number 2 fails, only the id of number 1 is returned. A failing count gives an
        // empty list.
        try {
            int count = getTcontCount();
            // T-CONT numbers are 1-based and run up to the count inclusive. For example, a count
            // of 3 queries 1, 2 and 3.
            for (int i = 1; i <= count; i++) {
                codes.add(getTcontAllocId(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return codes;
    }

    private int getTcontCount() throws Exception {
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.G_GET_PON_TCONT_COUNT.ordinal());

        // A missing count unboxes null and throws NullPointerException.
        int volume = (Integer) execute(cmdMap).get("key_param_tcont_count");

        return volume;
    }

    private int getTcontAllocId(int num) throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.G_GET_PON_TCONT_ALLOCID.ordinal());
        cmdMap.put("key_param_tcont_num", num);

        int volume = (Integer) execute(cmdMap).get("key_param_tcount_allocid");

        return volume;
    }

    @Override
    public boolean setPonType(OnuType volume) throws Exception {

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_ACTIVE_PARTITION.ordinal());
        cmdMap.put("key_param_broadcom_partition", volume);
        // The partition command's result is ignored. The return value comes from setRealPonType,
        // which runs after it.
        checkExecResult(cmdMap);
        return setRealPonType(volume);

    }

    @Override
    public boolean setPonTypeWithParam(OnuType type, String path) throws Exception {

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_TFTP_UPDATE_VERSION.ordinal());
        cmdMap.put("key_param_broadcom_partition", type);
        cmdMap.put("key_param_broadcom_update_image_name", path);
        result = checkExecResult(cmdMap);

        return result;
    }

    @Override
    public boolean setRealPonType(OnuType volume) throws Exception {
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_SET_PSP_SET_RDPAWANTYPE.ordinal());
        cmdMap.put("key_param_broadcom_partition", volume);
        return checkExecResult(cmdMap);
    }

    @Override
    public LanMode getOnuMode() throws Exception {

        HashMap<String, Object> getResult = new HashMap<String, Object>();
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_LANMODE.ordinal());

        getResult.putAll(execute(cmdMap));

        // UNKNOWN is returned when the result has no LAN-mode key.
        LanMode model = LanMode.UNKNOWN;

        if (getResult.containsKey("key_param_lan_mode")) {
            model = (LanMode) getResult.get("key_param_lan_mode");
            return model;
        } else {
            return model;
        }

    }

    @Override
    public HashMap<String, Object> getWanDetails() throws Exception {
        DebugLog.e(logTag,"获取ACS注册状态 ... ");

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.clear();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_ACS_REGISTE.ordinal());

        return execute(cmdMap);
    }

    @Override
    public boolean setWanName(String name, String password) throws Exception {

        // The name is required, otherwise IllegalArgumentException is thrown before any command is
        // built.
        if (TextUtils.isEmpty(name))
            throw new IllegalArgumentException("loid==null");

        // A null or empty password becomes "" and is trimmed. The password key is always sent,
        // unlike in setUserCredentials.
        String loidPwd = TextUtils.isEmpty(password) ? "" : password;
        loidPwd = loidPwd.trim();

        boolean result = false;

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_param_epon_loid", name);
        cmdMap.put("key_param_onu_loid_pwd", loidPwd);
        cmdMap.put("key_cmd_id", CommandId.EG_SET_ACS_REGISTE.ordinal());
        result = checkExecResult(cmdMap);

        return result;
    }

    public ArrayList<WanConfig> getWanNames() throws Exception {

        ArrayList<WanConfig> bean = new ArrayList<WanConfig>();
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id", CommandId.EG_GET_WAN_NAME.ordinal());

        HashMap<String, Object> getResult = execute(cmdMap);

        // A null result map gives an empty list. The list is always newly built, so callers may
        // modify it.
        if (getResult != null) {
            bean.addAll((Collection<WanConfig>) getResult.get("key_param_wan_instance_list_named"));
        }

        return bean;
    }

    @Override
    public ArrayList<WanConfig> getWanConfigs() throws Exception {

        ArrayList<WanConfig> bean = new ArrayList<WanConfig>();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_GET_WAN_INFO.ordinal());

        HashMap<String, Object> getResult = execute(cmdMap);

        // A null result map gives an empty list, never null.
        if (getResult != null) {
            bean.addAll((Collection<WanConfig>) getResult.get("key_param_wan_instance_list"));
        }

        return bean;

    }

    @Override
    public boolean applyWanConfig(WanConfig mWanInstance) throws Exception {


        if (mWanInstance == null)
            return false;

        NetMode oldnetMode = mWanInstance.getNetMode();//wan使用模式
        List<BusinessType> businessModes = mWanInstance.getBusinessMode();//业务获取

        if (businessModes != null) {

            if (oldnetMode == NetMode.ONU_NET_BRIDGE) {
                for (BusinessType business : businessModes) {//业务
                    if (business != BusinessType.ONU_BUSINESS_INTERNET && business != BusinessType.ONU_BUSINESS_OTHER) {//桥接只允许互联网和其他业务
                        return false;
                    }
                }
            }
        }

        //除其他业务外,同一业务不能出现在多个wan上
        HashSet<BusinessType> newTypes = new HashSet<BusinessType>();
        List<WanConfig> oldWanInfoBeans = getWanConfigs();

        for (WanConfig wan : oldWanInfoBeans) {
            for (BusinessType type : wan.getBusinessMode()) {
                newTypes.add(type);
            }
        }

        for (BusinessType type : mWanInstance.getBusinessMode()) {
            if (type != BusinessType.ONU_BUSINESS_OTHER) {
                if (!newTypes.add(type)) {
                    return false;
                }
            }
        }

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_param_wan_instance", mWanInstance);
        switch (oldnetMode) {
            case ONU_NET_STATIC:
                cmdMap.put("key_cmd_id",  CommandId.EG_SET_WAN_STATIC.ordinal());
                break;
            case ONU_NET_DHCP:
                cmdMap.put("key_cmd_id",  CommandId.EG_SET_WAN_DHCP.ordinal());
                break;
            case ONU_NET_PPPOE:
                cmdMap.put("key_cmd_id",  CommandId.EG_SET_WAN_PPPOE.ordinal());
                break;
            case ONU_NET_BRIDGE:
                cmdMap.put("key_cmd_id",  CommandId.EG_SET_WAN_BRIDGE.ordinal());
                break;
            default:
                DebugLog.e(logTag,"没有wan连接类型");
                break;
        }

        // On success resetOnu is called, which sends the save-DB command. Its result is ignored,
        // and the value returned is the apply result.
        boolean result = checkExecResult(cmdMap);
        if (result)
            resetOnu();
        return result;

    }

    @Override
    public boolean deleteWanInstance(String wanName) throws Exception {
        // An empty or null name throws IllegalArgumentException and sends nothing.
        if (TextUtils.isEmpty(wanName))
            throw new IllegalArgumentException();

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_DEL_WAN_INSTANCE.ordinal());
        cmdMap.put("key_param_wan_instance_name", wanName);
        return checkExecResult(cmdMap);
    }


    public boolean pullOmciLog(String ip) throws Exception {

        DebugLog.info(logTag, "开始传输OMCI Log文件 ... ");

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_param_host_ip", ip);
        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.G_SET_PULL_OMCI.ordinal());

        return checkExecResult(cmdMap);

    }

    public boolean enableOmciDebug() throws Exception {

        DebugLog.info(logTag, "打开了OMCI debug ... ");

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.G_SET_OMCI_DEBUG.ordinal());
        return checkExecResult(cmdMap);

    }

    public boolean enableOpticalMapping() throws Exception {

        DebugLog.info(logTag, "打开光纤映射 ... ");

        HashMap<String, Object> cmdMap = new HashMap<String, Object>();

        cmdMap.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
        cmdMap.put("key_cmd_id",  CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN.ordinal());
        return checkExecResult(cmdMap);

    }


}
