package com.adobe.air;

// Told how far packaging has come.
public interface Listener {
    void progress(int done, int total);
}
