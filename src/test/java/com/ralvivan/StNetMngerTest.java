package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.client.hangzhou.NetLayerAPI;
import com.ralvivan.support.openapi.StNetCfgInfo;
import com.ralvivan.support.openapi.StNetMnger;
import com.ralvivan.support.util.ShellCommand;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class StNetMngerTest extends NetTestBase {

    static void assertConfig(String expected, StNetCfgInfo c) {
        assertEquals(expected, c.getIP() + " " + c.getNetmask() + " " + c.getGateway() + " " + c.getDNS1() + " " + c.getDNS2());
    }

    @Test
    public void networkCardOnDhcpStaticAndOff() throws Exception {
        handset("ST327", "", "");
        assertFalse(StNetMnger.getNCardState());
        assertEquals("", StNetMnger.getNetcardMAC());
        assertConfig("    ", StNetMnger.getNCardProp());

        StNetMnger.enableNcard();
        assertTrue(StNetMnger.getNCardState());
        assertEquals("02:00:5e:10:00:01", StNetMnger.getNetcardMAC());

        Notes notes = new Notes();
        assertFalse(StNetMnger.startDHCP(notes));
        Note done = notes.next();
        assertEquals("a4/0/0/null", done.toString());
        assertConfig("192.0.2.100 255.255.255.0 192.0.2.1 192.0.2.53 192.0.2.54", StNetMnger.getNCardProp());

        StNetCfgInfo wanted = new StNetCfgInfo("10.20.30.40", "255.255.0.0", "10.20.0.1", "10.20.0.53", "");
        StNetMnger.setStaticIP(wanted, notes);
        done = notes.next();
        assertEquals(0xA4, done.what);
        assertEquals(0, done.arg1);
        assertEquals(wanted, done.obj);
        assertConfig("10.20.30.40 255.255.0.0 10.20.0.1 10.20.0.53 ", StNetMnger.getNCardProp());

        StNetMnger.disableNcard();
        assertFalse(StNetMnger.getNCardState());
        assertConfig("    ", StNetMnger.getNCardProp());
        StNetMnger.startDHCP(notes);
        assertEquals("a4/-1/2/null", notes.next().toString());
    }

    @Test
    public void addressesTheCodeRejectsLeaveTheCardAlone() throws Exception {
        handset("ST327", "", "");
        StNetMnger.enableNcard();
        Notes notes = new Notes();
        StNetMnger.setStaticIP(new StNetCfgInfo("10.0.0.5", "255.0.0.0", "10.0.0.1", "", ""), notes);
        assertEquals(0, notes.next().arg1);

        StNetMnger.setStaticIP(new StNetCfgInfo("10.0.0.300", "255.0.0.0", "10.0.0.1", "", ""), notes);
        Note refused = notes.next();
        assertEquals(-1, refused.arg1);
        assertEquals(NetConfigHelper.FAIL_ADDRESS, refused.arg2);
        StNetMnger.setStaticIP(new StNetCfgInfo("10.0.0.6", "255.0.0.0", "10.0.0.1", "dns", ""), notes);
        assertEquals(-1, notes.next().arg1);
        assertFalse(NetLayerAPI.PING("10.0.0.1;reboot", notes));
        assertConfig("10.0.0.5 255.0.0.0 10.0.0.1  ", StNetMnger.getNCardProp());
    }

    @Test
    public void pppoeDialStateAccountTrafficAndHangUp() throws Exception {
        handset("ST327", "", "");
        StNetMnger.enableNcard();
        assertEquals(3, StNetMnger.getPPPoEState());
        assertNull(StNetMnger.getPPPoELatestAccount());
        assertNull(StNetMnger.getPPPoECurrentTraffic());
        assertNull(StNetMnger.getPPPoEProp());

        Notes notes = new Notes();
        StNetMnger.startPPPoEDial("tester", "wrong", notes);
        assertEquals("a6/-1/3/null", notes.next().toString());
        assertEquals(3, StNetMnger.getPPPoEState());

        StNetMnger.startPPPoEDial("tester", "secret", notes);
        assertEquals("a6/0/1/null", notes.next().toString());
        assertEquals(1, StNetMnger.getPPPoEState());
        StNetMnger.PPPoEAccount account = StNetMnger.getPPPoELatestAccount();
        assertEquals("tester", account.getUserName());
        assertEquals("secret", account.getPassWord());
        assertConfig("198.51.100.20 255.255.255.255 198.51.100.1 198.51.100.53 198.51.100.54", StNetMnger.getPPPoEProp());

        // traffic through the link: one 128-byte echo answered, two not
        ShellCommand.run("ping -c 1 -s 100 203.0.113.10");
        ShellCommand.run("ping -c 2 -s 100 203.0.113.99");
        StNetMnger.PPPoETraffic traffic = StNetMnger.getPPPoECurrentTraffic();
        assertEquals(128, traffic.getRxByByte());
        assertEquals(384, traffic.getTxByByte());

        assertTrue(StNetMnger.stopPPPoEDial());
        assertEquals(3, StNetMnger.getPPPoEState());
        assertNull(StNetMnger.getPPPoECurrentTraffic());
        assertNull(StNetMnger.getPPPoEProp());
        assertEquals("tester", StNetMnger.getPPPoELatestAccount().getUserName());
    }

    @Test
    public void aCommandThatWritesMoreErrorOutputThanThePipeHoldsStillReturnsItsOutput() throws Exception {
        // 128 KiB on the error pipe before the first line of standard output
        assertEquals(Collections.singletonList("done"), CompletableFuture.supplyAsync(() -> ShellCommand.run(
                "s=x; for i in 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17; do s=$s$s; done; echo $s >&2; echo done"))
                .get(10, TimeUnit.SECONDS));
    }
}
