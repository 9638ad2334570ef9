package com.ralvivan;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The serial devices' tests: stty is the one command the serial layer runs, so the device root's
 * system/bin gets the machine's.
 */
public abstract class DeviceTestBase extends SdkTestBase {

    static {
        File stty = new File(ROOT, "system/bin/stty");
        if (!stty.exists()) {
            try {
                Files.createSymbolicLink(stty.toPath(), Paths.get("/usr/bin/stty").toRealPath());
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    /** A device path under the root. */
    static File tty(String path) {
        return new File(ROOT, path);
    }

    static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
