/*
 * Implements the ONU command set on top of AbstractOnuCommands by turning each call into one or
 * more requests. Each request is a fresh HashMap holding key_cmd_type set to CMD_EXEC_TYPE_SIGLE,
 * a key_cmd_id taken from a CommandId ordinal, and any arguments under key_param_* keys. Setters
 * mostly hand the map to checkExecResult and return its boolean, while getters hand it to execute
 * and read typed values out of the reply map. Several setters chain steps, sending a later command
 * only when an earlier one succeeded. Apart from a log tag, the class keeps no fields; it reads
 * and writes the shared DeviceInfo singleton for its authentication, registration and power flags.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceConfigs.AuthState;
import com.ralvivan.DeviceConfigs.CmdExecType;
import com.ralvivan.DeviceConfigs.GponRegState;
import com.ralvivan.DeviceConfigs.LanMode;
import com.ralvivan.DeviceConfigs.LoidState;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.DeviceConfigs.VlanMode;
import com.ralvivan.support.util.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ZteOnuCmds extends AbstractOnuCommands {
	/**
	 * Log tag passed to every DebugLog call in this class.
	 */
	private final String tag = "OnuCmdsUtilsZTE";

	/**
	 * Writes the LOID and then its password as two commands in the same map, which is cleared
	 * between them so no key from the first request rides along with the second. An empty or null
	 * mac returns false with nothing sent. The password step runs only when the LOID step
	 * succeeded, and the method returns the last step's result.
	 */
	@Override
	public boolean setOnuSerial(String mac, String password) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(mac)) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_LOID.ordinal());
			cmd.put("key_param_epon_loid", mac);
			result = checkExecResult(cmd);
		}
		if (result) {
			String pass = password;
			// An empty or null password is sent as the literal text null, e.g. setOnuSerial("L1",
			// "") sends key_param_onu_loid_pwd = "null"; setAcsUrl sends an empty string in the
			// same case instead.
			if (TextUtils.isEmpty(pass)) {
				pass = "null";
			}
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_LOID_PWD.ordinal());
			cmd.put("key_param_onu_loid_pwd",pass);
			result = checkExecResult(cmd);
		}
		return result;
	}

	/**
	 * Sends one E_SET_MAC command carrying mac under the EPON MAC key; an empty or null mac
	 * returns false without sending anything.
	 */
	@Override
	public boolean setOnuMac(String mac) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(mac)) {
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.E_SET_MAC.ordinal());
			cmd.put("key_param_epon_mac", mac);//EPON MAC
			if (checkExecResult(cmd)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Answers by sending EG_SET_OPTICAL_MAPPING_TO_LAN and returning whether it executed; no state
	 * is read back.
	 */
	@Override
	public boolean isReady() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * The LanMode value goes into the map as the enum object itself, not as a string.
	 */
	@Override
	public boolean setOnuMode(LanMode lanMode) throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_LANMODE.ordinal());
		cmd.put("key_param_lan_mode", lanMode);
		return checkExecResult(cmd);
	}

	/**
	 * Sets one of five WAN MAC slots, with type picking the parameter key, e.g. type 3 sends mac
	 * under key_param_pon_mac3. An empty mac returns false without sending; mac must be non-null
	 * because isEmpty is called on it directly.
	 */
	@Override
	public boolean handleResult(int type, String mac) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!mac.isEmpty()) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_WAN_MAC.ordinal());
			String num = "";
			switch (type) {
			case 1:
				num = "key_param_pon_mac1";//WAN MAC
				break;
			case 2:
				num = "key_param_pon_mac2";//WAN MAC
				break;
			case 3:
				num = "key_param_pon_mac3";//WAN MAC
				break;
			case 4:
				num = "key_param_pon_mac4";//WAN MAC
				break;
			case 5:
				num = "key_param_pon_mac5";//WAN MAC
				break;
			default:
				break;
			}
			cmd.put(num, mac);//WAN MAC
			result = checkExecResult(cmd);
		}
		return result;
	}

	/**
	 * Picks the command id from the WAN's NetMode, sends the whole WanConfig object as
	 * key_param_wan_instance, and after a success follows with EG_SET_SAVE_DB. For example a PPPoE
	 * config sends EG_SET_WAN_PPPOE, then the save. The return value reflects only the WAN
	 * command; the save command's outcome does not change it. wan must be non-null since
	 * getNetMode is called first.
	 */
	@Override
	public boolean applyWanConfig(WanConfig wan) throws Exception{
		NetMode netMode = wan.getNetMode();
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_param_wan_instance", wan);
		switch (netMode) {
		case ONU_NET_STATIC:
			cmd.put("key_cmd_id", CommandId.EG_SET_WAN_STATIC.ordinal());
			break;
		case ONU_NET_DHCP:
			cmd.put("key_cmd_id", CommandId.EG_SET_WAN_DHCP.ordinal());
			break;
		case ONU_NET_PPPOE:
			cmd.put("key_cmd_id", CommandId.EG_SET_WAN_PPPOE.ordinal());
			break;
		case ONU_NET_BRIDGE:
			cmd.put("key_cmd_id", CommandId.EG_SET_WAN_BRIDGE.ordinal());
			break;
		default:
			DebugLog.e(tag, "没有wan连接类型");
			break;
		}
		if (checkExecResult(cmd)) {
			// Clearing drops the WAN instance key so the save request carries only type and id.
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_SAVE_DB.ordinal());
			checkExecResult(cmd);
			result = true;
		}
		return result;
	}
	
	/**
	 * Rejects an empty or null instance name with IllegalArgumentException before building any
	 * request; otherwise sends one delete command naming the WAN instance and returns its result.
	 */
	@Override
	public boolean deleteWanInstance(String wanRoot) throws Exception{
		if(TextUtils.isEmpty(wanRoot)){
			throw new IllegalArgumentException();
		}
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_DEL_WAN_INSTANCE.ordinal());
		cmd.put("key_param_wan_instance_name", wanRoot);//WAN name
		return checkExecResult(cmd);
	}
	
	/**
	 * Writes GPON identity in up to three steps, prefix, serial, then password, reusing the
	 * cleared map. Trace: headSN "ABCD", SN "", password "p" sends the prefix, skips the serial,
	 * and sends the password because the prefix succeeded. With headSN and SN both empty nothing
	 * is sent and false is returned. headSN must be non-null.
	 */
	@Override
	public boolean setWanRoute(String headSN, String SN, String password) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!headSN.isEmpty()) {
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.G_SET_SN_PREFIX.ordinal());
			cmd.put("key_param_gpon_sn_prefix", headSN);
			result = checkExecResult(cmd);
		}
		// The serial is written only when given, and not after a prefix step that failed.
		if (!TextUtils.isEmpty(SN) && (result || headSN.isEmpty())) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.G_SET_SN.ordinal());
			cmd.put("key_param_gpon_sn", SN);
			result = checkExecResult(cmd);
		}
		// The password step needs the previous step to have succeeded, so it never runs when
		// neither prefix nor serial was sent.
		if (!TextUtils.isEmpty(password) && result) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.G_SET_SN_PWD.ordinal());
			cmd.put("key_param_gpon_sn_pwd", password);
			result = checkExecResult(cmd);
		}
		return result;
	}

	/**
	 * Sends the TR-069 OUI and serial as two separate commands. With both non-empty, true needs
	 * both to succeed; with only one non-empty, that one's result is returned; with both empty,
	 * false. Both arguments must be non-null.
	 */
	@Override
	public boolean setDnsServers(String oui, String sn) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!oui.isEmpty()) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_TR069_OUI.ordinal());
			cmd.put("key_param_cpe_oui", oui);
			result = checkExecResult(cmd);
		}
		if (!sn.isEmpty()) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_TR069_SN.ordinal());
			cmd.put("key_param_cpe_sn", sn);
			// checkExecResult is evaluated first, so the serial command is still sent after a
			// failed OUI step and the OUI outcome only affects the value. Trace: OUI fails (result
			// false), serial succeeds: true && (false || false) gives false.
			result = checkExecResult(cmd) && (oui.isEmpty() || result);
		}
		return result;
	}

	/**
	 * Sends the ACS URL, user and password, here named ip, param and value, in one command, then
	 * the connection-request credentials user and pwd through setTr069RequestInfo. An empty ip
	 * returns false with nothing sent. Since setTr069RequestInfo returns false when either
	 * credential is empty, the overall result is then false even though the ACS command succeeded.
	 */
	@Override
	public boolean setWanAddress(String ip, String param,String value,String user,String pwd) throws Exception {
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!ip.isEmpty()) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_TR069ACS_INFO.ordinal());
			cmd.put("key_param_tr069_acs_url", ip);
			cmd.put("key_param_tr069_acs_user", param);
			cmd.put("key_param_tr069_acs_pwd", value);
			result = checkExecResult(cmd);
			if (result) {
				result = setTr069RequestInfo(user,pwd);
			}
		}
		return result;
	}
	
	/**
	 * Sends the connection-request user and password together; both must be non-null and
	 * non-empty, otherwise false is returned and nothing is sent.
	 */
	private boolean setTr069RequestInfo(String user,String pwd)throws Exception{
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		if (!user.isEmpty()&&!pwd.isEmpty()) {
			cmd.clear();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.EG_SET_TR069REQUEST_INFO.ordinal());
			cmd.put("key_param_tr069_request_user", user);
			cmd.put("key_param_tr069_request_pwd", pwd);
			result = checkExecResult(cmd);
		}
		return result;
	}

	/**
	 * Sends only EG_SET_SAVE_DB, the same command applyWanConfig issues after a successful WAN
	 * change, and returns its result.
	 */
	@Override
	public boolean resetOnu() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_SAVE_DB.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * Consults the DeviceInfo singleton first: unless it reports the device both authenticated and
	 * registered, false is returned with no command sent. Otherwise the answer is whether
	 * G_GET_GEMSTAT_START executed.
	 */
	@Override
	public boolean isOnuOnline() throws Exception{
		if (DeviceInfo.getInstance().isAuthenticated() && DeviceInfo.getInstance().isRegistered()) {
			HashMap<String, Object> cmd = new HashMap<String, Object>();
			cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
			cmd.put("key_cmd_id", CommandId.G_GET_GEMSTAT_START.ordinal());
			return checkExecResult(cmd);
		}
		return false;
	}

	/**
	 * Returns whether G_GET_GEMSTAT_STOP executed, without the DeviceInfo check isOnuOnline makes.
	 */
	@Override
	public boolean isLinkUp() throws Exception{
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_GEMSTAT_STOP.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * Sends EG_PPPOE_START with name, password and mac as the simulated PPPoE user, password and
	 * MAC; the values go in as given, with no empty or null checks here.
	 */
	@Override
	public boolean setWanName(String name, String password, String mac) throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_PPPOE_START.ordinal());
		cmd.put("key_param_pppoe_simu_user", name);
		cmd.put("key_param_pppoe_simu_pwd", password);
		cmd.put("key_param_pppoe_simu_mac", mac);
		return checkExecResult(cmd);
	}

	/**
	 * Sends EG_PPPOE_STOP and returns whether it executed.
	 */
	@Override
	public boolean rebootOnu() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_PPPOE_STOP.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * Sends LOID and password together in one EG_SET_ACS_REGISTE command. An empty or null loid
	 * throws IllegalArgumentException; an empty or null password becomes the empty string, and the
	 * password is trimmed, e.g. "  pw1 " is sent as "pw1".
	 */
	@Override
	public boolean setAcsUrl(String loid, String password) throws Exception {
		if (TextUtils.isEmpty(loid)) {
			throw new IllegalArgumentException("loid==null");
		}
		if (TextUtils.isEmpty(password)) {
			password = "";
		}
		// The substitution above guarantees password is non-null here, so trim cannot throw.
		password = password.trim();
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_param_epon_loid", loid);
		cmd.put("key_param_onu_loid_pwd", password);
		cmd.put("key_cmd_id", CommandId.EG_SET_ACS_REGISTE.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * Sends EG_SET_TRACE_ENABLE with the trace host ip and port; neither value is checked here.
	 */
	@Override
	public boolean setTr069Params(String ip, String port) throws Exception {
		DebugLog.e(tag, "TRACE_ Enable");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_ENABLE.ordinal());
		cmd.put("key_param_trace_host_ip", ip);
		cmd.put("key_param_trace_host_port", port);
		return checkExecResult(cmd);
	}

	/**
	 * Sends EG_SET_TRACE_DISABLE using the same host ip and port keys as setTr069Params and
	 * returns its result.
	 */
	@Override
	public boolean setAcsRegistered(String ip, String port) throws Exception {
		DebugLog.e(tag, "TRACE_TR069 ON");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_DISABLE.ordinal());
		cmd.put("key_param_trace_host_ip", ip);
		cmd.put("key_param_trace_host_port", port);
		return checkExecResult(cmd);
	}

	/**
	 * Sends EG_SET_TRACE_TABLELIST_ON with no parameters and returns whether it executed.
	 */
	@Override
	public boolean isPartitionActive() throws Exception {
		DebugLog.e(tag, "TRACE_ TableList");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_TABLELIST_ON.ordinal());
		return checkExecResult(cmd);
	}

	/**
	 * This method and the five after it each send one parameterless trace switch and return
	 * checkExecResult; together they turn TR069, OAM and OMCI tracing on and off, and none reads
	 * state back.
	 */
	@Override
	public boolean isPonConnected() throws Exception {
		DebugLog.e(tag, "TRACE_TR069 ON");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_TR069_ON.ordinal());
		return checkExecResult(cmd);
	}
	
	/**
	 * Sends EG_SET_TRACE_TR069_OFF.
	 */
	@Override
	public boolean isRegistered() throws Exception{
		DebugLog.e(tag, "TRACE_TR069 Off");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_TR069_OFF.ordinal());
		return checkExecResult(cmd);
	}
	
	/**
	 * Sends EG_SET_TRACE_OAM_ON.
	 */
	@Override
	public boolean isDiagnosing() throws Exception{
		DebugLog.e(tag, "TRACE_OAM ON");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_OAM_ON.ordinal());
		return checkExecResult(cmd);
	}
	
	/**
	 * Sends EG_SET_TRACE_OAM_OFF.
	 */
	@Override
	public boolean isUpgrading() throws Exception{
		DebugLog.e(tag, "TRACE_OAM OFF");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_OAM_OFF.ordinal());
		return checkExecResult(cmd);
	}
	
	/**
	 * Sends EG_SET_TRACE_OMCI_ON.
	 */
	@Override
	public boolean isAcsRegistered() throws Exception{
		DebugLog.e(tag, "TRACE_OMCI ON");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_OMCI_ON.ordinal());
		return checkExecResult(cmd);
	}
	
	/**
	 * Sends EG_SET_TRACE_OMCI_OFF.
	 */
	@Override
	public boolean isConfigApplied() throws Exception{
		DebugLog.e(tag, "TRACE_OMCI ON");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_SET_TRACE_OMCI_OFF.ordinal());
		return checkExecResult(cmd);
	}
	
	
	
	
	/*
	 * ==================for check =========== ↓
	 */
	@Override
	public boolean isWanEnabled() throws Exception {
		// Queries link state and returns true only when the reply holds key_param_loss_info and
		// that text lacks the substring Los; contains is case-sensitive. E.g. "Los" or "PonLos"
		// gives false, "Normal" gives true, and a reply without the key gives false.
		boolean result = false;
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LINK_STATE.ordinal());
		HashMap<String, Object> gpon = execute(cmd);
		if (gpon.containsKey("key_param_loss_info")) {
			String loss = (String) gpon.get("key_param_loss_info");
			if (!loss.contains("Los")) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Sends EG_REBOOT first, then returns the inherited isWanReady check; the reboot command's own
	 * result does not affect the answer.
	 */
	@Override
	public boolean isWanReady() throws Exception{
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_REBOOT.ordinal());
		checkExecResult(cmd);
		return super.isWanReady();
	}
	
	/**
	 * Sends EG_RESET, marks DeviceInfo powered off, blocks the calling thread for 10000 ms, then
	 * marks it powered on again. It returns true whenever no exception is thrown, whatever the
	 * reset command returned; an interrupt during the sleep propagates as InterruptedException and
	 * leaves the power flag false.
	 */
	@Override
	public boolean resetOnuDevice() throws Exception{
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_RESET.ordinal());
		checkExecResult(cmd);
		DeviceInfo.getInstance().setPowerOn(false);
		Thread.sleep(10000);
		DeviceInfo.getInstance().setPowerOn(true);
		return true;
	}
	
	
	/**
	 * Runs EG_GET_LOID_INFO and copies every reply entry into a new map, so the caller holds a map
	 * separate from the one execute returned.
	 */
	@Override
	public HashMap<String, Object> getDeviceDetails() throws Exception {
		HashMap<String, Object> cmd;
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LOID_INFO.ordinal());
		result.putAll(execute(cmd));
		return result;
	}
	
	/**
	 * Copies the EG_GET_LANMODE reply and returns its key_param_lan_mode value cast to LanMode, or
	 * LanMode.UNKNOWN when the key is absent.
	 */
	@Override
	public LanMode getOnuMode() throws Exception{
		HashMap<String, Object> cmd;
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LANMODE.ordinal());
		result.putAll(execute(cmd));
		if(result.containsKey("key_param_lan_mode")){
			return (LanMode)result.get("key_param_lan_mode");
		}else{
			return LanMode.UNKNOWN;
		}
	}
	

	/**
	 * Returns a new list filled from key_param_wan_instance_list of the EG_GET_WAN_INFO reply; a
	 * null reply yields an empty list. A non-null reply must hold that key, because addAll needs a
	 * non-null collection, and the value is cast unchecked.
	 */
	@Override
	public ArrayList<WanConfig> getWanConfigs() throws Exception {
		ArrayList<WanConfig> list = new ArrayList<WanConfig>();
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_WAN_INFO.ordinal());
		HashMap<String, Object> result = execute(cmd);
		if(result != null){
			list.addAll((Collection<? extends WanConfig>) result.get("key_param_wan_instance_list"));
		}
		return list;
	}
	
	/**
	 * Fetches one WAN instance by name and builds a WanConfig from whichever fields the reply
	 * holds; absent keys leave those fields as a new WanConfig has them. The requested name is
	 * always set as the instance name, while the reply's key_param_wan_instance_name goes to
	 * setName.
	 */
	@Override
	public WanConfig getWanConfig(String name) throws Exception{
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_WAN_INSTANCE.ordinal());
		cmd.put("key_param_wan_instance", name);
		HashMap<String, Object> result = execute(cmd);
		WanConfig wan = new WanConfig();
		wan.setInstanceName(name);
		if(result.containsKey("key_param_wan_instance_name")){
			wan.setName((String)result.get("key_param_wan_instance_name"));
		}
		if(result.containsKey("key_param_wan_instance_netmode")){
			wan.setNetMode((NetMode)result.get("key_param_wan_instance_netmode"));
		}
		if(result.containsKey("key_param_wan_instance_ip")){
			wan.setIp((String)result.get("key_param_wan_instance_ip"));
		}
		if(result.containsKey("key_param_wan_instance_netmask")){
			wan.setNetmask((String)result.get("key_param_wan_instance_netmask"));
		}
		if(result.containsKey("key_param_wan_instance_netgate")){
			wan.setGateway((String)result.get("key_param_wan_instance_netgate"));
		}
		if(result.containsKey("key_param_wan_instance_dns1")){
			wan.setDns1((String)result.get("key_param_wan_instance_dns1"));
		}
		if(result.containsKey("key_param_wan_instance_dns2")){
			wan.setDns2((String)result.get("key_param_wan_instance_dns2"));
		}
		if(result.containsKey("key_param_wan_instance_conn_state")){
			wan.setConnState((String)result.get("key_param_wan_instance_conn_state"));
		}
		if(result.containsKey("key_param_wan_instance_nat_enable")){
			// the NAT state is not stored in the WAN config
		}
		if(result.containsKey("key_param_wan_instance_vlan_id")){
			// The VLAN id arrives as a string and is parsed, e.g. "100" becomes 100; a non-numeric
			// string throws NumberFormatException out of this method.
			wan.setVlanId(Integer.valueOf((String)result.get("key_param_wan_instance_vlan_id")));
		}
		if(result.containsKey("key_param_wan_instance_vlan_tag")){
			wan.setVlanMode((VlanMode)result.get("key_param_wan_instance_vlan_tag"));
		}
		if(result.containsKey("key_param_wan_instance_business_mode")){
			// The business mode value is cast unchecked to a list of DeviceConfigs.BusinessType.
			wan.setBusinessMode((List<DeviceConfigs.BusinessType>)result.get("key_param_wan_instance_business_mode"));
		}
		if(result.containsKey("key_param_wan_instance_ppppoe_user")){
			wan.setUser((String)result.get("key_param_wan_instance_ppppoe_user"));
		}
		if(result.containsKey("key_param_wan_instance_pppoe_pwd")){
			wan.setPassword((String)result.get("key_param_wan_instance_pppoe_pwd"));
		}
		DebugLog.e(tag, "收到的wan："+wan.toString());
		return wan;
	}
	
	/**
	 * Returns the EG_GET_LINK_STATE reply exactly as execute gave it, without copying;
	 * isWanEnabled and the three state readers at the end read single keys from the same kind of
	 * reply.
	 */
	@Override
	public HashMap<String, Object> getOnuInfoMap() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LINK_STATE.ordinal());
		return execute(cmd);
	}
	
	/**
	 * Copies the E_GET_MAC reply into a new map.
	 */
	@Override
	public HashMap<String, Object> getLanDetails() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.E_GET_MAC.ordinal());
		result.putAll(execute(cmd));
		return result;
	}
	
	/**
	 * Builds a serial from two separate queries: the G_GET_SN_PREFIX value is converted by
	 * HexUtil.toHex and the G_GET_SN value is appended to it.
	 */
	@Override
	public String getSoftwareVersion() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_SN_PREFIX.ordinal());
		result = execute(cmd);
		String headSN = (String) result.get("key_param_gpon_sn_prefix");
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_SN.ordinal());
		result = execute(cmd);
		String serial = (String) result.get("key_param_gpon_sn");
		String SN = HexUtil.toHex(headSN) + serial;
		return SN;
	}
	/**
	 * Same two queries as getSoftwareVersion, but joins the raw prefix and serial, e.g. "ABCD" and
	 * "12345678" give "ABCD12345678". A missing key contributes the text null through string
	 * concatenation.
	 */
	@Override
	public String getHardwareVersion() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_SN_PREFIX.ordinal());
		result = execute(cmd);
		String headSN = (String) result.get("key_param_gpon_sn_prefix");
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_SN.ordinal());
		result = execute(cmd);
		String serial = (String) result.get("key_param_gpon_sn");
		String SN = headSN + serial;
		return SN;
	}
	
	/**
	 * Copies the G_GET_SN_PWD reply into a new map.
	 */
	@Override
	public HashMap<String, Object> getStatsMap() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.G_GET_SN_PWD.ordinal());
		result.putAll(execute(cmd));
		return result;
	}
	
	/**
	 * Copies the EG_GET_TR069_OUISN reply into a new map.
	 */
	@Override
	public HashMap<String, Object> getAlarmMap() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_TR069_OUISN.ordinal());
		result.putAll(execute(cmd));
		return result;
	}

	/**
	 * Copies the EG_GET_TR069ACS_INFO reply into a new map.
	 */
	@Override
	public HashMap<String, Object> getPonStatsMap() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_TR069ACS_INFO.ordinal());
		result.putAll(execute(cmd));
		return result;
	}
	
	/**
	 * Copies the EG_GET_TR069REQUEST_INFO reply into a new map.
	 */
	@Override
	public HashMap<String, Object> getOpticalMap() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_TR069REQUEST_INFO.ordinal());
		result.putAll(execute(cmd));
		return result;
	}
	
	/**
	 * Logs, then returns the EG_GET_ACS_REGISTE reply without copying.
	 */
	@Override
	public HashMap<String, Object> getWanDetails() throws Exception {
		DebugLog.e(tag, "获取ACS注册状态 ... ");
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.clear();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_ACS_REGISTE.ordinal());
		return execute(cmd);
	}
	
	/**
	 * This reader and the two after it each send their own EG_GET_LINK_STATE query and cast one
	 * key of the reply; a missing key returns null, and calling all three sends three separate
	 * queries.
	 */
	@Override
	public AuthState getOnuModeEnum() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LINK_STATE.ordinal());
		HashMap<String, Object> gpon = execute(cmd);
		return (AuthState) gpon.get("key_param_epon_reg_auth_state");
	}

	/**
	 * Reads key_param_gpon_reg_state as a GponRegState.
	 */
	@Override
	public GponRegState getOnuProtocol() throws Exception {
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LINK_STATE.ordinal());
		HashMap<String, Object> gpon = execute(cmd);
		return (GponRegState) gpon.get("key_param_gpon_reg_state");
	}

	/**
	 * Reads key_param_gpon_auth_state as a LoidState.
	 */
	@Override
	public LoidState getOnuStatus() throws Exception{
		HashMap<String, Object> cmd = new HashMap<String, Object>();
		cmd.put("key_cmd_type", CmdExecType.CMD_EXEC_TYPE_SIGLE);
		cmd.put("key_cmd_id", CommandId.EG_GET_LINK_STATE.ordinal());
		HashMap<String, Object> gpon = execute(cmd);
		return (LoidState) gpon.get("key_param_gpon_auth_state");
	}

}
