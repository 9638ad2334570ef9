package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.StNetMnger;

import org.junit.Test;

import java.lang.reflect.Modifier;

public class NetworkConfiguratorTest extends NetTestBase {

    static String saved() {
        return NetworkSettings.ip + " " + NetworkSettings.netmask + " " + NetworkSettings.gateway + " "
                + NetworkSettings.dns1 + " " + NetworkSettings.dns2;
    }

    static final String LEASE = "192.0.2.100 255.255.255.0 192.0.2.1 192.0.2.53 192.0.2.54";

    @Test
    public void dhcpStaticAndAlternateFlowsBringTheCardUp() throws Exception {
        // Apps, outside the SDK's package, start the bring-up.
        assertTrue(Modifier.isPublic(NetworkConfigurator.class.getModifiers()));
        // ST327: the DHCP flow switches the card on itself
        handset("ST327", "", "");
        NetworkSettings.setIp(null);
        assertEquals(NetCardSwitch.FlowResult.Success, NetworkConfigurator.configureNetwork());
        assertEquals(LEASE, saved());
        StNetMngerTest.assertConfig(LEASE, StNetMnger.getNCardProp());

        // ST317: the "static" flow, from a handset whose card is off
        freshHandset();
        handset("ST317", "", "");
        NetworkSettings.setIp(null);
        assertEquals(NetCardSwitch.FlowResult.Success, NetworkConfigurator.configureNetwork());
        assertEquals(LEASE, saved());

        // ST908: the card must be on already
        freshHandset();
        handset("generic", "ST-T003", "Senter");
        assertThrows(NetCardException.class, NetworkConfigurator::configureNetwork);
        StNetMnger.enableNcard();
        NetworkSettings.setIp(null);
        assertEquals(NetCardSwitch.FlowResult.Success, NetworkConfigurator.configureNetwork());
        assertEquals(LEASE, saved());
        StNetMngerTest.assertConfig(LEASE, StNetMnger.getNCardProp());
    }
}
