/*
 * Reads the LOID, its password and the ONU LOID state with "loid show". execute registers an
 * EG_GET_LOID_INFO request whose composer and parser are this object, and wraps registration
 * failures with the command name. parseResponse labels each reply line by the text it contains and
 * stores what DeviceUtils.splitValue extracts under a separate key per label.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * LOID信息获取
 */

public class LoidInfoCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_LOID_INFO.ordinal());
        command.setName(CommandId.EG_GET_LOID_INFO.toString());
        command.setAttributes(197121);
        command.setComposer(this);
        command.setParser(this);
        try {
            commandTable.addCmd(command);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + command.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String s) throws ParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            throw new ParseException("命令没有返回", 0);
        }
        String arrays[] = s.split("\r\n");
        if (arrays.length > 0) {
            // The loop never breaks, so if a label appears twice, the later line's value replaces
            // the earlier one. Labels that never appear leave their keys out of the map.
            for (String tmp : arrays) {
                // Matching is case-sensitive, so the "Onu LoidState" line does not pass the
                // "LOID:" test. A single line holding both "LOID:" and "Password:" is stored only
                // as the LOID.
                if (tmp.contains("LOID:")) {
                    // The whole line is passed with ":" as separator, and splitValue's result is
                    // stored as is.
                    String loid = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_epon_loid", loid);
                } else if (tmp.contains("Password:")) {
                    String pwd = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_onu_loid_pwd", pwd);
                } else if (tmp.contains("Onu LoidState")) {
                    String state = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_onu_loid_state", state);
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "loid show";
    }

}
