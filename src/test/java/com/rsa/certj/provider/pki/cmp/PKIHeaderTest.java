/*
 * Tests PKIHeader's DER encoding and decoding of a CMP message header. It checks a round trip
 * through the class itself and cross-checks the same bytes by parsing them with Bouncy Castle's
 * CMP PKIHeader. A static helper builds self-signed RSA certificates with a subject key
 * identifier, and the encoded sender and recipient names are expected to match their subjects. A
 * second test expects CMPException for truncated DER and for protocol version 3, and checks that a
 * header built without protection info still encodes.
 */
package com.rsa.certj.provider.pki.cmp;

import com.rsa.certj.cert.X509Certificate;
import com.rsa.jsafe.JSAFE_SecureRandom;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class PKIHeaderTest {
    /**
     * Builds a self-signed certificate with serial 1 and a subject key identifier extension, valid
     * from one day before now to one day after (86400000 ms is 24 hours), and wraps its DER in the
     * library's X509Certificate.
     */
    static X509Certificate certificate(String subject) throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        long now = System.currentTimeMillis();
        byte[] der = new JcaX509v3CertificateBuilder(new X500Name(subject), BigInteger.ONE, new Date(now - 86400000L),
            new Date(now + 86400000L), new X500Name(subject), pair.getPublic())
            .addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(pair.getPublic()))
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
        return new X509Certificate(der, 0, 0);
    }

    @Test
    void encodesAndDecodesAHeader() throws Exception {
        X509Certificate sender = certificate("CN=Sender,O=Example"), recipient = certificate("CN=CA,O=Example");
        Date time = new Date(1767323045000L);
        // The protection algorithm is passed in as an encoded AlgorithmIdentifier with no
        // parameters, and the decoded header must return the same bytes.
        byte[] algorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113533.7.66.13")).getEncoded();
        // One generalInfo entry, kept as DER so it can be compared byte for byte with what Bouncy
        // Castle reads back.
        byte[] info = new InfoTypeAndValue(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.4.1"), new DERUTF8String("v")).getEncoded();
        // The test sets no transaction ID here, yet after the PKIHeader constructor runs with a
        // random source the request reports a 16-byte one. The non-ASCII character in the first
        // freeText string exercises UTF-8 encoding.
        CMPRequestCommon request = new CMPRequestCommon(2, time, null, new byte[] { 1, 2, 3 },
            new String[] { "h\u00e9llo", "second" }, new TypeAndValue[] { new TypeAndValue(info, 0, 0) });
        PKIHeader header = new PKIHeader(request, new CMPProtectInfo(sender, recipient), algorithm, new JSAFE_SecureRandom());
        assertEquals(16, request.getTransactionID().length);
        byte[] der = header.derEncode();

        // Decodes from offset 0. Every field must survive, and the last check requires re-encoding
        // the decoded header to give byte-identical DER.
        PKIHeader back = new PKIHeader(der, 0);
        assertEquals(2, back.pvno);
        assertEquals(time, back.messageTime);
        assertArrayEquals(header.getSenderNonce(), back.getSenderNonce());
        assertArrayEquals(request.getTransactionID(), back.getTransactionID());
        assertArrayEquals(new byte[] { 1, 2, 3 }, back.getRecipNonce());
        assertArrayEquals(new String[] { "h\u00e9llo", "second" }, back.freeText);
        assertArrayEquals(header.getProtectionAlg(), back.getProtectionAlg());
        assertArrayEquals(header.getSenderKID(), back.getSenderKID());
        assertNotNull(back.getRecipKID());
        assertArrayEquals(back.derEncode(), der);

        // An independent parse with another ASN.1 implementation, so the encoding is not judged
        // only by its own decoder.
        org.bouncycastle.asn1.cmp.PKIHeader bc = org.bouncycastle.asn1.cmp.PKIHeader.getInstance(der);
        assertEquals(2, bc.getPvno().intValueExact());
        assertEquals(new X500Name("CN=Sender,O=Example"), X500Name.getInstance(bc.getSender().getName()));
        assertEquals(new X500Name("CN=CA,O=Example"), X500Name.getInstance(bc.getRecipient().getName()));
        assertEquals(time, bc.getMessageTime().getDate());
        assertEquals(AlgorithmIdentifier.getInstance(algorithm), bc.getProtectionAlg());
        assertArrayEquals(back.getSenderKID(), bc.getSenderKID().getOctets());
        assertArrayEquals(back.getRecipKID(), bc.getRecipKID().getOctets());
        assertArrayEquals(request.getTransactionID(), bc.getTransactionID().getOctets());
        // Only the first freeText string is read back, as UTF-8, which checks that the non-ASCII
        // character survived.
        assertEquals("h\u00e9llo", bc.getFreeText().getStringAtUTF8(0).getString());
        assertArrayEquals(info, bc.getGeneralInfo()[0].getEncoded());
    }

    @Test
    void badInputIsRefused() throws Exception {
        // A SEQUENCE whose length byte claims 3 content bytes when only 2 follow, so the decoder
        // has to notice the truncation.
        assertThrows(CMPException.class, () -> new PKIHeader(new byte[] { 0x30, 0x03, 0x02, 0x01 }, 0));
        // pvno 3 is refused at construction, while 2 is accepted above.
        assertThrows(CMPException.class, () -> new PKIHeader(new CMPRequestCommon(3, null, null, null, null, null), null, null, new JSAFE_SecureRandom()));
        // a header with an empty sender name
        byte[] der = new PKIHeader(new CMPRequestCommon(2, null, null, null, null, null), null, null, new JSAFE_SecureRandom()).derEncode();
        // With null protection info the sender is still written, as a name with zero RDNs that
        // Bouncy Castle can parse, rather than being left out.
        assertEquals(0, X500Name.getInstance(org.bouncycastle.asn1.cmp.PKIHeader.getInstance(der).getSender().getName()).getRDNs().length);
    }
}
