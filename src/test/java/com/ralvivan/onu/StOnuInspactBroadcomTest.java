package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StOnuInspactBroadcomTest extends OnuTestBase {

    @Test
    public void jobs() throws Exception {
        start("broadcom");
        assertEquals("-18.520 dBm", inspact.getRxPower());
        assertTrue(inspact.isOpticalConnected());
        assertTrue(inspact.setSN("HWTC1234ABCD", "0123456789", ""));
        assertEquals("HWTC1234ABCD", inspact.getSn());
        assertEquals("485754431234ABCD", inspact.getSnHex());
        assertTrue(inspact.setLoid("loid0001", "pw01"));
        assertEquals("loid0001", inspact.getLoid());
        assertTrue(inspact.setMac("00:AA:BB:CC:DD:EE"));
        assertEquals("00:AA:BB:CC:DD:F8", onu.device.get("mac"));
        assertEquals("00:AA:BB:CC:DD:EE", inspact.getMac());
        assertNull(inspact.getGponRegState());
        assertTrue(inspact.saveConfig());
        assertEquals(1, onu.device.saves);
    }
}
