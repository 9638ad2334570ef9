package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.BandwidthMeterKit;
import com.ralvivan.support.openapi.StBandwidthMeter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The bandwidth meter against a local HTTP server: /big streams 256 MiB at about 2 MB/s per
 * connection, /small is 1000 bytes, anything else is 404.
 */
@RunWith(RobolectricTestRunner.class)
public class BandwidthMeterTest {
    HttpServer server;
    String base;
    final AtomicLong served = new AtomicLong();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            long size = path.equals("/big") ? 256L << 20 : path.equals("/small") ? 1000 : -1;
            if (size < 0) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, size);
            byte[] chunk = new byte[(int) Math.min(size, 20000)];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= chunk.length) {
                    out.write(chunk, 0, (int) Math.min(left, chunk.length));
                    served.addAndGet(Math.min(left, chunk.length));
                    if (left > chunk.length)
                        Thread.sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                // the meter hung up
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The 0xAA notes of one test, up to and with its END or ERROR. */
    static List<NetTestBase.Note> untilTheEnd(NetTestBase.Notes notes) throws InterruptedException {
        List<NetTestBase.Note> all = new ArrayList<NetTestBase.Note>();
        NetTestBase.Note n;
        do {
            n = notes.next();
            assertEquals(BandwidthMeterKit.WHAT, n.what);
            all.add(n);
        } while (n.arg1 == BandwidthMeterKit.ARG1_WORKING);
        return all;
    }

    static String codes(List<NetTestBase.Note> notes) {
        StringBuilder s = new StringBuilder();
        for (NetTestBase.Note n : notes)
            s.append(n.arg1).append('/').append(n.arg2).append(' ');
        return s.toString().trim();
    }

    @Test
    public void measuresUntilTimeUpWithReportsAndEvaluation() throws Exception {
        StBandwidthMeter.CONFIG(3, 8192);
        StBandwidthMeter.SET_TIMEOUT(3);
        StBandwidthMeter.SET_CONNECT_TIMEOUT(2, 2000, 2000);
        StBandwidthMeter.SET_EVALUATION_LEAP(1);
        NetTestBase.Notes notes = new NetTestBase.Notes();
        StBandwidthMeter.START(notes, base + "/big");
        List<NetTestBase.Note> all = untilTheEnd(notes);
        // START's own BUILD may come before or after the thread's first stage
        String codes = codes(all);
        assertTrue(codes, codes.contains("1/1"));
        assertEquals("1/2 1/3 1/5 1/5 1/5 3/1", codes.replace("1/1 ", ""));

        List<BandwidthMeterKit> reports = new ArrayList<BandwidthMeterKit>();
        for (NetTestBase.Note n : all) {
            if (n.arg2 == BandwidthMeterKit.ARG2_WORKING_REPORT)
                reports.add((BandwidthMeterKit) n.obj);
        }
        BandwidthMeterKit first = reports.get(0);
        BandwidthMeterKit last = reports.get(2);
        assertEquals("N/A", first.getEvaString());
        assertTrue(first.getCurrent() > 0);
        assertTrue(last.getEvaluation() > 0);
        assertTrue(last.getMaximum() >= last.getAverage());
        // three connections for three seconds never get more than the server sent
        assertTrue(last.getAverage() * 3 <= served.get());
        assertEquals(last, all.get(all.size() - 1).obj);
    }

    @Test
    public void stopByForceWhileWorkingAndWhenNotStarted() throws Exception {
        StBandwidthMeter.CONFIG(2, 4096);
        StBandwidthMeter.SET_TIMEOUT(30);
        NetTestBase.Notes notes = new NetTestBase.Notes();
        StBandwidthMeter.START(notes, base + "/big");
        NetTestBase.Notes second = new NetTestBase.Notes();
        StBandwidthMeter.START(second, base + "/big");
        assertEquals("4/1", codes(untilTheEnd(second)));
        StBandwidthMeter.STOP(notes);
        String codes = codes(untilTheEnd(notes));
        assertTrue(codes, codes.endsWith("3/3"));
        StBandwidthMeter.STOP(second);
        assertEquals("4/2", codes(untilTheEnd(second)));
    }

    @Test
    public void aTooSmallFileAndAFailingDownloadEndTheTest() throws Exception {
        StBandwidthMeter.CONFIG(2, 4096);
        StBandwidthMeter.SET_TIMEOUT(10);
        NetTestBase.Notes notes = new NetTestBase.Notes();
        StBandwidthMeter.START(notes, base + "/small");
        assertEquals("1/2 1/3 3/2", codes(untilTheEnd(notes)).replace("1/1 ", "").replace(" 1/1", ""));

        StBandwidthMeter.START(notes, base + "/missing");
        List<NetTestBase.Note> all = untilTheEnd(notes);
        NetTestBase.Note error = all.get(all.size() - 1);
        assertEquals("4/3", error.arg1 + "/" + error.arg2);
        assertEquals(404, error.obj);
    }

    @Test
    public void aTestStartedFromTheLastOnesEndCanBeStopped() throws Exception {
        StBandwidthMeter.CONFIG(2, 4096);
        StBandwidthMeter.SET_TIMEOUT(30);
        NetTestBase.Notes notes = new NetTestBase.Notes(), next = new NetTestBase.Notes();
        StBandwidthMeter.START((what, arg1, arg2, obj) -> {
            notes.onNotify(what, arg1, arg2, obj);
            if (arg1 == BandwidthMeterKit.ARG1_END)
                StBandwidthMeter.START(next, base + "/big");
        }, base + "/small");
        assertTrue(codes(untilTheEnd(notes)).endsWith("3/2"));
        Thread.sleep(200);
        StBandwidthMeter.STOP(next);
        String codes = codes(untilTheEnd(next));
        assertTrue(codes, codes.endsWith("3/3"));
    }
}
