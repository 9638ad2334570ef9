package com.ralvivan.onu;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StOnuInspactBroadcomTest extends StOnuInspactJobs {
    @Override
    String vendor() {
        return "broadcom";
    }

    /** The Broadcom command set gives no register or auth state. */
    @Test
    public void noRegisterStates() throws Exception {
        assertNull(inspact.getGponRegState());
        assertNull(inspact.getGponAuthState());
        assertNull(inspact.getEponRegAuthState());
    }
}
