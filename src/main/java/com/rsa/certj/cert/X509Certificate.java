/*
 * Wraps a JDK X509Certificate parsed from DER. Names come from the certificate's principals, and
 * its serial number and encoding come from the JDK. getExtensions rebuilds the subject key
 * identifier, subject alternative name and authority information access extensions from the raw
 * extension values. Equality and hashing use the JDK certificate, which lets it serve as a key in
 * DatabaseService.
 */
package com.rsa.certj.cert;

import com.rsa.certj.cert.extensions.AuthorityInfoAccess;
import com.rsa.certj.cert.extensions.SubjectAltName;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import org.bouncycastle.asn1.ASN1OctetString;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;

// An X.509 certificate, parsed by the JDK.
public class X509Certificate extends Certificate {
    private final java.security.cert.X509Certificate cert;

    public X509Certificate(byte[] der, int off, int special) throws CertificateException {
        try {
            // Only the first certificate found from off onward is read.
            cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der, off, der.length - off));
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateException("Cannot read the certificate: " + e.getMessage());
        }
    }

    public X500Name getSubjectName() {
        // A new X500Name is built on every call.
        return new X500Name(cert.getSubjectX500Principal());
    }

    public X500Name getIssuerName() {
        return new X500Name(cert.getIssuerX500Principal());
    }

    public BigInteger getSerialNumber() {
        return cert.getSerialNumber();
    }

    /**
     * Requires exact equality of the names.
     */
    public boolean compareSubjectName(X500Name name) {
        return getSubjectName().equals(name);
    }

    // The extensions this toolkit reads (subject key identifier, subject alternative name), or null
    public X509V3Extensions getExtensions() {
        // getExtensionValue returns the extension value wrapped in a DER OCTET STRING, or null if
        // the extension is missing.
        byte[] ski = cert.getExtensionValue("2.5.29.14"), san = cert.getExtensionValue("2.5.29.17"),
            aia = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
        // Returns null when none of the three extensions is present, so callers must check for
        // null.
        if (ski == null && san == null && aia == null)
            return null;
        // add skips the duplicate check, since each extension appears at most once here.
        X509V3Extensions exts = new X509V3Extensions(X509V3Extensions.CERTIFICATE);
        if (ski != null) {
            // The subject key identifier is itself an OCTET STRING inside that wrapper, so two
            // layers are removed.
            byte[] keyId = ASN1OctetString.getInstance(ASN1OctetString.getInstance(ski).getOctets()).getOctets();
            exts.add(new SubjectKeyID(keyId, 0, keyId.length, false));
        }
        if (san != null)
            exts.add(new SubjectAltName(ASN1OctetString.getInstance(san).getOctets()));
        if (aia != null)
            exts.add(new AuthorityInfoAccess(ASN1OctetString.getInstance(aia).getOctets()));
        return exts;
    }

    public int getDERLen(int special) {
        try {
            return cert.getEncoded().length;
        } catch (java.security.cert.CertificateEncodingException e) {
            // A certificate that cannot be encoded reports length 0.
            return 0;
        }
    }

    public void getDEREncoding(byte[] out, int off, int special) throws CertificateException {
        try {
            byte[] der = cert.getEncoded();
            // out needs room for getDERLen bytes from off onward.
            System.arraycopy(der, 0, out, off, der.length);
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new CertificateException(e.getMessage());
        }
    }

    public java.security.cert.X509Certificate getJavaCertificate() {
        return cert;
    }

    public boolean equals(Object o) {
        // Compares the JDK certificates.
        return o instanceof X509Certificate && cert.equals(((X509Certificate) o).cert);
    }

    public int hashCode() {
        return cert.hashCode();
    }
}
