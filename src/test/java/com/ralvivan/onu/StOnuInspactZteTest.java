package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvivan.RegisterStates;

import org.junit.Test;

import stubs.onu.OnuDevice;

public class StOnuInspactZteTest extends StOnuInspactJobs {
    @Override
    String vendor() {
        return "zte";
    }

    @Test
    public void registerAndAuthStates() throws Exception {
        assertEquals(RegisterStates.GponRegState.REG_OPERATION, inspact.getGponRegState());
        assertEquals(RegisterStates.LoidState.AUTH_SUCESS, inspact.getGponAuthState());
        assertEquals(RegisterStates.AuthState.ONU_REGISTED_AUTHED, inspact.getEponRegAuthState());
        onu.device.put(OnuDevice.GPON_REG, "3");
        onu.device.put(OnuDevice.LOID_STATE, "3");
        onu.device.put(OnuDevice.AUTH_STATE, "2");
        assertEquals(RegisterStates.GponRegState.REG_SN, inspact.getGponRegState());
        assertEquals(RegisterStates.LoidState.AUTH_PASSWORD_ERROR, inspact.getGponAuthState());
        assertEquals(RegisterStates.AuthState.ONU_UNREGIST_UNAUTH, inspact.getEponRegAuthState());
    }

    @Test
    public void refusedMacIsReportedAndNotStored() throws Exception {
        assertFalse(inspact.setMac("00:AA:BB"));
        assertEquals("00:1A:2B:3C:4D:5E", inspact.getMac());
    }
}
