/*
 * Reports the TR-069 connection-request state, read with an "mdm getpv" query for the
 * Tr69cCfg.ConnReqState parameter. execute registers an EG_GET_TR069_STATUS_CONNREQSTATE request
 * with this object as composer and parser, appending the command name to registration errors.
 * parseResponse always yields exactly one entry, key_param_tr069_conn_state, holding a
 * DeviceConfigs.ConnReqState value.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tr069连接状态
 */

public class Tr069ConnReqStateCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_TR069_STATUS_CONNREQSTATE.ordinal());
        command.setName(CommandId.EG_GET_TR069_STATUS_CONNREQSTATE.toString());
        command.setAttributes(196865);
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
        // The default is stored before scanning so the key is always present. A reply that
        // contains none of the three markers reports NO_REMOTE_REQ.
        map.put("key_param_tr069_conn_state", DeviceConfigs.ConnReqState.NO_REMOTE_REQ);
        for (String tmp : arrays) {
            // Trimming first lets lines made only of whitespace count as empty and be skipped.
            tmp = tmp.trim();
            if (!TextUtils.isEmpty(tmp)) {
                // The first line carrying any marker decides the state and stops the scan, and its
                // put replaces the default under the same key. Within one line, ConnReq_Success is
                // tested before ConnReq_Fail, which is tested before Session_INT.
                if (tmp.contains("ConnReq_Success")) {
                    map.put("key_param_tr069_conn_state", DeviceConfigs.ConnReqState.ConnReq_Success);
                    break;
                } else if (tmp.contains("ConnReq_Fail")) {
                    map.put("key_param_tr069_conn_state", DeviceConfigs.ConnReqState.ConnReq_Fail);
                    break;
                } else if (tmp.contains("Session_INT")) {
                    map.put("key_param_tr069_conn_state", DeviceConfigs.ConnReqState.Session_INT);
                    break;
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "mdm getpv InternetGatewayDevice.X_BROADCOM_COM_AppCfg.Tr69cCfg.ConnReqState";
    }

}
