package com.ralvivan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvivan.SystemOperator.Peripherals;
import com.ralvivan.support.openapi.ApiInfo;
import com.ralvivan.support.openapi.StKeyManager;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;

/**
 * The README's SDK example under Robolectric: an app on the handset (-Dmodel=ST908 or ST917)
 * detects the platform, powers the UHF module and receives the F1 key. The handset's switch
 * files are under -Ddevice.root (default target/example-root).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        File root = new File(System.getProperty("device.root", "target/example-root")).getAbsoluteFile();
        SdkTestBase.prepareRoot(root);
        boolean st917 = "ST917".equalsIgnoreCase(System.getProperty("model", "ST908"));
        ShadowSystemProperties.override("ro.product.name", st917 ? "ST917" : "generic");
        ShadowSystemProperties.override("pt.label", st917 ? "" : "ST-T003");

        SystemOperator so = SystemOperator.getInstance();
        System.out.println("SDK " + ApiInfo.getVersion() + " on " + so.getProductModel() + " (" + so.getPlatform()
                + "), compatible: " + ApiInfo.isPlatformCompatible());

        Peripherals.Dialer uhf = so.getPeripherals().getDialer();
        System.out.println("UHF obtained (no conflicts): " + uhf.obtain().isEmpty() + ", port " + uhf.getNumber());
        uhf.dial();
        System.out.println("UHF powered on, switches: " + switches(root));
        uhf.hangUp();
        uhf.relinquish();
        System.out.println("UHF powered off, switches: " + switches(root));

        Context context = RuntimeEnvironment.getApplication();
        ShortcutKeyMonitor f1 = StKeyManager.getInstanceOfShortcutKeyMonitor(ShortcutKey.F1);
        f1.reset(context, new ShortcutKeyMonitor.ShortcutKeyListener() {
            @Override
            public void onKey(int keyCode, int action, int flags, int repeat, boolean isHandFreeType) {
                System.out.println("key " + keyCode + " action " + action);
            }
        }, null);
        f1.startListen();
        // What the firmware broadcasts when F1 is pressed and let go.
        for (int action = 0; action < 2; action++) {
            context.sendOrderedBroadcast(new Intent("com.ralvivan.intent.action.broadcast.keyevent")
                    .putExtra("keyCode", (int) SystemOperator.ScanMode.F1.getCode()).putExtra("action", action), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        f1.stopListen();
    }

    private static String switches(File root) throws Exception {
        StringBuilder sb = new StringBuilder();
        File[] files = new File(root, "sys/devices/soc.0/xt_dev.68").listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            String s = new String(Files.readAllBytes(f.toPath())).trim();
            if (!s.isEmpty())
                sb.append(f.getName()).append('=').append(s.charAt(s.length() - 1)).append(' ');
        }
        return sb.toString().trim();
    }
}
