/*
 * A UTF8String whose contents are a slice of a caller's array.
 */
package com.rsa.asn1;

/* a UTF8String value. */
public class UTF8StringContainer extends ASN1Container
{
    public UTF8StringContainer( int special )
    {
        super( special, ASN1.UTF8_STRING );
    }

    public UTF8StringContainer( int special, boolean present, int universalTag, byte d[], int off, int len )
    {
        super( special, present, universalTag, ASN1.UTF8_STRING );
        // Holds the caller's array by reference; the octets are not checked as UTF-8 here.
        data = d;
        dataOffset = off;
        dataLen = len;
    }
}
