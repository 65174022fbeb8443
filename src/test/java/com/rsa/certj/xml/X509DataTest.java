/*
 * Tests X509Data, which writes and reads the X509Data child of an XML Signature KeyInfo element
 * and looks up matching certificates. One test generates the element, unmarshals it with the JDK's
 * KeyInfoFactory, then parses it back with X509Data. Another feeds hand-written XML through
 * element() to check parsing rules and the XMLException cases. The last stores two certificates in
 * a CertJ database service and checks that getCertificates keeps only those matching every
 * identifier set. Helpers build a namespace-aware DOM document and RSA certificates issued as
 * CN=Test CA, optionally with a given subject key identifier.
 */
package com.rsa.certj.xml;

import com.rsa.certj.CertJ;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509CRL;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.cert.extensions.SubjectKeyID;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class X509DataTest {
    /**
     * The XML Signature namespace; all elements here are created and parsed in it, since the JDK
     * unmarshaller looks elements up by namespace.
     */
    static final String NS = XMLSignature.XMLNS;

    static Document document() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for createElementNS and for namespace-qualified lookups to
        // behave.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().newDocument();
    }

    static X509Certificate certificate(String subject, int serial, KeyPair ca) throws Exception {
        return certificate(subject, serial, ca, null);
    }

    /**
     * Each certificate gets a fresh key pair but is signed with the caller's issuer key, so
     * certificates made with one ca share issuer and signer. keyID, when given, becomes the
     * subject key identifier verbatim.
     */
    static X509Certificate certificate(String subject, int serial, KeyPair ca, byte[] keyID) throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(serial),
            new Date(now - 86400000L), new Date(now + 86400000L), new X500Name(subject), pair.getPublic());
        if (keyID != null)
            builder.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(keyID));
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();
        return new X509Certificate(der, 0, 0);
    }

    // An X509Data element with its KeyInfo parent, made from a fresh document.
    static Element element(String inner) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // getFirstChild yields the X509Data element only because the template has no whitespace
        // between the tags. getBytes uses the platform default charset, and the templates are
        // ASCII.
        return (Element) dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(
            ("<KeyInfo xmlns='" + NS + "'><X509Data>" + inner + "</X509Data></KeyInfo>").getBytes()))
            .getDocumentElement().getFirstChild();
    }

    @Test
    void roundTripThroughTheJdk() throws Exception {
        KeyPair ca = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate c1 = certificate("CN=One", 1, ca), c2 = certificate("CN=Two", 2, ca);
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate());
        // A CRL listing serial 10 with reason code 0, signed by the same CA key, so the element
        // carries certificates, a subject name and a CRL at once.
        byte[] crlDer = new X509v2CRLBuilder(new X500Name("CN=Test CA"), new Date()).addCRLEntry(BigInteger.TEN, new Date(), 0)
            .build(signer).getEncoded();
        X509CRL crl = new X509CRL(crlDer, 0, 0);
        com.rsa.certj.cert.X500Name subject = new com.rsa.certj.cert.X500Name("CN=One,O=Example");

        Document doc = document();
        Element keyInfo = doc.createElementNS(NS, "ds:KeyInfo");
        doc.appendChild(keyInfo);
        // generateKeyInfo only creates the element in doc with the ds: prefix; the caller must
        // attach it under KeyInfo, which the JDK unmarshaller needs as its root.
        Element data = new X509Data(null, null, subject, null, new X509Certificate[] { c1, c2 }, crl).generateKeyInfo(doc, NS, "ds:");
        keyInfo.appendChild(data);

        javax.xml.crypto.dsig.keyinfo.KeyInfo jdk = KeyInfoFactory.getInstance("DOM").unmarshalKeyInfo(new DOMStructure(keyInfo));
        // The JDK returns the content as a mixed list: certificates as
        // java.security.cert.X509Certificate, the subject name as a String and the CRL as X509CRL.
        // The certificates are filtered out to check that the order c1, c2 is kept.
        List<?> content = ((javax.xml.crypto.dsig.keyinfo.X509Data) jdk.getContent().get(0)).getContent();
        List<Object> certs = new ArrayList<>();
        for (Object o : content)
            if (o instanceof java.security.cert.X509Certificate)
                certs.add(o);
        assertEquals(List.of(c1.getJavaCertificate(), c2.getJavaCertificate()), certs);
        assertTrue(content.contains("CN=One,O=Example"));
        assertTrue(content.stream().anyMatch(o -> o instanceof java.security.cert.X509CRL));

        X509Data parsed = new X509Data();
        parsed.parseKeyInfo(data, NS);
        // With a null CertJ, getCertificates returns the certificates embedded in the element
        // without consulting a database.
        Certificate[] back = parsed.getCertificates(null);
        assertArrayEquals(new Certificate[] { c1, c2 }, back);
        assertEquals(subject, parsed.getX509SubjectName());
        // The CRLs are compared through their JDK forms.
        assertEquals(crl.getJavaCRL(), parsed.getX509CRL().getJavaCRL());
    }

    @Test
    void parsingRulesAndErrors() throws Exception {
        KeyPair ca = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate c1 = certificate("CN=One", 1, ca);
        String b64 = java.util.Base64.getEncoder().encodeToString(c1.getJavaCertificate().getEncoded());
        // an empty certificate element before a full one, and a name that is only spaces
        X509Data parsed = new X509Data();
        parsed.parseKeyInfo(element("<X509Certificate></X509Certificate><X509Certificate>" + b64
            + "</X509Certificate><X509SubjectName>   </X509SubjectName>"), NS);
        // Only c1 comes back, so the empty element was skipped rather than rejected, and the
        // all-space subject name yields an empty name rather than an error.
        assertArrayEquals(new Certificate[] { c1 }, parsed.getCertificates(null));
        assertEquals("", parsed.getX509SubjectName().toString());

        // Base64 content that does not parse as a certificate is an error, unlike empty content.
        assertThrows(XMLException.class, () -> new X509Data().parseKeyInfo(element("<X509Certificate>bm90IGEgY2VydA==</X509Certificate>"), NS));
        // An X509IssuerSerial with no serial number element is refused when parsing, and an issuer
        // set with a null serial is refused when generating.
        assertThrows(XMLException.class, () -> new X509Data().parseKeyInfo(
            element("<X509IssuerSerial><X509IssuerName>CN=A</X509IssuerName></X509IssuerSerial>"), NS));
        X509Data issuerOnly = new X509Data();
        issuerOnly.setX509IssuerSerial(new com.rsa.certj.cert.X500Name("CN=A"), null);
        assertThrows(XMLException.class, () -> issuerOnly.generateKeyInfo(document(), NS, ""));
    }

    // Certificates found by issuer and serial number are narrowed by the subject name, then by the key ID.
    @Test
    void searchKeepsOnlyCertificatesMatchingEveryIdentifier() throws Exception {
        KeyPair ca = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] id1 = { 1, 1, 1 }, id2 = { 2, 2, 2 };
        // Both certificates share issuer and serial 5, so issuer and serial alone match two. They
        // differ in subject and in key ID.
        X509Certificate c1 = certificate("CN=One", 5, ca, id1), c2 = certificate("CN=Two", 5, ca, id2);
        CertJ certJ = new CertJ();
        DatabaseService db = (DatabaseService) certJ.bindServices(CertJ.DATABASE_SERVICE);
        db.insertCertificate(c1);
        db.insertCertificate(c2);
        com.rsa.certj.cert.X500Name issuer = new com.rsa.certj.cert.X500Name("CN=Test CA");

        X509Data both = new X509Data();
        // The serial is given as a one-byte big-endian array holding 5.
        both.setX509IssuerSerial(issuer, new byte[] { 5 });
        both.setX509SubjectName(new com.rsa.certj.cert.X500Name("CN=One"));
        both.setX509SKI(new SubjectKeyID(id1, 0, id1.length, false));
        // Only c1 matches issuer, serial, subject CN=One and key ID id1 together.
        assertArrayEquals(new Certificate[] { c1 }, both.getCertificates(certJ));

        X509Data otherSubject = new X509Data();
        otherSubject.setX509IssuerSerial(issuer, new byte[] { 5 });
        otherSubject.setX509SubjectName(new com.rsa.certj.cert.X500Name("CN=Three"));
        // When the subject filter leaves no certificate, getCertificates throws XMLException
        // rather than returning an empty array.
        assertThrows(XMLException.class, () -> otherSubject.getCertificates(certJ));
    }
}
