/*
 * The ONU that OnuServer plays: what it holds (identity, optical and register states, LOID, MAC,
 * WAN connections, TR-069 values, LAN mode) and its commands, in the ZTE busybox form or the
 * Broadcom CLI form. What a command sets, a later command reads back; a value the ONU refuses is
 * answered with the vendor's failure text. The run can change any state through put().
 */
package stubs.onu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class OnuDevice {
    /** Keys of the states a run may set: optical power and link, register and LOID states. */
    public static final String RX = "rx", TX = "tx", LOS = "los", GPON_REG = "gponReg",
            LOID_STATE = "loidState", AUTH_STATE = "authState", PON = "pon";

    public final boolean zte;
    private final Map<String, String> state = new ConcurrentHashMap<>();
    /** WAN connections by index: field name to value. */
    private final TreeMap<Integer, Map<String, String>> wans = new TreeMap<>();
    /** How many times the ONU saved, rebooted, was reset and listed its WAN connections. */
    public volatile int saves, reboots, resets, wanLists;

    OnuDevice(String vendor) {
        zte = "zte".equals(vendor);
        defaults();
    }

    private synchronized void defaults() {
        state.clear();
        wans.clear();
        put(RX, "-18.52");
        put(TX, "2.31");
        put(LOS, "0");
        put(GPON_REG, "5");
        put(LOID_STATE, "1");
        put(AUTH_STATE, "0");
        put(PON, "GPON");
        put("active", "GPON");
        put("snPrefix", zte ? "ZTEG" : "HWTC");
        put("sn", "C0A80101");
        put("snPwd", "1234567890");
        put("mac", "00:1A:2B:3C:4D:5E");
        put("loid", "");
        put("loidPwd", "");
        put("lanMode", "1");
        put("llid", "1");
        put("gponSn", "48-57-54-43-C0-A8-01-01");
        put("gponPwd", "20-20-20-20-20-20-20-20-20-20");
    }

    public void put(String key, String value) {
        state.put(key, value);
    }

    public String get(String key) {
        return state.getOrDefault(key, "");
    }

    /** Sets the connection status ("Connected", "Disconnected"...) of the WAN with this index. */
    public synchronized void setWanStatus(int index, String status) {
        wans.get(index).put("status", status);
    }

    public synchronized int wanCount() {
        return wans.size();
    }

    boolean login(String user, String password) {
        return zte ? "root".equals(user) && "<PASSWORD>".equals(password)
                : "admin".equals(user) && "admin".equals(password);
    }

    String banner() {
        return zte ? "BusyBox built-in shell (ash)" : "BCM96838 Broadband Router";
    }

    String prompt(boolean shell) {
        return zte ? "/ # " : shell ? "# " : " > ";
    }

    /** Runs one line; shell[0] tells whether a Broadcom session is in its inner shell. */
    synchronized String run(String line, boolean[] shell) {
        List<String> w = words(line);
        if (w.isEmpty()) {
            return "";
        }
        if (zte) {
            return zte(w);
        }
        if (shell[0]) {
            if (w.get(0).equals("exit")) {
                shell[0] = false;
                return "";
            }
            if (w.get(0).equals("bs")) {
                put("mirror", w.get(w.size() - 1));
                return "";
            }
            return w.get(0).equals("eponctl") ? "epon llid:" + get("llid") : w.get(0) + ": not found";
        }
        if (w.get(0).equals("sh")) {
            shell[0] = true;
            return "";
        }
        return broadcom(w);
    }

    // ---------------------------------------------------------------- ZTE

    private String zte(List<String> w) {
        String cmd = String.join(" ", w);
        if (w.get(0).equals("setmac")) {
            return setmac(w);
        }
        if (cmd.equals("sendcmd 1 DB save")) {
            saves++;
            return "DB save ok";
        }
        if (cmd.equals("sendcmd 1 DB rreset")) {
            resets++;
            defaults();
            return "DB reset ok";
        }
        if (cmd.equals("ifconfig mirror add nbif0 eth1")) {
            put("mirror", "nbif0>eth1");
            return "";
        }
        if (w.size() < 4 || !w.get(0).equals("sendcmd")) {
            return "sh: " + w.get(0) + ": not found";
        }
        String group = w.get(2), sub = w.get(3);
        List<String> a = w.subList(4, w.size());
        switch (group + " " + sub) {
            case "pondbg getponlinkstate":
                return "ConnectState: 1\r\nOnu LossInfo: " + get(LOS) + "\r\nOnu AuthState: " + get(AUTH_STATE)
                        + "\r\nOptical TxPower: " + get(TX) + "(dbm)\r\nOptical RxPower: "
                        + (get(LOS).equals("1") ? "-40.00" : get(RX)) + "(dbm)\r\nOptical Temperature: 45.20/C"
                        + "\r\ngpon Onu RegState: " + get(GPON_REG) + "\r\ngpon Onu LoidState: " + get(LOID_STATE);
            case "pondbg setloid":
                put("loid", a.get(0));
                return "setloid success";
            case "pondbg setloidpwd":
                put("loidPwd", a.get(0).equals("null") ? "" : a.get(0));
                return "setloidpwd success";
            case "pondbg getloidinfo":
                return "Onu Loid:" + get("loid") + "\r\nOnu LoidPwd:" + get("loidPwd") + "\r\nOnu LoidState:" + get(LOID_STATE);
            case "pondbg getdevinfo":
                return "ModelName:F663N\r\nManufacturerOUI:001A06\r\nSoftwareVersion:V1.0.10\r\nSoftwareVerExtent:T01";
            case "pondbg reboot":
                reboots++;
                return "reboot now";
            case "wancdbg lsttestwan": {
                wanLists++;
                StringBuilder out = new StringBuilder();
                for (Integer i : wans.keySet()) {
                    out.append(out.length() == 0 ? "" : "\r\n").append("WAN InstID:").append(i);
                }
                return out.toString();
            }
            case "wancdbg showtestwan": {
                Map<String, String> wan = wans.get(toInt(a.get(0)));
                if (wan == null) {
                    return "no such wan failed";
                }
                return "WANC Name:" + wan.get("name") + "\r\nmode:" + wan.get("mode") + "\r\nNAT Enabled:1"
                        + "\r\nVlan mode:" + wan.get("vlanMode") + "\r\nVLAN ID:" + wan.get("vid")
                        + "\r\nIP Address:" + wan.get("ip") + "\r\nSubnetMask:" + wan.get("mask")
                        + "\r\nGateWay:" + wan.get("gw") + "\r\nDNS1:" + wan.get("dns1") + ",DNS2:" + wan.get("dns2")
                        + "\r\nUsername:" + wan.get("user") + "\r\nPwd:" + wan.get("pwd")
                        + "\r\nServlist:" + wan.get("serv") + "\r\nconn_status:" + wan.get("status");
            }
            case "wancdbg addtestwanstatic":
            case "wancdbg addtestwandhcp":
            case "wancdbg addtestwanppp":
            case "wancdbg addtestwanbr":
                return addZteWan(sub.substring("addtestwan".length()), a);
            case "wancdbg deltestwan":
                return wans.remove(toInt(a.get(0))) != null ? "deltestwan success" : "deltestwan failed";
            case "wancdbg setbindmode":
                if (!a.get(0).matches("[012]")) {
                    return "fttxcmd failed";
                }
                put("lanMode", a.get(0));
                return "fttxcmd success";
            case "wancdbg getbindmode":
                return "fttxcmd success\r\nbindmode " + get("lanMode") + " "
                        + new String[]{"none", "internet", "iptv"}[toInt(get("lanMode"))];
            case "wancdbg pppoeSimuStart":
                put("pppoe", a.get(4) + "/" + a.get(5));
                return "pppoeSimuStart ok";
            case "wancdbg pppoeSimuStop":
                state.remove("pppoe");
                return "pppoeSimuStop ok";
            case "othertest tr069test":
                return tr069(a);
            case "trace telnet":
            case "trace tablelist":
            case "trace tr069":
            case "trace oam":
            case "trace omci":
                put("trace." + sub, a.get(0));
                return "trace " + sub + " " + a.get(0);
            default:
                return "sh: " + cmd + ": not found";
        }
    }

    /** setmac 1 TAG VALUE writes, setmac 2 TAG reads as bytes in hex, setmac show lists the WAN MACs. */
    private String setmac(List<String> w) {
        if (w.get(1).equals("show")) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                out.append(i == 0 ? "" : "\r\n").append("MAC").append(i + 1).append("[ID:   ").append(256 + i)
                        .append("] is set to ").append(get("wanMac" + (i + 1)));
            }
            return out.toString();
        }
        String key = tagKey(w.get(2));
        if (key == null) {
            return "unknown tag " + w.get(2) + " failed";
        }
        if (w.get(1).equals("1")) {
            String value = w.size() > 3 ? w.get(3) : "";
            boolean ok = key.equals("snPrefix") ? value.length() == 4
                    : key.equals("sn") ? value.matches("[0-9A-Fa-f]{8}")
                    : key.equals("snPwd") ? value.length() <= 10
                    : value.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}");
            if (!ok) {
                return "set tag:" + w.get(2) + " failed";
            }
            put(key, value);
            return "set tag:" + w.get(2) + " success";
        }
        String value = get(key);
        StringBuilder hex = new StringBuilder();
        if (key.equals("mac") || key.startsWith("wanMac")) {
            hex.append(value.replace(":", " ").toLowerCase());
        } else {
            for (char c : value.toCharArray()) {
                hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02x", (int) c));
            }
        }
        return "get tag:" + hex + " tag end";
    }

    private static String tagKey(String tag) {
        switch (tag) {
            case "2176": return "snPrefix";
            case "2177": return "sn";
            case "2178": return "snPwd";
            case "32769": return "mac";
            case "256": case "257": case "258": case "259": case "260":
                return "wanMac" + (toInt(tag) - 255);
            default: return null;
        }
    }

    /** addtestwanKIND VLANMODE [VLANID] ...: static ip mask gw dns1 dns2 x, ppp user pwd; the service list last. */
    private String addZteWan(String kind, List<String> a) {
        List<String> args = new ArrayList<>(a);
        String vlanMode = new String[]{"Untag", "Transparent", "Tag"}[toInt(args.remove(0))];
        Map<String, String> wan = newWan();
        wan.put("vlanMode", vlanMode);
        wan.put("vid", vlanMode.equals("Tag") ? args.remove(0) : "-1");
        wan.put("serv", args.isEmpty() ? "" : args.remove(args.size() - 1));
        switch (kind) {
            case "static":
                if (args.size() < 5 || !args.get(0).matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                    return "addtestwanstatic failed";
                }
                wan.put("mode", "Static");
                wan.put("ip", args.get(0));
                wan.put("mask", args.get(1));
                wan.put("gw", args.get(2));
                wan.put("dns1", args.get(3));
                wan.put("dns2", args.get(4));
                break;
            case "ppp":
                wan.put("mode", "PPPoE");
                wan.put("user", args.get(0));
                wan.put("pwd", args.get(1));
                break;
            case "br":
                wan.put("mode", "Bridge");
                break;
            default:
                wan.put("mode", "DHCP");
        }
        int index = wans.isEmpty() ? 1 : wans.lastKey() + 1;
        wan.put("name", index + "_" + wan.get("serv").replace(",", "_") + "_"
                + (kind.equals("br") ? "B" : "R") + "_VID_" + wan.get("vid"));
        wans.put(index, wan);
        return "addtestwan" + kind + " success";
    }

    private String tr069(List<String> a) {
        switch (a.get(0)) {
            case "setoui":
                put("oui", a.get(1));
                return "setoui success";
            case "setsn":
                put("cpeSn", a.get(1));
                return "setsn success";
            case "showouisn":
                return "OUI:" + get("oui") + "\r\nSN:" + get("cpeSn");
            case "setitmsconn":
                put("acsUrl", a.get(1));
                put("acsUser", a.get(2));
                put("acsPwd", a.get(3));
                return "setitmsconn success";
            case "showitmsconn":
                return "tURL:" + get("acsUrl") + "\r\ntUserName:" + get("acsUser") + "\r\ntUserPassword:" + get("acsPwd");
            case "setitmsconnrequest":
                put("reqUser", a.get(1));
                put("reqPwd", a.get(2));
                return "setitmsconnrequest success";
            case "showitmsconnrequest":
                return "tConnectionRequestUsername:" + get("reqUser") + "\r\ntConnectionRequestPassword:" + get("reqPwd");
            case "regist":
                put("regLoid", a.get(1));
                put("regPwd", a.size() > 2 ? a.get(2) : "");
                return "regist success";
            case "showregist":
                // Registered with the LOID the ACS knows: Result 0, RegisterStatus 1.
                return get("regLoid").isEmpty() ? "regist:Result 99:RegisterStatus 99:ErrorCode 0:"
                        : "regist:Result 0:RegisterStatus 1:ErrorCode 0:";
            default:
                return "tr069test " + a.get(0) + " failed";
        }
    }

    // ---------------------------------------------------------------- Broadcom

    private String broadcom(List<String> w) {
        String cmd = String.join(" ", w);
        switch (w.get(0)) {
            case "laser":
                if (w.contains("--rxread")) {
                    return "= " + (get(LOS).equals("1") ? "-inf" : get(RX)) + " dBm";
                }
                return "= " + get(TX) + " dBm";
            case "gponsn":
                if (w.get(1).equals("show")) {
                    return "GPON SN : " + get("gponSn") + "\r\nGPON Password : " + get("gponPwd");
                }
                String sn = opt(w, "--sn"), pwd = opt(w, "--password");
                if (sn == null || !sn.matches("[0-9A-F]{2}(-[0-9A-F]{2}){7}")
                        || pwd == null || !pwd.matches("[0-9A-F]{2}(-[0-9A-F]{2}){9}")) {
                    return "gponsn FAIL";
                }
                put("gponSn", sn);
                put("gponPwd", pwd);
                return "gponsn SUCCESS";
            case "loid":
                if (w.get(1).equals("show")) {
                    return "LOID: " + get("loid") + "\r\nPassword: " + get("loidPwd");
                }
                put("loid", opt(w, "--loid"));
                put("loidPwd", opt(w, "--password") == null ? "" : opt(w, "--password"));
                return "loid SUCCESS";
            case "addr":
                if (w.get(1).equals("show")) {
                    return get("mac");
                }
                if (!w.get(1).matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}")) {
                    return "addr FAIL";
                }
                put("mac", w.get(1));
                return "addr SUCCESS";
            case "save":
                saves++;
                return "config saved";
            case "swversion":
                return "Customer Version : V1.0-" + (get(PON).equals("EPON") ? "11E" : "11G")
                        + "-20200101\r\nBuild Timestamp : 200101_1200\r\nHardware Version : V2.0";
            case "ctwan":
                return ctwan(w);
            case "wan": {          // wan show: each connection's name and interface
                StringBuilder out = new StringBuilder("Name Interface Status");
                for (Map<String, String> wan : wans.values()) {
                    out.append("\r\n").append(wan.get("name")).append(" ").append(wan.get("iface"))
                            .append(" ").append(wan.get("status"));
                }
                return out.toString();
            }
            case "omci":
                put("omciCapture", opt(w, "--state"));
                return "";
            case "mdm":
                if (w.get(1).equals("getpv")) {
                    return "Param value=" + get(w.get(2));
                }
                put(w.get(2), w.size() > 3 ? w.get(3) : "");
                return "setpv SUCCESS";
            case "register":
                put("regLoid", w.get(1));
                put("regPwd", w.size() > 2 ? w.get(2) : "");
                return "register ok";
            case "getregState":
                return get("regLoid").isEmpty() ? "REGISTER_POK" : "REGISTER_OK";
            case "testmode":
                if (w.size() > 1) {
                    put("lanMode", w.get(1));
                    return "";
                }
                return "mode " + get("lanMode");
            case "active":      // the partition chosen for the next start; the running one is PON
                if (w.get(1).equals("show")) {
                    return "Active: " + get("active");
                }
                if (w.get(1).equals("showreal")) {
                    return "Real active: " + get(PON);
                }
                put("active", w.get(1).toUpperCase());
                return "active SUCCESS";
            case "pspctl":
                put(PON, w.get(3));
                return "";
            case "reboot":
                reboots++;
                return "rebooting";
            case "restoredefault":
                resets++;
                defaults();
                return "The system shell is being reset. Please wait...";
            case "tftp":           // -g -t TYPE -f IMAGE HOST fetches an image, -p -r NAME -l FILE HOST sends one
                put(w.contains("-g") ? "tftpGet" : "tftpPut", (w.contains("-g") ? opt(w, "-f") : opt(w, "-r"))
                        + " " + w.get(w.size() - 1));
                return "tftp SUCCESS";
            default:
                return cmd + ": FAIL unknown command";
        }
    }

    private String ctwan(List<String> w) {
        switch (w.get(1)) {
            case "showstatus": {
                wanLists++;
                StringBuilder out = new StringBuilder();
                for (Map.Entry<Integer, Map<String, String>> e : wans.entrySet()) {
                    Map<String, String> wan = e.getValue();
                    out.append(out.length() == 0 ? "" : "\r\n").append("index: ").append(e.getKey())
                            .append("\r\nname: ").append(wan.get("iface")).append("\r\nservicemode: ").append(wan.get("serv"))
                            .append("\r\nmode: ").append(wan.get("mode")).append("\r\nwaniptype: ").append(wan.get("type"))
                            .append("\r\nvid: ").append(wan.get("vid")).append("\r\nusername: ").append(wan.get("user"))
                            .append("\r\npassword: ").append(wan.get("pwd")).append("\r\nipaddr: ").append(wan.get("ip"))
                            .append("\r\nnetmask: ").append(wan.get("mask")).append("\r\ngateway: ").append(wan.get("gw"))
                            .append("\r\nprimarydns: ").append(wan.get("dns1")).append("\r\nsecondarydns: ").append(wan.get("dns2"))
                            .append("\r\nstatus: ").append(wan.get("status"));
                }
                return out.toString();
            }
            case "add": {
                Map<String, String> wan = newWan();
                wan.put("mode", opt(w, "--mode"));
                wan.put("type", opt(w, "--waniptype") == null ? "" : opt(w, "--waniptype"));
                wan.put("vid", opt(w, "--vlan"));
                wan.put("serv", opt(w, "--servicemode"));
                if (wan.get("type").equals("static")) {
                    int i = w.indexOf("--ipaddr");
                    wan.put("ip", w.get(i + 1));
                    wan.put("mask", w.get(i + 2));
                    wan.put("gw", opt(w, "--gateway"));
                    wan.put("dns1", opt(w, "--primarydns"));
                    wan.put("dns2", opt(w, "--secondarydns"));
                }
                if (wan.get("type").equals("pppoe")) {
                    wan.put("user", opt(w, "--username"));
                    wan.put("pwd", opt(w, "--password"));
                }
                if (!"gpon".equals(opt(w, "--uplink")) && !"epon".equals(opt(w, "--uplink"))
                        || wan.get("vid") == null || wan.get("serv") == null) {
                    return "ctwan add FAIL";
                }
                int index = wans.isEmpty() ? 1 : wans.lastKey() + 1;
                wan.put("name", index + "_" + wan.get("serv") + "_" + (wan.get("mode").equals("bridge") ? "B" : "R")
                        + "_VID_" + wan.get("vid"));
                wan.put("iface", (wan.get("type").equals("pppoe") ? "ppp0." : "veip0.") + index);
                wans.put(index, wan);
                return "ctwan add SUCCESS";
            }
            case "delete":
                for (Map.Entry<Integer, Map<String, String>> e : wans.entrySet()) {
                    if (e.getValue().get("iface").equals(w.get(2))) {
                        wans.remove(e.getKey());
                        return "ctwan delete SUCCESS";
                    }
                }
                return "ctwan delete FAIL";
            default:
                return "ctwan FAIL";
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> newWan() {
        Map<String, String> wan = new ConcurrentHashMap<>();
        for (String k : Arrays.asList("ip", "mask", "gw", "dns1", "dns2", "user", "pwd")) {
            wan.put(k, "");
        }
        wan.put("status", "Connected");
        return wan;
    }

    private static String opt(List<String> w, String name) {
        int i = w.indexOf(name);
        return i >= 0 && i + 1 < w.size() ? w.get(i + 1) : null;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Splits a line into words as a shell does: quotes group, a backslash escapes. */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder word = null;
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                word = word == null ? new StringBuilder() : word;
            } else if (c == '\\' && i + 1 < line.length()) {
                word = word == null ? new StringBuilder() : word;
                word.append(line.charAt(++i));
            } else if (Character.isWhitespace(c)) {
                if (word != null) {
                    out.add(word.toString());
                    word = null;
                }
            } else {
                word = word == null ? new StringBuilder() : word;
                word.append(c);
            }
        }
        if (word != null) {
            out.add(word.toString());
        }
        return out;
    }
}
