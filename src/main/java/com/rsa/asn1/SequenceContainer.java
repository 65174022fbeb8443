package com.rsa.asn1;

/* A SEQUENCE whose fields follow it in the template, up to the matching EndContainer. */
public class SequenceContainer extends ASN1Container
{
    public SequenceContainer( int special )
    {
        this( special, true, 0 );
    }

    public SequenceContainer( int special, boolean present, int universalTag )
    {
        super( special, present, universalTag, ASN1.SEQUENCE );
    }

    int calcLength( ASN1Container children[], int child ) throws ASN_Exception
    {
        int len = 0;
        for( int i = child + 1; !( children[i] instanceof EndContainer ); i = ASN1Template.next( children, i ) )
            len += children[i].calcLength( children, i );
        dataLen = len;
        return super.calcLength( children, child );
    }

    /* reads only the header; the template decodes the fields */
    int decode( ASN1Template ref, int parentId, byte in[], int offset, int limit ) throws ASN_Exception
    {
        clearSensitiveData();
        return decodeValue( ref, parentId, in, offset, limit - offset );
    }
}
