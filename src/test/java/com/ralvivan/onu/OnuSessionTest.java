package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivan.DeviceConfigs;
import com.ralvivan.DeviceInfo;
import com.ralvivan.HandlerFactory;
import com.ralvivan.OnuConnParams;
import com.ralvivan.OnuListener;
import com.ralvivan.OnuManager;
import com.ralvivan.OnuTaskQueue;
import com.ralvivan.OnuTarget;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.onu.OnuServer;

/** The ONU session around the jobs: its failures, cancel, the heartbeat and the WAN monitor. */
public class OnuSessionTest extends OnuTestBase {

    /** A port of this machine that nothing listens on. */
    private static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void unreachableOnuFailsWhenTheBootWaitEnds() throws Exception {
        listen();
        System.setProperty(OnuTaskQueue.ADDRESS_PROPERTY, "127.0.0.1:" + closedPort());
        OnuConnParams params = new OnuConnParams();
        params.connection = new OnuTarget();
        params.maxWaitTime = 1;
        OnuTaskQueue.getInstance().enqueue(params);
        assertEquals("initing 1", next());
        assertEquals("failed ERRORNUM_DISSCONN_TELNT", next());
    }

    @Test
    public void cancelInitStopsTheBootWait() throws Exception {
        listen();
        int port = closedPort();
        System.setProperty(OnuTaskQueue.ADDRESS_PROPERTY, "127.0.0.1:" + port);
        inspact.init(DeviceInfo.OnuType.GPON);
        assertEquals("initing 1", next());
        assertTrue(inspact.cancelInit());
        onu = new OnuServer("zte", port);
        assertEquals(null, states.poll(3, TimeUnit.SECONDS));
        assertEquals(0, onu.logins);
    }

    @Test
    public void secondInitWhileStartedIsRefused() throws Exception {
        start("zte");
        inspact.init(DeviceInfo.OnuType.GPON);
        assertEquals("failed ERRORNUM_ALREADY_IN_USE", next());
        assertEquals("-18.52(dbm)", inspact.getRxPower());
    }

    @Test
    public void upgradeWithoutItsSystemFileFails() throws Exception {
        listen();
        OnuManager.getInstance().startUpgrade(DeviceInfo.OnuType.GPON);
        assertEquals("failed ERRORNUM_NO_ONU_SYSTEM_FILE", next());
    }

    @Test
    public void lostOnuStopsTheHeartbeatAndEndsTheSession() throws Exception {
        start("broadcom");
        onu.stop();
        assertEquals("destroy", states.poll(120, TimeUnit.SECONDS));
    }

    @Test
    public void wanMonitorsReportADroppedConnection() throws Exception {
        for (String vendor : new String[]{"zte", "broadcom"}) {
            start(vendor);
            final BlockingQueue<String> wanEvents = new LinkedBlockingQueue<>();
            OnuTaskQueue.getInstance().addListener(new OnuListener() {
                public void onResult(HashMap<String, Object> result) {
                }

                public void onEvent(OnuEvent event, Object data) {
                    if (event == OnuEvent.ONU_WAN_CONNECT || event == OnuEvent.ONU_WAN_DISCONNECT) {
                        wanEvents.add(event + " " + data);
                    }
                }
            });
            assertTrue(HandlerFactory.createSender().applyWanConfig(DeviceConfigs.buildWanConfig(46)));
            // once a second poll has begun, the first has seen the connection up
            int lists = onu.device.wanLists;
            for (int i = 0; i < 250 && onu.device.wanLists < lists + 2; i++) {
                Thread.sleep(100);
            }
            onu.device.setWanStatus(1, "Disconnected");
            assertEquals("ONU_WAN_DISCONNECT 1_TR069_R_VID_46", wanEvents.poll(15, TimeUnit.SECONDS));
            tearDown();
            assertEquals("destroy", next());
        }
    }
}
