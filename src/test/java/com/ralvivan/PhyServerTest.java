package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvivan.ModemProtocol.DataType;
import com.ralvivan.ModemProtocol.Operation;
import com.ralvivan.ModemProtocol.StatusCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubs.dslmodem.DslModem;

/** PhyServer from its public calls, against the modem stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhyServerTest {
    private static final String[] POLL_THREADS = {"ModemCommander", "ThreadModemClock", "BroadcomPhyServer.initSocket"};

    private DslModem modem;
    private PhyServer server;
    /** The rows of the last message of each kind, copied when it arrived. */
    private final Map<Integer, List<Bundle>> last = new HashMap<>();
    private final Map<Integer, Integer> posts = new HashMap<>();
    private final List<Integer> reports = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message m) {
            if (m.what != 0x01010101) {
                return;
            }
            posts.merge(m.arg1, 1, Integer::sum);
            if (m.arg1 == DataType.Report.code()) {
                reports.add(m.arg2);
            } else if (m.obj instanceof List) {
                List<Bundle> rows = (List<Bundle>) m.obj;
                synchronized (rows) {
                    last.put(m.arg1, new ArrayList<>(rows));
                }
            }
        }
    };

    private void start(DslModem.Line line) throws Exception {
        modem = new DslModem(line);
        System.setProperty(AdslSocket.SETTING, modem.address());
        server = PhyServer.getInstance(handler, null);
        server.start();
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.closeServer();
        }
        awaitPollingStopped();
        if (modem != null) {
            modem.stop();
        }
        Field instance = PhyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.clearProperty(AdslSocket.SETTING);
    }

    private static boolean awaitPollingStopped() throws InterruptedException {
        boolean stopped = true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (String name : POLL_THREADS) {
                if (t.getName().equals(name)) {
                    t.join(15000);
                    stopped &= !t.isAlive();
                }
            }
        }
        return stopped;
    }

    /**
     * Delivers the posted messages until the last rows of that kind pass the check, for at least
     * 45 s of real time (System.currentTimeMillis follows Robolectric's paused clock here).
     */
    private List<Bundle> await(DataType type, Predicate<List<Bundle>> check) throws InterruptedException {
        for (int i = 0; i < 450; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Bundle> rows = last.get(type.code());
            if (rows != null && check.test(rows)) {
                return rows;
            }
            Thread.sleep(100);
        }
        fail(type + " rows never passed the check; last: " + last.get(type.code()));
        return null;
    }

    private int postsOf(DataType type) {
        return posts.getOrDefault(type.code(), 0);
    }

    private static Bundle row(List<Bundle> rows, String key, String value) {
        for (Bundle b : rows) {
            if (value.equals(b.getString(key))) {
                return b;
            }
        }
        return null;
    }

    private static boolean hasPvc(List<Bundle> rows, String name, String vpi, String vci) {
        Bundle b = row(rows, "name", name);
        return b != null && vpi.equals(b.getString("VPI")) && (vci == null || vci.equals(b.getString("VCI")));
    }

    private static String mode(List<Bundle> rows, String name) {
        return row(rows, "KeyName", name).getString("KeyValue");
    }

    private Boolean operate(Operation op, String... fields) {
        Bundle request = new Bundle();
        request.putString("EnumXdslOperations", op.name());
        for (int i = 0; i < fields.length; i += 2) {
            request.putString(fields[i], fields[i + 1]);
        }
        return server.handleOperation(request);
    }

    private static String param(List<Bundle> rows, String name, String column) {
        return row(rows, "phy_name", name).getString(column);
    }

    private static float number(String value) {
        return Float.parseFloat(value.replaceAll("[^0-9.]", ""));
    }

    @Test
    public void monitorsAnAdsl2PlusLine() throws Exception {
        start(DslModem.Line.ADSL2PLUS);

        // The activation is counted in the cycle after the first showtime read.
        Bundle cond = await(DataType.Condtion, r -> "1".equals(r.get(0).getString("ActivedTimes"))).get(0);
        assertEquals("Showtime", cond.getString("Oper_Status"));
        assertEquals("ADSL2+ Annex A", cond.getString("Conn_Standard"));
        assertEquals(StatusCode.InitJustStart.code(), (int) reports.get(0));
        assertEquals(StatusCode.InitSuccess.code(), (int) reports.get(1));

        List<Bundle> params = await(DataType.Params, r -> r.size() == 10);
        String rate = param(params, "NameVl_FastChannelRate", "phy_down");
        String max = param(params, "NameVl_MaxSpeed", "phy_down");
        assertTrue(rate, rate.matches("\\d+ Kbps"));
        assertEquals("0 Kbps", param(params, "NameVl_InterleavedRate", "phy_down"));
        assertEquals(String.format(Locale.ENGLISH, "%.2f%%", number(rate) / number(max) * 100),
                param(params, "NameVl_Bi", "phy_down"));
        assertTrue(param(params, "NameVl_SnrMargin", "phy_down").matches("\\d+\\.\\ddB"));
        String attn = param(params, "NameVl_LineAttn", "phy_down");
        assertTrue(attn, attn.matches("\\d+\\.\\ddB") && number(attn) < 35.5f);
        // Margin at least 6 dB and attenuation under 35.5 dB grade the line Perfect.
        assertEquals("keyUpStream_Qos_Perfect", param(params, "NameVl_YWZL", "phy_up"));
        assertEquals("ATM Mode", param(params, "NAMEVL_LINKMODE", "phy_up"));
        assertEquals("-", param(params, "NameVl_VDSL2profile", "phy_up"));

        // Counters come from the totals, not from the "Latest 15 minutes" section below them.
        List<Bundle> errors = await(DataType.ErrorStatistics, r -> r.size() == 11);
        assertEquals("4", param(errors, "NameVl_FEC", "phy_up"));
        assertEquals("12", param(errors, "NameVl_FEC", "phy_down"));
        assertEquals("14", param(errors, "NameVl_UAS", "phy_down"));

        for (DataType tones : new DataType[]{DataType.ChannelBits, DataType.SNRinfo, DataType.HLOGinfo, DataType.QLNinfo}) {
            List<Bundle> graph = await(tones, r -> r.size() == 512);
            assertEquals("100", graph.get(100).getString("name"));
            assertEquals("431.3", graph.get(100).getString("Frequnce"));
        }
        assertTrue(last.get(DataType.SNRinfo.code()).get(100).getString("Value").matches("\\d+\\.\\d"));

        List<Bundle> bands = await(DataType.PbParam, r -> r.size() == 8);
        assertEquals("-", row(bands, "name", "D1").getString("BandAttenuation"));
        assertEquals("BDCM - 0xa1ab", await(DataType.DsLAN, r -> true).get(0).getString("KeyValue"));
        List<Bundle> pvcs = await(DataType.Pvc, r -> r.size() == 2);
        assertTrue(hasPvc(pvcs, "aal5-1", "8", "35"));
        assertTrue(hasPvc(pvcs, "ptm0", "-", null));
        List<Bundle> modes = await(DataType.ModemMode, r -> r.size() == 16);
        assertEquals("Enabled", mode(modes, "ADSL2+"));
        assertEquals("Disabled", mode(modes, "AnnexM"));
        assertTrue(postsOf(DataType.Time) > 0);

        assertEquals(10, server.getBundles(DataType.Params).size());
        assertNull(server.getBundles(DataType.HLOGinfo));

        server.closeServer();
        assertTrue("polling threads still running", awaitPollingStopped());
    }

    @Test
    public void monitorsAVdsl2Line() throws Exception {
        start(DslModem.Line.VDSL2);

        assertEquals("VDSL2 Annex B", await(DataType.Condtion, r -> true).get(0).getString("Conn_Standard"));
        List<Bundle> params = await(DataType.Params, r -> r.size() == 10);
        assertEquals("Profile 17a", param(params, "NameVl_VDSL2profile", "phy_up"));
        assertEquals("PTM Mode", param(params, "NAMEVL_LINKMODE", "phy_up"));
        // The "Path:" rates fill the fast channel; VDSL shows no single attenuation or margin.
        assertTrue(param(params, "NameVl_FastChannelRate", "phy_down").matches("\\d+ Kbps"));
        assertEquals("-", param(params, "NameVl_LineAttn", "phy_down"));
        assertEquals("-", param(params, "NameVl_SnrMargin", "phy_up"));

        assertEquals(4096, await(DataType.ChannelBits, r -> r.size() == 4096).size());
        List<Bundle> bands = await(DataType.PbParam, r -> r.size() == 8);
        assertEquals("U0", bands.get(0).getString("name"));
        assertTrue(row(bands, "name", "D1").getString("BandAttenuation").matches("\\d+\\.\\d"));
        assertEquals("N/A", row(bands, "name", "U3").getString("TxPower"));
        assertTrue(hasPvc(await(DataType.Pvc, r -> true), "ptm0", "-", null));
    }

    @Test
    public void changesTheModesAndProfiles() throws Exception {
        start(DslModem.Line.ADSL2PLUS);
        await(DataType.ModemMode, r -> r.size() == 16);

        // 0x1940: ADSL2 (0x1000), ADSL2+ (0x0800), VDSL2 with its profile byte (0x0100) 0x40 = 17a.
        Bundle request = new Bundle();
        request.putString("EnumXdslOperations", Operation.ChangeModemMode.name());
        request.putInt("order", 0x1940);
        assertTrue(server.handleOperation(request));

        List<Bundle> modes = await(DataType.ModemMode, r -> "Disabled".equals(mode(r, "G.Dmt")));
        assertEquals("Enabled", mode(modes, "ADSL2"));
        assertEquals("Enabled", mode(modes, "ADSL2+"));
        assertEquals("Enabled", mode(modes, "VDSL2"));
        assertEquals("Disabled", mode(modes, "8a"));
        assertEquals("Enabled", mode(modes, "17a"));

        // Below 0x1000 the low byte is still the profile: 0x0940 drops ADSL2 and keeps 17a.
        request.putInt("order", 0x0940);
        assertTrue(server.handleOperation(request));
        modes = await(DataType.ModemMode, r -> "Disabled".equals(mode(r, "ADSL2")));
        assertEquals("Enabled", mode(modes, "VDSL2"));
        assertEquals("Enabled", mode(modes, "17a"));
    }

    @Test
    public void changesABridgedPvcThenDeletesTheExtraOnes() throws Exception {
        start(DslModem.Line.ADSL2PLUS);
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "8", "35"));

        assertTrue(operate(Operation.ChangeModemPvc, "Name", "aal5-1", "Vpi", "1", "Vci", "40"));
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "1", "40") && r.size() == 2);

        assertTrue(operate(Operation.ChangeModemPvc, "Name", "aal5-2", "Vpi", "0", "Vci", "100"));
        await(DataType.Pvc, r -> hasPvc(r, "aal5-2", "0", "100") && r.size() == 3);

        // aal5-1 and ptm0 are always kept.
        assertTrue(operate(Operation.Delete6Pvc));
        await(DataType.Pvc, r -> r.size() == 2 && hasPvc(r, "aal5-1", "1", "40") && row(r, "name", "aal5-2") == null);
    }

    @Test
    public void switchesThePvcToPppoaRouteMode() throws Exception {
        start(DslModem.Line.ADSL2PLUS);
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "8", "35"));

        assertTrue(operate(Operation.ChangeModemPvcHaveRouteModeSwitch, "Name", "pppoa-1", "Vpi", "0", "Vci", "35",
                "Username", "line1@isp", "Password", "s3cret"));
        await(DataType.Pvc, r -> hasPvc(r, "pppoa-1", "0", "35") && row(r, "name", "aal5-1") == null);
    }

    @Test
    public void changesThePtmVlan() throws Exception {
        start(DslModem.Line.VDSL2);
        await(DataType.Pvc, r -> hasPvc(r, "ptm0", "-", null));

        assertTrue(operate(Operation.ChangeModemPtm, "Name", "ptm0", "Vpi", "100"));
        await(DataType.Pvc, r -> hasPvc(r, "ptm0", "100", null));
    }

    @Test
    public void aPtmChangeForANameThatIsNotListedTakesTheServiceAsUntagged() throws Exception {
        start(DslModem.Line.VDSL2);
        await(DataType.Pvc, r -> hasPvc(r, "ptm0", "-", null));

        assertTrue(operate(Operation.ChangeModemPtm, "Name", "ptm1", "Vpi", "100"));
        await(DataType.Pvc, r -> hasPvc(r, "ptm0", "100", null));
    }

    @Test
    public void refusesAPvcTheModemRejects() throws Exception {
        start(DslModem.Line.ADSL2PLUS);
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "8", "35"));
        int before = postsOf(DataType.Pvc);

        // VPI 300 is out of range: the modem adds neither the interface nor the service.
        assertFalse(operate(Operation.ChangeModemPvc, "Name", "aal5-2", "Vpi", "300", "Vci", "35"));
        List<Bundle> pvcs = await(DataType.Pvc, r -> postsOf(DataType.Pvc) > before);
        assertEquals(2, pvcs.size());
        assertTrue(hasPvc(pvcs, "aal5-1", "8", "35"));
    }

    /** The reset holds PhyServer for its 60 s reboot wait, then logs in again. */
    @Test
    public void factoryResetRestoresTheModemDefaults() throws Exception {
        start(DslModem.Line.ADSL2PLUS);
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "8", "35"));
        assertTrue(operate(Operation.ChangeModemPvc, "Name", "aal5-1", "Vpi", "1", "Vci", "40"));
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "1", "40"));

        assertTrue(operate(Operation.Restorede));
        await(DataType.Pvc, r -> hasPvc(r, "aal5-1", "8", "35"));
        assertEquals(2, reports.stream().filter(c -> c == StatusCode.InitSuccess.code()).count());
    }
}
