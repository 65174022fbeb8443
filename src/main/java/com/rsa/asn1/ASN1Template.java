package com.rsa.asn1;

/* Drives encoding and decoding of a flat list of containers: a SequenceContainer opens a level,
   the entries after it are its fields, and an EndContainer closes it. */
public class ASN1Template
{
    byte c[] = new byte[10];    /* identifier and length octets of the header being read */
    int d;                      /* number of identifier octets in c */
    int e;                      /* octets collected in c so far; 0 when no header is pending */

    private final ASN1Container t[];

    public ASN1Template( ASN1Container containers[] ) throws ASN_Exception
    {
        if( containers == null || containers.length == 0 )
            throw new ASN_Exception( "No containers to encode or decode" );
        t = containers;
    }

    /* index of the entry after entry i and, for a SEQUENCE, after its fields */
    static int next( ASN1Container t[], int i )
    {
        if( !( t[i] instanceof SequenceContainer ) )
            return i + 1;
        int depth = 0;
        do
        {
            if( t[i] instanceof SequenceContainer )
                depth++;
            else if( t[i] instanceof EndContainer )
                depth--;
            i++;
        } while( depth > 0 );
        return i;
    }

    public int derEncodeInit( ) throws ASN_Exception
    {
        int len = 0;
        for( int i = 0; i < t.length; i = next( t, i ) )
            len += t[i].calcLength( t, i );
        return len;
    }

    public int derEncode( byte out[], int off ) throws ASN_Exception
    {
        int offs = off;
        for( int i = 0; i < t.length; )
        {
            offs += t[i].encodeTo( t, i, out, offs );
            i = t[i].dataPresent ? i + 1 : next( t, i );
        }
        return offs - off;
    }

    public void berDecodeInit( )
    {
        e = 0;
        for( int i = 0; i < t.length; i++ )
            t[i].prepareDecode();
    }

    public int berDecodeUpdate( byte in[], int off, int len ) throws ASN_Exception
    {
        return decodeFields( in, off, off + len, 0, t.length ) - off - e;
    }

    public void berDecodeFinal( ) throws ASN_Exception
    {
        for( int i = 0; i < t.length; i++ )
            if( !( t[i] instanceof EndContainer ) && !t[i].isComplete() )
                throw new ASN_Exception( "The encoding ends before the value" );
    }

    /* decodes the entries from..to-1 of one level from in[pos..limit) */
    private int decodeFields( byte in[], int pos, int limit, int from, int to ) throws ASN_Exception
    {
        for( int i = from; i < to; )
        {
            ASN1Container x = t[i];
            if( x instanceof EndContainer )
            {
                x.state = ASN1Container.BIT_25;
                i++;
                continue;
            }
            if( pos >= limit && e == 0 )
                x.decodeNull( this, i );
            else
                pos += x.decode( this, i, in, pos, limit );
            if( !( x instanceof SequenceContainer ) )
            {
                if( !x.isComplete() )
                    throw new ASN_Exception( "The encoding ends before the value" );
                i++;
                continue;
            }
            int after = next( t, i );
            if( ( x.state & ASN1Container.BIT_24 ) != 0 )
                throw new ASN_Exception( "The encoding ends before the value" );
            if( x.isComplete() )
            {
                /* an absent SEQUENCE: so are its fields */
                for( int j = i + 1; j < after; j++ )
                {
                    t[j].dataPresent = false;
                    t[j].state = ASN1Container.BIT_25;
                }
            }
            else
            {
                int end = limit;
                if( x.contentLength != -1 )
                {
                    end = pos + x.contentLength;
                    if( end > limit )
                        throw new ASN_Exception( "The encoding ends before the value" );
                }
                pos = decodeFields( in, pos, end, i + 1, after - 1 );
                pos = endOfContents( x, in, pos, end );
                if( x.contentLength != -1 && ( e != 0 || pos != end ) )
                    throw new ASN_Exception( "Unexpected data in a SEQUENCE" );
                x.state = ASN1Container.BIT_25;
            }
            i = after;
        }
        return pos;
    }

    /* reads the end-of-contents octets that x's indefinite lengths left pending */
    int endOfContents( ASN1Container x, byte in[], int pos, int limit ) throws ASN_Exception
    {
        for( int n = ( x.state & ASN1Container.BITS_LOW_16 ) / 2; n > 0; n-- )
        {
            if( e != 0 )
            {
                if( e != 2 || c[0] != 0 || c[1] != 0 )
                    throw new ASN_Exception( "Missing end-of-contents octets" );
                e = 0;
                continue;
            }
            if( pos + 2 > limit || in[pos] != 0 || in[pos + 1] != 0 )
                throw new ASN_Exception( "Missing end-of-contents octets" );
            pos += 2;
        }
        return pos;
    }
}
