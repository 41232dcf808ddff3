package com.tallato.eem.tools.autopatch.transport;

import static com.tallato.eem.tools.autopatch.transport.TransportFixture.CERT;
import static com.tallato.eem.tools.autopatch.transport.TransportFixture.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Base64;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApssignTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void keyStore() throws Exception {
        TransportFixture.keyStore(tmp);
    }

    @Test
    public void pushPackageAndRequestAreSignedWithTheCertificate() throws Exception {
        File out = TransportFixture.pushPackage(tmp);
        File request = file(out, ".xml");
        File payload = file(out, ".zip");
        assertTrue(request.getName().matches("aprequest_\\d{12}\\.xml"));
        assertTrue(payload.getName().matches("appackage_\\d{12}\\.zip"));
        try (ZipFile zip = new ZipFile(payload)) {
            assertNotNull(zip.getEntry("update.zip"));
        }

        Apsmessage message = new Apsmessagedigester().parse(request.getPath());
        assertEquals(payload.getName(), message.getInputname());
        assertEquals(String.valueOf(payload.length()), message.getInputsize());
        assertEquals(CERT, message.getFootsigname());
        assertTrue(verifies(Files.readAllBytes(payload.toPath()), message.getInputdata()));
        String requestSignature = message.getFootsigvalue();
        message.setFootsigvalue("");
        assertTrue(verifies(message.toString().getBytes(StandardCharsets.UTF_8), requestSignature));
    }

    @Test
    public void fetchTypesWriteTheRequestOnly() throws Exception {
        File usb = tmp.newFolder();
        String rc = new Apssign().createPackage("Fetch Software Updates", true, new Date(), "Once", CERT, "",
                usb.getPath(), "usb", "", "", "", "");
        assertTrue(rc, rc.startsWith("Package created successful!"));
        assertEquals("usb://default:ZGVmYXVsdA==@localhost/mnt/usb", fetchUri(usb, "fetchpatch"));

        // an internal type name and a scheduled date under a French locale
        File ftp = tmp.newFolder();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            rc = new Apssign().createPackage("fetchkeycode", false, new Date(), "Weekly", CERT, "", ftp.getPath(),
                    "ftp", "host", "user", "pw", "updates");
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(rc, rc.startsWith("Package created successful!"));
        assertEquals("ftp://user:cHc=@host/updates", fetchUri(ftp, "fetchkeycode"));
    }

    @Test
    public void wrongInputGivesItsMessage() throws Exception {
        Apssign sign = new Apssign();
        String out = tmp.newFolder().getPath();
        String noZip = tmp.newFolder().getPath();
        assertTrue(sign.createPackage("Push Keycode File", true, new Date(), "Once", CERT, noZip, out, "", "", "", "", "")
                .startsWith("Input directory is not valid (" + noZip + ")"));
        assertEquals("Please select a fetch method.",
                sign.createPackage("Fetch Control File", true, new Date(), "Once", CERT, "", out, "", "", "", "", ""));
        assertEquals("Please fill in a remote server name.",
                sign.createPackage("Fetch Control File", true, new Date(), "Once", CERT, "", out, "ftp", "", "u", "p", "d"));
        assertTrue(sign.createPackage("Push Software Updates", true, new Date(), "Once", "nosuch", noZip, out, "", "", "", "", "")
                .startsWith("Invalid certificate path (nosuch)"));
        assertArrayEquals(new String[0], new File(out).list());
    }

    @Test
    public void mainPrintsWhatCreatePackageReturns() {
        assertEquals("Wrong package type (patch), please select the right package type.\n",
                TransportFixture.stdout(() -> Apssign.main(new String[0])));
    }

    /** The one request file in out, checked for its action and empty input name; returns its decoded fetch URI. */
    private static String fetchUri(File out, String action) throws Exception {
        String[] files = out.list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("aprequest_\\d{12}\\.xml"));
        Apsmessage message = new Apsmessagedigester().parse(new File(out, files[0]).getPath());
        assertEquals(action, message.getActionaction());
        assertEquals("", message.getInputname());
        return new String(Base64.decodeBase64(message.getInputdata()), StandardCharsets.UTF_8);
    }

    private static boolean verifies(byte[] data, String signature) throws Exception {
        byte[] der = Base64.decodeBase64(new Apscrypto().readCertificateEncoded(CERT));
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert);
        verifier.update(data);
        return verifier.verify(Base64.decodeBase64(signature));
    }
}
