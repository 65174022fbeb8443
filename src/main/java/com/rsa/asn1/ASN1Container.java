package com.rsa.asn1;

public abstract class ASN1Container
{
    protected int outerLength; /* if outerTag is defined, this is the length of the value contained within the outer tag */
    protected int encodedTag; /* tag in encoded form, as it looks when written out into a DER string */
    protected int contentLength; /* if value is constructed and indefinite, marks this as -1 */
    protected int state;

    /* Flags used in the "tagBits" and "state" fields */
    static final int BIT_16    = 0x10000;    /* tagBits: NULL accepted for an absent value; state: header pending */
    static final int BIT_17    = 0x20000;    /* tagBits: no universal tag; state: value octets pending */
    static final int END_OF_CONTENTS_PENDING    = 0x40000;    /* state: no more data, end-of-contents pending */
    static final int HEADER_DECODED    = 0x400000;   /* state: header already decoded */
    static final int BIT_28    = 0x10000000;

    static final int BIT_29    = 0x20000000;
    static final int BITS_LOW_16 = 0xFFFF;   /* state: count of pending end-of-contents octets */

    protected int tagBits = 0;
    protected int universalTag;
    protected int tagFlags;

    public byte data[];
    public int dataOffset;
    public int dataLen;          // this is the length of the actual data
    protected int maxDataLength = 0;
    public boolean dataPresent;  // false if no value is present

    boolean constructed;
    boolean lengthFixed;

    protected boolean ownsData = false;

    /**
     * Returns whether the given container can be accepted as a child; by
     * default none is.
     */
    protected boolean acceptsChild( ASN1Container obj )
    {
        return false;
    }

    /**
     * If this object has a child, return it.  If it doesn't, return null.
     */
    protected ASN1Container getChild( )
    {
        return null;
    }

    protected ASN1Container( )
    {
    }

    /**
     * This is the constructor which should be used when the tag is a fixed
     * value.
     * 
     * @param tagBits  special processing flags
     * @param tagFlags the value to store for the tag
     */
    protected ASN1Container( int tagBits, int tagFlags )
    {
        this( tagBits, true, 0, tagFlags );
    }

    /**
     * This is the constructor which should be used when the tag is a fixed
     * value and decoded data is to be copied into a buffer of a given size.
     * 
     * @param tagBits  special processing flags
     * @param tagFlags the value to store for the tag
     * @param maxDataLength the size of the buffer the data is copied into
     */
    protected ASN1Container( int tagBits, int tagFlags, int maxDataLength )
    {
        this( tagBits, true, 0, tagFlags, maxDataLength );
    }

    /**
     * This is the constructor which should be used when the tag handling is
     * not fully implicit
     * 
     * @param tagBits  special processing flags
     * @param dataPresent false if no value is present
     * @param universalTag the universal tag of the value
     * @param tagFlags the value to store for the tag
     */
    protected ASN1Container( int tagBits, boolean dataPresent, int universalTag, int tagFlags )
    {
        this( tagBits, dataPresent, universalTag, tagFlags, 0 );
    }

    /**
     * This is the constructor which should be used when the tag handling is
     * not fully implicit, and decoded data is to be copied into a buffer of a
     * given size.
     * 
     * @param tagBits  special processing flags; ignored if negative
     * @param dataPresent false if no value is present
     * @param universalTag the universal tag of the value
     * @param tagFlags the value to store for the tag
     * @param maxDataLength the size of the buffer the data is copied into
     */
    protected ASN1Container( int tagBits, boolean dataPresent, int universalTag, int tagFlags, int maxDataLength )
    {
        if( tagBits >= 0 )
            this.tagBits = tagBits;
        this.dataPresent = dataPresent;
        this.universalTag = universalTag;
        this.tagFlags = tagFlags;
        this.maxDataLength = maxDataLength;
        this.savedTagFlags = 0;
        if( (tagFlags & ((32 << 8))) != 0 )
            this.constructed = true;
    }

    /**
     * This is called to register an extended tag value for this container.
     * Note that a tag below 31 fits in a single byte, so it is merged into
     * the low tag bits instead.
     *
     * @param  extTagNumber the value for the extended tag
     */
    public void setExtendedTag( int extTagNumber ) throws ASN_Exception
    {
        if( this.extendedTagNumber != -1 )
            throw new ASN_Exception( lookupString(9874,30857) );
        if( extTagNumber < 0 || extTagNumber > 0x01FFFFFF )
            throw new ASN_Exception( lookupString(9869,-2359) );
        if( extTagNumber < 31 )
            this.tagBits |= extTagNumber;
        else
            this.extendedTagNumber = extTagNumber;
    }

    /**
     * This function takes the tagFlags, and constructs the proper DER encoding
     * of the tag, storing it in encodedTag (or in outerTag for an explicit
     * outer tag).  The value of encodedTag is the representation of the tag
     * as it is encoded out of a DER string, and is the way tags are compared
     * during decoding.
     */
    protected void encodeTag()
    {
        boolean always = ASN_Exception.always();
        if( (this.state & COMPLETE) != 0 )
        {
            this.state &= ~COMPLETE;
            this.state |= BIT_17;
        }
        if( (this.tagBits & BIT_17) != 0 )
            this.universalTag = 0;

        this.encodedTag = this.tagFlags >>> 8;

        int outboundTagBits = this.tagBits & 0xE00000; /* tag class bits */
        
        if( outboundTagBits == 0 )
            return;

        int tag = outboundTagBits >>> 16;

        if( this.constructed )
            tag |= 32;

        extended:
        {
            if( this.extendedTagNumber == -1 )
            {
                tag |= tagBits & 255;
                if( always )
                    break extended;
            }

            tag |= 31; /* mark as extended tag */

            /* Put in the extended tag bytes */
            int extendedTag = this.extendedTagNumber;
            int shift = 0;

            int extTagBytes = 0;

            while( true )
            {
                int nextByte = (extendedTag&127) << shift;
                if( shift != 0 )
                    nextByte |= 128 << shift;
                extTagBytes |= nextByte;
                extendedTag >>>= 7;
                if( extendedTag != 0 )
                {
                    shift += 8;
                    if( always )
                        continue;
                }
                break;
            }
            tag = (tag << (8+shift)) | extTagBytes;
        }

        if( (this.tagBits & BIT_21) != 0 )
        {
            this.outerTag = tag;
            if( always )
                return;
        }

        this.encodedTag = tag;
    }

