/*
 * Keeps a folder of named RSA key pairs, each a PEM private key beside a self-signed PEM
 * certificate, and signs files or text with them. createKeys or importCert fill the folder,
 * getKeyList lists the names that have both files, and verifyCert checks such a name before
 * readPrivateKey loads the key that signFile or signData take. Each instance resolves the folder
 * once, when it is built.
 */
package com.tallato.eem.tools.autopatch.transport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The tool's local key store: one folder (system property lambda.autopatch.keystore.dir, default
 * ~/.tallato/keystore) holding per name a PKCS#8 PEM private key name.key and a self-signed X.509
 * PEM certificate name.crt. Keys are RSA 2048, signatures SHA256withRSA.
 */
public class Apscrypto {
    private static final String SIGNATURE = "SHA256withRSA";

    private final File dir = new File(System.getProperty("lambda.autopatch.keystore.dir",
            System.getProperty("user.home") + File.separator + ".tallato" + File.separator + "keystore"));

    /**
     * Names having both a key and a certificate, sorted; empty when the store is.
     */
    public String[] getKeyList() {
        // Keeps only .key files whose .crt sibling exists, so "a.key" beside "a.crt" lists as "a"
        // while a lone "b.key" is skipped.
        String[] keys = dir.list((d, n) -> n.endsWith(".key") && new File(d, base(n) + ".crt").isFile());
        // File.list gives null when the folder is missing or cannot be read.
        if (keys == null) {
            return new String[0];
        }
        for (int i = 0; i < keys.length; i++) {
            keys[i] = base(keys[i]);
        }
        Arrays.sort(keys);
        return keys;
    }

    public boolean createKeys(String name) throws IOException, GeneralSecurityException, OperatorCreationException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=" + name);
        Date from = new Date();
        // Ten years of 365 days, leap days not counted; the long literal matters because
        // 315,360,000,000 ms overflows an int.
        Date to = new Date(from.getTime() + 10 * 365L * 24 * 3600 * 1000);
        // The serial number is the creation time in milliseconds, and the subject is also the
        // issuer, so the pair signs its own certificate.
        byte[] cert = new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(from.getTime()), from, to, subject,
                pair.getPublic()).build(new JcaContentSignerBuilder(SIGNATURE).build(pair.getPrivate())).getEncoded();
        // Files.write replaces existing files, so creating keys under a name in use overwrites
        // that pair.
        dir.mkdirs();
        writePem(file(name, ".key"), "PRIVATE KEY", pair.getPrivate().getEncoded());
        writePem(file(name, ".crt"), "CERTIFICATE", cert);
        return true;
    }

    public boolean removeKeys(String name) {
        // The non-short-circuit & tries both deletes even when the first fails; the result is true
        // only when both files went.
        return file(name, ".key").delete() & file(name, ".crt").delete();
    }

    /**
     * Copies name.crt and name.key into dirName.
     */
    public boolean exportCert(String name, String dirName) throws IOException {
        // Existing copies in dirName are replaced; a missing source file throws instead of
        // returning false.
        copy(file(name, ".crt"), new File(dirName, name + ".crt"));
        copy(file(name, ".key"), new File(dirName, name + ".key"));
        return true;
    }

    /**
     * Stores under name the key and certificate pair that fileName (either of the two files)
     * belongs to; false when fileName is empty or its sibling is missing.
     */
    public boolean importCert(String name, String fileName) throws IOException {
        // Either file of the pair gives the same base, so "/x/a.crt" and "/x/a.key" both yield
        // "/x/a".
        String base = base(fileName);
        File key = new File(base + ".key");
        File crt = new File(base + ".crt");
        // The empty check stops an empty name from matching ".key" and ".crt" in the working
        // folder.
        if (fileName.isEmpty() || !key.isFile() || !crt.isFile()) {
            return false;
        }
        dir.mkdirs();
        copy(key, file(name, ".key"));
        copy(crt, file(name, ".crt"));
        return true;
    }

    /**
     * True when alias has a key and a certificate that is valid today.
     */
    public boolean verifyCert(String alias) throws IOException, GeneralSecurityException {
        if (!Arrays.asList(getKeyList()).contains(alias)) {
            return false;
        }
        // An expired or not yet valid certificate throws a GeneralSecurityException rather than
        // returning false.
        readCertificate(alias).checkValidity();
        // Read only to prove that the key parses; a damaged key throws here.
        readPrivateKey(alias);
        return true;
    }

    public PrivateKey readPrivateKey(String alias) throws IOException, GeneralSecurityException {
        String pem = new String(Files.readAllBytes(file(alias, ".key").toPath()), StandardCharsets.US_ASCII);
        // Dropping the BEGIN and END lines leaves Base64 that the MIME decoder reads across line
        // breaks.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]*-----", ""));
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public byte[] signFile(String fileName, PrivateKey key) throws IOException, GeneralSecurityException {
        try (InputStream in = new FileInputStream(fileName)) {
            return sign(in, key);
        }
    }

    public byte[] signData(String data, PrivateKey key) throws IOException, GeneralSecurityException {
        return sign(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), key);
    }

    /**
     * Base64 of the DER certificate stored under name.
     */
    public String readCertificateEncoded(String name) throws IOException, GeneralSecurityException {
        return Base64.getEncoder().encodeToString(readCertificate(name).getEncoded());
    }

    private X509Certificate readCertificate(String name) throws IOException, GeneralSecurityException {
        try (InputStream in = new FileInputStream(file(name, ".crt"))) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static byte[] sign(InputStream in, PrivateKey key) throws IOException, GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGNATURE);
        signature.initSign(key);
        byte[] buffer = new byte[8192];
        // Reads in 8192-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            signature.update(buffer, 0, n);
        }
        return signature.sign();
    }

    private File file(String name, String extension) {
        return new File(dir, name + extension);
    }

    private static String base(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot counts only after the last separator, so "a.b.key" gives "a.b" but "dir.v2/file"
        // stays whole.
        return dot > fileName.lastIndexOf(File.separatorChar) ? fileName.substring(0, dot) : fileName;
    }

    private static void copy(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void writePem(File file, String type, byte[] der) throws IOException {
        // Lines of 64 characters ending in \n, the usual PEM layout that readPrivateKey undoes.
        String body = Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der);
        String pem = "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n";
        Files.write(file.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
    }
}
