/*
 * Queues the query for the LAN bind mode and turns its reply into a single RegisterStates.LanMode
 * stored under key_param_lan_mode. Parsing walks the CRLF lines in order and stops at the first
 * line that decides the mode.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetLanModeCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.EG_GET_LANMODE.ordinal());
            request.setName(CommandId.EG_GET_LANMODE.toString());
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
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // A null or empty reply is a ParseException at offset 0.
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("命令没有返回", 0);
        }
        String[] lines = response.split("\r\n");
        if (lines.length > 0) {
            int length = lines.length;
            for (int i = 0; i < length; i++) {
                String line = lines[i];
                // A "fttxcmd failed" line records UNKNOWN and ends the scan, even if a bindmode
                // line follows it.
                if (line.contains("fttxcmd failed")) {
                    hashMap.put("key_param_lan_mode", RegisterStates.LanMode.UNKNOWN);
                    break;
                } else if (!line.contains("fttxcmd success")) {
                    if (line.contains("bindmode 0 none")) {
                        hashMap.put("key_param_lan_mode", RegisterStates.LanMode.NONE);
                        break;
                    } else if (line.contains("bindmode 1 internet")) {
                        hashMap.put("key_param_lan_mode", RegisterStates.LanMode.INTERNET);
                        break;
                    } else if (line.contains("bindmode 2 iptv")) {
                        hashMap.put("key_param_lan_mode", RegisterStates.LanMode.IPTV);
                        break;
                    }
                }
            }
        }
        // If no line matches, the map comes back without the key, so a caller sees no mode at all
        // rather than UNKNOWN.
        return hashMap;
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "sendcmd 71 wancdbg getbindmode";
    }
}
