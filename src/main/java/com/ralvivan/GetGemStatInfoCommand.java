/*
 * Sends the fixed text "sendcmd 71 pondbg  getgemstat" and turns the key=value reply into a map of
 * string values. execute packs an id, a name and an attribute word into a CommandRequest and gives
 * the executor this same object as both composer and parser. compose supplies the outgoing text
 * and parseResponse reads the reply, matching keys by substring line by line.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.LogUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

// GPON

public class GetGemStatInfoCommand implements CommandCallback, ResponseParser, CommandCodec {

    private static final String tag = "fy";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor makes execute return quietly, so nothing is queued and nothing is
        // thrown.
        if (executor == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        // The id is the enum constant's ordinal, so reordering CommandId changes the number this
        // request carries.
        request.setId(CommandId.G_GET_GEMSTAT_INFO.ordinal());
        request.setName(CommandId.G_GET_GEMSTAT_INFO.toString());
        request.setAttributes(65793);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch (Exception e) {
            // Only the caught exception's text is kept, followed by ":" and the request name; the
            // original is not attached as the cause.
            throw new Exception(e.toString() + ":" + request.getName());
        }
    }

    /**
     * Packet and byte counters are summed over every matching line, e.g. "PacketsSent=10" and
     * "PacketsSent=5" give "15". Error counters keep the last matching line. Values are trimmed
     * and empty ones skipped. Packet counters use Integer.parseInt and byte counters Long.parseLong;
     * both throw NumberFormatException on non-numeric text or values beyond their range, and that
     * exception leaves this method. Packet sums past Integer.MAX_VALUE wrap to negative.
     */
    @Override
    public HashMap<String, Object> parseResponse(String response)
            throws ParseException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (TextUtils.isEmpty(response))
            throw new ParseException("命令没有返回", 0);
        String[] lines = response.split("\r\n");
        LogUtil.log(tag, "总行数：" + lines.length);
        int packetsSent = 0;
        int packetsReceived = 0;
        int packetsDroped = 0;
        long bytesSent = 0;
        long bytesReceived = 0;
        for (String one : lines) {
            // Only the text between the first and second "=" is read as the value. A line with no
            // "=", or with nothing after it, splits into one part and is skipped.
            String[] info = one.split("=");
            if (info != null && info.length > 1) {
                String info1 = info[1].trim();
                // The tests stop at the first key word found, so a key containing two of these
                // words is counted only under the earlier test.
                if (info[0].contains("PacketsSent")) {
                    if (info1.length() > 0) {
                        packetsSent += Integer.parseInt(info1);
                    }
                } else if (info[0].contains("PacketsReceived")) {
                    if (info1.length() > 0) {
                        packetsReceived += Integer.parseInt(info1);
                    }
                } else if (info[0].contains("DropPackets")) {
                    if (info1.length() > 0) {
                        packetsDroped += Integer.parseInt(info1);
                    }
                } else if (info[0].contains("FECErrors")) {
                    params.put("key_param_fec_err", info1);
                } else if (info[0].contains("FCSErrors")) {
                    params.put("key_param_fcs_err", info1);
                } else if (info[0].contains("HECError")) {
                    params.put("key_param_hec_err", info1);
                } else if (info[0].contains("BytesSent")) {
                    if (info1.length() > 0) {
                        bytesSent += Long.parseLong(info1);
                    }
                } else if (info[0].contains("BytesReceived")) {
                    if (info1.length() > 0) {
                        bytesReceived += Long.parseLong(info1);
                    }
                }
            }
        }
        // The five counters are always put as decimal strings, "0" if nothing matched, while the
        // error keys appear only after a matching line. Example: "PacketsSent=10", "PacketsSent=5"
        // and "FECErrors=3" give packets sent "15", the other counters "0" and fec "3".
        params.put("key_param_packets_sent", packetsSent + "");
        params.put("key_param_apckets_received", packetsReceived + "");
        params.put("key_param_packets_droped", packetsDroped + "");
        params.put("key_param_bytes_sent", bytesSent + "");
        params.put("key_param_bytes_received", bytesReceived + "");

        return params;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "sendcmd 71 pondbg  getgemstat";
    }

}
