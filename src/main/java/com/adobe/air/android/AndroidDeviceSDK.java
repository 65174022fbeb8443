/*
 * Checks an Android SDK folder and picks the API level the build compiles against. The constructor
 * rejects a folder without build-tools or without any platforms/android-<n> folder holding
 * android.jar, and takes the highest such n. A targetSdkVersion found in the application
 * descriptor's text then replaces that level, provided that platform is installed. The getters
 * only return what the constructor settled.
 */
package com.adobe.air.android;

import com.adobe.air.InvalidInputException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// An Android SDK folder: platforms/android-<level>/android.jar and build-tools/. The build uses the
// level that the descriptor's android:targetSdkVersion names, else the highest one installed.
public class AndroidDeviceSDK {
    private final File m_folder;
    private int m_apiLevel;

    public AndroidDeviceSDK(File folder, File applicationDescriptor) throws InvalidInputException {
        // Set before the check so the message can show the folder, even a null one.
        m_folder = folder;
        if (folder == null || !folder.isDirectory())
            throw new InvalidInputException("The Android SDK folder does not exist: " + folder);
        if (!new File(folder, "build-tools").isDirectory())
            throw new InvalidInputException("The Android SDK folder has no build-tools: " + folder);
        File[] platforms = new File(folder, "platforms").listFiles();
        for (File platform : platforms == null ? new File[0] : platforms)
            if (platform.getName().matches("android-\\d+") && new File(platform, "android.jar").isFile())
                m_apiLevel = Math.max(m_apiLevel, Integer.parseInt(platform.getName().substring(8)));
        if (m_apiLevel == 0)
            throw new InvalidInputException("The Android SDK folder has no platform with an android.jar: " + folder);
        if (applicationDescriptor == null)
            return;
        String descriptor;
        try {
            descriptor = Files.readString(applicationDescriptor.toPath());
        } catch (IOException e) {
            throw new InvalidInputException(applicationDescriptor + ": " + e.getMessage());
        }
        // A plain text search, so the first such attribute anywhere in the file counts, in double
        // or single quotes; with targetSdkVersion="33" the level becomes 33 even when 34 is the
        // highest installed.
        Matcher target = Pattern.compile("targetSdkVersion\\s*=\\s*[\"'](\\d+)").matcher(descriptor);
        if (target.find()) {
            m_apiLevel = Integer.parseInt(target.group(1));
            if (!new File(folder, "platforms/android-" + m_apiLevel + "/android.jar").isFile())
                throw new InvalidInputException("The Android SDK folder has no platform android-" + m_apiLevel + ", which the descriptor targets");
        }
    }

    public File getFolder() {
        return m_folder;
    }

    public int getAPILevel() {
        return m_apiLevel;
    }
}
