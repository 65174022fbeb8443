package com.adobe.air;

// STAND-IN for the usage reporting to an outside host: always disabled, reports nothing.
public class Tracker {
    public static String applicationId;

    public static void initialize() {
    }

    public static boolean isDisabled() {
        return true;
    }

    public void track(String packageId, String packageVersion) {
    }
}
