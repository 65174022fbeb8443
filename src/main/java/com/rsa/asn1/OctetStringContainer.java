/*
 * An OCTET STRING whose contents are a slice of a caller's array.
 */
package com.rsa.asn1;

/* an OCTET STRING value. */
public class OctetStringContainer extends ASN1Container
{
    public OctetStringContainer( int special )
    {
        super( special, ASN1.OCTET_STRING );
    }

    public OctetStringContainer( int special, boolean present, int universalTag, byte d[], int off, int len )
    {
        super( special, present, universalTag, ASN1.OCTET_STRING );
        // Holds the caller's array by reference, so later changes to it change the value.
        data = d;
        dataOffset = off;
        dataLen = len;
    }
}
