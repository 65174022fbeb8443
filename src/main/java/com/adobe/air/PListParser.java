/*
 * Parses a property list whose root must be a dictionary and stores its CFBundleIdentifier in a
 * static field that each call overwrites; the field is null when the key is absent.
 */
package com.adobe.air;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

// Reads the bundle identifier from a framework's property list.
public class PListParser {
    public static String identifier;

    public static void parse(byte[] data) throws Exception {
        NSObject id = ((NSDictionary) PropertyListParser.parse(data)).objectForKey("CFBundleIdentifier");
        identifier = id == null ? null : id.toJavaObject().toString();
    }
}
