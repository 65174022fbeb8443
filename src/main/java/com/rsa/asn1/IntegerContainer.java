/*
 * Stores an INTEGER as two's-complement contents octets and reads it back as an int.
 */
package com.rsa.asn1;

import java.math.BigInteger;

/* an INTEGER value. */
public class IntegerContainer extends ASN1Container
{
    public IntegerContainer( int special )
    {
        super( special, ASN1.INTEGER );
    }

    public IntegerContainer( int special, boolean present, int universalTag, int value )
    {
        super( special, present, universalTag, ASN1.INTEGER );
        // Gives minimal two's-complement octets; for example 128 becomes 00 80, so it does not
        // read as negative.
        data = BigInteger.valueOf( value ).toByteArray();
        dataLen = data.length;
    }

    public int getValueAsInt( ) throws ASN_Exception
    {
        if( dataLen == 0 )
            throw new ASN_Exception( "Empty INTEGER" );
        BigInteger value = new BigInteger( data, dataOffset, dataLen );
        // bitLength above 31 means the value is outside the int range; -2^31 has bitLength 31, so
        // it is accepted.
        if( value.bitLength() > 31 )
            throw new ASN_Exception( "INTEGER too large for an int" );
        return value.intValue();
    }
}
