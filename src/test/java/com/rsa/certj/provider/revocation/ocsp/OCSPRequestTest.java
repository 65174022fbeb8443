/*
 * Tests OCSPRequest, which builds an OCSP request for a list of certificates against a configured
 * responder; each result is checked by parsing it with Bouncy Castle's OCSPReq. The constructor
 * makes three RSA certificates, all signed with the CA key and naming CN=Test CA as issuer, and
 * only the leaf (serial 7) carries an Authority Information Access extension. The tests cover an
 * unsigned request with a nonce and extensions, and a signed request whose signer key and CA
 * certificate sit in a CertJ database service. They also cover the NotSupportedException cases: no
 * CA certificate, or a requestor certificate with no stored private key.
 */
package com.rsa.certj.provider.revocation.ocsp;

import com.rsa.certj.CertJ;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.NotSupportedException;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.spi.path.CertPathCtx;
import com.rsa.jsafe.JSAFE_PrivateKey;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class OCSPRequestTest {
    /**
     * Set up once per test instance, and JUnit by default makes a new instance for each test
     * method, so each test gets fresh keys.
     */
    final KeyPair caKeys, leafKeys, requestorKeys;
    final X509Certificate ca, leaf, requestor;

    OCSPRequestTest() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        caKeys = gen.generateKeyPair();
        leafKeys = gen.generateKeyPair();
        requestorKeys = gen.generateKeyPair();
        ca = certificate("CN=Test CA", caKeys, 1, false);
        leaf = certificate("CN=Leaf", leafKeys, 7, true);
        requestor = certificate("CN=Requestor", requestorKeys, 9, false);
    }

    /**
     * Every certificate, the CA's own included, is issued as CN=Test CA and signed with caKeys, so
     * the CA certificate is self-signed and the others chain to it. caKeys must be assigned before
     * this is called, as the constructor does.
     */
    X509Certificate certificate(String subject, KeyPair keys, int serial, boolean withAia) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(serial),
            new Date(now - 86400000L), new Date(now + 86400000L), new X500Name(subject), keys.getPublic());
        if (withAia)
            b.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(new AccessDescription(
                AccessDescription.id_ad_ocsp, new GeneralName(GeneralName.uniformResourceIdentifier, "http://localhost/ocsp"))));
        byte[] der = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();
        return new X509Certificate(der, 0, 0);
    }

    /**
     * The CertID expected for the leaf: SHA-1 hashes of the CA certificate's name and key, plus
     * serial 7. The hash matches the "SHA-1" digest name given to OCSPRequestControl in the tests.
     */
    CertificateID expectedId() throws Exception {
        return new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
            new X509CertificateHolder(ca.getJavaCertificate().getEncoded()), BigInteger.valueOf(7));
    }

    @Test
    void unsignedRequestWithNonce() throws Exception {
        CertJ certJ = new CertJ();
        // No requestor certificate is set in the control, and the parsed request is expected to be
        // unsigned.
        OCSPRequest request = new OCSPRequest(certJ, new OCSPResponderInternal(0, ca,
            new OCSPRequestControl("SHA-1", null, null, null), "SHA256withRSA"), new Certificate[] { leaf });
        // encode takes a path context over a database service; OCSPReq parsing the bytes shows
        // they form a well-formed request.
        OCSPReq parsed = new OCSPReq(request.encode(new CertPathCtx((DatabaseService) certJ.bindServices(1))));
        assertFalse(parsed.isSigned());
        assertEquals(expectedId(), parsed.getRequestList()[0].getCertID());
        // The nonce the object reports must equal the octets stored in the nonce extension.
        assertArrayEquals(request.getNonce(), ASN1OctetString.getInstance(
            parsed.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getParsedValue()).getOctets());
        // A request-level extension with the id_pkix_ocsp_response OID and a per-request service
        // locator extension must also be present.
        assertNotNull(parsed.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_response));
        assertNotNull(parsed.getRequestList()[0].getSingleRequestExtensions()
            .getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_service_locator));
    }

    @Test
    void signedRequestCarriesTheSignerAndItsPath() throws Exception {
        CertJ certJ = new CertJ();
        DatabaseService db = (DatabaseService) certJ.bindServices(CertJ.DATABASE_SERVICE);
        // The CA certificate is stored so the signer's path can be found, and the parsed request
        // carries two certificates.
        db.insertCertificate(ca);
        // Storing the requestor's private key against its certificate is what lets encode sign;
        // errorsAreNotSupported shows the failure without it.
        db.insertPrivateKeyByCertificate(requestor, JSAFE_PrivateKey.fromJavaKey(requestorKeys.getPrivate()));
        OCSPRequest request = new OCSPRequest(certJ, new OCSPResponderInternal(4, ca,
            new OCSPRequestControl("SHA-1", null, requestor, null), "SHA256withRSA"), new Certificate[] { leaf });
        OCSPReq parsed = new OCSPReq(request.encode(new CertPathCtx(db)));
        assertTrue(parsed.isSigned());
        // The signature must verify with the requestor's public key, and the requestor name must
        // be its subject.
        assertTrue(parsed.isSignatureValid(new JcaContentVerifierProviderBuilder().build(requestor.getJavaCertificate())));
        assertEquals(new X500Name("CN=Requestor"), X500Name.getInstance(parsed.getRequestorName().getName()));
        assertEquals(2, parsed.getCerts().length);
        assertEquals(expectedId(), parsed.getRequestList()[0].getCertID());
    }

    @Test
    void errorsAreNotSupported() throws Exception {
        CertJ certJ = new CertJ();
        // A null CA certificate is refused already in the constructor.
        assertThrows(NotSupportedException.class, () -> new OCSPRequest(certJ, new OCSPResponderInternal(0, null,
            new OCSPRequestControl("SHA-1", null, null, null), "SHA256withRSA"), new Certificate[] { leaf }));
        OCSPRequest noKey = new OCSPRequest(certJ, new OCSPResponderInternal(1, ca,
            new OCSPRequestControl("SHA-1", null, requestor, null), "SHA256withRSA"), new Certificate[] { leaf });
        // Construction succeeds and this request reports no nonce. The failure comes only at
        // encode, where the requestor's private key is looked up in a database that holds none.
        assertNull(noKey.getNonce());
        assertThrows(NotSupportedException.class, () -> noKey.encode(new CertPathCtx((DatabaseService) certJ.bindServices(1))));
    }
}
