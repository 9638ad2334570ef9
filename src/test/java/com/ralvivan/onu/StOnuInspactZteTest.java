package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StOnuInspactZteTest extends OnuTestBase {

    @Test
    public void jobs() throws Exception {
        start("zte");
        assertEquals("-18.52(dbm)", inspact.getRxPower());
        assertTrue(inspact.isOpticalConnected());
        assertTrue(inspact.setSN("HWTC1234ABCD", "0123456789", ""));
        assertEquals("HWTC1234ABCD", inspact.getSn());
        assertEquals("485754431234ABCD", inspact.getSnHex());
        assertTrue(inspact.setLoid("loid0001", "pw01"));
        assertEquals("loid0001", inspact.getLoid());
        assertTrue(inspact.setMac("00:AA:BB:CC:DD:EE"));
        assertEquals("00:AA:BB:CC:DD:EE", inspact.getMac());
        assertEquals("REG_OPERATION", String.valueOf(inspact.getGponRegState()));
        assertEquals("AUTH_SUCESS", String.valueOf(inspact.getGponAuthState()));
        assertEquals("ONU_REGISTED_AUTHED", String.valueOf(inspact.getEponRegAuthState()));
        assertTrue(inspact.saveConfig());
        assertTrue(inspact.destroy());
        assertEquals("destroy", next());
    }
}
