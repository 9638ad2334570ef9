package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralvivan.support.openapi.StKeyManager;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The keys of an ST908, which sends one vendor broadcast per key besides the generic one. */
public class KeysTest extends SdkTestBase {
    private static final String ACTION = "com.ralvivan.intent.action.broadcast.keyevent";
    private final List<String> got = new ArrayList<>();
    private Context context;

    @Before
    public void onSt908() throws Exception {
        st908();
        context = RuntimeEnvironment.getApplication();
    }

    private void press(String action, int keyCode, int keyAction) {
        context.sendOrderedBroadcast(new Intent(action).putExtra("keyCode", keyCode).putExtra("action", keyAction)
                .putExtra("repeatCount", 2).putExtra("flags", 8), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hardKeyListenersGetTheirKeysBroadcast() {
        HardKeyListener scan = HardKeyListener.createForScanKey(context, 10, (code, action, repeat, meta, flags, canceled) -> {
            got.add("scan " + code + " " + action + " " + repeat);
            return true;
        }, null);
        HardKeyListener f1 = HardKeyListener.createForKeyCode(context, 131, 10, (code, action, repeat, meta, flags, canceled) -> {
            got.add("f1 " + code + " " + action);
            return false;
        }, null);
        List<String> below = new ArrayList<>();
        IntentFilter lower = new IntentFilter(ACTION + ".scan");
        lower.setPriority(1);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                below.add(intent.getAction());
            }
        }, lower);
        scan.start();
        f1.start();
        assertTrue(scan.isRunning());

        press(ACTION + ".scan", 224, 0);
        press(ACTION, 131, 1);
        press(ACTION + ".f1", 131, 0);
        press(ACTION + ".f2", 132, 0);
        scan.stop();
        press(ACTION + ".scan", 224, 1);
        f1.stop();

        assertEquals(List.of("scan 224 0 2", "f1 131 1", "f1 131 0"), got);
        // A consumed key is not passed on to lower receivers; one nobody takes is.
        assertEquals(List.of(ACTION + ".scan"), below);
        assertFalse(scan.isRunning());
    }

    @Test
    public void theShortcutKeyMonitorPassesKeyCodeAndAction() {
        assertArrayEquals(new ShortcutKey[]{ShortcutKey.Scan, ShortcutKey.F1, ShortcutKey.F2},
                ShortcutKey.getAvailableShortcutKeys());
        ShortcutKeyMonitor monitor = StKeyManager.getInstanceOfShortcutKeyMonitor(ShortcutKey.F2);
        monitor.reset(context, new ShortcutKeyMonitor.ShortcutKeyListener() {
            @Override
            public void onKey(int keyCode, int action, int flags, int repeat, boolean isHandFreeType) {
                got.add(keyCode + " " + action + " " + flags + " " + repeat);
            }
        }, null);
        assertTrue(monitor.startListen());
        press(ACTION + ".f2", 132, 1);
        press(ACTION + ".f1", 131, 1);
        monitor.stopListen();
        assertFalse(monitor.isListening());
        assertEquals(List.of("132 1 8 2"), got);
    }
}
