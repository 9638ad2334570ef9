/*
 * Builds one addtestwanstatic line from a WanConfig passed under key_param_wan_instance, and hands
 * the reply to ResponseHelper.parseResult. compose reads the config's VLAN mode, VLAN id,
 * addresses and business types, and joins the business types into one comma list. The VLAN mode
 * then chooses the field layout: the tagged form carries the VLAN id and the other two forms do
 * not.
 */
package com.ralvivan;

import com.ralvivan.support.util.LogUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// compose: addtest命令
public class SetWanStaticCommand implements CommandCallback, ResponseParser, CommandCodec {

    private static final String tag = "ft";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.EG_SET_WAN_STATIC.ordinal());
        request.setName(CommandId.EG_SET_WAN_STATIC.toString());
        request.setAttributes(197122);
        request.setTimeout(15000);
        request.setComposer(this);
        request.setParser(this);
        try {
            executor.addCmd(request);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + request.getName());
        }
    }

    /**
     * Builds the addtestwanstatic line from the WanConfig stored under "key_param_wan_instance".
     * A null map or a missing key throws RuntimeException.
     */
    @Override
    public String compose(Map<String, Object> params) {
        String sendcmd = "";
        String cmdInfo = "";
        // The key check comes first, so a null map throws before any cast is tried.
        if (params == null || !params.containsKey("key_param_wan_instance")) {
            LogUtil.log(tag, "参数为空或没有wan instance");
            throw new RuntimeException("参数为空或没有wan instance");
        }
        WanConfig wan = (WanConfig) params.get("key_param_wan_instance");
        // The cast above already throws ClassCastException for any other type, so this branch is
        // reached only when the key maps to null.
        if (!(wan instanceof WanConfig)) {
            LogUtil.log(tag, "参数不是有效的wan instance" + wan);
            throw new RuntimeException("参数不是有效的wan instance");
        }

        RegisterStates.VlanMode vlanMode = wan.getVlanMode();
        int vlanId = wan.getVlanId();
        String ip = wan.getIp();
        String mask = wan.getNetmask();
        String gateWay = wan.getGateway();
        String dns1 = wan.getDns1();
        String dns2 = wan.getDns2();

        List<RegisterStates.BusinessType> businessTypes = wan.getBusinessMode(); //Business Type
        String buss = "";
        // Types are joined with commas in list order, e.g. [ONU_BUSINESS_INTERNET,
        // ONU_BUSINESS_VOIP] gives "INTERNET,VOIP". An empty list leaves buss empty, so the
        // command ends with a trailing space.
        for (RegisterStates.BusinessType bt : businessTypes) {
            if (buss.length() > 0) {
                buss += ",";
            }
            switch (bt) {
                case ONU_BUSINESS_INTERNET:
                    buss += "INTERNET";
                    break;
                case ONU_BUSINESS_VOIP:
                    buss += "VOIP";
                    break;
                case ONU_BUSINESS_TR069:
                    buss += "TR069";
                    break;
                case ONU_BUSINESS_OTHER:
                    buss += "Other";
                    break;
                default:
                    break;
            }
        }


        // The mode codes are "2" for tagged, "0" for untagged and "1" for transparent. A null
        // vlanMode makes this switch throw NullPointerException.
        switch (vlanMode) {

            case ONU_VLAN_TAG:
                cmdInfo = "2";
                String code_tag = String.format("sendcmd 71 wancdbg addtestwanstatic %s %s %s %s %s %s %s %s %s",
                        cmdInfo,
                        vlanId + "",
                        ip,
                        mask,
                        gateWay,
                        dns1,
                        dns2,
                        "0.0.0.0",
                        buss);
                sendcmd = code_tag;
                break;
            case ONU_VLAN_UNTAG:
                cmdInfo = "0";
                // The untagged and transparent lines differ only in the mode code. Both leave out
                // the VLAN id, so they have eight fields against nine.
                String code_untag = String.format("sendcmd 71 wancdbg addtestwanstatic %s %s %s %s %s %s %s %s",
                        cmdInfo,
                        ip,   //ip
                        mask,   //netmask
                        gateWay,   //gateway
                        dns1,   //DNS1
                        dns2,   //DNS2
                        "0.0.0.0",
                        buss);
                sendcmd = code_untag;
                break;
            case ONU_VLAN_TRANSPARENT:
                cmdInfo = "1";
                String code_trans = String.format("sendcmd 71 wancdbg addtestwanstatic %s %s %s %s %s %s %s %s",
                        cmdInfo,
                        ip,   //ip
                        mask,   //netmask
                        gateWay,   //gateway
                        dns1,   //DNS1
                        dns2,   //DNS2
                        "0.0.0.0",
                        buss);
                sendcmd = code_trans;
                break;
        }
        // A VLAN mode matching none of the cases leaves sendcmd as its initial empty string.
        return sendcmd;

    }

    @Override
    public HashMap<String, Object> parseResponse(String response)
            throws ParseException {
        return ResponseHelper.parseResult(response);
    }
}
