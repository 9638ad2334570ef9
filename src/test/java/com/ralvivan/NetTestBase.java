package com.ralvivan;

import static org.junit.Assert.assertNotNull;

import com.ralvivan.support.openapi.IHandlerLikeNotify;
import com.ralvivan.support.util.DeviceRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The network jobs on the handset stand-in: each test gets a fresh device root
 * (target/net-root) whose system/bin holds the names of stubs/handset/toolbox, with the card off.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NetTestBase {
    static final File ROOT = new File("target/net-root").getAbsoluteFile();
    static final String[] COMMANDS = {"cat", "getprop", "setprop", "start", "stop", "ifconfig", "route", "dhcpcd", "ping"};

    private String previousRoot;

    @Before
    public void begin() throws IOException {
        previousRoot = System.getProperty(DeviceRoot.PROPERTY);
        freshHandset();
    }

    @After
    public void giveTheRootBack() {
        if (previousRoot == null)
            System.clearProperty(DeviceRoot.PROPERTY);
        else
            System.setProperty(DeviceRoot.PROPERTY, previousRoot);
    }

    /** Sets up the root anew, with the card off, and points the SDK at it. */
    void freshHandset() throws IOException {
        if (ROOT.exists()) {
            try (Stream<Path> all = Files.walk(ROOT.toPath())) {
                all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        File bin = new File(ROOT, "system/bin");
        bin.mkdirs();
        Path toolbox = new File("stubs/handset/toolbox").getAbsoluteFile().toPath();
        for (String command : COMMANDS)
            Files.createSymbolicLink(new File(bin, command).toPath(), toolbox);
        System.setProperty(DeviceRoot.PROPERTY, ROOT.getPath());
    }

    /** Sets the handset's Android properties and lets SystemOperator detect it again. */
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

    /** One onNotify call. */
    static final class Note {
        final int what, arg1, arg2;
        final Object obj;

        Note(int what, int arg1, int arg2, Object obj) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }

        @Override
        public String toString() {
            return Integer.toHexString(what) + "/" + arg1 + "/" + arg2 + "/" + obj;
        }
    }

    /** Keeps the notify calls in order; next waits for one, at most 20 s. */
    static final class Notes implements IHandlerLikeNotify {
        final LinkedBlockingQueue<Note> queue = new LinkedBlockingQueue<Note>();

        @Override
        public void onNotify(int what, int arg1, int arg2, Object obj) {
            queue.add(new Note(what, arg1, arg2, obj));
        }

        Note next() throws InterruptedException {
            Note note = queue.poll(20, TimeUnit.SECONDS);
            assertNotNull("no notify in time", note);
            return note;
        }
    }
}