    /**
     * If it's possible to determine that this element is complete, this
     * function returns true.  Note that a return value of false doesn't
     * indicate that the element is not complete, just that the value isn't
     * currently known.
     */
    public boolean isComplete( )
    {
        if( (this.state & COMPLETE) != 0 )
            return true;
        return false;
    }

    /**
     * Returns true while this element still expects its tag during decoding.
     */
    public boolean checkTag( )
    {
        if( (this.state & TAG_EXPECTED) != 0 )
            return true;

        return false;
    }

    /**
     * This is the standard way of making data known to an object.
     * 
     * @param d the array holding the data for this container, directly
     * @param off the offset to the start of the data, in the array
     * @param len the length of the data, in the array
     * @param replace true if this data starts the value anew, false if it is
     *      appended to a value that is not yet complete
     * @param complete true if all data should be considered complete after
     *      this call
     */
    public void addData( byte d[], int off, int len, boolean replace, boolean complete ) throws ASN_Exception
    {
        boolean never = ASN_Exception.never();

        if( replace )
        {
            if( (this.state & COMPLETE) != 0 )
            {
                this.state ^= COMPLETE;
                if( never )
                    replace = false;
            }
        }
        if( !replace )
        {
            /* appending needs the constructed form to be allowed */
            if( (tagBits & ASN1.CONSTRUCTED_ALLOWED) == 0 )
                throw new ASN_Exception( lookupString(9873,-12551) );
            if( (this.state & COMPLETE) != 0 )
                throw new ASN_Exception( lookupString(9882,26416) );
        }

        if( (this.state & END_OF_CONTENTS_PENDING) != 0 && d != null )
            throw new ASN_Exception( lookupString(9879,-10425) );

        this.data = d;
        this.state |= BIT_17;

        if( d == null )
        {
            if( complete && (this.tagBits & ASN1.CONSTRUCTED_ALLOWED) != 0 )
            {
                this.dataOffset = 0;
                this.dataLen = 0;
                this.state ^= BIT_17;
                this.state |= END_OF_CONTENTS_PENDING;
                return;
            }

            throw new ASN_Exception( lookupString(9884,-5159) );
        }

        if( d == null )
            throw new ASN_Exception( lookupString(9877,-19463) );
        if( off < 0 || off > d.length )
            throw new ASN_Exception( lookupString(9881,-9706) );
        if( len < 0 || off + len > d.length )
            throw new ASN_Exception( lookupString(9886,24325) );

        this.dataOffset = off;
        this.dataLen = len;
        this.dataPresent = true;
        if( complete )
            this.state |= END_OF_CONTENTS_PENDING;
    }

    /**
     * Give the object the signal that no more data is coming, and therefore
     * the value is completely known.
     */
    public void noMoreData( ) throws ASN_Exception
    {
        this.state |= END_OF_CONTENTS_PENDING;
    }

    /**
     * This function is called to calculate how long the encoded string will
     * be.  The tag is encoded first.
     */
    int calcLength( ASN1Container children[], int child ) throws ASN_Exception
    {
        encodeTag();
        this.state |= END_OF_CONTENTS_PENDING;
        if( !this.dataPresent )
            return writeEmptyTag( false, null, 0 );

        if( this.lengthFixed )
            return this.dataLen;

        this.contentLength = this.dataLen;
        int len = ASN1Lengths.getTagLen( this.encodedTag ) + this.contentLength + ASN1Lengths.getLengthLen( this.dataLen );

        if( this.outerTag == -1 )
            return len;

        this.outerLength = len;
        return ASN1Lengths.getTagLen( this.outerTag ) + this.outerLength + ASN1Lengths.getLengthLen( len );
    }

    /**
     * This writes the object's portion of the encoded structure out to a given
     * stream
     */
    int encodeTo( ASN1Container children[], int child, byte out[], int offs ) throws ASN_Exception
    {
        state = COMPLETE;
        if( !this.dataPresent )
            return writeEmptyTag( true, out, offs );

        int origOffs = offs;
        if( this.outerTag != -1 )
        {
            offs += ASN1Lengths.writeTag( out, offs, this.outerTag );
            offs += ASN1Lengths.writeLength( out, offs, this.outerLength );
        }
        offs += ASN1Lengths.writeTag( out, offs, this.encodedTag );
        offs += ASN1Lengths.writeLength( out, offs, this.contentLength );

        if( data != null )
        {
            if( offs + dataLen > out.length )
                throw new ASN_Exception( lookupString(9872,-8983) );
            System.arraycopy( data, dataOffset, out, offs, dataLen );
            offs += dataLen;
        }

        return offs - origOffs;
    }

    /**
     * Writes (or, if performWrite is false, only measures) the encoding of an
     * absent value: a NULL where allowed, nothing for an optional value, or
     * the tag(s) with a zero length.
     */
    protected int writeEmptyTag( boolean performWrite, byte out[], int offs ) throws ASN_Exception
    {
        if( (tagBits & BIT_16) != 0 &&
                this.universalTag == 5 )
        {
            if( !performWrite )
                return 2;
            out[offs++] = (byte)5;
            out[offs++] = (byte)0;
            return 2;
        }

        /* optional value: nothing is written */
        if( (tagBits & ASN1.TAG_CLASS_MASK) != 0 )
            return 0;
    
        int len = 2;
        if( this.outerTag != -1 )
        {
            if( performWrite )
            {
                out[offs++] = (byte)this.outerTag;
                out[offs++] = (byte)2;
            }
            len += 2;
        }

        if( performWrite )
        {
            out[offs++] = (byte)this.encodedTag;
            out[offs++] = (byte)0;
        }
    
        return len;
    }

    /**
     * Prepares the header for encoding.  A value that may be constructed and
     * is not yet complete is written with an indefinite length.
     */
    void markIndefinite( ASN1Container children[], int child ) throws ASN_Exception
    {
        encodeTag();

        boolean always = ASN_Exception.always();

        contentLength = dataLen;

        if( (tagBits & ASN1.CONSTRUCTED_ALLOWED) != 0 && (this.state & END_OF_CONTENTS_PENDING) == 0 )
        {
            encodedTag |= 32;
            contentLength = -1;
            if( !always )
                this.state |= END_OF_CONTENTS_PENDING;
        }
        else
            this.state |= END_OF_CONTENTS_PENDING;

        this.state |= BIT_16;
    }

