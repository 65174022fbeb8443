package com.adobe.air;

import java.io.IOException;

// Input that cannot be packaged.
public class InvalidInputException extends IOException {
    public InvalidInputException(String msg) {
        super(msg);
    }
}
