/*
 * An error raised when an encoding, template or value cannot be handled; the helpers never and
 * always return fixed booleans.
 */
package com.rsa.asn1;

public class ASN_Exception extends Exception
{
    public ASN_Exception( String msg )
    {
        super( msg );
    }

    static boolean never( )
    {
        return false;
    }

    static boolean always( )
    {
        return true;
    }
}
