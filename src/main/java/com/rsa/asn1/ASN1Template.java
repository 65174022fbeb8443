/*
 * Encodes and decodes a whole template of containers. Encoding first sums calcLength over the
 * top-level entries, so the caller can size the buffer, then writes every entry in order. Decoding
 * runs berDecodeInit, one or more berDecodeUpdate calls and then berDecodeFinal. decodeFields
 * walks each level, recurses into a SEQUENCE's fields within that SEQUENCE's content bounds, and
 * checks any end-of-contents octets it left pending. headerBytes, tagLength and headerCollected
 * are shared with the containers while they read headers.
 */
package com.rsa.asn1;

/* Drives encoding and decoding of a flat list of containers: a SequenceContainer opens a level,
   the entries after it are its fields, and an EndContainer closes it. */
public class ASN1Template
{
    byte headerBytes[] = new byte[10];  /* identifier and length octets of the header being read */
    int tagLength;                      /* number of identifier octets in headerBytes */
    int headerCollected;                /* octets collected in headerBytes so far; 0 when no header is pending */

    /**
     * A flat list, not a tree: each SequenceContainer must be closed by an EndContainer later in
     * the list, or next runs past the end of the array.
     */
    private final ASN1Container containers[];

    public ASN1Template( ASN1Container containers[] ) throws ASN_Exception
    {
        if( containers == null || containers.length == 0 )
            throw new ASN_Exception( "No containers to encode or decode" );
        this.containers = containers;
    }

    /* index of the entry after entry i and, for a SEQUENCE, after its fields */
    static int next( ASN1Container containers[], int i )
    {
        // Only a SEQUENCE spans more than one entry.
        if( !( containers[i] instanceof SequenceContainer ) )
            return i + 1;
        // Depth counts nested SEQUENCEs, so for [Seq, Int, Seq, End, End] starting at 0 the loop
        // stops at 5, after the outer EndContainer.
        int depth = 0;
        do
        {
            if( containers[i] instanceof SequenceContainer )
                depth++;
            else if( containers[i] instanceof EndContainer )
                depth--;
            i++;
        } while( depth > 0 );
        return i;
    }

    public int derEncodeInit( ) throws ASN_Exception
    {
        int len = 0;
        // Stepping with next measures only the top-level entries, because a SequenceContainer
        // includes its fields in its own length.
        for( int i = 0; i < containers.length; i = next( containers, i ) )
            len += containers[i].calcLength( containers, i );
        return len;
    }

    public int derEncode( byte out[], int off ) throws ASN_Exception
    {
        int offs = off;
        for( int i = 0; i < containers.length; )
        {
            offs += containers[i].encodeTo( containers, i, out, offs );
            // When an entry has no data, next jumps past its fields, so nothing inside an absent
            // SEQUENCE is written.
            i = containers[i].dataPresent ? i + 1 : next( containers, i );
        }
        return offs - off;
    }

    public void berDecodeInit( )
    {
        // Drops any partly collected header left from an earlier decode.
        headerCollected = 0;
        for( int i = 0; i < containers.length; i++ )
            containers[i].prepareDecode();
    }

    public int berDecodeUpdate( byte in[], int off, int len ) throws ASN_Exception
    {
        // Returns the number of input bytes consumed. Header octets that are still held in
        // headerBytes are not counted.
        return decodeFields( in, off, off + len, 0, containers.length ) - off - headerCollected;
    }

    public void berDecodeFinal( ) throws ASN_Exception
    {
        // Each entry other than an EndContainer must have finished decoding, or the input was
        // truncated.
        for( int i = 0; i < containers.length; i++ )
            if( !( containers[i] instanceof EndContainer ) && !containers[i].isComplete() )
                throw new ASN_Exception( "The encoding ends before the value" );
    }

    /* decodes the entries from..to-1 of one level from in[pos..limit) */
    private int decodeFields( byte in[], int pos, int limit, int from, int to ) throws ASN_Exception
    {
        for( int i = from; i < to; )
        {
            ASN1Container x = containers[i];
            if( x instanceof EndContainer )
            {
                // Closing an EndContainer needs no input; the SEQUENCE that opened it handles its
                // bounds.
                x.state = ASN1Container.COMPLETE;
                i++;
                continue;
            }
            // Once the input is used up and no header is pending, the entry goes to decodeNull
            // rather than decode.
            if( pos >= limit && headerCollected == 0 )
                x.decodeNull( this, i );
            else
                pos += x.decode( this, i, in, pos, limit );
            if( !( x instanceof SequenceContainer ) )
            {
                // An entry other than a SEQUENCE must finish within this call.
                if( !x.isComplete() )
                    throw new ASN_Exception( "The encoding ends before the value" );
                i++;
                continue;
            }
            int after = next( containers, i );
            if( ( x.state & ASN1Container.OUT_OF_DATA ) != 0 )
                throw new ASN_Exception( "The encoding ends before the value" );
            // A SEQUENCE that is already complete after its header read is treated as absent.
            if( x.isComplete() )
            {
                /* an absent SEQUENCE: so are its fields */
                for( int j = i + 1; j < after; j++ )
                {
                    containers[j].dataPresent = false;
                    // Marking the fields complete lets berDecodeFinal accept them.
                    containers[j].state = ASN1Container.COMPLETE;
                }
            }
            else
            {
                int end = limit;
                if( x.contentLength != -1 )
                {
                    // With a definite length, the fields are bounded by the SEQUENCE's contents
                    // and not by the whole input.
                    end = pos + x.contentLength;
                    if( end > limit )
                        throw new ASN_Exception( "The encoding ends before the value" );
                }
                // The fields are i+1 to after-2; after-1 is the closing EndContainer. For [Seq,
                // Int, End] at i=0, after is 3, so only entry 1 is decoded.
                pos = decodeFields( in, pos, end, i + 1, after - 1 );
                pos = endOfContents( x, in, pos, end );
                // Definite-length contents must be used up exactly, with no header left half read.
                if( x.contentLength != -1 && ( headerCollected != 0 || pos != end ) )
                    throw new ASN_Exception( "Unexpected data in a SEQUENCE" );
                x.state = ASN1Container.COMPLETE;
            }
            i = after;
        }
        return pos;
    }

    /* reads the end-of-contents octets that x's indefinite lengths left pending */
    int endOfContents( ASN1Container x, byte in[], int pos, int limit ) throws ASN_Exception
    {
        // The number of end-of-contents pairs checked is half the low 16 bits of x.state.
        for( int n = ( x.state & ASN1Container.BITS_LOW_16 ) / 2; n > 0; n-- )
        {
            if( headerCollected != 0 )
            {
                // A header that was collected while looking for the next field must be exactly the
                // two zero octets.
                if( headerCollected != 2 || headerBytes[0] != 0 || headerBytes[1] != 0 )
                    throw new ASN_Exception( "Missing end-of-contents octets" );
                headerCollected = 0;
                continue;
            }
            if( pos + 2 > limit || in[pos] != 0 || in[pos + 1] != 0 )
                throw new ASN_Exception( "Missing end-of-contents octets" );
            pos += 2;
        }
        return pos;
    }
}
