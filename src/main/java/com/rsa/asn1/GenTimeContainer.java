/*
 * Holds a GeneralizedTime both as a Date and as its contents octets. The building constructor
 * formats the Date as UTC text. Decoding first reads the element through the superclass, then
 * parses the contents text back into theTime.
 */
package com.rsa.asn1;

import org.bouncycastle.asn1.ASN1GeneralizedTime;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/* A GeneralizedTime, written as YYYYMMDDHHMMSSZ in UTC; theTime holds the decoded value. */
public class GenTimeContainer extends ASN1Container
{
    /**
     * Stays null until a time is given or a present value has been decoded.
     */
    public Date theTime;

    public GenTimeContainer( int special )
    {
        super( special, ASN1.GEN_TIME );
    }

    public GenTimeContainer( int special, boolean present, int universalTag, Date time )
    {
        super( special, present, universalTag, ASN1.GEN_TIME );
        theTime = time;
        if( time != null )
        {
            // The format gives whole seconds in UTC, so for example 1.5 s past midnight is written
            // as ...000001Z and the fraction is lost.
            SimpleDateFormat format = new SimpleDateFormat( "yyyyMMddHHmmss'Z'" );
            format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
            data = format.format( time ).getBytes( StandardCharsets.US_ASCII );
            dataLen = data.length;
        }
    }

    int decode( ASN1Template ref, int parentId, byte in[], int offset, int limit ) throws ASN_Exception
    {
        int n = super.decode( ref, parentId, in, offset, limit );
        // An absent or unfinished element leaves theTime unchanged.
        if( isComplete() && dataPresent )
        {
            try
            {
                theTime = new ASN1GeneralizedTime( new String( data, dataOffset, dataLen, StandardCharsets.US_ASCII ) ).getDate();
            }
            catch( ParseException | IllegalArgumentException ex )
            {
                // Text that Bouncy Castle cannot parse is reported as an ASN_Exception.
                throw new ASN_Exception( "Bad GeneralizedTime: " + ex.getMessage() );
            }
        }
        return n;
    }
}
