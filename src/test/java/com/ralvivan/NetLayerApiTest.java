package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvivan.support.client.hangzhou.NetLayerAPI;
import com.ralvivan.support.openapi.StNetCfgInfo;
import com.ralvivan.support.openapi.StNetMnger;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NetLayerApiTest extends NetTestBase {

    /** The 0xA5 output lines up to the end of the ping, and its final code. */
    static List<String> pingLines(List<Note> notes) {
        List<String> lines = new ArrayList<String>();
        for (Note n : notes) {
            assertEquals(0xA5, n.what);
            if (n.arg1 == 0x55 && n.arg2 == 1)
                lines.add((String) n.obj);
        }
        return lines;
    }

    @Test
    public void pingFromANeighbourAddressByNotifyAndByHandler() throws Exception {
        handset("ST327", "", "");
        StNetMnger.enableNcard();
        assertTrue(NetLayerAPI.IS_ETH0_ENABLED());
        Notes notes = new Notes();
        StNetMnger.setStaticIP(new StNetCfgInfo("192.0.2.7", "255.255.255.0", "192.0.2.1", "192.0.2.53", ""), notes);
        assertEquals(0, notes.next().arg1);

        // by notify, with a netmask: eth0 goes to 192.0.2.201/24, pings 192.0.2.200 twice, comes back
        NetLayerAPI.SET_PING_PARAMS(2, 100);
        assertTrue(NetLayerAPI.PING("192.0.2.200", "255.255.255.0", notes));
        List<Note> got = new ArrayList<Note>();
        for (Note n = notes.next(); n.arg1 != 0; n = notes.next())
            got.add(n);
        List<String> lines = pingLines(got);
        assertEquals("PING 192.0.2.200 (192.0.2.200) 100(128) bytes of data.", lines.get(0));
        assertEquals("108 bytes from 192.0.2.200: icmp_seq=2 ttl=64", lines.get(2));
        assertTrue(lines.contains("2 packets transmitted, 2 received, 0% packet loss"));
        assertEquals("a5/85/0/null", got.get(got.size() - 1).toString());
        StNetMngerTest.assertConfig("192.0.2.7 255.255.255.0 192.0.2.1 192.0.2.53 ", StNetMnger.getNCardProp());

        // by Handler, without a netmask (255.0.0.0): a host that does not answer
        final List<Note> messages = new ArrayList<Note>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                messages.add(new Note(m.what, m.arg1, m.arg2, m.obj));
            }
        };
        NetLayerAPI.SET_PING_PARAMS(1, 56);
        assertTrue(NetLayerAPI.PING("192.0.2.9", handler));
        long end = System.currentTimeMillis() + 20000;
        while (messages.isEmpty() || messages.get(messages.size() - 1).arg1 != 0) {
            assertTrue("no end of the ping in time", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pingLines(messages).contains("1 packets transmitted, 0 received, 100% packet loss"));
        StNetMngerTest.assertConfig("192.0.2.7 255.255.255.0 192.0.2.1 192.0.2.53 ", StNetMnger.getNCardProp());

        NetLayerAPI.DISABLE_ETH0();
        assertFalse(NetLayerAPI.IS_ETH0_ENABLED());
    }

    @Test
    public void aFailedAddressChangeIsReportedWithItsStage() throws Exception {
        handset("ST327", "", "");
        Notes notes = new Notes();
        // the card is off: setting the neighbour address fails
        assertTrue(NetLayerAPI.PING("192.0.2.200", "255.255.255.0", notes));
        assertEquals("a5/-1/2/when setting to target", notes.next().toString());
    }
}
