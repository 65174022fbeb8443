package com.adobe.air;

import java.io.IOException;

// A packaging failure with the exit code it ends with.
public class ADTException extends IOException {
    private final int exitCode;

    public ADTException(String msg, int exitCode) {
        super(msg);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
