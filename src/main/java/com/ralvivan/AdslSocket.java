package com.ralvivan;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text session with the DSL modem's command line: it logs in ("Login:", "Password:"), then each
 * query sends one command line and returns the reply lines, the command's echo first, up to the
 * " > " prompt. Where the modem is comes from the system property "dsl.modem", written
 * user:password@host:port. One query runs at a time.
 */
public class AdslSocket {
    public static final String SETTING = "dsl.modem";
    static final String PROMPT = " > ";
    private static final int CONNECT_MS = 5000;
    private static final int LOGIN_MS = 5000;

    private final String label;
    private volatile Socket socket;
    private InputStream input;
    private OutputStream output;

    private AdslSocket(String label) {
        this.label = label;
    }

    /** Only names the session; connect() opens it. */
    public static AdslSocket open(String label) {
        return new AdslSocket(label);
    }

    /**
     * Opens the connection and logs in. False when no modem is set or the modem refuses the login;
     * an unreachable modem throws.
     */
    public boolean connect() throws InterruptedException, IOException {
        String where = System.getProperty(SETTING, "");
        if (where.isEmpty()) {
            DslLog.e(label, "no modem address: set " + SETTING);
            return false;
        }
        URI uri = URI.create("telnet://" + where);
        String[] login = uri.getUserInfo() == null ? new String[0] : uri.getUserInfo().split(":", 2);
        Socket s = new Socket();
        s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_MS);
        socket = s;
        input = s.getInputStream();
        output = s.getOutputStream();
        String text = readUntil(LOGIN_MS, "Login: ", PROMPT);
        if (text != null && text.endsWith("Login: ")) {
            if (login.length < 2) {
                close();
                return false;
            }
            send(login[0]);
            if (readUntil(LOGIN_MS, "Password: ") == null) {
                close();
                return false;
            }
            send(login[1]);
            text = readUntil(LOGIN_MS, "Login: ", PROMPT);
        }
        if (text == null || !text.endsWith(PROMPT)) {
            close();
            return false;
        }
        return true;
    }

    /**
     * Sends cmd and returns the reply lines, or null when the modem falls silent for ms before the
     * prompt (an incomplete reply). A reply that does not echo cmd is left over from an earlier
     * query and is skipped.
     */
    public synchronized List<String> query(String cmd, int ms) throws IOException, InterruptedException {
        if (socket == null) {
            throw new IOException(label + ": not connected");
        }
        send(cmd);
        while (true) {
            String text = readUntil(ms, PROMPT);
            if (text == null) {
                return null;
            }
            int echo = text.indexOf(cmd);
            if (echo >= 0) {
                String reply = text.substring(text.lastIndexOf('\n', echo) + 1, text.length() - PROMPT.length());
                return new ArrayList<String>(Arrays.asList(reply.split("\r?\n")));
            }
        }
    }

    /** Closes the connection, if open; a query blocked on it then fails. */
    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                DslLog.e(label, "close: " + e);
            }
        }
    }

    private void send(String line) throws IOException {
        output.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        output.flush();
    }

    /** Reads until the text ends with one of the marks; null after idleMs without data. */
    private String readUntil(int idleMs, String... marks) throws IOException, InterruptedException {
        Socket s = socket;
        if (s == null) {
            throw new IOException(label + ": closed");
        }
        StringBuilder text = new StringBuilder();
        byte[] buf = new byte[8192];
        s.setSoTimeout(idleMs);
        while (true) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            int n;
            try {
                n = input.read(buf);
            } catch (SocketTimeoutException e) {
                return null;
            }
            if (n < 0) {
                throw new EOFException(label + ": the modem closed the connection");
            }
            text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
            for (String mark : marks) {
                if (text.length() >= mark.length() && text.lastIndexOf(mark) == text.length() - mark.length()) {
                    return text.toString();
                }
            }
        }
    }
}
