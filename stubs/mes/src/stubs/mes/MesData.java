/*
 * The MES stand-in's data and web methods (see MesServer). Every reply is a JSON object whose
 * values are all strings, with ValueList a string holding a JSON array, as the app parses them.
 */
package stubs.mes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MesData {
    private final JSONObject seed;
    /** How many times CheckSending was called. */
    public int checkSendings;

    public MesData(JSONObject seed) {
        this.seed = seed;
    }

    public JSONObject seed() {
        return seed;
    }

    public synchronized String call(String method, Map<String, String> p, String baseUrl) {
        switch (method) {
            case "ChartOutPutcheck": case "ChartExceptionCount": case "ChartExceptiontimepie":
                return ChartMethods.call(seed, method, p);
            case "CheckLogin":
                return checkLogin(p.get("userName"), p.get("userPass"));
            case "Get_Pda_MenuByUser":
                return menuByUser(p.get("userid"));
            case "GetVersionOnAppName":
                return versionOnAppName(p.get("appCode"), baseUrl);
            case "CheckSending":
                checkSendings++;
                return reply("true", "Count", String.valueOf(checkSendings));
            case "GetEventType":
                return eventTypes(p.get("companyId"));
            case "ExceptionGetSub":
                return subTypes(p.get("eventType"), p.get("companyid"));
            case "GetNameInfo":
                return nameInfo(p.get("companyid"));
            case "ExceptionReport1":
                return report(p);
            case "ExceptionCheck":
                return exceptionCheck(p);
            case "ExceptionCheckSignor":
                return signorList(p.get("companyId"), p.get("userId"));
            case "GetExceptionById":
                return exceptionById(p.get("companyId"), p.get("id"));
            case "ExceptionSignIn":
                return step(p, true, "待签到", "待处理", "SignDate", now(), "签到");
            case "ExceptionManage":
                return step(p, true, "待处理", "已处理", "CloseDate", now(), "完成处理");
            case "ExceptionEvaluate":
                return step(p, false, "已处理", "已评价", "Evaluate", p.get("evaluate"), "评价");
            case "ExceptionClose":
                return step(p, false, "已评价", "已关闭", null, null, "关闭");
            case "ExceptionFile":
                return step(p, false, HANDLED, null, "FileCont", p.get("fileCont"), "报备");
            default:
                throw new IllegalArgumentException("unknown web method " + method);
        }
    }

    private String checkLogin(String userName, String userPass) {
        JSONObject user = find("users", "userName", userName);
        if (user == null || !user.getString("userPass").equals(userPass)) {
            return fail("用户名或密码错误");
        }
        return reply("true", "UserUUID", user.getString("UserUUID"), "CompanyId", user.getString("CompanyId"),
                "UserName", user.getString("UserName"));
    }

    private String menuByUser(String userId) {
        JSONObject user = find("users", "UserUUID", userId);
        if (user == null) {
            return fail("用户不存在");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        JSONArray allowed = user.getJSONArray("menus");
        for (Object o : seed.getJSONArray("menus")) {
            JSONObject menu = (JSONObject) o;
            if (allowed.contains(menu.getString("Menu_Id"))) {
                rows.add(strings(menu));
            }
        }
        return list(rows);
    }

    private String versionOnAppName(String appCode, String baseUrl) {
        JSONObject app = find("apps", "appCode", appCode);
        if (app == null) {
            return fail("没有此应用");
        }
        return reply("true", "Version", app.getString("Version"), "URL", baseUrl + app.getString("file"));
    }

    // ---- exceptions ----
    // Life-cycle of an exception's States: a report is 待签到 until its handler signs in
    // (ExceptionSignIn) → 待处理 until the handler finishes it (ExceptionManage, CloseDate is the
    // end of handling) → 已处理 until it is evaluated (ExceptionEvaluate) → 已评价 until it is
    // closed (ExceptionClose) → 已关闭. Once handled it can be filed (ExceptionFile, FileCont) once.

    static final String PENDING = "待签到 待处理";
    static final String HANDLED = "已处理 已评价 已关闭";
    /**
     * ExceptionCheck's type codes 0..13: the States a list holds, whose it is ("Handler" for the
     * maintenance lists, "Reporter" for the acceptance lists, "" for the company's), and its filing
     * ("0" not filed, "1" filed, "" either).
     */
    static final String[][] TYPES = {
            {"已关闭", "Reporter", ""},   // 0 我的已关闭
            {"已评价", "Reporter", ""},   // 1 我的已评价, 我的未关闭
            {HANDLED, "Handler", "1"},   // 2 我的已报备
            {PENDING, "Handler", ""},    // 3 我的待处理
            {"已关闭", "", ""},           // 4 所有已关闭
            {"已评价", "", ""},           // 5 所有已评价, 所有未关闭
            {HANDLED, "", "1"},          // 6 所有已报备
            {PENDING, "", ""},           // 7 所有待处理
            {HANDLED, "Handler", "0"},   // 8 我的待报备
            {"已处理", "Reporter", ""},   // 9 我的待评价
            {HANDLED, "", ""},           // 10 所有已处理
            {"已处理", "", ""},           // 11 所有待评价
            {HANDLED, "", "0"},          // 12 所有待报备
            {HANDLED, "Handler", ""},    // 13 我的已处理
    };

    private String eventTypes(String companyId) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Object o : seed.getJSONArray("eventTypes")) {
            if (((JSONObject) o).getString("CompanyId").equals(companyId)) {
                rows.add(strings((JSONObject) o));
            }
        }
        return list(rows);
    }

    private JSONObject eventType(String type, String companyId) {
        JSONObject row = find("eventTypes", "EventType", type);
        return row != null && row.getString("CompanyId").equals(companyId) ? row : null;
    }

    private String subTypes(String type, String companyId) {
        JSONObject row = eventType(type, companyId);
        if (row == null) {
            return fail("没有此异常类型");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Object o : row.getJSONArray("subs")) {
            rows.add(strings((JSONObject) o));
        }
        return list(rows);
    }

    /** Field labels (Flag0) and the four suggestion lists (Flag1..4) of the company. */
    private String nameInfo(String companyId) {
        JSONObject info = find("nameInfo", "CompanyId", companyId);
        Map<String, String> out = new LinkedHashMap<String, String>();
        String[] keys = {"EventDetailName", "EventMesssage1", "EventMesssage2", "EventMesssage3", "EventMesssage4"};
        for (int i = 0; i < keys.length; i++) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (Object v : info == null ? new JSONArray() : info.getJSONArray(keys[i])) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put(keys[i], String.valueOf(v));
                rows.add(row);
            }
            out.put("Flag" + i, String.valueOf(!rows.isEmpty()));
            out.put(i == 0 ? "EventDetailNameList" : "EventMesssageList" + i, JSON.toJSONString(rows));
        }
        return JSON.toJSONString(out);
    }

    private String report(Map<String, String> p) {
        JSONObject type = eventType(p.get("exceptionType"), p.get("companyId"));
        JSONObject sub = null;
        for (Object o : type == null ? new JSONArray() : type.getJSONArray("subs")) {
            if (((JSONObject) o).getString("EventType").equals(p.get("exceptionSubType"))) {
                sub = (JSONObject) o;
            }
        }
        if (sub == null) {
            return fail("没有此异常类型");
        }
        int id = 0;
        for (Object o : seed.getJSONArray("exceptions")) {
            id = Math.max(id, Integer.parseInt(((JSONObject) o).getString("ID")));
        }
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("ID", String.valueOf(id + 1));
        e.put("CompanyId", p.get("companyId"));
        e.put("Reporter", p.get("userId"));
        e.put("Handler", type.getString("Handler"));
        e.put("EventType", type.getString("EventType"));
        e.put("EventDesc", type.getString("EventDesc"));
        e.put("EventSubType", sub.getString("EventType"));
        e.put("EventSubDesc", sub.getString("EventDesc"));
        e.put("TaskId", p.get("taskId"));
        e.put("ProcSeq", p.get("ProcSeqDes"));
        e.put("ProcCode", p.get("ProcCodeDes"));
        e.put("MachNo", p.get("MachDes"));
        e.put("product", p.get("Product"));
        e.put("EventCont", p.get("eventCont"));
        e.put("CrDate", now());
        e.put("CloseDate", "");
        e.put("States", "待签到");
        seed.getJSONArray("exceptions").add(e);
        return reply("true", "ID", e.getString("ID"));
    }

    /** The list of one type code for the user and company, in the date range when allmestype is "1". */
    private String exceptionCheck(Map<String, String> p) {
        String[] type = TYPES[Integer.parseInt(p.get("type"))];
        boolean dated = "1".equals(p.get("allmestype"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Object o : seed.getJSONArray("exceptions")) {
            JSONObject e = (JSONObject) o;
            String day = e.getString("CrDate").substring(0, 10);
            boolean filed = !empty(e.getString("FileCont"));
            if (e.getString("CompanyId").equals(p.get("companyId"))
                    && (type[1].isEmpty() || e.getString(type[1]).equals(p.get("userId")))
                    && Arrays.asList(type[0].split(" ")).contains(e.getString("States"))
                    && (type[2].isEmpty() || type[2].equals(filed ? "1" : "0"))
                    && (!dated || day.compareTo(p.get("SDate")) >= 0 && day.compareTo(p.get("EDate")) <= 0)) {
                rows.add(row(e));
            }
        }
        int size = Integer.parseInt(p.get("pageNum"));
        int from = Math.min(rows.size(), (Integer.parseInt(p.get("pageNo")) - 1) * size);
        return list(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private String signorList(String companyId, String userId) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Object o : seed.getJSONArray("exceptions")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("CompanyId").equals(companyId) && userId.equals(e.getString("Handler"))
                    && e.getString("States").equals("待签到")) {
                rows.add(row(e));
            }
        }
        return list(rows);
    }

    private String exceptionById(String companyId, String id) {
        JSONObject e = find("exceptions", "ID", id);
        if (e == null || !e.getString("CompanyId").equals(companyId)) {
            return fail("没有此异常");
        }
        Map<String, String> out = new LinkedHashMap<String, String>();
        out.put("Flag", "true");
        out.putAll(row(e));
        return JSON.toJSONString(out);
    }

    /**
     * One step of the life-cycle for the user: the exception must be of the user's company (and
     * handled by the user when byHandler), in one of the States `from`, its `field` not yet set.
     * It moves to `to` (stays when null) and `field` takes `value`.
     */
    private String step(Map<String, String> p, boolean byHandler, String from, String to, String field, String value, String verb) {
        JSONObject user = find("users", "UserUUID", p.get("userId"));
        JSONObject e = find("exceptions", "ID", p.get("id"));
        if (user == null || e == null || !e.getString("CompanyId").equals(user.getString("CompanyId"))) {
            return fail("没有此异常");
        }
        if (byHandler && !e.getString("Handler").equals(p.get("userId"))) {
            return fail("您不是此异常的处理人");
        }
        if (!Arrays.asList(from.split(" ")).contains(e.getString("States"))
                || field != null && !empty(e.getString(field))) {
            return fail("此异常" + e.getString("States") + "，不能" + verb);
        }
        if (to != null) {
            e.put("States", to);
        }
        if (field != null) {
            e.put(field, value);
        }
        return reply("true");
    }

    /** An exception's fields for the lists and details, with UserName, the reporter's name. */
    private Map<String, String> row(JSONObject e) {
        Map<String, String> out = strings(e);
        JSONObject reporter = find("users", "UserUUID", e.getString("Reporter"));
        out.put("UserName", reporter == null ? "" : reporter.getString("UserName"));
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- helpers ----

    JSONObject find(String table, String key, String value) {
        for (Object o : seed.getJSONArray(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    static Map<String, String> strings(JSONObject row) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) {
                // No commas in values: the app joins rows into comma-separated text.
                out.put(e.getKey(), String.valueOf(e.getValue()).replace(',', '，'));
            }
        }
        return out;
    }

    /** A reply with Flag and the given key/value pairs. */
    static String reply(String flag, String... pairs) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        out.put("Flag", flag);
        for (int i = 0; i < pairs.length; i += 2) {
            out.put(pairs[i], pairs[i + 1]);
        }
        return JSON.toJSONString(out);
    }

    static String fail(String describe) {
        return reply("false", "Describe", describe);
    }

    /** A list reply: Flag, Count and ValueList (a string holding the JSON array of rows). */
    static String list(List<Map<String, String>> rows) {
        return reply("true", "Count", String.valueOf(rows.size()), "ValueList", JSON.toJSONString(rows));
    }
}
