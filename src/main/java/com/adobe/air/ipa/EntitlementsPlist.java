package com.adobe.air.ipa;

import com.adobe.air.Plist;

// The entitlements of a signed executable.
public class EntitlementsPlist extends Plist {
    // application-identifier: the team prefix (if any), a dot, and the bundle identifier
    public static EntitlementsPlist newTemplate(String teamPrefix, String bundleId) {
        EntitlementsPlist plist = new EntitlementsPlist();
        plist.getRootDictionary().putString("application-identifier", teamPrefix.isEmpty() ? bundleId : teamPrefix + "." + bundleId);
        return plist;
    }
}
