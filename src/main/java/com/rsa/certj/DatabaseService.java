/*
 * Keeps certificates, CRLs and private keys in memory. The select methods scan the certificates in
 * insertion order and add every match to the caller's Vector. Certificates are not checked for
 * duplicates.
 */
package com.rsa.certj;

import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.certj.cert.X500Name;
import com.rsa.certj.cert.X509CRL;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;
import com.rsa.certj.cert.extensions.SubjectKeyID;

import java.util.Arrays;
import java.util.Vector;

// An in-memory store of certificates and CRLs.
public class DatabaseService {
    private final Vector<X509Certificate> certificates = new Vector<X509Certificate>();
    private final Vector<X509CRL> crls = new Vector<X509CRL>();

    /**
     * Keys are found by X509Certificate equality, which compares the underlying JDK certificates.
     */
    private final java.util.Map<X509Certificate, JSAFE_PrivateKey> keys = new java.util.HashMap<X509Certificate, JSAFE_PrivateKey>();

    public void insertCertificate(X509Certificate cert) {
        certificates.addElement(cert);
    }

    public void insertPrivateKeyByCertificate(X509Certificate cert, JSAFE_PrivateKey key) {
        keys.put(cert, key);
    }

    /**
     * Only an equal X509Certificate finds a key; any other Certificate results in
     * NoServiceException.
     */
    public JSAFE_PrivateKey selectPrivateKeyByCertificate(Certificate cert) throws NoServiceException {
        JSAFE_PrivateKey key = keys.get(cert);
        if (key == null)
            throw new NoServiceException("No private key for the certificate");
        return key;
    }

    public void insertCRL(X509CRL crl) {
        crls.addElement(crl);
    }

    public void selectCertificateByIssuerAndSerialNumber(X500Name issuer, byte[] serial, Vector out) {
        for (X509Certificate c : certificates)
            if (c.getIssuerName().equals(issuer) && new java.math.BigInteger(serial).equals(c.getSerialNumber()))
                out.addElement(c);
    }

    public void selectCertificateBySubject(X500Name subject, Vector out) {
        for (X509Certificate c : certificates)
            if (c.compareSubjectName(subject))
                out.addElement(c);
    }

    // Certificates whose subject key identifier equals the one in extensions
    public void selectCertificateByExtensions(X500Name unused, X509V3Extensions extensions, Vector out) throws CertificateException {
        // Only the subject key identifier extension is used to match.
        SubjectKeyID wanted = (SubjectKeyID) extensions.getExtensionByType(X509V3Extensions.SUBJECT_KEY_ID);
        for (X509Certificate c : certificates) {
            X509V3Extensions own = c.getExtensions();
            SubjectKeyID id = own == null ? null : (SubjectKeyID) own.getExtensionByType(X509V3Extensions.SUBJECT_KEY_ID);
            // Certificates without the extension are skipped.
            if (id != null && Arrays.equals(id.getKeyID(), wanted.getKeyID()))
                out.addElement(c);
        }
    }
}
