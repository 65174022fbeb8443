package com.rsa.asn1;

/* A BIT STRING: its contents are the count of unused bits, then the bytes. */
public class BitStringContainer extends ASN1Container
{
    public BitStringContainer( int special )
    {
        super( special, ASN1.BIT_STRING );
    }

    public BitStringContainer( int special, boolean present, int universalTag, byte d[], int off, int len, int bitCount, boolean namedBits )
    {
        super( special, present, universalTag, ASN1.BIT_STRING );
        data = new byte[len + 1];
        data[0] = (byte)( len * 8 - bitCount );
        System.arraycopy( d, off, data, 1, len );
        dataLen = data.length;
    }
}
