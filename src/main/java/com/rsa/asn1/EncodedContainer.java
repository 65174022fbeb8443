/*
 * Writes the stored encoding out unchanged. When decoding, it reads one element's header, checks
 * its tag against the template unless any tag is allowed, and records the span of the whole
 * element in the input array without copying it.
 */
package com.rsa.asn1;

/* An element kept in its encoded form (tag, length and contents): written as it is, and read
   whole. The 0xFF00 bits of special give the expected universal type, 0xFF00 for any. */
public class EncodedContainer extends ASN1Container
{
    public EncodedContainer( int special )
    {
        // The expected universal type is taken from special, and the container starts out present.
        super( special, true, 0, special & 0xFF00 );
    }

    public EncodedContainer( int special, boolean present, int universalTag, byte d[], int off, int len )
    {
        super( special, present, universalTag, special & 0xFF00 );
        data = d;
        dataOffset = off;
        dataLen = d == null ? 0 : len;
        // The stored bytes are a complete encoding, so their length is not recomputed.
        lengthFixed = true;
    }

    int encodeTo( ASN1Container children[], int child, byte out[], int offs ) throws ASN_Exception
    {
        state = COMPLETE;
        // An absent element is written as the tag returned by writeEmptyTag.
        if( !dataPresent )
            return writeEmptyTag( true, out, offs );
        if( dataLen > 0 )
            System.arraycopy( data, dataOffset, out, offs, dataLen );
        return dataLen;
    }

    int decode( ASN1Template ref, int parentId, byte in[], int offset, int limit ) throws ASN_Exception
    {
        clearSensitiveData();
        // start backs up over header octets that were already collected, so the recorded span
        // begins at the tag.
        int start = offset - ref.headerCollected;
        int pos = offset + readTagBytes( ref, in, offset, limit - offset );
        if( ( state & OUT_OF_DATA ) != 0 )
            return pos - offset;
        // A tag that does not match makes the element absent, and only the header octets read so
        // far are reported as consumed.
        if( tagFlags != ASN1.ANY && !matchesTag( ref, outerTag != -1 ? outerTag : encodedTag ) )
        {
            decodeNull( ref, parentId );
            return pos - offset;
        }
        // The length octets come right after the tagLength identifier octets in headerBytes.
        int len = ASN1Lengths.determineLength( ref.headerBytes, ref.tagLength );
        ref.headerCollected = 0;
        int end = len == -1 ? skipContents( in, pos, limit ) : pos + len;
        if( end > limit )
            throw new ASN_Exception( "The encoding ends before the value" );
        // data points into the caller's input array, so that array must stay unchanged while the
        // value is in use.
        data = in;
        dataOffset = start;
        dataLen = end - start;
        state = COMPLETE;
        return end - offset;
    }

    /* the end of indefinite-length contents starting at pos, after their end-of-contents octets */
    private static int skipContents( byte in[], int pos, int limit ) throws ASN_Exception
    {
        // Walks over whole nested elements until it finds the two zero octets that belong to this
        // level.
        while( true )
        {
            if( pos + 2 > limit )
                throw new ASN_Exception( "The encoding ends before the value" );
            if( in[pos] == 0 && in[pos + 1] == 0 )
                return pos + 2;
            // When the low five bits of a tag octet are all set, the tag number continues in the
            // following octets while their top bit is set.
            if( ( in[pos++] & 31 ) == 31 )
                while( pos < limit && ( in[pos++] & 128 ) != 0 )
                    ;
            if( pos >= limit )
                throw new ASN_Exception( "The encoding ends before the value" );
            int len = ASN1Lengths.determineLength( in, pos );
            pos += ASN1Lengths.determineLengthLen( in, pos );
            // A nested indefinite element is skipped recursively up to its own end-of-contents
            // octets.
            pos = len == -1 ? skipContents( in, pos, limit ) : pos + len;
        }
    }
}
