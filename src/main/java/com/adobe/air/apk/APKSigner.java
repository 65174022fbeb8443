package com.adobe.air.apk;

import com.adobe.argv.UsageError;
import com.adobe.ucf.UCF;
import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Signs an APK (v1 and v2 schemes) built for the build project's minimum SDK with the key of an
// Android key store, through apksig.
public class APKSigner {
    // The signed copy is written beside the input, which stays as it was
    public String apkSign(String apkPath, UCF.SigningOptions options) throws UsageError, GeneralSecurityException, IOException {
        KeyStore.PrivateKeyEntry entry = loadKey(options);
        List<X509Certificate> chain = new ArrayList<X509Certificate>();
        for (Certificate certificate : entry.getCertificateChain())
            chain.add((X509Certificate) certificate);
        PrivateKey key = entry.getPrivateKey();
        File signed = new File(apkPath.replaceFirst("(\\.apk)?$", "-signed.apk"));
        try {
            new ApkSigner.Builder(Collections.singletonList(new ApkSigner.SignerConfig.Builder("CERT", key, chain).build()))
                .setInputApk(new File(apkPath)).setOutputApk(signed).setV1SigningEnabled(true).setV2SigningEnabled(true)
                .setMinSdkVersion(AABOutputStream.MIN_SDK)
                .build().sign();
        } catch (com.android.apksig.apk.ApkFormatException e) {
            throw new IOException(apkPath + ": " + e.getMessage(), e);
        }
        return signed.getAbsolutePath();
    }

    // The key under the alias (by default the first one) of the key store that the options name
    static KeyStore.PrivateKeyEntry loadKey(UCF.SigningOptions options) throws UsageError, GeneralSecurityException {
        KeyStore store = options.providerName == null ? KeyStore.getInstance(options.storeType)
            : KeyStore.getInstance(options.storeType, options.providerName);
        try (InputStream in = options.keyStoreFile != null ? new FileInputStream(options.keyStoreFile) : null) {
            store.load(in, options.storePass != null ? options.storePass.toCharArray() : null);
        } catch (IOException e) {
            throw new UsageError("Cannot read the key store: " + e.getMessage(), 7);
        }
        String alias = options.alias != null ? options.alias : Collections.list(store.aliases()).get(0);
        if (!store.isKeyEntry(alias))
            throw new UsageError("No key in the key store under the alias " + alias, 7);
        String password = options.keyPass != null ? options.keyPass : options.storePass;
        return (KeyStore.PrivateKeyEntry) store.getEntry(alias, new KeyStore.PasswordProtection(password != null ? password.toCharArray() : null));
    }
}
