package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import stubs.onu.OnuDevice;

/** StOnuInspact's jobs, each from its public call, for one vendor's stand-in (see the subclasses). */
public abstract class StOnuInspactJobs extends OnuTestBase {
    abstract String vendor();

    @Before
    public void setUp() throws Exception {
        start(vendor());
    }

    @Test
    public void destroyEndsTheSession() throws Exception {
        assertTrue(inspact.destroy());
        assertEquals("destroy", next());
        try {
            inspact.getRxPower();
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void rxPowerAndOpticalLink() throws Exception {
        assertEquals(vendor().equals("zte") ? "-18.52(dbm)" : "-18.520 dBm", inspact.getRxPower());
        assertTrue(inspact.isOpticalConnected());
        onu.device.put(OnuDevice.LOS, "1");
        assertFalse(inspact.isOpticalConnected());
    }

    @Test
    public void gponSn() throws Exception {
        assertTrue(inspact.setSN("HWTC1234ABCD", "0123456789", ""));
        assertEquals("HWTC1234ABCD", inspact.getSn());
        assertEquals("485754431234ABCD", inspact.getSnHex());
    }

    @Test
    public void loid() throws Exception {
        assertTrue(inspact.setLoid("loid0001", "pw01"));
        assertEquals("loid0001", inspact.getLoid());
        assertEquals("pw01", onu.device.get("loidPwd"));
    }

    @Test
    public void mac() throws Exception {
        assertTrue(inspact.setMac("00:AA:BB:CC:DD:EE"));
        assertEquals("00:AA:BB:CC:DD:EE", inspact.getMac());
    }

    @Test
    public void saveConfig() throws Exception {
        assertTrue(inspact.saveConfig());
        assertEquals(1, onu.device.saves);
    }
}
