package com.rsa.jsafe;

// A key of the library.
public interface JSAFE_Key {
}
