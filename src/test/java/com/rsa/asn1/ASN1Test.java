/*
 * Encodes a sequence with ASN1.derEncode and requires exactly the DER that BouncyCastle produces
 * for the same values. The sequence holds an INTEGER, OCTET STRING, BIT STRING, UTF8String and
 * GeneralizedTime, a tagged optional field, an absent optional field, a nested SEQUENCE and a
 * SEQUENCE OF. Those bytes, and an indefinite-length BER form from BouncyCastle, are decoded with
 * ASN1.berDecode into a flat template. In it SequenceContainer opens a constructed value and
 * EndContainer closes it, and the field containers keep what was decoded for reading back. Further
 * tests cover an optional field after the last present one in an indefinite sequence, and
 * malformed input.
 */
package com.rsa.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.BEROctetString;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class ASN1Test {
    /**
     * Explicit context tags marked optional, with the tag number in the low bits:
     * EXPLICIT_OPTIONAL is [0] and EXPLICIT_OPTIONAL | 1 is [1].
     */
    static final int EXPLICIT_OPTIONAL = ASN1.CONTEXT_EXPLICIT | ASN1.OPTIONAL;
    static final byte[] OCTETS = { 1, 2, 3 };
    static final byte[] UTF = "h\u00e9llo".getBytes(StandardCharsets.UTF_8);
    static final Date TIME = new Date(1767323045000L); // 2026-01-02 03:04:05 UTC

    /**
     * The content bytes a container points into, without tag or length.
     */
    static byte[] value(ASN1Container c) {
        return Arrays.copyOfRange(c.data, c.dataOffset, c.dataOffset + c.dataLen);
    }

    // The decoding side of the structure the round trip builds.
    IntegerContainer integer = new IntegerContainer(0);
    OctetStringContainer octets = new OctetStringContainer(0x4000000);
    BitStringContainer bits = new BitStringContainer(0);
    UTF8StringContainer utf8 = new UTF8StringContainer(0);
    GenTimeContainer time = new GenTimeContainer(0);
    OctetStringContainer tagged = new OctetStringContainer(EXPLICIT_OPTIONAL);
    IntegerContainer absent = new IntegerContainer(EXPLICIT_OPTIONAL | 1);
    IntegerContainer nested = new IntegerContainer(0);
    /**
     * Each element is kept whole as an EncodedContainer, so its value includes the UTF8String tag
     * and length.
     */
    OfContainer list = new OfContainer(0, ASN1.SEQUENCE, new EncodedContainer(ASN1.UTF8_STRING));

    /**
     * Each call builds a fresh array, but the field containers in it are shared, so
     * assertDecodedValues reads what the last decode filled in.
     */
    ASN1Container[] decodingTemplate() {
        return new ASN1Container[] { new SequenceContainer(0), integer, octets, bits, utf8, time, tagged, absent,
            new SequenceContainer(0), nested, new EndContainer(), list, new EndContainer() };
    }

    void assertDecodedValues() throws ASN_Exception {
        assertEquals(300, integer.getValueAsInt());
        assertArrayEquals(OCTETS, value(octets));
        // The first content byte is the pad-bit count 5, followed by 0xA0: three bits used out of
        // one byte.
        assertArrayEquals(new byte[] { 5, (byte) 0xA0 }, value(bits));
        assertArrayEquals(UTF, value(utf8));
        assertEquals(TIME, time.theTime);
        assertTrue(tagged.dataPresent);
        assertArrayEquals(OCTETS, value(tagged));
        assertFalse(absent.dataPresent);
        assertEquals(7, nested.getValueAsInt());
        assertEquals(2, list.getContainerCount());
        // The second element encodes as tag 12, length 1, then 'b'.
        assertArrayEquals(new byte[] { 12, 1, 'b' }, value(list.containerAt(1)));
    }

    /**
     * Shared by the DER and BER tests, which each supply their own OCTET STRING, nested sequence
     * and string list.
     */
    static ASN1Encodable[] reference(ASN1Encodable octetString, ASN1Encodable inner, ASN1Encodable strings) {
        return new ASN1Encodable[] { new ASN1Integer(300), octetString, new DERBitString(new byte[] { (byte) 0xA0 }, 5),
            new DERUTF8String("h\u00e9llo"), new DERGeneralizedTime("20260102030405Z"),
            new DERTaggedObject(true, 0, new DEROctetString(OCTETS)), inner, strings };
    }

    @Test
    void derEncodingMatchesBouncyCastleAndDecodesBack() throws Exception {
        OfContainer strings = new OfContainer(0, true, 0, ASN1.SEQUENCE, null);
        strings.addContainer(new UTF8StringContainer(0, true, 0, new byte[] { 'a' }, 0, 1));
        strings.addContainer(new UTF8StringContainer(0, true, 0, new byte[] { 'b' }, 0, 1));
        // The [1] IntegerContainer is flagged as holding no data, so it is left out, matching the
        // reference, which has no such element.
        byte[] der = ASN1.derEncode(new ASN1Container[] { new SequenceContainer(0, true, 0),
            new IntegerContainer(0, true, 0, 300), new OctetStringContainer(0, true, 0, OCTETS, 0, 3),
            new BitStringContainer(0, true, 0, new byte[] { (byte) 0xA0 }, 0, 1, 3, false),
            new UTF8StringContainer(0, true, 0, UTF, 0, UTF.length), new GenTimeContainer(0, true, 0, TIME),
            new OctetStringContainer(EXPLICIT_OPTIONAL, true, 0, OCTETS, 0, 3),
            new IntegerContainer(EXPLICIT_OPTIONAL | 1, false, 0, 0),
            new SequenceContainer(0, true, 0), new IntegerContainer(0, true, 0, 7), new EndContainer(),
            strings, new EndContainer() });
        byte[] expected = new DERSequence(reference(new DEROctetString(OCTETS), new DERSequence(new ASN1Integer(7)),
            new DERSequence(new ASN1Encodable[] { new DERUTF8String("a"), new DERUTF8String("b") }))).getEncoded();
        assertArrayEquals(expected, der);
        // berDecode returns the number of bytes consumed, which must be the whole encoding.
        assertEquals(der.length, ASN1.berDecode(der, 0, decodingTemplate()));
        assertDecodedValues();
        // an empty value handed in through addData
        OctetStringContainer empty = new OctetStringContainer(0);
        empty.addData(new byte[0], 0, 0, true, true);
        // Zero-length data still encodes as tag 4 with length 0.
        assertArrayEquals(new byte[] { 4, 0 }, ASN1.derEncode(new ASN1Container[] { empty }));
    }

    @Test
    void indefiniteLengthBerDecodes() throws Exception {
        // A constructed OCTET STRING in two segments, {1} and {2, 3}, which decoding must join
        // back into OCTETS.
        ASN1OctetString segmented = new BEROctetString(new ASN1OctetString[] {
            new DEROctetString(new byte[] { 1 }), new DEROctetString(new byte[] { 2, 3 }) });
        byte[] ber = new BERSequence(reference(segmented, new BERSequence(new ASN1Integer(7)),
            new BERSequence(new ASN1Encodable[] { new DERUTF8String("a"), new DERUTF8String("b") }))).getEncoded();
        // 0x80 as the length byte marks indefinite length, so this input goes down the
        // end-of-contents path.
        assertEquals((byte) 0x80, ber[1]);
        assertEquals(ber.length, ASN1.berDecode(ber, 0, decodingTemplate()));
        assertDecodedValues();
    }

    @Test
    void optionalFieldAtTheEndOfAnIndefiniteSequence() throws Exception {
        // The sequence ends right after [0], so third must be found absent at the end-of-contents
        // marker, not read past it.
        byte[] ber = new BERSequence(new ASN1Encodable[] { new ASN1Integer(1),
            new BERTaggedObject(true, 0, new ASN1Integer(2)) }).getEncoded();
        IntegerContainer first = new IntegerContainer(0), second = new IntegerContainer(EXPLICIT_OPTIONAL),
            third = new IntegerContainer(EXPLICIT_OPTIONAL | 1);
        assertEquals(ber.length, ASN1.berDecode(ber, 0,
            new ASN1Container[] { new SequenceContainer(0), first, second, third, new EndContainer() }));
        assertEquals(2, second.getValueAsInt());
        assertFalse(third.dataPresent);
    }

    @Test
    void badInputRaisesASN_Exception() throws Exception {
        byte[] der = new DERSequence(new ASN1Integer(5)).getEncoded();
        assertThrows(ASN_Exception.class, () -> ASN1.berDecode(null, 0,
            new ASN1Container[] { new SequenceContainer(0), new IntegerContainer(0), new EndContainer() }));
        // One byte short of a complete encoding.
        assertThrows(ASN_Exception.class, () -> ASN1.berDecode(Arrays.copyOf(der, der.length - 1), 0,
            new ASN1Container[] { new SequenceContainer(0), new IntegerContainer(0), new EndContainer() }));
        // a required OCTET STRING where the INTEGER stands
        assertThrows(ASN_Exception.class, () -> ASN1.berDecode(der, 0,
            new ASN1Container[] { new SequenceContainer(0), new OctetStringContainer(0), new EndContainer() }));
        // a field that the template does not hold
        assertThrows(ASN_Exception.class, () -> ASN1.berDecode(der, 0,
            new ASN1Container[] { new SequenceContainer(0), new EndContainer() }));
    }
}
