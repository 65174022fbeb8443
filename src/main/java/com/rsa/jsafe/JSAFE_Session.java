package com.rsa.jsafe;

// A session on a hardware token. Tokens are not used here: signing runs in software.
public class JSAFE_Session {
}