    /**
     * Writes whatever parts of the encoding are still pending.
     */
    int writeContents( ASN1Container children[], int child, byte out[], int offset ) throws ASN_Exception
    {
        if( this.state == 0 )
            throw new ASN_Exception( lookupString(9868,15386) );

        if( (this.state & COMPLETE) != 0 )
            return 0;

        if( !this.dataPresent )
        {
            this.state = COMPLETE;
            return writeEmptyTag( true, out, offset );
        }

        int origOffset = offset;
        if( (this.state & BIT_16) != 0 )
            offset += writeIndefiniteHeader( out, offset );
        if( (this.state & BIT_17) != 0 )
            offset += writeData( children, child, out, offset );
        if( (this.state & END_OF_CONTENTS_PENDING) != 0 )
            offset += writeEndOfContents( out, offset );
        return offset - origOffset;
    }

    /**
     * Writes the tag and length octets.  A length of -1 is written in the
     * indefinite form, as is the length of an outer tag.
     */
    protected int writeIndefiniteHeader( byte out[], int offs ) throws ASN_Exception
    {
        boolean never = ASN_Exception.never();
        int origOffs = offs;
    
        if( outerTag != -1 )
        {
            offs += ASN1Lengths.writeTag( out, offs, outerTag );
            out[offs++] = (byte)-128;
        }
        offs += ASN1Lengths.writeTag( out, offs, encodedTag );
        header:
        {
            if( contentLength == -1 )
            {
                out[offs++] = (byte)-128;
                if( !never )
                    break header;
            }
            offs += ASN1Lengths.writeLength( out, offs, contentLength );
        }
        state ^= BIT_16;
        return offs - origOffs;
    }

    /**
     * Write out the value octets.  With an indefinite length the value is
     * written as one inner segment; string types then use the OCTET STRING
     * tag for it.
     */
    protected int writeData( ASN1Container children[], int child, byte out[], int offset ) throws ASN_Exception
    {
        int origOffset = offset;

        do
        {
            if( this.data == null || this.dataLen == 0 )
            {
                state ^= BIT_17;
                return offset - origOffset;
            }

            if( contentLength == -1 )
            {
                segmentsAsOctetString();

                out[offset++] = (byte)( tagFlags >>> 8 );

                offset += ASN1Lengths.writeLength( out, offset, this.dataLen );
            }

            if( offset + this.dataLen > out.length )
                throw new ASN_Exception( lookupString(9871,-4568) );

            System.arraycopy( this.data, this.dataOffset, out, offset, this.dataLen );

            offset += this.dataLen;

        } while( false );
        
        state ^= BIT_17;

        return offset - origOffset;
    }

    /**
     * Write out the end-of-contents octets.
     */
    protected int writeEndOfContents( byte out[], int offset )
    {
        state = COMPLETE;  /* all done */

        int origOffset = offset;
        if( contentLength == -1 )
        {
            out[offset] = (byte)0;
            out[offset+1] = (byte)0;
            offset += 2;
        }

        if( outerTag != -1 )
        {
            out[offset] = (byte)0;
            out[offset+1] = (byte)0;
            offset += 2;
        }

        /* If the tag was changed to an OCTET_STRING because the data used an
            indefinite length string, return to the original tagFlags. */
        restoreTagFlags();

        return offset - origOffset;
    }

    /**
     * Resets this container and encodes its tag so that a decode can start.
     */
    void prepareDecode( )
    {
        resetLengths();
        encodeTag();
        state = TAG_EXPECTED;
        if( outerTag != -1 )
            state |= BIT_21;
        dataPresent = true;
    }

    /**
     * Resets all length information.  Called when decoding is restarted.
     */
    void resetLengths( )
    {
        outerLength = 0;
        contentLength = 0;
        clearSensitiveData();
    }

    /**
     * Parse from an incoming stream of bytes.
     */
    int decode( ASN1Template ref, int parentId, byte data[], int offset, int limit ) throws ASN_Exception
    {
        this.clearSensitiveData();

        int origOffset = offset;
        int topSize;

        remaining = limit - offset;

        if( (this.state & TAG_EXPECTED) != 0 )
        {
            /* The tag has not been read yet. */
            topSize = decodeValue( ref, parentId, data, offset, remaining );
            if( (state & OUT_OF_DATA) == 0 &&
                    (state & COMPLETE) == 0 )
            {
                state |= HEADER_DECODED;
                offset += topSize;
                remaining -= topSize;
            }
            else
                return topSize;
        }

        if( remaining >= 1 ||
                contentLength == 0 )
            do
            {
                topSize = decodeBody( ref, parentId, data, offset );
                offset += topSize;
            } while(
                    ((state & OUT_OF_DATA) == 0) &&
                    ((state & COMPLETE) == 0) &&
                    (remaining >= 1) );
        return offset - origOffset;
    }

    /**
     * Decodes the value octets still expected, then the next tag and, if
     * needed, the next header.
     */
    protected int decodeBody( ASN1Template ref, int parentId, byte data[], int offset ) throws ASN_Exception
    {
        boolean always = ASN_Exception.always();

        int origOffset = offset;

        if( this.contentLength > 0 )
        {
            int copyLength = this.contentLength;
            if( remaining < contentLength )
                copyLength = remaining;

            copy:
            {
                if( this.bodyComplete )
                {
                    this.appendData( data, offset, copyLength );
                    if( always )
                        break copy;
                }
                source:
                {
                    if( maxDataLength != 0 &&
                            maxDataLength >= copyLength )
                    {
                        this.data = new byte[maxDataLength];
                        System.arraycopy( data, offset, this.data, 0, copyLength );
                        this.dataOffset = 0;
                        if( always )
                            break source;
                    }
                    this.data = data;
                    this.dataOffset = offset;
                }
                this.dataLen = copyLength;
            }
            this.contentLength -= copyLength;
            offset += copyLength;
            if( this.contentLength > 0 )
            {
                state |= OUT_OF_DATA;
                return offset - origOffset;
            }
            remaining -= copyLength;
        }

        int valueLen  = this.decodeTag( ref, data, offset, remaining );
        offset += valueLen;
        remaining -= valueLen;

        if( ( (state & OUT_OF_DATA) == 0) &&
               ((state & COMPLETE) == 0) )
        {
            state |= TAG_EXPECTED;
            int contLen = decodeValue( ref, parentId, data, offset, remaining );
            offset += contLen;
            if( (state & OUT_OF_DATA) != 0 )
                return offset - origOffset;

            remaining -= contLen;
            if( remaining < 1 )
            {
                state |= OUT_OF_DATA; /* no more remaining */
            }
            this.bodyComplete = true;
            return offset - origOffset;
        }
        return offset - origOffset;
    }


