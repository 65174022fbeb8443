package com.rsa.jsafe;

// Base of objects that hold key material and can wipe it.
abstract class WipeableState {
    void clearSensitiveData() {
    }
}
