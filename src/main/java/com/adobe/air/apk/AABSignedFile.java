package com.adobe.air.apk;

import com.adobe.ucf.AbstractSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

// A bundle signed with the package key: a JAR signature (manifest digests, signature file and
// PKCS#7 block) added to the entries of a built bundle. Bundles carry no timestamp.
public class AABSignedFile extends AbstractSigner {
    private File m_output;
    private File m_bundle;

    public void setOutput(File output) {
        m_output = output;
    }

    // The bundle whose entries are copied into the output
    public void writeAAB(File unsignedBundle) {
        m_bundle = unsignedBundle;
    }

    public void finalizeSig() throws IOException, GeneralSecurityException {
        sign(m_key, m_chain != null ? m_chain : new Certificate[] { m_signerCert }, "PACKAGE", m_bundle, m_output);
    }

    // Writes a copy of the zip with the signer's JAR signature (META-INF/<signerName>.SF and its block) added
    static void sign(PrivateKey key, Certificate[] chain, String signerName, File zip, File output) throws IOException, GeneralSecurityException {
        JarSigner signer = new JarSigner.Builder(key,
            CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain))).signerName(signerName).build();
        try (ZipFile in = new ZipFile(zip); OutputStream out = new FileOutputStream(output)) {
            signer.sign(in, out);
        }
    }

    public void close() {
    }
}
