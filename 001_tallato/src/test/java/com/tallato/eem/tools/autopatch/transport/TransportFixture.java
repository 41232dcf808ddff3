package com.tallato.eem.tools.autopatch.transport;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.rules.TemporaryFolder;

/** Key store, push package and console capture shared by the transport and dialog tests. */
public final class TransportFixture {
    public static final String CERT = "ops";

    /** Points the key store at a new folder holding the certificate CERT. */
    public static void keyStore(TemporaryFolder tmp) throws Exception {
        System.setProperty("lambda.autopatch.keystore.dir", tmp.newFolder().getPath());
        new Apscrypto().createKeys(CERT);
    }

    /** Creates a push package of one zip into a new folder, which it returns. */
    public static File pushPackage(TemporaryFolder tmp) throws Exception {
        File src = tmp.newFolder();
        File out = tmp.newFolder();
        Files.write(new File(src, "update.zip").toPath(), new byte[] {1, 2, 3});
        String rc = new Apssign().createPackage("Push Software Updates", true, new Date(), "Once", CERT,
                src.getPath(), out.getPath(), "", "", "", "", "");
        assertTrue(rc, rc.startsWith("Package created successful!"));
        return out;
    }

    public static File file(File dir, String suffix) {
        return dir.listFiles((d, n) -> n.endsWith(suffix))[0];
    }

    /** What run prints on System.out, with \n line ends. */
    static String stdout(Runnable run) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }
}
