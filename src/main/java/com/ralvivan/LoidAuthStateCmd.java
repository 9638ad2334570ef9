/*
 * Registers the GPON LOID authentication-state query: compose reads one MDM parameter, and
 * parseResponse turns the number on the first "Param value=" line into a RegisterStates.LoidState
 * under key_param_gpon_auth_state.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class LoidAuthStateCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_LOID_AUTH.ordinal());
        request.setName(CommandId.G_GET_LOID_AUTH.toString());
        // GPON | STATISTIC | GET
        request.setAttributes(65793);
        request.setTimeout(15000);
        request.setComposer(this);
        request.setParser(this);
        cmdTable.addCmd(request);
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("命令没有返回", 0);
        }
        String[] lines = response.split("\r\n");
        for (String line : lines) {
            if (!TextUtils.isEmpty(line) && line.contains("Param value=")) {
                // A value that is not an integer makes parseInt throw NumberFormatException, which
                // leaves the method instead of a ParseException.
                int authState = Integer.parseInt(DeviceUtils.splitValue(line, "="));
                switch (authState) {
                    case 0:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_INIT);
                        break;
                    case 1:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_SUCESS);
                        break;
                    case 2:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_LOID_NOT_EXIST);
                        break;
                    case 3:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_PASSWORD_ERROR);
                        break;
                    case 4:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_LOID_CONFLICT);
                        break;
                    case 5:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_REGISTER_COMPLETE);
                        break;
                    // Any code outside 0 to 5, for example 9, is reported as AUTH_INIT, the same
                    // as 0, so an unknown state cannot be told apart from the initial one.
                    default:
                        map.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_INIT);
                        break;
                }
                // Only the first matching line counts; if no line matches, the map is returned
                // empty.
                break;
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "mdm getpv InternetGatewayDevice.X_ITU_T_ORG.G_984_4.EquipmentManagement.LOID.AuthenticationStates";
    }

}
