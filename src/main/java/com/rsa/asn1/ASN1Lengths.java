/*
 * Works out and writes the identifier and length octets of a header, and reads length octets back
 * from an encoding. A tag is one to four octets packed big-endian into an int. A length uses the
 * short form below 128, the long form otherwise, and the reader also accepts the indefinite form.
 */
package com.rsa.asn1;

/* Tags are packed big-endian into an int, one to four octets; lengths are DER. */
final class ASN1Lengths
{
    static int getTagLen( int tag )
    {
        int n = 1;
        // Counts octets until the remaining high bits are zero, capped at four; for example tag
        // 0x30 gives 1 and 0xBF20 gives 2.
        while( n < 4 && ( tag >>> ( n * 8 ) ) != 0 )
            n++;
        return n;
    }

    static int getLengthLen( int len )
    {
        if( len < 128 )
            return 1;
        int n = 1;
        while( n < 4 && ( len >>> ( n * 8 ) ) != 0 )
            n++;
        // The extra octet holds the count of length octets; for example 300 is written as 0x82
        // 0x01 0x2C, which is 3 octets.
        return n + 1;
    }

    static int writeTag( byte out[], int off, int tag )
    {
        int n = getTagLen( tag );
        for( int i = n - 1; i >= 0; i-- )
            out[off++] = (byte)( tag >>> ( i * 8 ) );
        return n;
    }

    static int writeLength( byte out[], int off, int len )
    {
        if( len < 128 )
        {
            out[off] = (byte)len;
            return 1;
        }
        int n = getLengthLen( len ) - 1;
        // The first octet is the long-form marker bit plus the number of octets that follow.
        out[off++] = (byte)( 128 | n );
        for( int i = n - 1; i >= 0; i-- )
            out[off++] = (byte)( len >>> ( i * 8 ) );
        return n + 1;
    }

    /* returns -1 for the indefinite form */
    static int determineLength( byte hdr[], int off ) throws ASN_Exception
    {
        int first = hdr[off] & 255;
        if( first < 128 )
            return first;
        // 0x80 with no following octets marks indefinite length, which ends with end-of-contents
        // octets.
        if( first == 128 )
            return -1;
        int n = first & 127;
        if( n > 4 )
            throw new ASN_Exception( "Length of more than four octets" );
        int len = 0;
        for( int i = 1; i <= n; i++ )
            len = ( len << 8 ) | ( hdr[off + i] & 255 );
        // Four length octets with the top bit set overflow a signed int, so the value comes out
        // negative here.
        if( len < 0 )
            throw new ASN_Exception( "Negative length" );
        return len;
    }

    static int determineLengthLen( byte hdr[], int off ) throws ASN_Exception
    {
        int first = hdr[off] & 255;
        // First octets above 132 would need more than four length octets; 128 itself is the
        // one-octet indefinite form.
        if( first > 132 )
            throw new ASN_Exception( "Length of more than four octets" );
        return first <= 128 ? 1 : 1 + ( first & 127 );
    }
}
