package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Static helpers that turn telnet output into result maps.
 */
public class ResponseHelper extends BaseUtils{
    public static HashMap<String, Object> parseResult(String response) throws ParseException {
        return parseResponse(response, TelnetConfig.SUCCESS_TEXT);
    }

    public static HashMap<String, Object> parsePromptResult(String response) throws ParseException {
        // Passes "#" as the marker, where parseResult passes SUCCESS_TEXT.
        return parseResponse(response, "#");
    }

    /**
     * Expects space-separated hex values, one per character, so "48 69" gives "Hi". An empty
     * string or a double space yields an empty token, and parseInt then throws
     * NumberFormatException.
     */
    public static String hexToString(String hexString){
        hexString = hexString.trim();
        String[] ret = hexString.split(" ");
        char[] resultChar = new char[ret.length];
        int i = 0;
        for(String hexc : ret){
            int ic = Integer.parseInt(hexc, 16);
            resultChar[i] = (char) ic;
            i++;
        }
        return new String(resultChar);
    }

    /**
     * Reads the numbers next to Result, RegisterStatus, ErrorCode and the prompt, then maps them
     * to a registration state and step stored under one key.
     */
    public static HashMap<String, Object> parseRegisterState(String response) throws ParseException {
        HashMap<String, Object> result = new HashMap<String, Object>();

        RegisterStates.RegisterState state = RegisterStates.RegisterState.REGISTER_POK;
        RegisterStates.RegisterStep step = RegisterStates.RegisterStep.START;

        // 99 means not reported. ErrorCode defaults to 2, which maps to the same POK/START as 0.
        // Cmd stays 0 unless a code follows the prompt.
        int Result = 99;
        int RegisterStatus = 99;
        int ErrorCode = 2;
        int Cmd = 0;

        // A null or empty response throws ParseException instead of returning a default state.
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("解析ONU业务下发状态出错,命令没有返回", 0);
        }
        // Each ':'-separated segment is matched by the first label it contains, in this order, and
        // the label is removed. The remainder counts only if isNumeric accepts it.
        String[] datas = response.split(":");
        for (String data : datas) {

            if (data.contains("Result")) {
                data =data.replace("Result", "");
                data = data.trim();
                if (isNumeric(data)){
                    Result =Integer.parseInt(data);
                }
            } else if (data.contains("RegisterStatus")) {
                data =data.replace("RegisterStatus", "");
                data = data.trim();
                if (isNumeric(data)){
                    RegisterStatus =Integer.parseInt(data);
                }
            } else if (data.contains("ErrorCode")) {
                data =data.replace("ErrorCode", "");
                data = data.trim();
                if (isNumeric(data)){
                    ErrorCode =Integer.parseInt(data);
                }
            } else if (data.contains(TelnetConfig.PROMPT)) {
                data =data.replace(TelnetConfig.PROMPT, "");
                data = data.trim();
                if (isNumeric(data)){
                    Cmd =Integer.parseInt(data);
                }
            }
        }

        // Any nonzero Cmd overrides Result, RegisterStatus and ErrorCode entirely.
        if (Cmd == 0) {
            if (Result == 99) {
                if (RegisterStatus == 99) {
                    // ErrorCode 0 or 2 gives the start state, and 31, 32 and 33 give the progress
                    // stages. Any other code keeps the defaults.
                    if (ErrorCode == 0 || ErrorCode == 2) {
                        state = RegisterStates.RegisterState.REGISTER_POK;
                        step = RegisterStates.RegisterStep.START;
                    } else if (ErrorCode == 31) {
                        state = RegisterStates.RegisterState.REGISTER_OLT;
                        step = RegisterStates.RegisterStep.REGISTER_OLT;

                    } else if (ErrorCode == 32) {
                        state = RegisterStates.RegisterState.REGISTER_OLT_OK;
                        step = RegisterStates.RegisterStep.DOWN_MANAGER_CHANNEL;

                    } else if (ErrorCode == 33) {
                        DebugLog.logDebug("ACS", "ACS注册中");
                        state = RegisterStates.RegisterState.REGISTER_OLT_OK_CONNECT_ITMS;
                        step = RegisterStates.RegisterStep.REGISTER_ACS;

                    }
                }
            } else if (Result == 0) {
                // With Result 0, combinations not listed here keep the default REGISTER_POK/START.
                if (RegisterStatus == 0 && ErrorCode == 34) {
                    state = RegisterStates.RegisterState.REGISTER_OLT_OK_CONNECT_ITMS;
                    step = RegisterStates.RegisterStep.DOWN_BUSINESS;
                } else if (RegisterStatus == 1) {
                    state = RegisterStates.RegisterState.REGISTER_OK;
                    step = RegisterStates.RegisterStep.SUCCESS;
                }
            } else if (Result == 5) {
                state = RegisterStates.RegisterState.REGISTER_REGISTED;
                step = RegisterStates.RegisterStep.REGISTER_ACS;

            }
        } else {
            // Unlisted codes reach default and keep REGISTER_POK/START.
            switch (Cmd) {
                case 101:
                    state = RegisterStates.RegisterState.REGISTER_OLT_TIMEOUT;
                    step = RegisterStates.RegisterStep.REGISTER_OLT;
                    break;
                case 102:
                    state = RegisterStates.RegisterState.REGISTER_OLT_FAIL;
                    step = RegisterStates.RegisterStep.REGISTER_OLT;

                    break;
                case 201:
                    DebugLog.logDebug("ACS", "管理通道地址获取失败");
                    state = RegisterStates.RegisterState.REGISTER_OLT_FAIL;
                    step = RegisterStates.RegisterStep.REGISTER_OLT;
                    break;

                case 301:
                    DebugLog.logDebug("ACS", "ACS注册失败");
                    state = RegisterStates.RegisterState.REGISTER_NOAUTH_LIMITED;
                    step = RegisterStates.RegisterStep.REGISTER_ACS;
                    break;
                case 302:
                case 303:
                    DebugLog.logDebug("ACS", "注册超时");
                    state = RegisterStates.RegisterState.REGISTER_NOAUTH_LIMITED;
                    step = RegisterStates.RegisterStep.REGISTER_ACS;
                    break;
                case 401:
                    state = RegisterStates.RegisterState.REGISTER_DOWN_BUSINESS_FAIL;
                    step = RegisterStates.RegisterStep.DOWN_BUSINESS;

                    break;
                case 402:
                    DebugLog.logDebug("ACS", "业务下发超时");
                    state = RegisterStates.RegisterState.REGISTER_DOWN_BUSINESS_TIMEOUT;
                    step = RegisterStates.RegisterStep.DOWN_BUSINESS;
                    break;

                default:
                    break;
            }
        }
        // The step is copied into a final local so the anonymous holder's execute() can return it.
        final RegisterStates.RegisterStep finalStep = step;
        result.put("key_param_onu_registe_progress", new RegisterStates.RegisterStateHolder(state){
            @Override
            public RegisterStates.RegisterStep execute() {
                return finalStep;
            }
        });
        return result;
    }

}
