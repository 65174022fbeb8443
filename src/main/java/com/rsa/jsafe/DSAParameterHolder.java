package com.rsa.jsafe;

// An object that holds DSA domain parameters.
public interface DSAParameterHolder {
}
