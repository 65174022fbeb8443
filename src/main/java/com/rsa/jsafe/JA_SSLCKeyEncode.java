/*
 * Moves RSA private keys between PKCS#1 and PKCS#8 DER and between DER and PEM text. Decoding
 * takes the body out of a PEM block and base64-decodes it; encoding base64-encodes in 64-character
 * lines and wraps them in BEGIN and END lines with the given label. Failed conversions become
 * JSAFE_InvalidKeyException.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

// PKCS#1 and PEM forms of RSA private keys (unencrypted PEM only).
final class JA_SSLCKeyEncode {
    // The base64 body between the BEGIN and END lines
    static byte[] pemDecodeNotEncrypted(byte[] pem) {
        String text = new String(pem, StandardCharsets.US_ASCII);
        // begin is the newline that ends the BEGIN line, so the body runs from the next character
        // up to the END marker; the result is still base64 text.
        int begin = text.indexOf('\n', text.indexOf("-----BEGIN")), end = text.indexOf("-----END");
        return text.substring(begin + 1, end).getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] base64Decode(byte[] text) {
        // The MIME decoder ignores line separators, so the multi-line PEM body decodes without
        // joining its lines.
        return Base64.getMimeDecoder().decode(text);
    }

    static byte[] convertPKCS1ToPKCS8(byte[] pkcs1) throws JSAFE_InvalidKeyException {
        try {
            // The PKCS#1 structure goes into the PKCS#8 wrapper unchanged, under the RSA OID with
            // NULL parameters.
            return Der.encode(new PrivateKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(Der.RSA_OID), DERNull.INSTANCE),
                Der.parse(pkcs1)));
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed PKCS#1 key: " + e.getMessage());
        }
    }

    static byte[] convertPKCS8ToPKCS1(byte[] pkcs8) throws JSAFE_InvalidKeyException {
        try {
            // The inner privateKey octets are parsed and re-encoded as DER, giving back the PKCS#1
            // structure.
            return Der.encode(PrivateKeyInfo.getInstance(Der.parse(pkcs8)).parsePrivateKey());
        } catch (IOException | RuntimeException e) {
            throw new JSAFE_InvalidKeyException("Malformed PKCS#8 key: " + e.getMessage());
        }
    }

    static byte[] base64Encode(byte[] data) throws JSAFE_InvalidKeyException {
        // Lines are 64 characters with LF separators and no separator after the last line, which
        // is why pemEncode puts a newline before the END line.
        return Base64.getMimeEncoder(64, new byte[] { '\n' }).encode(data);
    }

    static byte[] pemEncode(byte[] base64Body, String label, byte[] iv) {
        // The body is placed as given, so it must already be base64 text, such as the output of
        // base64Encode.
        return ("-----BEGIN " + label + "-----\n" + new String(base64Body, StandardCharsets.US_ASCII) + "\n-----END " + label + "-----\n")
            .getBytes(StandardCharsets.US_ASCII);
    }
}
