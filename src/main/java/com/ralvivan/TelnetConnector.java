/*
 * Wraps one Apache Commons Net telnet session as a prompt-driven command shell. The constructor
 * only configures options; connect opens the socket and streams. Each sendCommand writes a line,
 * then polls input until a marker string appears or time runs out. Command and connection methods
 * are synchronized on the instance, so replies for two callers do not interleave.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.SuppressGAOptionHandler;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;
import org.apache.commons.net.telnet.WindowSizeOptionHandler;

public class TelnetConnector implements ShellConnection {

    private static final String TAG = "gs";

    /**
     * Used both as the connect timeout and as the wait limit of the sendCommand that takes only
     * markers.
     */
    private static final int TIMEOUT_MS = 2000;

    /**
     * 0x00010000 is 65536; the char buffer and the receive buffer are twice that, 131072, and the
     * send buffer is one chunk.
     */
    private static final int READ_CHUNK = 0x00010000;
    private final int BUFFER_SIZE = READ_CHUNK * 2;

    private final String host;
    private final int port;
    private final TelnetClient session;
    private final char[] buffer = new char[BUFFER_SIZE];
    private InputStream input;
    private PrintStream output;

    public TelnetConnector(String host, int port) throws Exception {
        super();
        this.host = host;
        this.port = port;
        session = createSession();
    }

    @Override
    public synchronized String sendCommand(String command, int missionTimesMS) throws IOException, InterruptedException {
        send(command);
        StringBuilder content = new StringBuilder();
        // Without explicit markers, the reply ends when either shell prompt form appears.
        waitFor(content, missionTimesMS, "/ #", " > ");
        return content.toString();
    }

    @Override
    public synchronized String sendCommand(String command, int missionTimesMS, String... keySigns) throws IOException, InterruptedException {
        send(command);
        StringBuilder content = new StringBuilder();
        waitFor(content, missionTimesMS, keySigns);
        return content.toString();
    }

    /**
     * Sends nothing; it only collects output until one of the markers appears.
     */
    @Override
    public synchronized String sendCommand(String... keySigns) throws InterruptedException, IOException {
        StringBuilder content = new StringBuilder();
        waitFor(content, TIMEOUT_MS, keySigns);
        return content.toString();
    }

    /**
     * Must run before any sendCommand, because send checks isConnected and writes to the stream
     * created here.
     */
    @Override
    public synchronized void connect() throws IOException {
        session.connect(host, port);
        input = session.getInputStream();
        output = new PrintStream(session.getOutputStream());
    }

    public synchronized void reConnect() throws IOException {
        disconnect();
        connect();
    }

    @Override
    public synchronized void disconnect() throws IOException {
        session.disconnect();
    }

    @Override
    public boolean isConnected() {
        return session.isConnected() && session.isAvailable();
    }

    private TelnetClient createSession() throws Exception {
        TelnetClient session = new TelnetClient();
        session.setConnectTimeout(TIMEOUT_MS);

        // In Commons Net the flags are initiate-local, initiate-remote, accept-local and
        // accept-remote; the window is 256 columns by 1024 rows.
        TerminalTypeOptionHandler termu = new TerminalTypeOptionHandler("VT100", false, false, true, false);
        WindowSizeOptionHandler buffu = new WindowSizeOptionHandler(0x100, 0x400, false, false, true, false);
        EchoOptionHandler echoo = new EchoOptionHandler(true, true, true, false);
        SuppressGAOptionHandler sgao = new SuppressGAOptionHandler(true, true, true, true);

        session.setReceiveBufferSize(BUFFER_SIZE);
        session.setSendBufferSize(READ_CHUNK);

        session.addOptionHandler(termu);
        session.addOptionHandler(buffu);
        session.addOptionHandler(echoo);
        session.addOptionHandler(sgao);
        return session;
    }

    private void send(String command) throws IOException {
        // Fails with an IOException instead of writing into a closed session.
        if (!isConnected()) {
            DebugLog.error(TAG, "发送异常，连接断开");
            throw new IOException("连接已断开");
        }
        output.println(command);
        output.flush();
    }

    private String readAvailabe() throws IOException {
        // Returns null when nothing is buffered yet, which waitFor treats as a cue to sleep and
        // check the clock.
        if (input.available() > 0) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
            int size = bufferedReader.read(buffer, 0, BUFFER_SIZE - 1);
            return new String(buffer, 0, size);
        }
        return null;
    }

    /**
     * Returns the index of the first marker, in keySigns order, found anywhere in the accumulated
     * text, so an earlier marker wins even if a later one appears first in the output.
     */
    private int waitFor(StringBuilder buff, int timeout, String... keySigns) throws InterruptedException, IOException {
        long currTime = System.currentTimeMillis();
        while (true) {
            String ret = readAvailabe();
            if (ret != null) {
                buff.append(ret);
                for (int i = 0; i < keySigns.length; i++) {
                    String target = keySigns[i];
                    // After a match, everything still available is drained so trailing output
                    // stays with this reply instead of the next.
                    if (buff.toString().indexOf(target) >= 0) {
                        while ((ret = readAvailabe()) != null) {
                            buff.append(ret);
                        }
                        if (i == -1) {
                            throw new IOException("在规定时间内，没有读到相应的返回");
                        }
                        return i;
                    }
                }
            } else {
                long currTime2 = System.currentTimeMillis();
                // The limit counts from the start of the call and is checked only while no data
                // arrives: with 5000 ms and output that stops at 300 ms without a marker, it
                // sleeps in 100 ms steps and throws about 5000 ms after the call began.
                if (currTime2 - currTime < timeout) {
                    Thread.sleep(100L);
                } else {
                    throw new IOException("在规定时间内，没有读到相应的返回");
                }
            }
        }
    }

}
