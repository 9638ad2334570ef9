/*
 * Sends the fixed "sendcmd 71 pondbg  getponmacstat" and copies counter and error values from
 * key=value reply lines into a map, under the same keys GetGemStatInfoCommand uses. Values are
 * stored as the raw text after "=". Nothing is parsed as a number, so no NumberFormatException can
 * arise.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.LogUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetPonMacStatCommand implements CommandCallback, ResponseParser, CommandCodec {

    private static final String tag = "fw";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.E_GET_PON_MAC_STAT.ordinal());
        request.setName(CommandId.E_GET_PON_MAC_STAT.toString());
        request.setAttributes(131329);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch(Exception e) {
            throw new Exception(e.toString() + ":"	+ request.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(TextUtils.isEmpty(response)) throw new ParseException("命令没有返回", 0);
        String[] lines = response.split("\r\n");

        LogUtil.log(tag, "总行数：" + lines.length);
        for(String line : lines) {
            // A line needs at least one "=" followed by text, and only the part up to any second
            // "=" is kept.
            String[] info = line.split("=");
            if(info != null && info.length > 1) {
                // When several lines match one key, the last one wins, unlike the summing in
                // GetGemStatInfoCommand. For example, "PacketsSent=10" followed by "PacketsSent=5"
                // leaves "5".
                if(info[0].contains("PacketsSent")) {
                    String info1 = info[1];
                    // The value is not trimmed, so "PacketsSent= 10 " is stored as " 10 ".
                    params.put("key_param_packets_sent", info1.toString());
                } else if(info[0].contains("PacketsReceived")) {
                    String info1 = info[1];
                    params.put("key_param_apckets_received", info1.toString());
                } else if(info[0].contains("DropPackets")) {
                    String info1 = info[1];
                    params.put("key_param_packets_droped", info1.toString());
                } else if(info[0].contains("BytesSent")) {
                    params.put("key_param_bytes_sent", info[1].toString());
                } else if(info[0].contains("BytesReceived")) {
                    String byteR = info[1];
                    params.put("key_param_bytes_received", byteR);
                } else if(info[0].contains("FECErrors")) {
                    params.put("key_param_fec_err", info[1].toString());
                } else if(info[0].contains("FCSErrors")) {
                    params.put("key_param_fcs_err", info[1].toString());
                } else if(info[0].contains("HECError")) {
                    params.put("key_param_hec_err", info[1].toString());
                }
            }
        }

        // Keys appear only for key words seen in the reply, so an answer without any matching line
        // gives an empty map rather than zeros.
        return params;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "sendcmd 71 pondbg  getponmacstat";
    }
}
