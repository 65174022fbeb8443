/*
 * Loads build.properties from the class's package once, on first request, and answers settings
 * from it; a missing resource or a read error leaves the settings empty, so every flag reads as
 * false.
 */
package com.adobe.air;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// The packaging settings shipped in build.properties beside this class.
public class BuildConfiguration {
    private static BuildConfiguration instance;
    private final Properties m_properties = new Properties();

    private BuildConfiguration() {
        try (InputStream in = BuildConfiguration.class.getResourceAsStream("build.properties")) {
            if (in != null)
                m_properties.load(in);
        } catch (IOException e) {
            DebugFile.log("build.properties: " + e + "\n");
        }
    }

    public static synchronized BuildConfiguration getInstance() {
        // Synchronized so that concurrent first calls still build only one instance.
        if (instance == null)
            instance = new BuildConfiguration();
        return instance;
    }

    public boolean useGradleCodesign() {
        return Boolean.parseBoolean(m_properties.getProperty("useGradleCodesign"));
    }
}
