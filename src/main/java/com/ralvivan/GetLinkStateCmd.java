/*
 * Queues the PON link-state query and parses its reply, CRLF lines of "name:value", into a map of
 * link, optical and registration fields. Some values are stored as trimmed text, and others become
 * RegisterStates enums through digit tests. Lines are handled in order and a repeated name
 * overwrites the earlier value. The transmit-power rule depends on the loss line having come
 * earlier.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetLinkStateCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.EG_GET_LINK_STATE.ordinal());
            request.setName(CommandId.EG_GET_LINK_STATE.toString());
            request.setAttributes(196865);
            request.setComposer(this);
            request.setParser(this);
            try {
                executor.addCmd(request);
            } catch (Exception e) {
                throw new Exception(e.toString() + ":" + request.getName());
            }
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        String value;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // A null or empty reply is a ParseException at offset 0.
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("命令没有返回", 0);
        }
        for (String line : response.split("\r\n")) {
            // Splitting on every colon keeps only the second field, so a value such as "12:30" is
            // stored as "12". Lines without a colon are skipped.
            String[] parts = line.split(":");
            if (parts != null && parts.length > 1) {
                value = parts[1].trim();
                // Names are matched with contains in this chain's order, and the first branch that
                // matches handles the line.
                if (parts[0].contains("ConnectState")) {
                    hashMap.put("key_param_connect_state", value);
                } else if (parts[0].contains("Onu LossInfo")) {
                    // Because "0" is tested before "1", a value such as "10" gives Normal. A value
                    // with neither digit leaves the key unset.
                    if (value.contains("0")) {
                        hashMap.put("key_param_loss_info", "Normal");
                    } else if (value.contains("1")) {
                        hashMap.put("key_param_loss_info", "Los");
                    }
                } else if (parts[0].contains("MpcpRegState")) {
                    hashMap.put("key_param_mpcp_ret_state", value);
                } else if (parts[0].contains("OamLinkState")) {
                    hashMap.put("key_param_oam_link_state", value);
                } else if (parts[0].contains("Onu AuthState")) {
                    String authValue = value;
                    // The tests run in the order "1", "2", "0". So "10" gives ONU_REGISTED_UNAUTH,
                    // and a value with none of these digits falls back to ONU_UNREGIST_UNAUTH.
                    if (authValue.contains("1")) {
                        hashMap.put("key_param_epon_reg_auth_state", RegisterStates.AuthState.ONU_REGISTED_UNAUTH);
                    } else if (authValue.contains("2")) {
                        hashMap.put("key_param_epon_reg_auth_state", RegisterStates.AuthState.ONU_UNREGIST_UNAUTH);
                    } else if (authValue.contains("0")) {
                        hashMap.put("key_param_epon_reg_auth_state", RegisterStates.AuthState.ONU_REGISTED_AUTHED);
                    } else {
                        hashMap.put("key_param_epon_reg_auth_state", RegisterStates.AuthState.ONU_UNREGIST_UNAUTH);
                    }
                } else if (parts[0].contains("Onu FECState")) {
                    hashMap.put("key_param_fec_enable", value);
                } else if (parts[0].contains("Optical TxPower")) {
                    // Loss info is read back from the map, so it counts only if the "Onu LossInfo"
                    // line came earlier. A "-40" reading, or a Los state, is reported as
                    // "0.00(dbm)".
                    String lossInfo = (String) hashMap.get("key_param_loss_info");
                    if (value.contains("-40") || (lossInfo != null && lossInfo.contains("Los"))) {
                        value = "0.00(dbm)";
                    }
                    hashMap.put("key_param_tx_power", value);
                } else if (parts[0].contains("Optical RxPower")) {
                    // Unlike transmit power, receive power ignores the loss state and only
                    // replaces a "-40" reading.
                    if (value.contains("-40")) {
                        value = "0.00(dbm)";
                    }
                    hashMap.put("key_param_rx_power", value);
                } else if (parts[0].contains("Optical Temperature")) {
                    // Any "0/C" in the temperature text is replaced with "℃".
                    hashMap.put("key_param_trans_temperature", value.replace("0/C", "℃"));
                } else if (parts[0].contains("Optical SupplyVoltage")) {
                    hashMap.put("key_param_supply_voltage", value);
                } else if (parts[0].contains("Optical BiasCurrent")) {
                    hashMap.put("key_param_bias_current", value);
                } else if (parts[0].contains("gpon Onu RegState")) {
                    // Digits are tested from 1 to 8 in order with contains, so a multi-digit value
                    // takes the first tested digit it contains. For example, "5" gives
                    // REG_OPERATION. A value with none of the digits 1 to 8 falls back to
                    // REG_INIT, the same result as "1".
                    RegisterStates.GponRegState gponRegState = RegisterStates.GponRegState.REG_INIT;
                    if (value.contains("1")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_INIT);
                    } else if (value.contains("2")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_STANDBY);
                    } else if (value.contains("3")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_SN);
                    } else if (value.contains("4")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_RANGING);
                    } else if (value.contains("5")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_OPERATION);
                    } else if (value.contains("6")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_POPUP);
                    } else if (value.contains("7")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_EMERGANCY_STOP);
                    } else if (value.contains("8")) {
                        hashMap.put("key_param_gpon_reg_state", RegisterStates.GponRegState.REG_INVALID_STATE);
                    } else {
                        hashMap.put("key_param_gpon_reg_state", gponRegState);
                    }
                } else if (parts[0].contains("gpon Onu LoidState")) {
                    // Digits 0 to 5 are tested in order. For example, "3" gives
                    // AUTH_PASSWORD_ERROR, and a value with none of them falls back to AUTH_INIT.
                    RegisterStates.LoidState loidState = RegisterStates.LoidState.AUTH_INIT;
                    if (value.contains("0")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_INIT);
                    } else if (value.contains("1")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_SUCESS);
                    } else if (value.contains("2")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_LOID_NOT_EXIST);
                    } else if (value.contains("3")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_PASSWORD_ERROR);
                    } else if (value.contains("4")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_LOID_CONFLICT);
                    } else if (value.contains("5")) {
                        hashMap.put("key_param_gpon_auth_state", RegisterStates.LoidState.AUTH_REGISTER_COMPLETE);
                    } else {
                        hashMap.put("key_param_gpon_auth_state", loidState);
                    }
                }
            }
        }
        // Fields missing from the reply leave their keys absent rather than set to a default.
        return hashMap;
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "sendcmd 71 pondbg getponlinkstate";
    }
}
