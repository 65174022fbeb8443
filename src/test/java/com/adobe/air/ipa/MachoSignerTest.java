/*
 * Signs small hand-built Mach-O executables, 64-bit and 32-bit, with MachoSigner and checks the
 * result two ways. llvm-objdump must list a code-signature load command. The test also walks the
 * load commands itself to the signature blob, rehashes every page against both code directories
 * and verifies the CMS signature over the SHA-1 code directory with the leaf certificate.
 * Certificates are made on the fly, a self-signed CA and a leaf it signs. The signer is configured
 * and prepareToSign is called before sign; an expired leaf fails at prepareToSign and a non-Mach-O
 * file fails at sign.
 */
package com.adobe.air.ipa;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class MachoSignerTest {
    /**
     * Team identifier put both in the leaf certificate's OU and in the entitlements template, so
     * the two name the same team.
     */
    static final String TEAM = "TEAM123456";

    @TempDir
    File dir;

    static KeyPair keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        return gen.generateKeyPair();
    }

    /**
     * Validity runs from now + fromDays to now + toDays, with day = 86400000 ms: -1 and 30 give a
     * window from yesterday to thirty days ahead, while -30 and -1 give one that ended yesterday.
     * The same name as subject and issuer, signed with the subject's own key, makes a self-signed
     * certificate; the serial comes from System.nanoTime so each call gets a different one.
     */
    static X509Certificate certificate(String subject, KeyPair subjectKeys, String issuer, PrivateKey issuerKey, long fromDays, long toDays) throws Exception {
        long now = System.currentTimeMillis(), day = 86400000L;
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(System.nanoTime()), new Date(now + fromDays * day), new Date(now + toDays * day),
            new X500Name(subject), subjectKeys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    // A thin executable: a header, a __TEXT segment over the first 16 KiB and a __LINKEDIT segment.
    static byte[] machO(boolean is64) {
        // Header and segment command sizes differ by width (32 and 72 bytes for 64-bit, 28 and 56
        // for 32-bit), so the two load commands take 144 or 112 bytes.
        int header = is64 ? 32 : 28, segment = is64 ? 72 : 56;
        // 0x4100 bytes in all: __TEXT covers 0 to 0x4000 and __LINKEDIT the last 0x100 bytes;
        // Mach-O fields are written little-endian.
        ByteBuffer b = ByteBuffer.allocate(0x4100).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(is64 ? 0xFEEDFACF : 0xFEEDFACE).putInt(is64 ? 0x0100000C : 12).putInt(0).putInt(2).putInt(2)
            .putInt(2 * segment).putInt(0);
        if (is64)
            b.putInt(0);
        String[] names = { "__TEXT", "__LINKEDIT" };
        long[][] ranges = { { 0, 0x4000 }, { 0x4000, 0x100 } };
        for (int i = 0; i < 2; i++) {
            b.putInt(is64 ? 0x19 : 0x1).putInt(segment).put(Arrays.copyOf(names[i].getBytes(), 16));
            // 64-bit segments sit at 0x100000000 plus their file offset and 32-bit ones at the
            // file offset itself, so __LINKEDIT lands at 0x100004000 or at 0x4000.
            long vmaddr = 0x100000000L * (is64 ? 1 : 0) + ranges[i][0];
            if (is64)
                b.putLong(vmaddr).putLong(0x4000).putLong(ranges[i][0]).putLong(ranges[i][1]);
            else
                b.putInt((int) vmaddr).putInt(0x4000).putInt((int) ranges[i][0]).putInt((int) ranges[i][1]);
            b.putInt(5).putInt(5).putInt(0).putInt(0);
        }
        // Every byte after the load commands gets (i * 31) truncated to a byte, so the pages
        // differ and their hashes mean something; in the 64-bit file filling starts at 32 + 144 =
        // 176.
        for (int i = header + 2 * segment; i < 0x4100; i++)
            b.put(i, (byte) (i * 31));
        return b.array();
    }

    MachoSigner signer(KeyPair leafKeys, X509Certificate leaf, X509Certificate ca) throws Exception {
        MachoSigner s = new MachoSigner();
        s.setPrivateKey(leafKeys.getPrivate());
        s.setSignerCertificate(leaf);
        s.setCertificateChain(new Certificate[] { leaf, ca });
        s.setConfig("debug");
        s.setEntitlementsPlist(EntitlementsPlist.newTemplate(TEAM, "com.example.app"));
        s.setApplicationIdentifier("com.example.app");
        byte[] info = "info".getBytes(), resources = "resources".getBytes();
        s.setHashInfoPlist(MessageDigest.getInstance("SHA-1").digest(info), MessageDigest.getInstance("SHA-256").digest(info));
        s.setHashCodeResources(MessageDigest.getInstance("SHA-1").digest(resources), MessageDigest.getInstance("SHA-256").digest(resources));
        return s;
    }

    // Checks the page hashes of a code directory blob at off; returns the blob.
    static byte[] checkCodeDirectory(ByteBuffer sig, int off, byte[] file, String digest) throws Exception {
        // Code directory fields are read big-endian, the order wrap leaves the buffer in: total
        // length at +4, hash offset at +16, slot count at +28, code limit at +32, and the hash
        // size byte at +36.
        int length = sig.getInt(off + 4), hashOffset = sig.getInt(off + 16), nCodeSlots = sig.getInt(off + 28), codeLimit = sig.getInt(off + 32);
        int hashSize = sig.get(off + 36) & 255;
        for (int i = 0; i < nCodeSlots; i++) {
            // Slot i hashes from i*4096 up to the next page boundary or codeLimit, whichever comes
            // first, so only the last page can be short; a code limit of 0x4100 would give five
            // slots, the last one covering 256 bytes.
            byte[] page = Arrays.copyOfRange(file, i * 4096, Math.min(codeLimit, (i + 1) * 4096));
            byte[] stored = new byte[hashSize];
            sig.get(off + hashOffset + i * hashSize, stored);
            assertArrayEquals(MessageDigest.getInstance(digest).digest(page), stored, "page " + i);
        }
        // sig is a slice that starts at the signature's file offset, so arrayOffset() adds that
        // offset back to reach the blob inside the whole file array.
        return Arrays.copyOfRange(sig.array(), sig.arrayOffset() + off, sig.arrayOffset() + off + length);
    }

    @Test
    void signsThinExecutables() throws Exception {
        KeyPair caKeys = keys(), leafKeys = keys();
        X509Certificate ca = certificate("CN=Test CA", caKeys, "CN=Test CA", caKeys.getPrivate(), -1, 30);
        X509Certificate leaf = certificate("CN=iPhone Developer: Test,OU=" + TEAM, leafKeys, "CN=Test CA", caKeys.getPrivate(), -1, 30);
        for (boolean is64 : new boolean[] { true, false }) {
            File exe = new File(dir, is64 ? "app64" : "app32");
            Files.write(exe.toPath(), machO(is64));
            MachoSigner s = signer(leafKeys, leaf, ca);
            s.prepareToSign();
            s.sign(exe, is64 ? 64 : 32);

            // Needs llvm-objdump at this fixed path; its output goes into the assertion messages,
            // so a failure shows what it printed.
            Process objdump = new ProcessBuilder("/usr/lib/llvm-14/bin/llvm-objdump", "--macho", "--private-headers", exe.getPath())
                .redirectErrorStream(true).start();
            String headers = new String(objdump.getInputStream().readAllBytes());
            assertEquals(0, objdump.waitFor(), headers);
            assertTrue(headers.contains("LC_CODE_SIGNATURE"), headers);

            byte[] file = Files.readAllBytes(exe.toPath());
            ByteBuffer le = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
            // The load command count is the header word at 16; each command's size at cmd + 4
            // steps to the next one, and the code-signature command (0x1D) gives the signature's
            // file offset at cmd + 8.
            int cmd = is64 ? 32 : 28, dataoff = -1;
            for (int i = 0; i < le.getInt(16); i++, cmd += le.getInt(cmd + 4))
                if (le.getInt(cmd) == 0x1D)
                    dataoff = le.getInt(cmd + 8);
            // The signature is a superblob: magic at 0, entry count at 8, then 8-byte index
            // entries of type and offset starting at 12.
            ByteBuffer sig = ByteBuffer.wrap(file, dataoff, file.length - dataoff).slice();
            assertEquals(0xfade0cc0, sig.getInt(0));
            byte[] cd1 = null, cms = null;
            for (int i = 0; i < sig.getInt(8); i++) {
                int type = sig.getInt(12 + 8 * i), off = sig.getInt(16 + 8 * i);
                // Type 0 and 0x1000 entries are the SHA-1 and SHA-256 code directories, each
                // checked against the file bytes before the signature; the 0x10000 entry holds the
                // CMS signature after its 8-byte magic and length header.
                if (type == 0)
                    cd1 = checkCodeDirectory(sig, off, Arrays.copyOf(file, dataoff), "SHA-1");
                else if (type == 0x1000)
                    checkCodeDirectory(sig, off, Arrays.copyOf(file, dataoff), "SHA-256");
                else if (type == 0x10000)
                    cms = Arrays.copyOfRange(file, dataoff + off + 8, dataoff + off + sig.getInt(off + 4));
            }
            // The CMS signature is detached, with the SHA-1 code directory bytes as its signed
            // content.
            CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(cd1), cms);
            SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
            X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(info.getSID()).iterator().next();
            assertArrayEquals(leaf.getEncoded(), holder.getEncoded());
            assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)));
            // Both certificates of the chain, leaf and CA, are embedded.
            assertEquals(2, signed.getCertificates().getMatches(null).size());
        }
    }

    @Test
    void rejectsExpiredCertificatesAndOtherFiles() throws Exception {
        KeyPair caKeys = keys(), leafKeys = keys();
        X509Certificate ca = certificate("CN=Test CA", caKeys, "CN=Test CA", caKeys.getPrivate(), -30, 30);
        X509Certificate expired = certificate("CN=iPhone Developer: Old,OU=" + TEAM, leafKeys, "CN=Test CA", caKeys.getPrivate(), -30, -1);
        // An expired leaf is already rejected at prepareToSign, before any file is touched.
        assertThrows(CertificateExpiredException.class, () -> signer(leafKeys, expired, ca).prepareToSign());

        X509Certificate leaf = certificate("CN=iPhone Developer: Test,OU=" + TEAM, leafKeys, "CN=Test CA", caKeys.getPrivate(), -1, 30);
        File text = new File(dir, "notes.txt");
        // Sixty-four zero bytes carry no Mach-O magic, so sign has to refuse them with an
        // IOException.
        Files.write(text.toPath(), new byte[64]);
        MachoSigner s = signer(leafKeys, leaf, ca);
        s.prepareToSign();
        assertThrows(IOException.class, () -> s.sign(text, 64));
    }
}
