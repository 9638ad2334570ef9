/*
 * Collects PON packet and byte counters with "ctwan showstats" and returns them as decimal
 * strings. parseResponse classifies each non-empty reply line by the counter name it contains,
 * extracts the value with DeviceUtils.splitValue on ":" and hands it to parseCounter, which adds
 * it to that counter's running total. All six result keys are always written after the loop, so a
 * counter never seen in the reply is reported as "0". A reply made only of empty lines therefore
 * gives six zeros rather than an error.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * PON 收发包状态
 */

public class PonStatCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_PON_STAT.ordinal());
        command.setName(CommandId.EG_GET_PON_STAT.toString());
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
        long txPackets = 0;
        long rxPackets = 0;
        long rxDropPackets = 0;
        long txDropPackets = 0;
        long sentByte = 0;
        long receivedByte = 0;
        String[] array = s.split("\r\n");
        String tmpData = "";
        // The loop has no break, so every matching line contributes. A counter listed twice, with
        // values 10 and 5, is reported as 15.
        for (String tmp : array) {
            if (TextUtils.isEmpty(tmp)) {
                continue;
            }
            if (tmp.contains("TxPackets")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                txPackets = parseCounter(txPackets, tmpData);
            } else if (tmp.contains("RxPackets")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                rxPackets = parseCounter(rxPackets, tmpData);
            } else if (tmp.contains("RxDropPackets")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                rxDropPackets = parseCounter(rxDropPackets, tmpData);
            } else if (tmp.contains("TxDropPackets")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                txDropPackets = parseCounter(txDropPackets, tmpData);
            } else if (tmp.contains("RxBytes")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                sentByte = parseCounter(sentByte, tmpData);
            } else if (tmp.contains("TxBytes")) {
                tmpData = DeviceUtils.splitValue(tmp, ":");
                receivedByte = parseCounter(receivedByte, tmpData);
            }
        }
        map.put("key_param_packets_sent", String.valueOf(txPackets));
        map.put("key_param_apckets_received", String.valueOf(rxPackets));
        map.put("key_param_packets_droped_RX", String.valueOf(rxDropPackets));
        map.put("key_param_packets_droped_TX", String.valueOf(txDropPackets));
        map.put("key_param_bytes_sent", String.valueOf(receivedByte));
        map.put("key_param_bytes_received", String.valueOf(sentByte));

        return map;
    }

    /**
     * Returns the running total plus the value in tmpData. Null, empty or text that
     * DeviceUtils.isNumeric rejects leaves the total unchanged, so malformed lines never throw.
     */
    private long parseCounter(long tmpData2, String tmpData) {
        if (!TextUtils.isEmpty(tmpData)) {
            if (DeviceUtils.isNumeric(tmpData)) {
                // The compound assignment adds as a double and narrows back to long, which drops
                // fractions: a total of 7 plus "2.9" gives 9. Totals above 2^53 can also lose
                // precision in the double step.
                tmpData2 += Double.parseDouble(tmpData);
            }
        }
        return tmpData2;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "ctwan showstats";
    }

}
