/*
 * The MES stand-in's data and web methods (see MesServer). Every reply is a JSON object whose
 * values are all strings, with ValueList a string holding a JSON array, as the app parses them.
 */
package stubs.mes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
                out.put(e.getKey(), String.valueOf(e.getValue()));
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
