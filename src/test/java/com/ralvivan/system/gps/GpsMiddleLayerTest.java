package com.ralvivan.system.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.GpsReceiverMsgCarer;
import android.location.LocationManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsMiddleLayerTest.ShadowVendorLocationManager.class)
public class GpsMiddleLayerTest {

    /**
     * The vendor framework's location service: raw data sent to the gps provider passes the carers
     * on its way to the receiver, which keeps what reaches it.
     */
    @Implements(LocationManager.class)
    public static class ShadowVendorLocationManager extends ShadowLocationManager {
        static final List<String> RECEIVER = new ArrayList<>();

        @Implementation
        protected boolean sendExtraCommand(String provider, String command, Bundle extras) {
            if (!"gps".equals(provider) || !"_rawdata_".equals(command))
                return false;
            byte[] passed = GpsReceiverMsgCarer.Carriers.toReceiver(extras.getByteArray("rawdata"));
            RECEIVER.add(passed == null ? null : text(passed));
            return true;
        }
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void rawChannelPassesThroughTheFilterWhileItIsSet() throws Exception {
        try {
            GpsMiddleLayer.GetInstance();
            throw new AssertionError("an instance before Initialize");
        } catch (IllegalStateException expected) {
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        GpsMiddleLayer.Initialize(lm);
        GpsMiddleLayer gps = GpsMiddleLayer.GetInstance();
        try {
            GpsMiddleLayer.Initialize(lm);
            throw new AssertionError("a second Initialize");
        } catch (IllegalStateException expected) {
        }

        gps.write(bytes("$PMTK101*32"));
        final List<String> seen = new ArrayList<>();
        GpsMiddleLayer.Filter filter = new GpsMiddleLayer.Filter() {
            @Override
            public byte[] handlePassThroughMessageFromReceiverToSystem(byte[] b) {
                seen.add("from " + text(b));
                return text(b).startsWith("$GPGSV") ? null : b;
            }

            @Override
            public byte[] handlePassThroughMessageFromSystemToReceiver(byte[] b) {
                seen.add("to " + text(b));
                return bytes(text(b).replace("101", "104"));
            }
        };
        assertTrue(gps.setFilter(filter));
        assertSame(filter, gps.getFilter());
        try {
            gps.setFilter(filter);
            throw new AssertionError("a second filter");
        } catch (IllegalStateException expected) {
        }
        gps.write(bytes("$PMTK101*32"));
        assertArrayEquals(bytes("$GPGGA,1"), GpsReceiverMsgCarer.Carriers.fromReceiver(bytes("$GPGGA,1")));
        assertNull(GpsReceiverMsgCarer.Carriers.fromReceiver(bytes("$GPGSV,3")));

        gps.delFilter();
        assertNull(gps.getFilter());
        gps.write(bytes("$PMTK101*32"));
        assertArrayEquals(bytes("$GPGSV,3"), GpsReceiverMsgCarer.Carriers.fromReceiver(bytes("$GPGSV,3")));
        assertEquals(List.of("to $PMTK101*32", "from $GPGGA,1", "from $GPGSV,3"), seen);
        assertEquals(List.of("$PMTK101*32", "$PMTK104*32", "$PMTK101*32"), ShadowVendorLocationManager.RECEIVER);
        try {
            gps.delFilter();
            throw new AssertionError("removing a filter that is not set");
        } catch (IllegalStateException expected) {
        }
    }
}