    /**
     * Reads the next tag and consumes end-of-contents octets of pending
     * indefinite lengths.
     */
    protected int decodeTag( ASN1Template ref, byte data[], int offset, int remaining ) throws ASN_Exception
    {
        int requiredChild = this.state & BITS_LOW_16;

        if( requiredChild == 0 )
        {
            state = COMPLETE; /* nothing pending, all done! */
            return 0;
        }

        /* If there is no input, just leave. */
        if( remaining < 1 )
            return 0;

        int origOffset = offset;

        /* Read the tag bytes.  If it pauses in the middle it will turn the
           OUT_OF_DATA bit on. */

        int t = readTagBytes( ref, data, offset, remaining );
        offset += t;
        if( (state & OUT_OF_DATA) != 0 )
            return offset - origOffset;
        remaining -= t;

        if( ref.headerBytes[0] == 0 )
        {
            if( ref.headerBytes[1] != 0 )
                throw new ASN_Exception( lookupString(9875,-2051) );
            state -= 2;   /* one end-of-contents consumed */
            requiredChild -= 2;

            ref.headerCollected = 0; /* reset for next call */
            if( requiredChild == 0 )
            {
                state = COMPLETE;
                restoreTagFlags();
            }
            else
            {
                offset += decodeTag( ref, data, offset, remaining );
            }
        }
        else if( outerLength == -1 &&
                requiredChild == 2 )
            throw new ASN_Exception( lookupString(9870,-16008) );

        return offset - origOffset;
    }

    /**
     * Appends data to the value, growing the data array if needed.
     */
    protected void appendData( byte newData[], int offset, int len )
    {
        if( len < 1 )
            return;

        if( data == null && maxDataLength != 0 )
            this.data = new byte[maxDataLength];

        if( this.data != null && this.data.length > this.dataLen + len )
        {
            System.arraycopy( newData, offset, data, this.dataLen, len );
            this.dataLen += len;
        }
        else
        {
            byte oldData[] = new byte[this.dataLen + len];
            if( this.data != null )
                System.arraycopy( data, dataOffset, oldData, 0, dataLen );
            System.arraycopy( newData, offset, oldData, this.dataLen, len );

            if( ownsData )
                clearSensitiveData();

            this.data = oldData;
            this.dataOffset = 0;
            this.dataLen = oldData.length;
            ownsData = true;
        }
    }

    protected int decodeValue( ASN1Template ref, int parentId, byte in[], int offset, int remaining ) throws ASN_Exception
    {
        int origOffset = offset;

        /* First, the tag(s) */

        int t = readTagBytes( ref, in, offset, remaining );
        if( (state & OUT_OF_DATA) != 0 )
            return t;  /* only part of the tag was found... we're stalled */
        offset += t;
        remaining -= t;

        /* An explicit outer tag comes first. */
        if( (state & BIT_21) != 0 )
        {
            if( matchesTag( ref, outerTag ) )
            {
                state = state ^ BIT_21;
                outerLength = ASN1Lengths.determineLength( ref.headerBytes, ref.tagLength );
                if( outerLength == -1 )
                    state += 2;
                ref.headerCollected = 0;  /* reset for next call */
                t = readTagBytes( ref, in, offset, remaining );
                offset += t;
                remaining -= t;
                if( (state & OUT_OF_DATA) != 0 )
                    return offset - origOffset; /* waiting for more data */
            }
            else
            {
                decodeNull( ref, parentId );
                return offset - origOffset;
            }
        }


        if( matchesTag( ref, encodedTag ) )
        {
            contentLength = ASN1Lengths.determineLength( ref.headerBytes, ref.tagLength );
            if( contentLength == -1 )
            {
                if( ( ref.headerBytes[0] & 32 ) != 0 )
                    state += 2;  /* indefinite length: an end-of-contents is pending */
                else
                    throw new ASN_Exception( lookupString(9885,21528) );
            }
            state = state ^ TAG_EXPECTED;

            ref.headerCollected = 0;
            return offset - origOffset;
        }

        int innerTag = 
            ( ( 32 << (ref.tagLength - 1) * 8 ) | encodedTag );

        if( ((tagBits & ASN1.CONSTRUCTED_ALLOWED) != 0 ) // the constructed form is allowed
                && matchesTag( ref, innerTag ) )
        {
            contentLength = ASN1Lengths.determineLength( ref.headerBytes, ref.tagLength );
            if( contentLength != -1 )
                throw new ASN_Exception( lookupString(9878,-31242) );

            state ^= TAG_EXPECTED;
            state += 2;

            segmentsAsOctetString();

            encodedTag = tagFlags >>> 8;
            ref.headerCollected = 0;
            return offset - origOffset;
        }

        if( outerTag != -1 )
            throw new ASN_Exception( lookupString(9880,-13683) );

        if( ((tagBits & ASN1.CONSTRUCTED_ALLOWED) != 0 )
                && (remaining > 1) 
                && in[origOffset] == 0 && in[origOffset + 1] == 0 )
        {
            /* This is an end-of-contents indicator. */
            state = COMPLETE;
            restoreTagFlags();
            return 2;
        }
        decodeNull( ref, parentId );
        return offset - origOffset;
    }

