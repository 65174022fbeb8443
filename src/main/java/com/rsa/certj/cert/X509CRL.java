/*
 * Wraps a JDK X509CRL parsed from DER. It writes the CRL back out through the encoding the JDK
 * keeps, and the special argument has no effect.
 */
package com.rsa.certj.cert;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.cert.CertificateFactory;

// An X.509 CRL, parsed by the JDK.
public class X509CRL implements Cloneable, Serializable {
    private final java.security.cert.X509CRL crl;

    public X509CRL(byte[] der, int off, int special) throws CertificateException {
        try {
            // Parsing starts at off and may read up to the end of the array.
            crl = (java.security.cert.X509CRL) CertificateFactory.getInstance("X.509")
                    .generateCRL(new ByteArrayInputStream(der, off, der.length - off));
        } catch (java.security.cert.CertificateException | java.security.cert.CRLException e) {
            throw new CertificateException("Cannot read the CRL: " + e.getMessage());
        }
    }

    public int getDERLen(int special) {
        try {
            return crl.getEncoded().length;
        } catch (java.security.cert.CRLException e) {
            // A CRL that cannot be encoded reports length 0.
            return 0;
        }
    }

    public void getDEREncoding(byte[] out, int off, int special) throws CertificateException {
        try {
            byte[] der = crl.getEncoded();
            // out needs room for getDERLen bytes from off onward.
            System.arraycopy(der, 0, out, off, der.length);
        } catch (java.security.cert.CRLException e) {
            throw new CertificateException(e.getMessage());
        }
    }

    public java.security.cert.X509CRL getJavaCRL() {
        return crl;
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy that shares the JDK CRL.
        return super.clone();
    }
}
