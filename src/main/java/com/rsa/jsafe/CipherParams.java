package com.rsa.jsafe;

// Algorithm parameters handed on to a feedback mode; ECB and CBC take none beyond the IV.
public class CipherParams {
}