    /**
     * Collects the tag and length octets into the template.  OUT_OF_DATA stays set
     * while more input is needed.
     */
    protected int readTagBytes( ASN1Template ref, byte in[], int offset, int limit ) throws ASN_Exception
    {
        state |= OUT_OF_DATA;

        int origOffset = offset;

        boolean never = ASN_Exception.never();
        int thisLen = readTagLength( ref );
        while( thisLen > 0 && limit >= 1 )
        {
            ref.headerBytes[ref.headerCollected++] = in[offset++];
            thisLen--;
            limit--;
            if( thisLen >= 1 )
                continue;

            thisLen = readTagLength( ref );
            if( never )
                break;
        }

        if( thisLen < 1 )
            state = state ^ OUT_OF_DATA;
        return offset - origOffset;
    }

    /**
     * Returns how many more bytes are needed to complete the tag and length.
     */
    protected int readTagLength( ASN1Template ref ) throws ASN_Exception
    {
        boolean always = ASN_Exception.always();

        if( ref.headerCollected == 0 )
            return 1;

        int offs = 1;

        ref.tagLength = 1;
        if( ( ref.headerBytes[0] & 31 ) == 31 )
        {
            while( true )
            {
                if( offs >= ref.headerCollected )
                    break;
                if( (ref.headerBytes[offs]  & 128 ) == 0 )
                    break;
                offs++;
                if( always )
                    continue;
                break;
            }
            if( offs >= ref.headerCollected )
                return 1;
            ref.tagLength = ++offs;
        }

        if( offs >= ref.headerCollected )
            return 1;

        return ASN1Lengths.determineLengthLen( ref.headerBytes, offs ) + offs - ref.headerCollected;
    }

    /**
     * Determines whether the incoming tag matches what was in the data stream
     */
    protected boolean matchesTag( ASN1Template ref, int expectedTag )
    {
        int givenTag = 0;

        boolean never = ASN_Exception.never();

        int index = 0;
        while( index < ref.tagLength )
        {
            givenTag = ( givenTag << 8 ) | (ref.headerBytes[index] & 255 );
            index++;
            if( never )
                break;
        }

        if( givenTag == expectedTag )
            return true;
        else
            return false;
    }

    /* The segments of these string types are written and read with the OCTET STRING tag. */
    private void segmentsAsOctetString()
    {
        switch( tagFlags )
        {
            case ASN1.BMP_STRING:
            case ASN1.IA5_STRING:
            case ASN1.NUMERIC_STRING:
            case ASN1.PRINT_STRING:
            case ASN1.TELETEX_STRING:
            case ASN1.UNIVERSAL_STRING:
                savedTagFlags = tagFlags;
                tagFlags = ASN1.OCTET_STRING;
                break;
        }
    }

    /* Returns from the OCTET STRING tag of the segments to the original tagFlags. */
    private void restoreTagFlags()
    {
        if( savedTagFlags != 0 )
        {
            this.tagFlags = savedTagFlags;
            this.encodedTag = this.tagFlags >>> 8;
        }
    }

    /**
     * Handles an absent value: an explicit NULL where allowed, or an omitted
     * optional value.
     */
    protected void decodeNull( ASN1Template ref, int parentId ) throws ASN_Exception
    {
        if( (state & HEADER_DECODED) != 0 )
            throw new ASN_Exception( lookupString(9876,-26936) );

        do
        {
            if( (tagBits & BIT_16) != 0 &&
                    ref.headerCollected > 0 )
            {
                if( ref.headerBytes[0] == 5 )
                {
                    dataPresent = false;
                    this.universalTag = 5;
                    if( ref.headerBytes[1] != 0 )
                        throw new ASN_Exception( lookupString(9883,-7574) );
                    state |= COMPLETE;
                    ref.headerCollected = 0;
                    return;
                }
            }

            if( (tagBits & ASN1.TAG_CLASS_MASK) != 0 )
            {
                dataPresent = false;
                state |= COMPLETE;
                return;
            }

            throw new ASN_Exception( lookupString(9887,24453) );
        } while( false );
    }


    /**
     * Tells whether this object could accept the given tag, from its current
     * state.  Used to differentiate between objects in a set.
     */
    boolean acceptsTag( int tag, ASN1Container children[], int child ) throws ASN_Exception
    {
        if( (state & COMPLETE) != 0 )
            return false;

        if( tag == 5 )
        {
            if( (tagBits & BIT_16) != 0 )
                return true;
        }

        if( outerTag != -1 )
        {
            if( tag == outerTag )
                return true;
            else
                return false;
        }

        if( tag == encodedTag )
            return true;

        if( (tagBits & ASN1.CONSTRUCTED_ALLOWED) != 0 &&
                (tag == (encodedTag | 32 )) )
            return true;
            
        return false;
    }

    /**
     * Zeroes the data if this object owns it, and drops the reference to it.
     */
    public void clearSensitiveData()
    {
        boolean never = ASN_Exception.never();
        if( this.data != null && this.ownsData )
        {
            for( int i = 0;; i++ )
            {
                if( i >= data.length )
                    break;
                this.data[i] = (byte)0;
                if( never )
                    break;
            }
        }
        this.data = null;
        this.dataOffset = 0;
        this.dataLen = 0;
        this.ownsData = false;
    }

    /**
     * Stores the shared configuration string.
     */
    public static void setConfigString( String string )
    {
        configString = string;
    }

    /**
     * Returns the shared configuration string.
     */
    public static String getConfigString( )
    {
        return configString;
    }

    protected int savedTagFlags;    /* original tagFlags while the OCTET STRING tag is used */

    protected int outerTag = -1;    /* explicit outer tag, or -1 if there is none */
    protected int extendedTagNumber = -1;

    protected static final int TAG_EXPECTED = 1048576; /* state: tag expected */

    private static String configString;

