package com.rsa.jsafe;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;

import java.io.IOException;
import java.math.BigInteger;

// DSA parameters as DER: an AlgorithmIdentifier {id-dsa, Dss-Parms}, or with a variant the bare
// Dss-Parms SEQUENCE {p, q, g}.
final class DSAParameterCodec {
    static void decode(JA_DSAParameters holder, byte[] der, int type) throws JSAFE_UnimplementedException {
        DSAParameter params;
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(Der.parse(der));
            params = seq.getObjectAt(0) instanceof ASN1ObjectIdentifier
                ? DSAParameter.getInstance(AlgorithmIdentifier.getInstance(seq).getParameters()) : DSAParameter.getInstance(seq);
        } catch (IOException | RuntimeException e) {
            return;
        }
        byte[] p = mag(params.getP()), q = mag(params.getQ()), g = mag(params.getG());
        try {
            holder.loadParameters(-1, p, 0, p.length, q, 0, q.length, g, 0, g.length);
        } catch (JSAFE_InputException e) {
            // the holder stays without parameters, which its caller reports
        }
    }

    static byte[] encode(String variant, byte[] p, byte[] q, byte[] g) throws JSAFE_UnimplementedException {
        try {
            return Der.encode(variant == null ? algorithmId(true, p, q, g)
                : new DSAParameter(new BigInteger(1, p), new BigInteger(1, q), new BigInteger(1, g)));
        } catch (IOException e) {
            throw new JSAFE_UnimplementedException("Cannot encode the DSA parameters");
        }
    }

    // The DSA AlgorithmIdentifier, with the parameters when all three are given
    static AlgorithmIdentifier algorithmId(boolean withParameters, byte[] p, byte[] q, byte[] g) {
        ASN1ObjectIdentifier dsa = new ASN1ObjectIdentifier(Der.DSA_OID);
        if (!withParameters || p == null || q == null || g == null)
            return new AlgorithmIdentifier(dsa);
        return new AlgorithmIdentifier(dsa, new DSAParameter(new BigInteger(1, p), new BigInteger(1, q), new BigInteger(1, g)));
    }

    // p, q and g from an AlgorithmIdentifier's parameters, or null when it has none
    static byte[][] pqg(AlgorithmIdentifier alg) {
        if (alg.getParameters() == null || alg.getParameters() instanceof org.bouncycastle.asn1.ASN1Null)
            return null;
        DSAParameter dsa = DSAParameter.getInstance(alg.getParameters());
        return new byte[][] { mag(dsa.getP()), mag(dsa.getQ()), mag(dsa.getG()) };
    }

    static byte[] mag(BigInteger v) {
        byte[] b = v.toByteArray();
        return b.length > 1 && b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }
}
