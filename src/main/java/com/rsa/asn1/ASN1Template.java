package com.rsa.asn1;

/* Drives encoding and decoding of a list of containers. */
public class ASN1Template
{
    byte c[] = new byte[10];    /* identifier and length octets of the header being read */
    int d;                      /* number of identifier octets in c */
    int e;                      /* octets collected in c so far; 0 when no header is pending */
}
