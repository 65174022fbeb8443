/*
 * Bundles the choices for building OCSP requests: the digest algorithm name, the extensions added
 * to requests, a signing certificate and further certificates to send along. All are set once in
 * the constructor; the extensions object and certificate array are returned as stored, not copied,
 * so a caller's later changes to them show through.
 */
package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.X509V3Extensions;

// How requests to a responder are made: the CertID digest, default extensions, and an optional signer.
public class OCSPRequestControl {
    private final String digestAlgorithm;
    private final X509V3Extensions requestExtensions;
    private final X509Certificate signerCert;
    private final X509Certificate[] extraCerts;

    public OCSPRequestControl(String digestAlgorithm, X509V3Extensions requestExtensions, X509Certificate signerCert,
            X509Certificate[] extraCerts) {
        this.digestAlgorithm = digestAlgorithm;
        this.requestExtensions = requestExtensions;
        this.signerCert = signerCert;
        this.extraCerts = extraCerts;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public X509V3Extensions getRequestExtensions() {
        return requestExtensions;
    }

    public X509Certificate getSignerCert() {
        return signerCert;
    }

    public X509Certificate[] getExtraCerts() {
        return extraCerts;
    }
}