    private static final String[] STRING_TABLE;
    private static final String[] STRING_CACHE;
    static
    {
        String[] tmpTable = new String[20];
        int tipIdx = 0;
        int len, keyOffset, cryptoState;
        int dataIdx, cryptoVal;
        String data = "|N\u00f0{\u0087u\u000e\u00b5\u00f0\u00ec\u00b0/\u00edP%;<\u00c9\u009a\u00c9\u00cb\u00cd\u009b\u00ffQ\u00ff\u00c1\u00e8\u00ba\u00d6\u00a0\u008f\u001d\u008f\u00cd2\u00e1\u008b\u00ad\u0000[DX\u00b0\u0083\u00e9\u00f5N\u008c\u008aa\u00bd6\u00da\u0094\u00cd\u00a4~\u00b4\u0001\u00df5\u001b#-\u0004\u0090\u00da\u0014W\u001d-\u00808\u0099\u00f8\u00dd\u0011\u00d9\u00a2\u00ef\u0014#\u00c8\u001fL\u00af\u0089\u0091\u00a8\u001bGM+\u00f1\u00a8\u00a5n\r\u0085\r'lR\u00e0\u0018\u0088)\u0093\u00c9]A?\u0016\u00d9\u00e4\u0006\u00e0\"A\u00c5\u0093\u0015\u00aaq\u0086\u008dth$V\u00a1\u00b5\u00af\u0015\u0012\u00fa\u008f\u00c1\u009cj\u0007gb\u0000cx\u00f81!\u0000\u0019|%\u00ba\u0013\u00b6\u00cdx\u0011(\u00a9\u0089\u00d0\u00ac\u0091j\u0095\u0016\u00b6\u00f3\u0095\u00a3qo\u00d0\u00a3+m\u00b4K\u0015DSq3B\u00b8\u00fcd\u00e4\u001b\u0097UBm\u00ba\u00a5 o\u00ceL\u00a9\u009a\u00ac\"n\ro8\u00bd\u001b\u0091\u00bb\u0095\u0083h\u00b0T\u001d\u00dc\u00e6[\u00ed\u00c3B\u0096F\u00b0H\u00c2I\u0086o\u00ae4*\u00af\u00ff{\rl\u000c\u0094\u0007)A\u008a\u00b2\u000c\u0004*C\u001d\u00a5=\u00d9\u00f5\u00ae\u0094n2\u001f\u008f\u00b7\u0010Y\u00ac\u0083\u00b2\u00fb\u00da\u009a\u00c6\u00d8'\u00bc\u00bf\u0093\u00c61\u0005\u00e5\u00bbB,\u007fn\u00bd\u00c8\u00c8\u00fb\u00c7\u0080";
        int dataLen = data.length();
        int token = 32;
        int pos = -1;
        setConfigString("");
        while (true)
        {
            pos++;
            char[] substr = data.substring(pos, pos + token).toCharArray();
            dataIdx = 0;
            cryptoVal = 35;
            len = substr.length;
            do
            {
                keyOffset = dataIdx%7;
                cryptoState = ((keyOffset == 0) ? 51 : ((keyOffset == 1) ? 98 : ((keyOffset == 2) ? 90 : ((keyOffset == 3) ? 127 : ((keyOffset == 4) ? 27 : ((keyOffset == 5) ? 18 : 30))))));
                substr[dataIdx] = (char)(substr[dataIdx] ^ (cryptoVal^cryptoState));
            }
            while (++dataIdx < len);
            tmpTable[tipIdx++] = new String(substr).intern();
            if ((pos += token) >= dataLen)
                break;
            token = data.charAt(pos);
        }
        /* the second packed part uses another seed */
        data = "\u00caJ\u00ca\u00d6L\u00f0\u00d2\u009a\u00d4\u00ba\u0086\u00b9\u007f\u00a4\u000f\u00fe\u00f2\u0090\u0009\u00faw\u000f\u0082^\u00c9\u00ba\u00cc\u00b2.\u0086\u0006%d\u00d6S\u0006\u00ea\u0015\u00eb\u00d3X\u008a\u000c7\u0092#D)\u00bbi\u00d8\u0007\u0005\u00f4]\u00f6\r\u000ei\u007f/d\u00e5\u00d0\u00aeA\u00b3\u00e8\u0002YI\u00ddy\u00b2\u00d1\u00d6\u00a1\u00e3\u00fe\u0014k\u0016\u0093H\u00e2\u00fd\u00dc\u00e0\u00f0M\u00b85\u0004\u00bc\u00d1\u000e\u0081\u00ceKWr\u00a7\u00fc\u00ae\u00db-\u00f5|(0\u0007I\u00a2\u0003n\u00bdP_\u00df]\u0084\u00a0\u00ab\u00d5\u009d\u00ad,\"\u00a8\u009br\u00bc6\u0085\u009d\u00d6s\u00ae*\u00dc\u00b3\u00cb\u007f\u0087j~\u00cf\u00aeG\u001e,2hZ\u0091\u008d\u00d3\u0001>|e-j\u00fa\u00eb[\u00f3\u00db\u0011\u00bbQ\u0005\u00aac\u00ae\u00a7\u000b\u009f\u00d6\u0019$0@\u00d9\u00df\u0086\u0082h\u0082!g\u008b\u0010r\u00a8\u0085\u0004\u0094\u009e^.Rd[\u00a6d\u00c6\u0007k\u00be\n\u00aa\u0096\u00b7\u00aa\u00b8\u00ea\u001b\u000bt\u00ae\u00c5{\u0082\u00be\u00c7\u00f52\u00a2\u00e1\u00ae\u00c9\u0099\u0096\u0019\u00c3&k\u008e\u00db.\u00e5\u00b9\u00c7\u00c9 \u000f\u008e.\u009aki\u00bc\u00ba\u00b5\u009d\u00aa\u0014\u00afp\u00bf\u000b\u0018\u009de\u00cd\u00e8\u00f3 \u00d3\u00c8\u0002,\u008f\u00dbh\u0007\u0092\u0019\u00b7\u00eb.\u00e8\u0094a\u0003\u0014((\u0019\u00d5\u00d9\u00dek\u00c7\u0099+_\u00e9\u00b0\u008e\u00d1\u00af;\u001d\u009f\u00b7\u00c9\u0012\u00cc\rg\u00f2l\u009dvx\u0010d\u00b5f!\u0012U\r\u001f\u00f2d\u0097\u0090e\u00c0'/(\u00f2\u00df\u0081,\u008d\u00fc\u0009M\r\u009e\u000e/\u00c2O\u0093\u00f8V\u0001\u0006\u00ddY\u001a:fU!\u009f\u00ac\u00b4\u00e7\u00d2\u00b8\u00dd\u00ea2\u00af\r\u00e2\u00ef\u00ca";
        dataLen = data.length();
        token = 60;
        pos = -1;
        while (true)
        {
            pos++;
            char[] substr = data.substring(pos, pos + token).toCharArray();
            dataIdx = 0;
            cryptoVal = 11;
            len = substr.length;
            do
            {
                keyOffset = dataIdx%7;
                cryptoState = ((keyOffset == 0) ? 51 : ((keyOffset == 1) ? 98 : ((keyOffset == 2) ? 90 : ((keyOffset == 3) ? 127 : ((keyOffset == 4) ? 27 : ((keyOffset == 5) ? 18 : 30))))));
                substr[dataIdx] = (char)(substr[dataIdx] ^ (cryptoVal^cryptoState));
            }
            while (++dataIdx < len);
            tmpTable[tipIdx++] = new String(substr).intern();
            if ((pos += token) >= dataLen)
                break;
            token = data.charAt(pos);
        }
        STRING_TABLE = tmpTable;
        STRING_CACHE = new String[20];
    }

