package com.ralvivan;

import com.ralvivan.support.util.DeviceRoot;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK under Robolectric: the device root is target/device-root (its sysfs folder and a 1 KiB
 * property partition), and each test picks its handset through the Android system properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class)
public abstract class SdkTestBase {
    static final File ROOT = new File("target/device-root").getAbsoluteFile();
    static final File SYSFS = new File(ROOT, "sys/devices/soc.0/xt_dev.68");
    static final File PROPERTY = new File(ROOT, "dev/block/platform/7824900.sdhci/by-name/property");

    static {
        try {
            prepareRoot(ROOT);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Makes the folders and the property partition under root and points the SDK at it. */
    public static void prepareRoot(File root) throws IOException {
        new File(root, "sys/devices/soc.0/xt_dev.68").mkdirs();
        new File(root, "system/bin").mkdirs();
        File property = new File(root, "dev/block/platform/7824900.sdhci/by-name/property");
        property.getParentFile().mkdirs();
        if (!property.exists()) {
            try (RandomAccessFile f = new RandomAccessFile(property, "rw")) {
                f.setLength(1024);
            }
        }
        System.setProperty(DeviceRoot.PROPERTY, root.getPath());
    }

    /** Sets the handset's properties and lets SystemOperator detect it again. */
    static SystemOperator handset(String name, String label, String brand) throws Exception {
        ShadowSystemProperties.override("ro.product.name", name);
        ShadowSystemProperties.override("pt.label", label);
        ShadowSystemProperties.override("ro.product.brand", brand);
        for (String f : new String[]{"INSTANCE", "driver"}) {
            Field field = SystemOperator.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        return SystemOperator.getInstance();
    }

    static SystemOperator st908() throws Exception {
        return handset("generic", "ST-T003", "Senter");
    }

    static SystemOperator st917() throws Exception {
        return handset("ST917x", "", "Senter");
    }

    /** The level last written to a sysfs switch: '1', '0', or '-' when never written. */
    static char level(String file) throws IOException {
        File f = new File(SYSFS, file);
        if (!f.exists())
            return '-';
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim();
        return s.isEmpty() ? '-' : s.charAt(s.length() - 1);
    }
}
