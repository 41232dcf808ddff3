/*
 * Sends a package and a certificate to an ApscgiServer with Apssend, and queries activities with
 * Apsquery through its command-line main. The server is started once for the class and keeps each
 * received activity in a folder under kept.
 */
package com.tallato.eem.tools.autopatch.transport;

import static com.tallato.eem.tools.autopatch.transport.TransportFixture.CERT;
import static com.tallato.eem.tools.autopatch.transport.TransportFixture.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.codec.binary.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallato.stubs.ne.ApscgiServer;

/** Apssend and Apsquery against the network element stand-in on 127.0.0.1:443. */
public class ApsnetTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File kept;
    private static ApscgiServer ne;

    @BeforeClass
    public static void start() throws Exception {
        // Prepares the key material that CERT names, used below to build and sign the package.
        TransportFixture.keyStore(tmp);
        kept = tmp.newFolder();
        ne = new ApscgiServer(kept);
        ne.start();
    }

    @AfterClass
    public static void stop() {
        ne.stop();
    }

    @Test
    public void sentPackageAndCertificateAreKeptAndTheirUidQueriesPass() throws Exception {
        File out = TransportFixture.pushPackage(tmp);
        File request = file(out, ".xml");
        File payload = file(out, ".zip");
        // "OK" is the reply for a successful send; the request and payload must then arrive byte
        // for byte.
        assertEquals("OK", Apssend.sendPackage("127.0.0.1", request.getPath()));
        File activity = activityHolding(request.getName());
        assertArrayEquals(Files.readAllBytes(request.toPath()), Files.readAllBytes(new File(activity, request.getName()).toPath()));
        assertArrayEquals(Files.readAllBytes(payload.toPath()), Files.readAllBytes(new File(activity, payload.getName()).toPath()));

        // The certificate travels as Base64 text and is stored decoded as CERT.der.
        String cert = new Apscrypto().readCertificateEncoded(CERT);
        assertEquals("OK", Apssend.sendCertificate("127.0.0.1", cert, CERT));
        assertArrayEquals(Base64.decodeBase64(cert),
                Files.readAllBytes(new File(activityHolding(CERT + ".der"), CERT + ".der").toPath()));

        // The name of the folder holding the activity is the uid that a query must pass with.
        String uid = activity.getName();
        assertEquals("Query activity pass with\n    status=pass\n    uid=" + uid + "\n    code=0\n",
                query("-uid", uid, "-address", "127.0.0.1"));
    }

    @Test
    public void unknownUidFailsAndAMissingOptionPrintsTheUsage() {
        assertEquals("Query activity failed with\n    status=fail\n    uid=999\n    code=unknown uid\n",
                query("-uid", "999", "-address", "127.0.0.1"));
        // Leaving out -address prints the usage text instead of querying.
        assertTrue(query("-uid", "1").startsWith("usage: Apssend"));
    }

    private static String query(String... args) {
        return TransportFixture.stdout(() -> Apsquery.main(args));
    }

    private static File activityHolding(String name) {
        // Takes the first entry holding the file; [0] throws when none does, which fails the
        // calling test.
        return kept.listFiles(a -> new File(a, name).isFile())[0];
    }
}