    private static String lookupString(int b1, int b2)
    {
        final String[] tokenConfig = STRING_TABLE;
        int tokenIdx = b1 ^ 0x269D;
        tokenIdx &= 0xFFFF;

        if (STRING_CACHE[tokenIdx] != null)
        {
            return STRING_CACHE[tokenIdx];
        }

        int firstChar = ((tokenConfig[tokenIdx]).toCharArray())[0] & 0xFF;
        char[] tokenString = tokenConfig[tokenIdx].toCharArray();
        int key2;
        switch (firstChar)
        {
            case 0: key2 = 187; break;
            case 1: key2 = 81; break;
            case 2: key2 = 110; break;
            case 3: key2 = 27; break;
            case 4: key2 = 17; break;
            case 5: key2 = 216; break;
            case 6: key2 = 102; break;
            case 7: key2 = 75; break;
            case 8: key2 = 176; break;
            case 9: key2 = 241; break;
            case 10: key2 = 220; break;
            case 11: key2 = 239; break;
            case 12: key2 = 104; break;
            case 13: key2 = 113; break;
            case 14: key2 = 154; break;
            case 15: key2 = 253; break;
            case 16: key2 = 112; break;
            case 17: key2 = 234; break;
            case 18: key2 = 93; break;
            case 19: key2 = 111; break;
            case 20: key2 = 169; break;
            case 21: key2 = 38; break;
            case 22: key2 = 247; break;
            case 23: key2 = 39; break;
            case 24: key2 = 1; break;
            case 25: key2 = 25; break;
            case 26: key2 = 170; break;
            case 27: key2 = 22; break;
            case 28: key2 = 156; break;
            case 29: key2 = 101; break;
            case 30: key2 = 228; break;
            case 31: key2 = 70; break;
            case 32: key2 = 134; break;
            case 33: key2 = 23; break;
            case 34: key2 = 63; break;
            case 35: key2 = 230; break;
            case 36: key2 = 133; break;
            case 37: key2 = 195; break;
            case 38: key2 = 78; break;
            case 39: key2 = 205; break;
            case 40: key2 = 51; break;
            case 41: key2 = 72; break;
            case 42: key2 = 99; break;
            case 43: key2 = 184; break;
            case 44: key2 = 125; break;
            case 45: key2 = 140; break;
            case 46: key2 = 120; break;
            case 47: key2 = 55; break;
            case 48: key2 = 64; break;
            case 49: key2 = 165; break;
            case 50: key2 = 43; break;
            case 51: key2 = 19; break;
            case 52: key2 = 118; break;
            case 53: key2 = 88; break;
            case 54: key2 = 58; break;
            case 55: key2 = 87; break;
            case 56: key2 = 74; break;
            case 57: key2 = 197; break;
            case 58: key2 = 139; break;
            case 59: key2 = 28; break;
            case 60: key2 = 240; break;
            case 61: key2 = 103; break;
            case 62: key2 = 30; break;
            case 63: key2 = 115; break;
            case 64: key2 = 178; break;
            case 65: key2 = 11; break;
            case 66: key2 = 250; break;
            case 67: key2 = 158; break;
            case 68: key2 = 223; break;
            case 69: key2 = 196; break;
            case 70: key2 = 54; break;
            case 71: key2 = 33; break;
            case 72: key2 = 131; break;
            case 73: key2 = 26; break;
            case 74: key2 = 168; break;
            case 75: key2 = 59; break;
            case 76: key2 = 167; break;
            case 77: key2 = 186; break;
            case 78: key2 = 238; break;
            case 79: key2 = 160; break;
            case 80: key2 = 214; break;
            case 81: key2 = 248; break;
            case 82: key2 = 105; break;
            case 83: key2 = 49; break;
            case 84: key2 = 108; break;
            case 85: key2 = 114; break;
            case 86: key2 = 56; break;
            case 87: key2 = 242; break;
            case 88: key2 = 224; break;
            case 89: key2 = 219; break;
            case 90: key2 = 208; break;
            case 91: key2 = 182; break;
            case 92: key2 = 217; break;
            case 93: key2 = 85; break;
            case 94: key2 = 164; break;
            case 95: key2 = 71; break;
            case 96: key2 = 44; break;
            case 97: key2 = 83; break;
            case 98: key2 = 246; break;
            case 99: key2 = 90; break;
            case 100: key2 = 183; break;
            case 101: key2 = 94; break;
            case 102: key2 = 47; break;
            case 103: key2 = 200; break;
            case 104: key2 = 42; break;
            case 105: key2 = 141; break;
            case 106: key2 = 237; break;
            case 107: key2 = 210; break;
            case 108: key2 = 243; break;
            case 109: key2 = 227; break;
            case 110: key2 = 177; break;
            case 111: key2 = 203; break;
            case 112: key2 = 166; break;
            case 113: key2 = 0; break;
            case 114: key2 = 194; break;
            case 115: key2 = 41; break;
            case 116: key2 = 13; break;
            case 117: key2 = 209; break;
            case 118: key2 = 202; break;
            case 119: key2 = 201; break;
            case 120: key2 = 7; break;
            case 121: key2 = 193; break;
            case 122: key2 = 190; break;
            case 123: key2 = 143; break;
            case 124: key2 = 10; break;
            case 125: key2 = 229; break;
            case 126: key2 = 144; break;
            case 127: key2 = 37; break;
            case 128: key2 = 211; break;
            case 129: key2 = 98; break;
            case 130: key2 = 68; break;
            case 131: key2 = 174; break;
            case 132: key2 = 116; break;
            case 133: key2 = 191; break;
            case 134: key2 = 124; break;
            case 135: key2 = 161; break;
            case 136: key2 = 57; break;
            case 137: key2 = 6; break;
            case 138: key2 = 204; break;
            case 139: key2 = 255; break;
            case 140: key2 = 69; break;
            case 141: key2 = 251; break;
            case 142: key2 = 62; break;
            case 143: key2 = 80; break;
            case 144: key2 = 106; break;
            case 145: key2 = 122; break;
            case 146: key2 = 8; break;
            case 147: key2 = 249; break;
            case 148: key2 = 60; break;
            case 149: key2 = 189; break;
            case 150: key2 = 245; break;
            case 151: key2 = 213; break;
            case 152: key2 = 16; break;
            case 153: key2 = 46; break;
            case 154: key2 = 77; break;
            case 155: key2 = 206; break;
            case 156: key2 = 155; break;
            case 157: key2 = 4; break;
            case 158: key2 = 18; break;
            case 159: key2 = 254; break;
            case 160: key2 = 188; break;
            case 161: key2 = 145; break;
            case 162: key2 = 92; break;
            case 163: key2 = 82; break;
            case 164: key2 = 236; break;
            case 165: key2 = 198; break;
            case 166: key2 = 153; break;
            case 167: key2 = 67; break;
            case 168: key2 = 215; break;
            case 169: key2 = 53; break;
            case 170: key2 = 142; break;
            case 171: key2 = 86; break;
            case 172: key2 = 151; break;
            case 173: key2 = 52; break;
            case 174: key2 = 136; break;
            case 175: key2 = 212; break;
            case 176: key2 = 91; break;
            case 177: key2 = 84; break;
            case 178: key2 = 207; break;
            case 179: key2 = 147; break;
            case 180: key2 = 20; break;
            case 181: key2 = 149; break;
            case 182: key2 = 31; break;
            case 183: key2 = 100; break;
            case 184: key2 = 97; break;
            case 185: key2 = 175; break;
            case 186: key2 = 5; break;
            case 187: key2 = 79; break;
            case 188: key2 = 137; break;
            case 189: key2 = 36; break;
            case 190: key2 = 157; break;
            case 191: key2 = 172; break;
            case 192: key2 = 221; break;
            case 193: key2 = 12; break;
            case 194: key2 = 192; break;
            case 195: key2 = 61; break;
            case 196: key2 = 123; break;
            case 197: key2 = 226; break;
            case 198: key2 = 15; break;
            case 199: key2 = 129; break;
            case 200: key2 = 107; break;
            case 201: key2 = 128; break;
            case 202: key2 = 233; break;
            case 203: key2 = 231; break;
            case 204: key2 = 152; break;
            case 205: key2 = 244; break;
            case 206: key2 = 163; break;
            case 207: key2 = 65; break;
            case 208: key2 = 45; break;
            case 209: key2 = 119; break;
            case 210: key2 = 132; break;
            case 211: key2 = 222; break;
            case 212: key2 = 150; break;
            case 213: key2 = 89; break;
            case 214: key2 = 199; break;
            case 215: key2 = 50; break;
            case 216: key2 = 35; break;
            case 217: key2 = 95; break;
            case 218: key2 = 232; break;
            case 219: key2 = 130; break;
            case 220: key2 = 14; break;
            case 221: key2 = 146; break;
            case 222: key2 = 29; break;
            case 223: key2 = 159; break;
            case 224: key2 = 127; break;
            case 225: key2 = 179; break;
            case 226: key2 = 117; break;
            case 227: key2 = 218; break;
            case 228: key2 = 21; break;
            case 229: key2 = 24; break;
            case 230: key2 = 96; break;
            case 231: key2 = 109; break;
            case 232: key2 = 32; break;
            case 233: key2 = 2; break;
            case 234: key2 = 135; break;
            case 235: key2 = 34; break;
            case 236: key2 = 73; break;
            case 237: key2 = 162; break;
            case 238: key2 = 66; break;
            case 239: key2 = 76; break;
            case 240: key2 = 225; break;
            case 241: key2 = 252; break;
            case 242: key2 = 138; break;
            case 243: key2 = 48; break;
            case 244: key2 = 121; break;
            case 245: key2 = 9; break;
            case 246: key2 = 3; break;
            case 247: key2 = 173; break;
            case 248: key2 = 148; break;
            case 249: key2 = 235; break;
            case 250: key2 = 181; break;
            case 251: key2 = 180; break;
            case 252: key2 = 126; break;
            case 253: key2 = 185; break;
            case 254: key2 = 40; break;
            default: key2 = 171; break;
        }
        int dataIdx = (b2 & 0xFF) - key2;
        if (dataIdx < 0) dataIdx += 256;
        int oldDataIdx = ((b2 & 0xFFFF) >>> 8) - key2;
        if (oldDataIdx < 0) oldDataIdx += 256;
        for (int i = 0; i < tokenString.length; i++)
        {
            switch(i%2)
            {
                default:
                case 0:
                    tokenString[i] = (char)(tokenString[i] ^ dataIdx);
                    dataIdx = ((dataIdx >>> 3 | dataIdx << 5) ^ tokenString[i]) & 0xFF;
                    break;
                case 1:
                    tokenString[i] = (char)(tokenString[i] ^ oldDataIdx);
                    oldDataIdx = ((oldDataIdx >>> 3 | oldDataIdx << 5) ^ tokenString[i]) & 0xFF;
                    break;
            }
        }
        STRING_CACHE[tokenIdx] = new String(tokenString).intern();
        return STRING_CACHE[tokenIdx];
    }

    /* These're set for the decode process */
    protected static final int BIT_21 = 2097152; /* tagBits: explicit outer tag; state: outer tag expected */
    protected static final int OUT_OF_DATA = 16777216; /* out of data here */
    protected static final int COMPLETE = 33554432; /* complete */

    protected boolean bodyComplete = false;
    protected int remaining = 0;
}
