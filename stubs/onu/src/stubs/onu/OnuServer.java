/*
 * Stand-in for the handset's ONU (optical modem) on its telnet port: a telnet server on 127.0.0.1
 * that plays a ZTE ONU (busybox shell, prompt "/ # ") or a Broadcom ONU (CLI, prompt " > "),
 * chosen when it starts. It asks for a login, echoes each line, runs it on OnuDevice and ends the
 * reply with the prompt. Telnet option negotiation is read and ignored.
 */
package stubs.onu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnuServer {
    public final OnuDevice device;
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** How many logins succeeded. */
    public volatile int logins;

    /** vendor is "zte" or "broadcom"; port 0 takes a free one. */
    public OnuServer(String vendor, int port) throws IOException {
        device = new OnuDevice(vendor);
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "onu-" + vendor);
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Closes the port and every session, as a powered-off ONU. */
    public void stop() throws IOException {
        server.close();
        for (Socket s : clients) {
            s.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "onu-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            LineReader in = new LineReader(s.getInputStream());
            OutputStream out = s.getOutputStream();
            boolean loggedIn = false;
            for (int tries = 0; tries < 3 && !loggedIn; tries++) {
                write(out, tries == 0 ? "\r\nLogin: " : "Login incorrect\r\n\r\nLogin: ");
                String user = in.readLine();
                if (user == null) {
                    return;
                }
                write(out, user + "\r\nPassword: ");
                String password = in.readLine();
                if (password == null) {
                    return;
                }
                loggedIn = device.login(user, password);
            }
            if (!loggedIn) {
                return;
            }
            logins++;
            boolean[] shell = {false};
            write(out, "\r\n" + device.banner() + "\r\n" + device.prompt(false));
            String line;
            while ((line = in.readLine()) != null) {
                String reply = device.run(line, shell);
                write(out, line + "\r\n" + (reply.isEmpty() ? "" : reply + "\r\n") + device.prompt(shell[0]));
            }
        } catch (IOException e) {
            // the session ends
        } finally {
            clients.remove(socket);
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads lines ended by CR LF, CR NUL, CR or LF, dropping telnet commands. */
    private static final class LineReader {
        private final InputStream in;
        private boolean lastCr;

        LineReader(InputStream in) {
            this.in = in;
        }

        String readLine() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0) {
                if (c == 255) {                       // IAC
                    int cmd = in.read();
                    if (cmd == 250) {                 // SB ... IAC SE
                        int p = 0;
                        while ((c = in.read()) >= 0 && !(p == 255 && c == 240)) {
                            p = c;
                        }
                    } else if (cmd >= 251 && cmd <= 254) {
                        in.read();                    // WILL, WONT, DO, DONT and the option
                    }
                    continue;
                }
                boolean afterCr = lastCr;
                lastCr = c == '\r';
                if ((c == '\n' || c == 0) && afterCr) {
                    continue;
                }
                if (c == '\r' || c == '\n') {
                    return line.toString(StandardCharsets.UTF_8.name());
                }
                line.write(c);
            }
            return null;
        }
    }
}
