/*
 * Base of the packagers here: subclasses implement createPackage and read the validation and
 * signing switches, while the helpers place extension files below META-INF/ANE. createIntermediate
 * runs that same build with signing off.
 */
package com.adobe.air;

import com.adobe.ucf.Packager;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

// The packagers of the front end: extension and application packages.
public abstract class ADTPackager extends Packager {
    protected final String m_packageName;
    protected boolean m_validate = true;
    protected boolean m_sign = true;

    protected ADTPackager(String packageName) {
        m_packageName = packageName;
    }

    public abstract void createPackage() throws IOException, GeneralSecurityException;

    // Builds the package without signing it
    public void createIntermediate() throws IOException {
        // m_sign is left false once the call returns.
        m_sign = false;
        try {
            createPackage();
        } catch (GeneralSecurityException e) {
            // createPackage declares the security exception even with signing off, so it is
            // rethrown as an IOException with the original as cause.
            throw new IOException(e.getMessage(), e);
        }
    }

    public abstract void setIntermediateFile(File intermediate);

    @Override
    protected ADTOutputStream getStream() {
        return (ADTOutputStream) super.getStream();
    }

    protected ADTOutputStream getADTStream() {
        return getStream();
    }

    protected boolean validateExtensions() {
        return true;
    }

    protected void validateSigningCertificate(Certificate[] chain) throws CertificateException {
        if (chain == null || chain.length == 0)
            throw new CertificateException("No signing certificate");
        X509Certificate cert = (X509Certificate) chain[0];
        // chain[0] is the signer's own certificate; checkValidity throws when the current time is
        // outside its validity period.
        cert.checkValidity();
        boolean[] usage = cert.getKeyUsage();
        // A null key usage means the certificate has no key usage extension, and it is accepted;
        // index 0 is the digitalSignature bit.
        if (usage != null && !usage[0])
            throw new CertificateException("The certificate is not for digital signatures");
    }

    // Files of a platform go below the extension's META folder
    protected void addMetaFileOrDir(File fileOrDir, File rootDir, String platformName) {
        // For platform X the files land under META-INF/ANE/X/.
        addSourceFileOrDir(fileOrDir, rootDir, ANEFile.META + platformName + "/");
    }

    protected void addMetaWithPath(File file, String pathBelowMeta) {
        addSourceWithPath(file, ANEFile.META + pathBelowMeta);
    }
}
