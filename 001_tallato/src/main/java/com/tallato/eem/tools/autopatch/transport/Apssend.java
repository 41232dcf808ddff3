package com.tallato.eem.tools.autopatch.transport;

import java.io.File;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.xml.sax.SAXException;

/**
 * Sends a package or a certificate to the AutoPatch CGI of a network element, with the same HTTPS
 * POST, credentials and trust store as Apsquery. Each call returns "OK" when the reply's status is
 * pass, else the reply's code, or the HTTP status when the reply is not 200.
 */
public class Apssend {

    /**
     * Posts the request file path (multipart field "request") and, when its iname is not empty,
     * the payload zip of that name beside it (field "payload").
     */
    public static String sendPackage(String ip, String path) throws IOException, SAXException {
        File request = new File(path);
        String iname = new Apsmessagedigester().parse(path).getInputname();
        Part requestPart = new FilePart("request", request);
        Part[] parts = iname == null || iname.isEmpty() ? new Part[] {requestPart}
                : new Part[] {requestPart, new FilePart("payload", new File(request.getParentFile(), iname))};
        PostMethod post = new PostMethod(url(ip));
        post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
        return send(ip, post);
    }

    /**
     * Posts the certificate name and its encoded certificate (form fields "name" and "cert").
     */
    public static String sendCertificate(String ip, String cert, String name) throws IOException {
        PostMethod post = new PostMethod(url(ip));
        post.addParameter("name", name);
        post.addParameter("cert", cert);
        return send(ip, post);
    }

    private static String url(String ip) {
        return "https://" + ip + "/cgi-bin/Reporter/apscgi";
    }

    private static String send(String ip, PostMethod post) throws IOException {
        System.setProperty("javax.net.ssl.trustStore", "/localdisk/www/cgi-bin/bkeygen/config/jssecacerts");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        post.setDoAuthentication(true);
        try {
            HttpClient client = new HttpClient();
            client.getState().setCredentials(new AuthScope(ip, 443, "BCM"), new UsernamePasswordCredentials(
                    "<username>", "<password>"));
            client.getParams().setParameter("http.useragent", "aptool");
            int returnCode = client.executeMethod(post);
            if (returnCode != HttpStatus.SC_OK) {
                return "HTTP " + returnCode;
            }
            Apsparse reply = new Apsparse(post.getResponseBodyAsString());
            if (reply.getValueByName("status", 0).equals("pass")) {
                return "OK";
            }
            String code = reply.getValueByName("code", 0);
            return code.isEmpty() ? "HTTP " + returnCode : code;
        } finally {
            post.releaseConnection();
        }
    }
}
