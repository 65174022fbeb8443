package com.adobe.air;

import java.io.FileWriter;
import java.io.IOException;

// Appends diagnostic text to the file named by the system property below, when it is set.
public class DebugFile {
	public static final String PROPERTY = "packager.debugfile";

	public static boolean isLogging() {
		return System.getProperty(PROPERTY) != null;
	}

	public static synchronized void log(String text) {
		if (!isLogging())
			return;
		try (FileWriter w = new FileWriter(System.getProperty(PROPERTY), true)) {
			w.write(text);
		} catch (IOException e) {
			// the log is best effort
		}
	}
}
