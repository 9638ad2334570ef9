/*
 * Reads the received optical power with "laser power --rxread" and formats it as display text.
 * execute registers a request keyed by EG_GET_LASER_RX, with this object as composer and parser
 * and a timeout of 1000 * 15 (15000). Any exception from addCmd propagates unchanged here.
 * parseResponse keeps only the first reply line that mentions "dBm".
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收光功率
 */

public class LaserRxCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_LASER_RX.ordinal());
        command.setName(CommandId.EG_GET_LASER_RX.toString());
        command.setAttributes(196865);
        command.setTimeout(1000 * 15);
        command.setComposer(this);
        command.setParser(this);
        commandTable.addCmd(command);
    }

    @Override
    public HashMap<String, Object> parseResponse(String s) throws ParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            throw new ParseException("命令没有返回", 0);
        }
        String tmpData = "";
        String[] array = s.split("\r\n");
        if (array.length > 0) {
            for (String tmp : array) {
                if (tmp.contains("dBm")) {
                    // Every "=" and the unit are removed and the rest trimmed, so a line "power =
                    // -18.5 dBm" becomes "-18.5".
                    tmpData = tmp.replace("=", "");
                    tmpData = tmpData.replace("dBm", "");
                    tmpData = tmpData.trim();
                    String decDbmValue;
                    // A reading containing "inf" or "-40", which also covers "-40.7", is shown as
                    // "-- dBm" rather than as a number.
                    if (tmpData.contains("inf") || tmpData.contains("-40")) {
                        decDbmValue = "-- dBm";
                    } else {
                        // Any other text must parse as a float, or a NumberFormatException escapes
                        // parseResponse. For example, -18.5 is formatted as "-18.500 dBm", with "
                        // dBm" acting as a literal suffix of the pattern.
                        float value = Float.parseFloat(tmpData);
                        decDbmValue = new DecimalFormat("##0.000 dBm").format(value);
                    }
                    map.put("key_param_rx_power", decDbmValue);
                    break;
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "laser power --rxread";
    }

}
