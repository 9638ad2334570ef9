package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;

import com.ralvivan.DeviceInfo;
import com.ralvivan.OnuTaskQueue;
import com.ralvivan.support.openapi.StOnuInspact;
import com.ralvivan.support.openapi.StOnuInspact.ONU_ERROR_NUM;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.onu.OnuServer;

/**
 * An ST327 handset whose ONU address points at a stand-in ONU on this machine. The state
 * listener's calls are kept in order as "initing 1", "success", "failed ERROR", "destroy".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnuTestBase {
    protected OnuServer onu;
    protected StOnuInspact inspact;
    protected final BlockingQueue<String> states = new LinkedBlockingQueue<>();

    /** Starts a stand-in of this vendor and initialises the ONU through it. */
    protected void start(String vendor) throws Exception {
        onu = new OnuServer(vendor, 0);
        System.setProperty(OnuTaskQueue.ADDRESS_PROPERTY, "127.0.0.1:" + onu.port());
        listen();
        inspact.init(DeviceInfo.OnuType.GPON);
        assertEquals("initing 1", next());
        assertEquals("initing 2", next());
        assertEquals("initing 3", next());
        assertEquals("success", next());
    }

    protected void listen() {
        ShadowSystemProperties.override("ro.product.name", "ST327");
        inspact = StOnuInspact.initializer();
        inspact.setOnuStateListener(new StOnuInspact.OnuStateListener() {
            public void onInitSuccess() { states.add("success"); }
            public void onInitFailed(ONU_ERROR_NUM error) { states.add("failed " + error); }
            public void onIniting(int state) { states.add("initing " + state); }
            public void onInitCanceled() { states.add("canceled"); }
            public void onDestroy() { states.add("destroy"); }
        });
    }

    /** The next listener call, waiting at most 20 s. */
    protected String next() throws InterruptedException {
        String s = states.poll(20, TimeUnit.SECONDS);
        return s == null ? "nothing" : s;
    }

    @After
    public void tearDown() throws Exception {
        if (inspact != null) {
            inspact.destroy();
        }
        if (onu != null) {
            onu.stop();
        }
        System.clearProperty(OnuTaskQueue.ADDRESS_PROPERTY);
    }
}
