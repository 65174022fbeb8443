package com.rsa.jsafe;

// A public key of the library.
public abstract class JSAFE_PublicKey extends JSAFE_Object {
}
