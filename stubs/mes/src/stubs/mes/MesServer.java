/*
 * Stand-in for the MES web service (MesMobilePhone.asmx), which can't be had here. A small HTTP
 * server that speaks SOAP 1.1 the .NET way (namespace http://tempuri.org/, one string element per
 * parameter, a <MethodResult> string back) and answers each web method from its own data, loaded
 * from a seed file and changed by the calls. It also serves the update file that
 * GetVersionOnAppName names.
 *
 * Run: java -cp target/classes:<fastjson jar> stubs.mes.MesServer [port] [seed.json]
 */
package stubs.mes;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class MesServer {
    public static final String SEED = "stubs/mes/seed.json";
    public static final String UPDATE_FILE = "stubs/mes/update.apk";

    private final HttpServer http;
    private final MesData data;
    private final File updateFile;
    /** Names of the methods called, in order: what a run can check was reached. */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public MesServer(int port, File seed, File updateFile) throws IOException {
        this.data = new MesData(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        this.updateFile = updateFile;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/MesMobilePhone.asmx", this::soap);
        http.createContext("/update/", this::download);
        http.start();
    }

    public MesData data() {
        return data;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The URL that ConnectServer's mes.url setting takes. */
    public String serviceUrl() {
        return baseUrl() + "/MesMobilePhone.asmx";
    }

    public void stop() {
        http.stop(0);
    }

    private void soap(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            Element method = readMethod(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String name = method.getLocalName();
            calls.add(name);
            String result = data.call(name, params, baseUrl());
            reply = envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + escape(result) + "</" + name + "Result></" + name + "Response>");
        } catch (Exception e) {
            status = 500;
            reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] body = Files.readAllBytes(updateFile.toPath());
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Element readMethod(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(buf.toByteArray()));
        Node body = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty SOAP Body");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : SEED);
        MesServer server = new MesServer(port, seed, new File(UPDATE_FILE));
        System.out.println("MES stand-in: " + server.serviceUrl());
    }
}
