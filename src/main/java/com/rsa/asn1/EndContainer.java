package com.rsa.asn1;

/* Closes the level that a SequenceContainer opened. */
public class EndContainer extends ASN1Container
{
    public EndContainer( )
    {
    }

    int calcLength( ASN1Container children[], int child )
    {
        return 0;
    }

    int encodeTo( ASN1Container children[], int child, byte out[], int offs )
    {
        return 0;
    }
}
