/*
 * Builds a java.security.KeyStore by one of two routes, chosen in getKeystore. If both a provider
 * class and a config file are given, the installed provider is configured with that file,
 * registered, and asked for the keystore type. Otherwise, if a keystore name is given, that name
 * is used as a provider name. Every failure is logged and swallowed, so callers get null instead
 * of an exception.
 */
package com.quavorio.ucf;

import com.adobe.air.DebugFile;

import java.io.File;

// Loads a keystore either from a provider configured with a config file, or from a named provider
 public class JavaKeystoreFromProvider {
	
	protected static java.security.KeyStore getKeystoreFromProvider(String providerClass, String configFile, String keyStoreType) {
		java.security.KeyStore ks = null;
		try {
			
			String[] words = providerClass.split("\\.");
			// Only the last dot-separated segment is used as the installed provider's name, so
			// "a.b.Name" looks up "Name".
			String providerName = words[words.length-1];
			
			File cfgFile = new File (configFile); 
			DebugFile.log("Configuring keystore from provider " + providerName + " using config file " + cfgFile.getAbsolutePath() + "\n");
			
			// JDK 11 approach: configure the installed provider with the config file
			
			java.security.Provider p = java.security.Security.getProvider(providerName);
			if (p != null) {
				// Provider.configure returns a new configured instance and leaves the installed
				// one as it was, so the result must replace p.
				p = p.configure(cfgFile.getAbsolutePath());
			}
			if (p != null) {
				java.security.Security.addProvider(p);	
				// This lookup is by type alone, in provider preference order. addProvider appends
				// p last and does nothing if a provider with that name is already installed, so
				// another provider may answer.
				ks = java.security.KeyStore.getInstance(keyStoreType);
			}
			// getInstance throws rather than returning null, so null here means no provider was
			// found or configure returned null.
			if (ks == null) {
				DebugFile.log("Failed to manually load PKCS11 keystore using JDK11 approach\n");
				
			} else {
				DebugFile.log("Got a KeyStore object: " + ks.getType() + ", class = " + ks.getClass().getName() + "\n"); 
				
			}
			
			
			
		} catch  (Exception e) {
			DebugFile.log("Error whilst trying to manually create keystore: " + e.getMessage() + "\n");
		}
		return(ks);
		
	}
	
	protected static java.security.KeyStore getKeystoreFromName(String keyStoreName, String keyStoreType) {
		java.security.KeyStore ks = null;
		try {
			DebugFile.log("Configuring keystore type " + keyStoreType + " using configuration " + keyStoreName + "\n");
			
			ks = java.security.KeyStore.getInstance(keyStoreType, keyStoreName);
			if (ks == null) {
				DebugFile.log("Failed to manually load keystore using traditional approach\n");
				
			} else {
				DebugFile.log("Got a KeyStore object: " + ks.getType() + ", class = " + ks.getClass().getName() + "\n"); 
				
			}
			
		} catch  (Exception e) {
			DebugFile.log("Error whilst trying to manually create keystore: " + e.getMessage() + "\n");
		}
		// This fallback runs only when the lookup by provider name threw.
		if (ks == null) {
			try {
				
				java.security.Provider p = java.security.Security.getProvider(keyStoreName);
				if (p != null) {
					DebugFile.log("Got a provider = " + p.toString() + "\n");
					java.security.Security.addProvider(p);
					// Passing the Provider object ties the lookup to p itself rather than to
					// preference order.
					ks = java.security.KeyStore.getInstance(keyStoreType, p);
				}
				if (ks == null) {
					DebugFile.log("Failed to manually load keystore using JDK11 approach\n");
					
				} else {
					DebugFile.log("Got a KeyStore object: " + ks.getType() + ", class = " + ks.getClass().getName() + "\n"); 
					
				}
				
			} catch  (Exception e) {
				DebugFile.log("Error whilst trying to manually create keystore: " + e.getMessage() + "\n");
			}
		}
		
		return(ks);
		
	}
	
	public static java.security.KeyStore getKeystore(String providerClass, String configFile, String keyStoreName, String keyStoreType) {
		 java.security.KeyStore ks = null;
		 if ((providerClass != null)&&(configFile != null)) {
			 ks = getKeystoreFromProvider(providerClass, configFile, keyStoreType); 
		 } else {
			 // A config file given without a provider class falls through to this name route. If
			 // keyStoreName is also null, null is returned with nothing logged.
			 if (keyStoreName != null) {
				 ks = getKeystoreFromName(keyStoreName, keyStoreType); 
			 }
		 }
		return(ks);
		
	}
	
}
