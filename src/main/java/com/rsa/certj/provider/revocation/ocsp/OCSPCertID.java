/*
 * Computes an OCSP CertID once, at construction, from the issuer certificate's encoding, the
 * certificate's serial number and a named digest algorithm, and returns copies of its DER
 * afterwards. Bouncy Castle's CertificateID makes the digests of the issuer's name and key.
 */
package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.CertJ;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.NameException;
import com.rsa.certj.cert.X509Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

// The CertID of a certificate: digests of its issuer's name and key, and its serial number.
public class OCSPCertID {
    private final byte[] der;

    public OCSPCertID(CertJ certJ, X509Certificate issuer, X509Certificate cert, String digestAlgorithm)
            throws CertificateException, NameException {
        // A missing issuer is reported before any digest work, naming the subject of the
        // certificate.
        if (issuer == null)
            throw new CertificateException("No issuer certificate for " + cert.getSubjectName());
        try {
            der = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(
                    new DefaultDigestAlgorithmIdentifierFinder().find(digestAlgorithm)),
                new X509CertificateHolder(issuer.getJavaCertificate().getEncoded()), cert.getSerialNumber())
                .toASN1Primitive().getEncoded("DER");
        } catch (Exception e) {
            // Any exception while building the id is reported as a CertificateException carrying
            // its message.
            throw new CertificateException("Cannot make the CertID: " + e.getMessage());
        }
    }

    public byte[] encode() {
        return der.clone();
    }
}
