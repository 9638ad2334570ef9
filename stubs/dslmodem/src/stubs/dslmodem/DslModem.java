/*
 * Stand-in for the DSL modem module of the tester (a device, not rebuilt here). A TCP text command
 * line on 127.0.0.1: "Login:" / "Password:", then the " > " prompt; each command is echoed and
 * answered in the layout that com.ralvivan's parsers read (two columns parted by 8 blanks, tone
 * tables of one row per tone). The line (ADSL2+ or VDSL2, with its loop attenuation) is set when
 * it starts; its tone tables, rates, margins and powers are worked out from a simple loop model.
 * "adsl configure" changes the enabled modes and profiles (a line whose mode is turned off drops
 * out of showtime), the "wan" commands change the ATM/PTM interfaces and services, and
 * "restoredefault" restores both, then drops the session as the modem reboots.
 *
 * Run: java -cp target/classes stubs.dslmodem.DslModem [adsl2+|vdsl2] [port]
 */
package stubs.dslmodem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DslModem {
    public enum Line { ADSL2PLUS, VDSL2 }

    static final String PROMPT = " > ";
    static final String[] MODES = {"G.Dmt", "G.lite", "T1.413", "ADSL2", "AnnexL", "ADSL2+", "AnnexM", "VDSL2"};
    static final String[] PROFILES = {"8a", "8b", "8c", "8d", "12a", "12b", "17a", "30a"};
    static final double GAP_DB = 9.75, TARGET_MARGIN_DB = 6.0, QLN_DBM_HZ = -120.0;

    private final Line line;
    private final String user, password;
    private final ServerSocket listener;
    private final Thread acceptor;
    private final long startedAt = System.currentTimeMillis();
    /** Tone ranges [first, end) of each band; names starting with U are upstream. */
    private final Map<String, int[]> bands = new LinkedHashMap<String, int[]>();
    private final int tones;
    private final double loopAttn, txPsd;
    private final Map<String, Boolean> enabled = new LinkedHashMap<String, Boolean>();
    private final List<Wan> wans = new ArrayList<Wan>();
    private final Map<String, int[]> counters = new LinkedHashMap<String, int[]>();

    /** An ATM or PTM interface and the service on it (null before one is added). */
    private static final class Wan {
        final boolean ptm, pppoa, vlanMux;
        final int index, vpi, vci;
        String service;

        Wan(boolean ptm, int index, int vpi, int vci, boolean pppoa, boolean vlanMux) {
            this.ptm = ptm;
            this.index = index;
            this.vpi = vpi;
            this.vci = vci;
            this.pppoa = pppoa;
            this.vlanMux = vlanMux;
        }

        /** The name "wan show" lists and "wan delete service" takes. */
        String shown() {
            return ptm ? (vlanMux ? "ptm0.0" : "ptm0") : (pppoa ? "pppoa" : "atm") + index;
        }

        String row() {
            if (ptm) {
                return String.format("%-9s%-8s%-16s%-16s%-8s%-8s%-16s%s", "N/A", "1", service, shown(), "Bridge", "N/A", "Unconfigured", "0.0.0.0");
            }
            String vcc = "0." + vpi + "." + vci;
            if (pppoa) {
                return String.format("%-9s%-16s%-16s%-8s%-8s%-16s%s", vcc, service, shown(), "PPPoA", "Disable", "Unconfigured", "0.0.0.0");
            }
            return String.format("%-9s%-8s%-16s%-16s%-8s%-8s%-16s%s", vcc, "1", service, shown(), "Bridge", "N/A", "Unconfigured", "0.0.0.0");
        }
    }

    public DslModem(Line line, int port, String user, String password) throws IOException {
        this.line = line;
        this.user = user;
        this.password = password;
        if (line == Line.ADSL2PLUS) {
            tones = 512;
            loopAttn = 22.5;
            txPsd = -40;
            bands.put("U0", new int[]{6, 32});
            bands.put("D1", new int[]{32, 512});
        } else {
            tones = 4096;
            loopAttn = 6.0;
            txPsd = -55;
            bands.put("U0", new int[]{6, 33});
            bands.put("D1", new int[]{33, 870});
            bands.put("U1", new int[]{870, 1206});
            bands.put("D2", new int[]{1206, 1972});
            bands.put("U2", new int[]{1972, 2783});
            bands.put("D3", new int[]{2783, 4096});
        }
        String[] names = {"HEC", "OCD", "LCD", "NCD", "SFErr", "SES", "UAS", "FEC", "CRC", "LOS", "LOF", "LPR", "LOL"};
        int[][] counts = {{3, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {14, 14}, {12, 4}, {1, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};
        for (int i = 0; i < names.length; i++) {
            counters.put(names[i], counts[i]);
        }
        restoreDefaults();
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::acceptLoop, "DslModem");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public DslModem(Line line) throws IOException {
        this(line, 0, "admin", "admin");
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** The value of AdslSocket's "dsl.modem" setting that reaches this modem. */
    public String address() {
        return user + ":" + password + "@127.0.0.1:" + port();
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private synchronized void restoreDefaults() {
        for (String m : MODES) {
            enabled.put(m, !m.startsWith("Annex"));
        }
        for (String p : PROFILES) {
            enabled.put(p, !p.equals("30a"));
        }
        wans.clear();
        Wan atm = new Wan(false, 0, 8, 35, false, false);
        atm.service = "br_0_8_35";
        Wan ptm = new Wan(true, 0, 0, 0, false, false);
        ptm.service = "br_0";
        wans.add(atm);
        wans.add(ptm);
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Thread t = new Thread(() -> session(s), "DslModem session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            write(out, "Login: ");
            String name = in.readLine();
            write(out, "Password: ");
            String pass = in.readLine();
            if (!user.equals(name) || !password.equals(pass)) {
                write(out, "Login incorrect\r\nLogin: ");
                return;
            }
            write(out, "\r\n" + PROMPT);
            String cmd;
            while ((cmd = in.readLine()) != null) {
                cmd = cmd.trim();
                if (cmd.equals("quit") || cmd.equals("exit")) {
                    write(out, cmd + "\r\nBye bye. Have a nice day!!!\r\n");
                    return;
                }
                StringBuilder reply = new StringBuilder(cmd).append("\r\n");
                for (String l : answer(cmd)) {
                    reply.append(l).append("\r\n");
                }
                write(out, reply + PROMPT);
                if (cmd.equals("restoredefault")) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    synchronized List<String> answer(String cmd) {
        List<String> out = new ArrayList<String>();
        String[] w = cmd.split("\\s+");
        Map<String, String> opt = new HashMap<String, String>();
        for (int i = 0; i + 1 < w.length; i++) {
            if (w[i].startsWith("--")) {
                opt.put(w[i], w[i + 1]);
            }
        }
        if (cmd.equals("adsl info --stats")) {
            stats(out);
        } else if (w.length == 3 && Arrays.asList("--Bits", "--SNR", "--Hlog", "--QLN").contains(w[2]) && cmd.startsWith("adsl info")) {
            toneTable(out, w[2].substring(2));
        } else if (cmd.equals("adsl info --pbParams")) {
            bandTable(out);
        } else if (cmd.equals("adsl info --vendor")) {
            out.add("ChipSet Vendor Id:      " + (showtime() ? "BDCM:0xa1ab" : ""));
        } else if (cmd.equals("adsl profile --show")) {
            out.add("Modulations:");
            for (String m : MODES) {
                out.add(String.format("        %-8s%s", m, onOff(m)));
            }
            out.add("VDSL2 profiles:");
            for (String p : PROFILES) {
                out.add(String.format("        %-8s%s", p, onOff(p)));
            }
            out.add("Phone line pair:");
            out.add("        Inner pair");
        } else if (cmd.equals("adsl profile --save")) {
            out.add("adsl: profile saved");
        } else if (w[0].equals("adsl") && w.length > 1 && w[1].equals("configure")) {
            configure(out, opt);
        } else if (cmd.equals("wan show")) {
            out.add("VCC      Con     Service         Interface       Proto.  IGMP    Status          IP");
            for (Wan x : wans) {
                if (x.service != null) {
                    out.add(x.row());
                }
            }
        } else if (w[0].equals("wan") && w.length >= 4) {
            wan(out, w, opt);
        } else if (cmd.equals("restoredefault")) {
            restoreDefaults();
            out.add("Restoring default settings; the modem restarts now.");
        } else if (!cmd.isEmpty()) {
            out.add("-sh: " + w[0] + ": command not found");
        }
        return out;
    }

    private String onOff(String key) {
        return enabled.get(key) ? "Enabled" : "Disabled";
    }

    private boolean showtime() {
        return line == Line.ADSL2PLUS ? enabled.get("ADSL2+") : enabled.get("VDSL2") && enabled.get("17a");
    }

    // The loop model: attenuation grows with the square root of frequency, flat noise.
    private double loss(int t) {
        return 3 + 2 * loopAttn * Math.sqrt(t / 512.0);
    }

    private String band(int t) {
        for (Map.Entry<String, int[]> b : bands.entrySet()) {
            if (t >= b.getValue()[0] && t < b.getValue()[1]) {
                return b.getKey();
            }
        }
        return null;
    }

    private double snr(int t) {
        return band(t) == null ? 0 : txPsd - QLN_DBM_HZ - loss(t);
    }

    private int bits(int t, double margin) {
        if (band(t) == null) {
            return 0;
        }
        int b = (int) Math.floor((snr(t) - GAP_DB - margin) / 3.01);
        return Math.max(0, Math.min(15, b));
    }

    /** Rate (Kbps), attenuation, margin and power of the tones of one direction or band. */
    private double[] figures(String prefix) {
        int bitsTotal = 0, maxBits = 0, count = 0;
        double lossSum = 0, margin = Double.MAX_VALUE;
        for (int t = 0; t < tones; t++) {
            String b = band(t);
            if (b == null || !b.startsWith(prefix)) {
                continue;
            }
            int n = bits(t, TARGET_MARGIN_DB);
            bitsTotal += n;
            maxBits += bits(t, 0);
            lossSum += loss(t);
            count++;
            if (n > 0) {
                margin = Math.min(margin, snr(t) - GAP_DB - 3.01 * n);
            }
        }
        return new double[]{bitsTotal * 4, maxBits * 4, lossSum / count,
                margin == Double.MAX_VALUE ? 0 : margin, txPsd + 10 * Math.log10(count * 4312.5)};
    }

    private static String two(String key, Object down, Object up) {
        return String.format(Locale.ROOT, "%-24s%-8s        %s", key + ":", down, up);
    }

    private static String f1(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private void stats(List<String> out) {
        out.add("adsl: ADSL driver and PHY status");
        if (!showtime()) {
            out.add("Status: Idle");
            out.add("Retrain Reason: 0");
            return;
        }
        double[] d = figures("D"), u = figures("U");
        out.add("Status: Showtime");
        out.add("Retrain Reason: 0");
        out.add(String.format(Locale.ROOT, "Max:    Upstream rate = %.0f Kbps, Downstream rate = %.0f Kbps", u[1], d[1]));
        if (line == Line.ADSL2PLUS) {
            out.add(String.format(Locale.ROOT, "Channel:        FAST, Upstream rate = %.0f Kbps, Downstream rate = %.0f Kbps", u[0], d[0]));
            out.add("");
            out.add("Mode:                   ADSL2+ Annex A");
            out.add("TPS-TC:                 ATM Mode(0x0)");
        } else {
            out.add(String.format(Locale.ROOT, "Path:   0, Upstream rate = %.0f Kbps, Downstream rate = %.0f Kbps", u[0], d[0]));
            out.add("");
            out.add("Mode:                   VDSL2 Annex B");
            out.add("VDSL2 Profile:          Profile 17a");
            out.add("TPS-TC:                 PTM Mode(0x0)");
        }
        out.add("Trellis:                U:ON /D:ON");
        out.add("                        Down            Up");
        out.add(two("SNR (dB)", f1(d[3]), f1(u[3])));
        out.add(two("Attn(dB)", f1(d[2]), f1(u[2])));
        out.add(two("Pwr(dBm)", f1(d[4]), f1(u[4])));
        List<String> names = new ArrayList<String>(counters.keySet());
        for (String n : names.subList(0, 7)) {
            out.add(two(n, counters.get(n)[0], counters.get(n)[1]));
        }
        long s = (System.currentTimeMillis() - startedAt) / 1000;
        out.add(String.format(Locale.ROOT, "Total time = %d hours %d min %d sec", s / 3600, s / 60 % 60, s % 60));
        for (String n : names.subList(7, names.size())) {
            out.add(two(n, counters.get(n)[0], counters.get(n)[1]));
        }
        out.add(String.format(Locale.ROOT, "Latest 15 minutes time = %d min %d sec", s / 60 % 15, s % 60));
        for (String n : names.subList(7, names.size())) {
            out.add(two(n, 0, 0));
        }
    }

    private void toneTable(List<String> out, String kind) {
        out.add("Tone number      " + (kind.equals("Bits") ? "Bit Allocation" : kind));
        if (!showtime()) {
            return;
        }
        for (int t = 0; t < tones; t++) {
            String v;
            if (kind.equals("Bits")) {
                v = String.valueOf(bits(t, TARGET_MARGIN_DB));
            } else {
                double x = kind.equals("SNR") ? snr(t) : kind.equals("Hlog") ? -loss(t) : QLN_DBM_HZ;
                v = String.format(Locale.ROOT, "%.4f", x);
            }
            out.add(String.format(Locale.ROOT, "%4d        %s", t, v));
        }
    }

    private void bandTable(List<String> out) {
        if (line != Line.VDSL2 || !showtime()) {
            return;
        }
        String[] shown = {"U0", "U1", "U2", "U3", "U4", "D1", "D2", "D3"};
        StringBuilder names = new StringBuilder("VDSL Band Status");
        StringBuilder attn = new StringBuilder("Line Attenuation(dB):");
        StringBuilder snr = new StringBuilder("SNR Margin(dB):");
        StringBuilder pwr = new StringBuilder("TX Power(dBm):");
        for (String b : shown) {
            double[] f = bands.containsKey(b) ? figures(b) : null;
            names.append("\t").append(b);
            attn.append("\t").append(f == null ? "N/A" : f1(f[2]));
            snr.append("\t").append(f == null ? "N/A" : f1(f[3]));
            pwr.append("\t").append(f == null ? "N/A" : f1(f[4]));
        }
        out.add(names.toString());
        out.add(attn.toString());
        out.add(snr.toString());
        out.add(pwr.toString());
    }

    /** adsl configure --mod <letters> [--profile <mask>]: the modes and profiles that stay enabled. */
    private void configure(List<String> out, Map<String, String> opt) {
        String mod = opt.get("--mod");
        String letters = "dlt2epmv";
        Map<String, Boolean> next = new HashMap<String, Boolean>();
        if (mod != null) {
            for (String m : MODES) {
                next.put(m, false);
            }
            for (char c : mod.toCharArray()) {
                if (c == 'a') {
                    for (String m : MODES) {
                        next.put(m, true);
                    }
                } else if (c == 'M' || c == '3' || c == '5') {
                    next.put("AnnexM", true);
                } else if (letters.indexOf(c) >= 0) {
                    next.put(MODES[letters.indexOf(c)], true);
                } else {
                    out.add("adsl configure: invalid modulation '" + c + "'");
                    return;
                }
            }
        }
        if (opt.containsKey("--profile")) {
            int mask;
            try {
                mask = Integer.decode(opt.get("--profile"));
            } catch (NumberFormatException e) {
                out.add("adsl configure: invalid profile " + opt.get("--profile"));
                return;
            }
            for (int i = 0; i < PROFILES.length; i++) {
                next.put(PROFILES[i], (mask & (1 << i)) != 0);
            }
        }
        enabled.putAll(next);
    }

    private Wan find(String shown) {
        for (Wan x : wans) {
            if (x.shown().equals(shown)) {
                return x;
            }
        }
        return null;
    }

    private void wan(List<String> out, String[] w, Map<String, String> opt) {
        String verb = w[1], what = w[2];
        if (verb.equals("delete") && what.equals("service")) {
            Wan x = find(w[3]);
            if (x == null || x.service == null) {
                out.add("wan delete service: no service on " + w[3]);
            } else {
                x.service = null;
            }
        } else if (verb.equals("delete") && what.equals("interface")) {
            Wan x = null;
            for (Wan y : wans) {
                if (w[3].equals("ptm") ? y.ptm : !y.ptm && w.length > 4 && w[4].equals("0." + y.vpi + "." + y.vci)) {
                    x = y;
                }
            }
            if (x == null) {
                out.add("wan delete interface: no such interface");
            } else if (x.service != null) {
                out.add("wan delete interface: " + x.shown() + " is in use by a service");
            } else {
                wans.remove(x);
            }
        } else if (verb.equals("add") && what.equals("interface") && w[3].equals("ptm")) {
            if (find("ptm0") != null || find("ptm0.0") != null) {
                out.add("wan add interface: ptm0 already exists");
                return;
            }
            wans.add(new Wan(true, 0, 0, 0, false, "enable".equals(opt.get("--vlanMux"))));
        } else if (verb.equals("add") && what.equals("interface") && w[3].equals("atm") && w.length > 4) {
            String[] vcc = w[4].split("\\.");
            int vpi = vcc.length == 3 ? parse(vcc[1]) : -1, vci = vcc.length == 3 ? parse(vcc[2]) : -1;
            if (vpi < 0 || vpi > 255 || vci < 32 || vci > 65535) {
                out.add("wan add interface: invalid VPI/VCI " + w[4]);
                return;
            }
            int index = 0;
            for (Wan y : wans) {
                if (!y.ptm && y.vpi == vpi && y.vci == vci) {
                    out.add("wan add interface: " + w[4] + " already exists");
                    return;
                }
            }
            while (find("atm" + index) != null || find("pppoa" + index) != null) {
                index++;
            }
            wans.add(atmSlot(), new Wan(false, index, vpi, vci, "pppoa".equalsIgnoreCase(opt.get("--linktype")), false));
            out.add("Interface atm" + index + " was added.");
        } else if (verb.equals("add") && what.equals("service")) {
            addService(out, w[3], opt);
        } else {
            out.add("wan: invalid command");
        }
    }

    /** ATM interfaces are listed before the PTM one. */
    private int atmSlot() {
        int i = 0;
        while (i < wans.size() && !wans.get(i).ptm) {
            i++;
        }
        return i;
    }

    private void addService(List<String> out, String spec, Map<String, String> opt) {
        String[] parts = spec.split("/", -1);
        String protocol = opt.get("--protocol");
        Wan x = null;
        for (Wan y : wans) {
            if (parts[0].equals(y.ptm ? "ptm0" : "atm" + y.index)) {
                x = y;
            }
        }
        if (x == null) {
            out.add("wan add service: no interface " + parts[0]);
        } else if (x.service != null) {
            out.add("wan add service: " + x.shown() + " already has a service");
        } else if (x.ptm) {
            String vlan = opt.get("--vlan");
            if (!"bridge".equals(protocol) || (vlan != null) != x.vlanMux || (vlan != null && (parse(vlan) < 0 || parse(vlan) > 4094))) {
                out.add("wan add service: invalid options for " + x.shown());
                return;
            }
            x.service = vlan == null ? "br_0" : "br_0." + vlan;
            out.add("Service " + x.shown() + " was configured successfully.");
        } else {
            boolean pppoa = "pppoa".equals(protocol);
            if (parts.length < 2 || !parts[1].equals("0_" + x.vpi + "_" + x.vci) || pppoa != x.pppoa
                    || (!pppoa && !"bridge".equals(protocol)) || (pppoa && opt.get("--username") == null)) {
                out.add("wan add service: invalid options for " + spec);
                return;
            }
            x.service = (pppoa ? "pppoa_0_" : "br_0_") + x.vpi + "_" + x.vci;
            out.add("Service " + x.shown() + " was configured successfully.");
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void main(String[] args) throws Exception {
        Line line = args.length > 0 && args[0].equalsIgnoreCase("vdsl2") ? Line.VDSL2 : Line.ADSL2PLUS;
        DslModem modem = new DslModem(line, args.length > 1 ? Integer.parseInt(args[1]) : 0, "admin", "admin");
        System.out.println("DSL modem (" + line + ") listening; set -Ddsl.modem=" + modem.address());
        modem.acceptor.join();
    }
}
