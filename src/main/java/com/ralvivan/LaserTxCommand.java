/*
 * Reads the transmitted optical power with "laser power --txread" and formats it for display under
 * key_param_tx_power. execute registers a request keyed by EG_GET_LASER_TX, with this object as
 * composer and parser and a timeout of 1000 * 15. Exceptions from addCmd are not wrapped.
 * parseResponse stops at the first reply line that contains "dBm", and if no such line exists it
 * returns an empty map.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送光功率
 */

public class LaserTxCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_LASER_TX.ordinal());
        command.setName(CommandId.EG_GET_LASER_TX.toString());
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
        String decDbmValue;
        String[] array = s.split("\r\n");
        if (array.length > 0) {
            for (String tmp : array) {
                if (tmp.contains("dBm")) {
                    decDbmValue = tmp.replace("=", "");
                    decDbmValue = decDbmValue.replace("dBm", "");
                    decDbmValue = decDbmValue.trim();
                    String value = "-- dBm";
                    // A cleaned reading containing "-inf" or "-40" is reported as "-- dBm", so
                    // readings such as "-40.2" are never shown as numbers.
                    if (decDbmValue.contains("-inf") || decDbmValue.contains("-40")) {
                        value = "-- dBm";
                    } else {
                        // The text must parse as a float, or NumberFormatException leaves the
                        // method. A value of 2.1 becomes "2.100 dBm", and 0.5 becomes "0.500 dBm"
                        // because the pattern keeps at least one integer digit.
                        float tx = Float.parseFloat(decDbmValue);
                        value = new DecimalFormat("##0.000 dBm").format(tx);
                    }
                    map.put("key_param_tx_power", value);
                    break;
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "laser power --txread";
    }
}
