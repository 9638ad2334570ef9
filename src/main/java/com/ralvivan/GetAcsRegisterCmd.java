/*
 * Command that queries registration state by sending getregState and passing the reply to
 * DeviceUtils.parseRegisterState.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 获取ONU的注册信息
 */
public class GetAcsRegisterCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_GET_ACS_REGISTE.ordinal());
        commandRequest.setName(CommandId.EG_GET_ACS_REGISTE.toString());
        // Unlike the other commands here, no timeout is set, so the request keeps whatever default
        // CommandRequest holds.
        commandRequest.setAttributes(131329);
        commandRequest.setComposer(this);
        commandRequest.setParser(this);
        try {
            executor.addCmd(commandRequest);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + commandRequest.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        return DeviceUtils.parseRegisterState(result);
    }

    @Override
    public String compose(Map<String, Object> onuCmdParamMap) {
        // The parameter map is ignored, and the same text is sent every time.
        return "getregState";
    }
}
