/*
 * Stand-in for the push server (XMPP at push-server.example:17750), which can't be had here. It hands
 * on to Apache Vysper 0.7, an embeddable XMPP server: STARTTLS required (a self-signed key that the
 * JDK's keytool makes at the first start) and SASL PLAIN, with in-memory accounts for the seed's users
 * and passwords. It listens on 127.0.0.1 only. send() delivers a chat message to a user, as the real
 * server's push does.
 *
 * Run: java -cp <class path> stubs.push.PushServer [port] [seed.json], then type lines "user message".
 */
package stubs.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceRegistry;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

public class PushServer {
    public static final String HOST = "127.0.0.1";
    private static final String KEY_PASS = "pushpass";
    private static File keystore;

    private final XMPPServer xmpp = new XMPPServer(HOST);
    private final LoopbackEndpoint endpoint = new LoopbackEndpoint();

    public PushServer(int port, File seed) throws Exception {
        // TLS 1.2 only: Vysper 0.7's MINA 2.0.2 SslHandler stalls or spins on TLS 1.3 sessions, and
        // later MINA lines don't run Vysper 0.7. The JDK's server takes it from this property (read at
        // its first use); Conscrypt, which Robolectric puts first, from the context's name below.
        if (System.getProperty("jdk.tls.server.protocols") == null) {
            System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
        }
        MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        AccountManagement accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        JSONArray users = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            accounts.addUser(jid(users.getJSONObject(i).getString("userName")), users.getJSONObject(i).getString("userPass"));
        }
        xmpp.setStorageProviderRegistry(storage);
        xmpp.setTLSCertificateInfo(new FileInputStream(keystore()), KEY_PASS);
        endpoint.port = port;
        xmpp.addEndpoint(endpoint);
        xmpp.start();
        // Vysper's start makes a "TLS" context from the key; it is replaced by a TLS 1.2 one.
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(new FileInputStream(keystore()), KEY_PASS.toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASS.toCharArray());
        final SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(keyManagers.getKeyManagers(), null, null);
        ((DefaultServerRuntimeContext) xmpp.getServerRuntimeContext()).setTlsContextFactory(() -> tls);
    }

    /** host:port, the value that XMPPThread's push.server setting takes. */
    public String address() {
        return HOST + ":" + endpoint.acceptor.getLocalAddress().getPort();
    }

    /** True once the user is logged in and has sent presence. */
    public boolean online(String user) {
        ResourceRegistry sessions = xmpp.getServerRuntimeContext().getResourceRegistry();
        // getAvailableResources fails on a user with no session at all.
        return !sessions.getBoundResources(jid(user), false).isEmpty() && !sessions.getAvailableResources(jid(user)).isEmpty();
    }

    /** Sends a chat message from the server's "push" address to the user. */
    public void send(String user, String body) throws Exception {
        xmpp.getServerRuntimeContext().getStanzaRelay().relay(jid(user),
                StanzaBuilder.createMessageStanza(jid("push"), jid(user), MessageStanzaType.CHAT, null, body).build(),
                IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
    }

    public void stop() {
        xmpp.stop();
    }

    private static Entity jid(String user) {
        return EntityImpl.parseUnchecked(user + "@" + HOST);
    }

    /** A self-signed key for TLS, made once per run by the JDK's keytool. */
    private static synchronized File keystore() throws Exception {
        if (keystore == null) {
            File file = new File(Files.createTempDirectory("push").toFile(), "push.jks");
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "push", "-keyalg", "RSA", "-dname", "CN=" + HOST, "-validity", "3650",
                    "-storetype", "JKS", "-keystore", file.getPath(), "-storepass", KEY_PASS, "-keypass", KEY_PASS)
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
            file.deleteOnExit();
            file.getParentFile().deleteOnExit();
            keystore = file;
        }
        return keystore;
    }

    /** Vysper's TCPEndpoint binds every interface; this one binds 127.0.0.1 only (port 0: any free port). */
    private static class LoopbackEndpoint implements Endpoint {
        int port;
        NioSocketAcceptor acceptor;
        private ServerRuntimeContext context;

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(HOST, port));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 17750;
        PushServer server = new PushServer(port, new File(args.length > 1 ? args[1] : "stubs/mes/seed.json"));
        System.out.println("Push stand-in: -Dpush.server=" + server.address() + "; type lines \"user message\"");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2) {
                server.send(parts[0], parts[1]);
            }
        }
        server.stop();
    }
}
