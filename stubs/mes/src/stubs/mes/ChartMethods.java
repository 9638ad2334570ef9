/*
 * The MES stand-in's chart web methods (see MesData): output per day from the seed's "outputs"
 * table; exception counts, shares and durations (CrDate to CloseDate, or to now while open) from
 * its "exceptions" table, in a date range and by state.
 */
package stubs.mes;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ChartMethods {
    private ChartMethods() {
    }

    static String call(JSONObject seed, String method, Map<String, String> p) {
        if (method.equals("ChartOutPutcheck")) {
            return outputs(seed, p);
        }
        return method.equals("ChartExceptionCount") ? count(seed, p) : durations(seed, p);
    }

    /** Output summed per day of [SDate, EDate]: OutPutNum, and LastTime the day of the month. */
    private static String outputs(JSONObject seed, Map<String, String> p) {
        TreeMap<String, Double> perDay = new TreeMap<String, Double>();
        for (Object o : seed.getJSONArray("outputs")) {
            JSONObject row = (JSONObject) o;
            String day = row.getString("OutDate");
            if (row.getString("CompanyId").equals(p.get("companyId")) && inRange(day, p)) {
                perDay.merge(day, Double.parseDouble(row.getString("OutPutNum")), Double::sum);
            }
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Double> e : perDay.entrySet()) {
            rows.add(row("OutPutNum", number(e.getValue()), "LastTime", String.valueOf(Integer.parseInt(e.getKey().substring(8, 10)))));
        }
        return MesData.list(rows);
    }

    /**
     * Exceptions per type (EventDesc), most first, one row for each of the company's event types
     * even where none is counted: normaltimes and normalscale (share of all counted). State 1
     * counts all, 2 the open ones, 3 the closed ones; type 2 counts only those that lasted at
     * least "time" hours.
     */
    private static String count(JSONObject seed, Map<String, String> p) {
        boolean byDuration = "2".equals(p.get("type"));
        String state = p.get("State");
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Object o : seed.getJSONArray("eventTypes")) {
            JSONObject type = (JSONObject) o;
            if (type.getString("CompanyId").equals(p.get("companyId"))) {
                counts.put(type.getString("EventDesc"), 0);
            }
        }
        int total = 0;
        for (JSONObject e : exceptions(seed, p)) {
            boolean open = e.getString("CloseDate").isEmpty();
            if (state.equals("2") && !open || state.equals("3") && open
                    || byDuration && hours(e) < Double.parseDouble(p.get("time"))) {
                continue;
            }
            counts.merge(e.getString("EventDesc"), 1, Integer::sum);
            total++;
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Integer> e : sorted) {
            rows.add(row("EventDesc", e.getKey(), "normaltimes", String.valueOf(e.getValue()), "normalscale", share(e.getValue(), total)));
        }
        return MesData.list(rows);
    }

    /** Exceptions per duration band, cut at time1 < time2 < time3 hours: title, times, scale. */
    private static String durations(JSONObject seed, Map<String, String> p) {
        double[] cuts = { 0, Double.parseDouble(p.get("time1")), Double.parseDouble(p.get("time2")), Double.parseDouble(p.get("time3")) };
        int[] counts = new int[4];
        int total = 0;
        for (JSONObject e : exceptions(seed, p)) {
            double h = hours(e);
            int band = 3;
            while (band > 0 && h < cuts[band]) {
                band--;
            }
            counts[band]++;
            total++;
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 4; i++) {
            String title = number(cuts[i]) + (i < 3 ? "-" + number(cuts[i + 1]) + "小时" : "小时以上");
            rows.add(row("title", title, "times", String.valueOf(counts[i]), "scale", share(counts[i], total)));
        }
        return MesData.list(rows);
    }

    /** The company's exceptions reported in [SDate, EDate]. */
    private static List<JSONObject> exceptions(JSONObject seed, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("exceptions")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("CompanyId").equals(p.get("companyId")) && inRange(e.getString("CrDate").substring(0, 10), p)) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean inRange(String day, Map<String, String> p) {
        return day.compareTo(p.get("SDate")) >= 0 && day.compareTo(p.get("EDate")) <= 0;
    }

    /** Hours from CrDate to CloseDate, or to now while the exception is open. */
    private static double hours(JSONObject e) {
        String close = e.getString("CloseDate");
        LocalDateTime end = close.isEmpty() ? LocalDateTime.now() : time(close);
        return Duration.between(time(e.getString("CrDate")), end).toMinutes() / 60.0;
    }

    private static LocalDateTime time(String s) {
        return LocalDateTime.parse(s.replace(' ', 'T'));
    }

    private static String share(int part, int total) {
        return total == 0 ? "0" : BigDecimal.valueOf(part).divide(BigDecimal.valueOf(total), 4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String number(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put(pairs[i], pairs[i + 1]);
        }
        return out;
    }
}
