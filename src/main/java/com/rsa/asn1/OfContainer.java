/*
 * A SEQUENCE OF or SET OF that holds its elements in a list of its own instead of in the template.
 * Its length is the sum of its elements' lengths. On encoding it writes its header and then each
 * element. On decoding it reads the header and then reads elements until the contents end or
 * end-of-contents octets appear.
 */
package com.rsa.asn1;

import java.util.Vector;

/* A SEQUENCE OF or SET OF that holds its own elements; decoded elements are made like the prototype. */
public class OfContainer extends ASN1Container
{
    /**
     * Elements added by the caller for encoding, or those found by the last decode.
     */
    private final Vector<ASN1Container> elements = new Vector<ASN1Container>();
    /**
     * Only its tagBits are used, as the special of each decoded element.
     */
    private final ASN1Container prototype;

    public OfContainer( int special, int ofType, ASN1Container prototype )
    {
        this( special, true, 0, ofType, prototype );
    }

    public OfContainer( int special, boolean present, int universalTag, int ofType, ASN1Container prototype )
    {
        super( special, present, universalTag, ofType );
        this.prototype = prototype;
    }

    public void addContainer( ASN1Container element ) throws ASN_Exception
    {
        elements.addElement( element );
    }

    public int getContainerCount( )
    {
        return elements.size();
    }

    public ASN1Container containerAt( int index ) throws ASN_Exception
    {
        if( index < 0 || index >= elements.size() )
            throw new ASN_Exception( "No element at " + index );
        return elements.elementAt( index );
    }

    int calcLength( ASN1Container children[], int child ) throws ASN_Exception
    {
        int len = 0;
        for( ASN1Container x : elements )
            len += x.calcLength( new ASN1Container[] { x }, 0 );
        // The sum becomes the contents length before the superclass adds the header.
        dataLen = len;
        return super.calcLength( children, child );
    }

    int encodeTo( ASN1Container children[], int child, byte out[], int offs ) throws ASN_Exception
    {
        // The header comes first; the elements follow it in the order they were added.
        int len = super.encodeTo( children, child, out, offs );
        if( dataPresent )
            for( ASN1Container x : elements )
                len += x.encodeTo( new ASN1Container[] { x }, 0, out, offs + len );
        return len;
    }

    int decode( ASN1Template ref, int parentId, byte in[], int offset, int limit ) throws ASN_Exception
    {
        clearSensitiveData();
        int pos = offset + decodeValue( ref, parentId, in, offset, limit - offset );
        // Stops when the header ran out of input, or when the element is already complete, which
        // means it is absent.
        if( ( state & ( OUT_OF_DATA | COMPLETE ) ) != 0 )
            return pos - offset;
        // Elements from an earlier decode are discarded.
        elements.removeAllElements();
        int end = limit;
        if( contentLength != -1 )
        {
            end = pos + contentLength;
            if( end > limit )
                throw new ASN_Exception( "The encoding ends before the value" );
        }
        // Indefinite-length contents end at their two zero octets, which endOfContents then reads.
        while( pos < end && !( contentLength == -1 && pos + 1 < end && in[pos] == 0 && in[pos + 1] == 0 ) )
        {
            // Decoded elements are EncodedContainers that keep their raw encoding, not instances
            // of the prototype's class.
            ASN1Container x = new EncodedContainer( prototype.tagBits );
            x.prepareDecode();
            pos += x.decode( ref, parentId, in, pos, end );
            // An element that does not match the prototype's tag, or that is cut off, fails the
            // whole decode.
            if( !x.isComplete() || !x.dataPresent )
                throw new ASN_Exception( "Unexpected element in a SEQUENCE OF" );
            elements.addElement( x );
        }
        pos = ref.endOfContents( this, in, pos, end );
        state = COMPLETE;
        return pos - offset;
    }
}
