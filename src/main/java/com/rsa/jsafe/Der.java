/*
 * Converts between Bouncy Castle ASN.1 objects and DER bytes, and between unsigned big-endian
 * arrays and INTEGERs. integer reads a byte array as non-negative, bytes strips the sign byte on
 * the way out, and fixed writes a value right-aligned into a buffer of the caller's size.
 */
package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

import java.io.IOException;
import java.math.BigInteger;

// DER helpers shared by the key and parameter codecs.
final class Der {
    static final String DSA_OID = "1.2.840.10040.4.1";
    static final String DH_OID = "1.2.840.113549.1.3.1";
    static final String RSA_OID = "1.2.840.113549.1.1.1";

    static byte[] encode(ASN1Encodable value) throws IOException {
        return value.toASN1Primitive().getEncoded("DER");
    }

    static ASN1Primitive parse(byte[] der) throws IOException {
        return ASN1Primitive.fromByteArray(der);
    }

    static ASN1Integer integer(byte[] unsigned) {
        return new ASN1Integer(new BigInteger(1, unsigned));
    }

    // The magnitude of an INTEGER, without a sign byte
    static byte[] bytes(ASN1Encodable integer) {
        byte[] b = ASN1Integer.getInstance(integer).getPositiveValue().toByteArray();
        // For example 128 encodes as 00 80 and comes back as the single byte 80; zero stays one 00
        // byte because the length check keeps at least one byte.
        return b.length > 1 && b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    // value left-padded to length bytes
    static void fixed(BigInteger value, byte[] out) {
        byte[] b = value.toByteArray();
        // toByteArray may add a leading 00 sign byte: 255 into a 1-byte buffer gives skip 1 and
        // writes only FF. A value wider than the buffer keeps only its low-order bytes.
        int skip = b.length > out.length ? b.length - out.length : 0;
        // Zeroing first supplies the left padding, so 1 into a 4-byte buffer becomes 00 00 00 01.
        java.util.Arrays.fill(out, (byte) 0);
        System.arraycopy(b, skip, out, out.length - (b.length - skip), b.length - skip);
    }
}
