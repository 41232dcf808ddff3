package com.tallato.stubs.ne;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stands in for the network element's HTTPS AutoPatch CGI (POST /cgi-bin/Reporter/apscgi on
 * 127.0.0.1:443, basic auth realm BCM) that Apssend and Apsquery talk to. It keeps each package
 * (multipart fields request and payload) or certificate (form fields name and cert) it is sent in
 * a numbered folder, the activity's uid, and answers a uid query from those folders. Replies hold
 * one status, uid and code element per line. At start it writes its self-signed certificate into
 * the trust store that the tools read.
 */
public class ApscgiServer {
    public static final String TRUST_STORE = "/localdisk/www/cgi-bin/bkeygen/config/jssecacerts";
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** Made once per JVM: a client's default SSL context keeps the trust store it read first. */
    private static KeyStore identity;

    private final File dir;
    private HttpsServer server;

    public ApscgiServer(File dir) {
        this.dir = dir;
    }

    /**
     * Starts the stand-in; the folder it keeps activities in is the first argument, else system
     * property apscgi.dir, else java.io.tmpdir/apscgi.
     */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0]
                : System.getProperty("apscgi.dir", new File(System.getProperty("java.io.tmpdir"), "apscgi").getPath()));
        new ApscgiServer(dir).start();
        System.out.println("apscgi stand-in at https://127.0.0.1/cgi-bin/Reporter/apscgi, keeping activities in " + dir);
    }

    public synchronized void start() throws Exception {
        KeyStore keys = identity();
        writeTrustStore(keys.getCertificate("apscgi"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        dir.mkdirs();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/cgi-bin/Reporter/apscgi", this::handle).setAuthenticator(new BasicAuthenticator("BCM") {
            @Override
            public boolean checkCredentials(String user, String password) {
                // the credentials the tools send
                return "<username>".equals(user) && "<password>".equals(password);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private static synchronized KeyStore identity() throws Exception {
        if (identity == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            X500Name subject = new X500Name("CN=127.0.0.1");
            Date from = new Date();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                    subject, BigInteger.valueOf(from.getTime()), from, new Date(from.getTime() + 365L * 24 * 3600 * 1000),
                    subject, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            identity = KeyStore.getInstance("PKCS12");
            identity.load(null, null);
            identity.setKeyEntry("apscgi", pair.getPrivate(), PASSWORD, new Certificate[] {cert});
        }
        return identity;
    }

    private static void writeTrustStore(Certificate cert) throws Exception {
        File file = new File(TRUST_STORE);
        file.getParentFile().mkdirs();
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                trust.load(in, PASSWORD);
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry("apscgi", cert);
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, Field> form = readForm(exchange);
            if (form.containsKey("uid")) {
                reply = query(form.get("uid").text());
            } else if (form.containsKey("request")) {
                reply = keepPackage(form.get("request"), form.get("payload"));
            } else if (form.containsKey("cert") && form.containsKey("name")) {
                reply = keepCertificate(form.get("name").text(), form.get("cert").text());
            } else {
                reply = reply("fail", "", "bad request");
            }
        } catch (Exception e) {
            reply = reply("fail", "", e.getClass().getSimpleName());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String query(String uid) {
        boolean known = uid.matches("[0-9]+") && new File(dir, uid).isDirectory();
        return known ? reply("pass", uid, "0") : reply("fail", uid, "unknown uid");
    }

    private String keepPackage(Field request, Field payload) throws IOException {
        Matcher iname = Pattern.compile("<iname>(.*?)</iname>").matcher(request.text());
        String name = iname.find() ? iname.group(1).trim() : "";
        if (!name.isEmpty() && (payload == null || !name.equals(payload.fileName))) {
            return reply("fail", "", "missing payload " + name);
        }
        File activity = newActivity();
        write(activity, request.fileName, request.data);
        if (!name.isEmpty()) {
            write(activity, name, payload.data);
        }
        return activity("package " + request.fileName, activity);
    }

    private String keepCertificate(String name, String cert) throws Exception {
        byte[] der = Base64.getDecoder().decode(cert);
        CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        File activity = newActivity();
        write(activity, name + ".der", der);
        return activity("certificate " + name, activity);
    }

    private synchronized File newActivity() {
        int uid = 0;
        for (String name : dir.list()) {
            if (name.matches("[0-9]+")) {
                uid = Math.max(uid, Integer.parseInt(name));
            }
        }
        File activity = new File(dir, String.valueOf(uid + 1));
        activity.mkdir();
        return activity;
    }

    private static void write(File activity, String fileName, byte[] data) throws IOException {
        Files.write(new File(activity, new File(fileName).getName()).toPath(), data);
    }

    private static String activity(String what, File activity) {
        System.out.println("apscgi: activity uid " + activity.getName() + ": " + what);
        return reply("pass", activity.getName(), "0");
    }

    private static String reply(String status, String uid, String code) {
        return "<status>" + status + "</status>\n<uid>" + uid + "</uid>\n<code>" + code + "</code>\n";
    }

    /** One form field: its file name (multipart file parts only) and its bytes. */
    private record Field(String fileName, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Field> readForm(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, Field> form = new HashMap<>();
        if (!type.startsWith("multipart/form-data")) {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    String value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), new Field(null, value.getBytes(StandardCharsets.UTF_8)));
                }
            }
            return form;
        }
        // ISO-8859-1 maps each byte to one char, so part bodies come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (int at = text.indexOf(delimiter); at >= 0 && !text.startsWith("--", at + delimiter.length()); ) {
            int head = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + delimiter, head);
            String headers = text.substring(at, head);
            Matcher n = name.matcher(headers);
            Matcher f = fileName.matcher(headers);
            if (n.find()) {
                form.put(n.group(1), new Field(f.find() ? f.group(1) : null,
                        text.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1)));
            }
            at = next + 2;
        }
        return form;
    }
}
