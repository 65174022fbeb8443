package com.adobe.air;

import com.adobe.air.apk.AndroidExtensionDescriptor;
import com.adobe.air.ipa.IPAUtils;
import com.adobe.air.ipa.IosExtensionDescriptor;
import com.adobe.air.validator.DescriptorValidationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public final class ANEPackager extends ADTPackager {

    public static final String PATH_PLATFORM_OPTIONS;
    protected static final String PATH_LIBRARY_SWF;
    protected static final String PATH_CATALOG;
    protected static final int MIN_SWF_VERSION = 10;
    
    private boolean isIOSElevenAndAbove = false;

    private File m_swcFile;
    private File m_extensionDescriptorFile;
    private File m_unsignedAneFile;
    private HashSet<String> m_implementedPlatformNames = new HashSet<String>();
    private LinkedList<String> m_supportedPlatforms = new LinkedList<String>(Arrays.asList(decrypt(16290, -16249),
            decrypt(16289, 17238), decrypt(16295, -7515), decrypt(16314, 6246), decrypt(16329, -32234),
            decrypt(16318, -949), decrypt(16296, 5677), decrypt(16293, -23780), decrypt(16330, 22432),
            decrypt(16321, -9727), decrypt(16315, -31023), decrypt(16267, -21034), decrypt(16331, -26461),
            decrypt(16312, -27654), decrypt(16320, -27064), decrypt(16317, -4670)));

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        // Unpacks the encoded string table read by decrypt()
        String[] strings = new String[84];
        int count = 0;
        String packed = "\u00faD1\u0007\u00ba>\u0089o\u00bfvRPI\u00dd\u001ce\u000b\u0001\u00c8\u0004\u001a \u009d\u009cM\u0014\u00b0\u001d.$\u00da\u001e\u00813s\u008c\u00bd&\u00f5\u00d8\u00f7Z\u00f0\u00cf\u009d\u0012\u000f\u00e1[\u00abWH\u0001\u0006\u0019\u00ca\u00a6yl\u00e6\u0095~5\u007f\u009e\u00d9\u00bbh;\u009d\u00d3L\u0092\u00f6\u0000\u0093BE\u000c\u00f2\n\u00f6\u00b1\u0097\u0098\u00fc;\u0011\u00d9c\u001f\n\u00b6\u0080*@\u0011\u00ef\u0095T\u00a8\u0006\u001dQ\u00da\u00bcb\u0009\u0087\u001e\u00beb\u001aBb\u000bm\u00f6\u00e5\u00fe:\u00fc\u00e6\u00fe\u00fb\u0085\u00a3n{'\u00af\u00ae7\u00b33Xp\u00ff(\u008cA\u00b7\u00ef\u00e2\u00af-\u00c8\u0017\u00a4\u0018J\u00a1\u00c3\u00fa_\u001d7D\u00feo\u00f0D\u00adO\u00f0\u00a0NQj\u0087\u0095y#Z\u00ae6\u000e\u0001\u009dd\u00e7&\u009cS\u00ba\u00c1C\u007f%\u001b\u00d0\u00a5\u0002\u0087\u00c0\u00be#4$\u0081\u00faF\u009d\u0082TXm\n|2\u00ff*b\u009f\u0083\u0086%\u00ad\u007fr\u00b5\n;\u00e7\u00fe\u00af\u0008\u0000.\u00c2h\u0012\u008cv\u0082H\u0005\r~\u007fBjE\u0093\u00deB\u00a6$\u00b2^}\u0014\u001a\u00c9\u0084\u00be\u008fM+Y&\u00c1\u0017\u0096\u00ac\u00e5]\u009df\u0000\u0086b\u00e7u\u00da\u00b9\u0000\u008d\u00c52\u00f7\u007f6e\u0008\u008bC\u00ad\u008f\u00ad\u0016\u009ak\u00e0\u00aa\u001f@v\u008a\n\u00f9r\u0006\u001bJ\u00f6n\u00a7\n>N\u008eg\u00df\u00c4u\u001f\u0085\u00a27\u001f\u0017\u00cb\u00ebL\u00ca\u0017\u00bf\u0092\u00d8\u00ad\u00c96\u00a6\u008c\u009c\u00bc\u0017\u0007\u0006u\u0017\u00b0\u009b)7qLN\u001e\u00e0h\u0008J\u00a3\u0013\u00d2c\u00b2\"N\u00e6Lh\u00f1\u00b0U\u00b8\u0082\u00f7H\u0015\u00d9\u007fV\u000eSZ\u00ffm\u00e8\u00f6\u00a7\u001bw,\u00d9Wr`\u001d9S\u00d5\u00c6\u00cbdZ\u0000A-\u00ac5q3\u00f9xF0\u008cR;*\u00f0l\u00b5\u0099\u00f1\u008b-\u00158e\u00d9r\u0087\u00c9\u00ef\u00a3'\u0084\u00a7z'\u00e3\u00a6\u000e\u0087\u0015\u00bbYk\u0001\u00a3,\u00bbX\u0086]\u00bc\u00b0{\u00a0M9-\u00b7Ac\u00ffr\u0086s\u009eyq}\u00db\u00f7\u00a8\u00e4O\u00b7s\u00df\u00e4|=\u0001<\u0085\u0019\u00b3\u00f4C@\u00e0\u00bf\u00f1\u0019C\u00e9Z\u00c2>\u00datc\u000bz\u00d9\u00c9\u0019r\u00f4\u001d\u00b7p\u00ecT\u00b6\u0010\u00ff\u0088x\u001b\u0007\u00d5\u00d4\u00920\u00a0\u009eZ,\u0086\u001a\u00ed\u00c6\u000f\u00021\u00ef\u0007\u00a5^\u00d9G\u0087\u00cdNm2\u000bE\u0014\u00c0\u00c8\u009a\u0083\u00b5\u0016\u00d7\u0017 \r0IncO\u00f6\u000f\u00b8\u00b9\u00a8\u0088~\r\u000b^r\u00a3\u0004\u00f6\u001a8%_\u001bT\u0001\u0017\u000c%\u007f\u00de\u00e1\u00f5ff,/X\u00f8\u0015\u000b.;\u00db\u00d0\u00e8\u00f7\u009b]qH\u00ae\u0013x\u0019\u00d1\u00fd\u00985\u00c4\u008d\u00e5\u00f5\u00bf\u001eu@\u0097\u00b6\u00d9y\"\u000fT\u00fcTA\"\u00a6\u00dcwz&\u0012G'2\u00c4\u000bOW\u000fG\u00abiA0\u00fc\u00ff\u007f$$N\u00dc@\u0089E\u0014\u00dcWk[\u00c5q\u001c\u00fd\u00ff\\\u00eeY6\u00a7\u00e8\u0090\u00d4y\"\u00f2\u00d0\u00eb!j\u0095\u00e1\u00a4\u001b\u00de\u000c\u0001\u00a8Z\u001be9t\u00c7m%\u00b0\u00ba\rmP\u008a3\u008e\u00e1\u00ce\u00a6\u0003$#n\u00b7\u0018\u009eq\u0011\u0083h\u00f19-\u00d3\u00b3\u009e\u00ee\u00fd\u009f\u0012\u00d8o\u009f}\u0017:5Y\u00df\u0016v\u00de\u00eeV\u00b5v\u00fdB\u00aa`\u0008(\u000f\u00a9\u00b2y! \u009b\u0001\u0001\u0005\u0009\u0089\u00b4\u00d3\u000f#\u00a5%\u000b\u0014\u0009\u0017\u00bb:\u00fe\u00d6\u00aa\u0010(\u00d9\u0001\u0006\u001aT\u00ab_B\u001d\u00a7e\u00dd\u00f5\u0011\u00a1\u000bS\u00e9\u00d7q\u008d!\u000e!\u00b3\u0001+\u009ex\u00cd)rY\u008c^\u00d9\u0087\r\u00b0\u001eGJ\u00c8\u001ab\u00f5x\u008d6\u00ebL\u0006\u00aa\u00a7\u0012\u00e9\u00eb\u0001\u00fb4nk\u001c\u000c\u009b\u00cd\u00e3\r\u0083I\u000f{\nL\u00d5\u00c0\u0014\u0016\u00aaL\u00d2\u00a2\u001b\u000e)\u0085\u0093\u000b\u00bb1\u0086\u009dDfR\u00dbC\u00c7\u000fd\u00b1\u001a\u0089\u00ca\u00df\u00c1Q\u0084\u00cc=\u00d3&N\u00d7\u000b\u009df}fq\u00f5\u0018k\u00d6&\u0091";
        int packedLength = packed.length();
        char chunkLength = '\u0002';
        int offset = -1;
        int xorKey = 69;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "$\u008c\u00bd\u0082\u00ad(\u000c\u0016\u00ccgqI\u009b\u00aa\u00093\u00b1\u00b8&\u0009<\u00f8\u00d1\u0000\u0083\u001c\u00ee\u00dd\u00c5\u00deM:P\u0096\u0014g\u000c`>\u00d1a\\W\u00f5j1\u0005D&\u0009\\hV\u00ab\u00ac\u000e\u00ebA\u00f2\u000b\u001f\u0012\u00b47+C\u00bc1\u00c9\u00cc\u00dc\u000c\u001c\u0012zeC\u0013\u0019f\u00ff\u00b3\u00c77\r\u00b1F\u00dc\u00c0R\u00c8\u00b3\u000f\u0010t\"\u0098\u001c\u000b\u00b8\u0082\u009e\u00d4%\u00f5j:\u00e6\u00ad9\u000b\u00b05A\u00d3\u0095\u00dfk\u00a2\n\u00d4\u00c1\u000c\u0008\u009a\u0095\u00bau\u0086G\u0009\u00e30\u0000\u009e\u000cs\u00f5\u00b3\u0018\u0010x|\u008f\u0000\u00b9b\u00b1\u0007U\u00f5~\u00b2*\u0087\u00d5\u000bb)+\u0093D7(%\u0016$B\u000b{\u009a8&\u00baa\u008eu\u008fJ\u0016\u000b[\u00fd\u00b2-#\u001boA\u0006\u00ee\u001f\"\u00e8V\u0010\nD\u00f7\u0095\u0096\u009b\u0010jt\"\u00f4\u00d0\u0015\u00f8\"?\u0085u{\u00f3F\u00a5o\u00bc\u0093m\u0006\u00a2\u0016D\u0090\u0014?\u00e6\u0006=A\u0016XT\u00ad \u00a9g\u00ea|&\u0087x\u00d0\u00af\u0003\u0014Js(_\u0014\u008ee\u000e~?*F\u001f\u0098\u00b5\u0091\u00dc\u0087)\u00a2\r\n\u00bf\u00ab\u00ff\u00bc/n\u00f3\u00ab\u00ebUk\u00f2&\u0016\u009f\u00e7\u00ca>\u00e82\u0097\u00dd\u00da5\u00c3\u009a\u0005\u00c1\u00b0.-\u00ba\u00f0%\u00ad\\\u00a0a\u001a\u00c0C\u007f\u00c2\u00ca\u00bd!\u00e1\u008d\u00ae\u00d7\u009b\n\u0092\\$\u001a\u00b5T\u0007\u000b\u009ez\u000b\u0000\n\u00d9\u00d3N\u00c4\u00c2\u00ba\u00b3\u0091\u00a9\u000f1\u0006\u008f@G\u00d9O\u00aej\u000c\u00df\u00f4E\u0095\u0084\u000b3\u00dc\u0001-\u0001\u00e0\u0080\u00df:\u0011\u00a2\u000c\u009d_\u00f6\u00da\u00cf>\u001e\u0018\u001f\u00e1\u00c1\u001d\u0001N\r\u00b7\u00c2\u00a1-\u0089\u0000\u00e8Yz\u00ab\u00cf!\u00da\r\u00c5v\u00ef\u00bb@\u00d2\u00d1\u0003]\u00e0+\u0008E\u000b8\u0092`\u00e4-\u00d9\u0005\u00f8\u00b3\u009f\u00f6\u000b:D\u0010\u00fd\u00bf\u001a.\u001a\u009b\u00a7\u0094\u000b]\u00d6\u008aR\u00fd\u0098\u0006\u008f\u00fd-\u0000\u0015\u0085\u0015M\u00eb\u00c2{\u00cc\u00d0]\u00bb\u0093\u0000D\u001ey\u00ad\"u\u0010\u001fT>\u0088\u00ed\u00f0\\\u00816\u008c\u00c0\u0010\u000c\u0092\u00a7\u00a7\u00b8\u00bbC\u00d0/KT\u009c\u0000\u0008(\u008f\u009d\u00cb\u00db-\u00c9\u00b9\u00bfU\u00e0\r\u0091#\u00f7\u0085h\u001c\u008f\u00a1\u00ab\u00d4\u001b\u00d2\u00b9\u00c0\u00d75\u00d0G\u0098<6\u0086\u00a5q\u00bfV\u00a5\r\u00b20\u0001s\u009d\u00cbj *\u0084\u00c5\u0084\u0098\u001e\u00a1\u00b59vnu%<\u00e0\u0098\u00a5\u000f*\u00bf]\u00d6\u0018\u00f0r6\u00d3\u00ba\u00fc\u0012\u00aeS\u00b0\u008d\u00c9c),-\u00e4\u0094\u008d\u00f7V!\u0018\u00d0\u00ec\u00f7\u00cf_\u0088\u00bd\u00ee\u0002\u007fW\u00e23\u0018a\u00a94\u0089&D\u00a7\u0093\u00cb\u00e2\u00e6\u0005\u00a0^_\u00e7i\u0010\u000cY\u00cc\u00da\u000c\u00ba\u0087gpcF\u000eN\u000b \u0094c$M\u00c1\u0009\u00fb\u000b\u0095\u0084\u0016\u000b?*\u00c9\u00bf\u0098\u009a\u00858h@T\u00dd;\u009d_\u00ce\u008d\u00adO\u00e7\u00e1>ji@\u00edA\u0006\u00c0RM\u00145\u00f2\u00e4\u00b4\u008d\u0092Q\u00aba\u00e8\u0090`\u009cs\u00e6`+E`62\u00f6=\u00e85\u0097\u00a0\u00d4\u00fa\u00cde\u00ed\u008b\u00f5Az`S~\u0018\u00a3\u00c2\u00c5U0\u00c3\u0094\u00e6\u008d\u00ed\u00a3\u00c5(]\u009fV\u00b9\u00bdD\u00be\u00f7W\u0090R-\u00c9\u00e5\u0094\u0095\u009fr\u00a4\u00fb\u00b6iv\u0016B\u0017QSQ|\u00d2g(\u0003\u00af{\u00ae\u00ed\u009e\u009b\u0017\u00a7\u0012\u0015\u00a3\u0010\u00ce08O\u0008\u00ab_\u0009\u0095\u0089\u00d0{\u0013\u0093\u0014\u00e7h\u001d";
            packedLength = packed.length();
            chunkLength = '$';
            offset = -1;
            xorKey = 125;
            lastBlock = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[84];
        PATH_CATALOG = decrypt(16327, -1243);
        PATH_LIBRARY_SWF = decrypt(16311, 9079);
        PATH_PLATFORM_OPTIONS = decrypt(16279, -26969);
    }

    public ANEPackager() {
        super(decrypt(16300, 28682));
        setStream(new AIROutputStream());
    }

    protected void validate(File mainSWF) throws InvalidInputException, IOException {
        ExtensionDescriptor extensionDescriptor = new ExtensionDescriptor(m_extensionDescriptorFile, true);

        Map<String, File> sources = getSources();

        if (sources.containsKey(decrypt(16304, 8810)) && sources.containsKey(decrypt(16278, 14199))) {

            int swfVersion = Utils.getSWFVersion(mainSWF);
            if (swfVersion < MIN_SWF_VERSION)
                throw new InvalidInputException(decrypt(16306, -29337));
            int maxSWFVersion = extensionDescriptor.maxSWFVersion();
            if (swfVersion > maxSWFVersion)
                throw new InvalidInputException(decrypt(16325, 7194) + maxSWFVersion + decrypt(16287, 7405));

            Map<String, ExtensionDescriptor.Platform> deployedPlatforms = extensionDescriptor.applicationDeployedPlatforms();
            Set<String> platformNames = deployedPlatforms.keySet();
            
            String associatedAppVersion = extensionDescriptor.getNamespaceURI();
            String [] extensionDescriptorVersionParts = associatedAppVersion.split(decrypt(16280, 21961));
            if((Float.valueOf(extensionDescriptorVersionParts[5]) < 24.0) && platformNames.contains(decrypt(16330, 22432)))
            	throw new InvalidInputException(decrypt(16261, -6069));
            
            LinkedList<String> platforms = null;

            // Every implemented platform must be deployed
            platforms = new LinkedList<String>(m_implementedPlatformNames);
            platforms.removeAll(platformNames);
            if (platforms.size() > 0)
                throw new InvalidInputException(decrypt(16322, -23298) + platforms.getFirst());

            // Every deployed platform must be implemented
            LinkedList<String> deployedPlatformNames = new LinkedList<String>(platformNames);
            deployedPlatformNames.removeAll(m_implementedPlatformNames);
            if (deployedPlatformNames.size() > 0)
                throw new InvalidInputException(decrypt(16270, 3286) + deployedPlatformNames.getFirst());

            // Check for SWFs and their associated platforms
            for (ExtensionDescriptor.Platform platform : deployedPlatforms.values()) {
                String swfFilePath = decrypt(16307, -14483) + platform.name + decrypt(16288, 9756);
                if (sources.containsKey(swfFilePath) == false)
                    throw new InvalidInputException(decrypt(16349, -16886) + platform.name);
                swfVersion = Utils.getSWFVersion(sources.get(swfFilePath));
                if (swfVersion < MIN_SWF_VERSION)
                    throw new InvalidInputException(decrypt(16256, 27714) + platform.name + decrypt(16263, 21151) + MIN_SWF_VERSION + decrypt(16299, 30121));
                if (swfVersion > maxSWFVersion)
                    throw new InvalidInputException(decrypt(16303, -29938) + platform.name + decrypt(16310, 8577) + maxSWFVersion + decrypt(16332, -29327));

                // Validate the platform extension descriptor, if present
                String platformExtensionDescriptor = decrypt(16307, -14483) + platform.name + "/" + decrypt(16333, -31748);
                if (sources.containsKey(platformExtensionDescriptor)) {
                    validatePlatformExtensionDescriptor(sources.get(platformExtensionDescriptor).getAbsoluteFile(), platform.name, extensionDescriptor);
                }

                // Check for platform specific native libraries
                String nativeLibraryPath = decrypt(16307, -14483) + platform.name + "/" + platform.nativeLibrary;
                String nativeLibraryName = platform.nativeLibrary;

                // Without an iOS 11 or later SDK the native library must be a universal binary
                if (platform.name.equals(decrypt(16296, 5677)) && platform.nativeLibrary != null
                        && !isIOSElevenAndAbove && getSources().get(nativeLibraryPath) != null) {
                    if (!IPAUtils.hasUniversalIOSBinary(getSources().get(nativeLibraryPath).getAbsolutePath()))
                        throw new InvalidInputException(decrypt(16277, 27252) + getSources().get(nativeLibraryPath).getName() + decrypt(16284, 12906));
                }

                if ((decrypt(16291, -2790).equalsIgnoreCase(platform.name) || decrypt(16301, -32313).equalsIgnoreCase(platform.name))
                        && platform.nativeLibrary != null) {
                    int extensionIndex = platform.nativeLibrary.lastIndexOf(decrypt(16269, -23895));
                    if (extensionIndex == -1) {
                        throw new InvalidInputException(decrypt(16294, 8580) + nativeLibraryName + decrypt(16272, -31318) + platform.name + decrypt(16302, -17813));
                    } else {
                        String nativeLibraryNameWithoutExtension = platform.nativeLibrary.substring(0, extensionIndex);
                        nativeLibraryPath = nativeLibraryPath + "/" + nativeLibraryNameWithoutExtension;
                        nativeLibraryName = nativeLibraryName + "/" + nativeLibraryNameWithoutExtension;
                    }
                }

                if (platform.nativeLibrary != null) {
                    // The native library must be packaged
                    if (!sources.containsKey(nativeLibraryPath))
                        throw new InvalidInputException(decrypt(16335, 27815) + nativeLibraryName + decrypt(16323, -31088) + platform.name);
                }
            }
        }
        else {
            throw new InvalidInputException(decrypt(16297, -17000) + m_swcFile.getCanonicalPath());
        }
    }
    
    private void validatePlatformExtensionDescriptor(File aDescriptorFile, String aPlatformName, ExtensionDescriptor anAppExtensionDescriptor) throws DescriptorValidationException, InvalidInputException, IOException {
        PlatformExtensionDescriptor platformExtensionDescriptor = null;
        if (aDescriptorFile.exists() == false) {
            throw new InvalidInputException(decrypt(16257, 25964) + aDescriptorFile.getAbsolutePath());
        }
        if (aPlatformName.equals(decrypt(16305, 23033)) ||
         				aPlatformName.equals(decrypt(16260, 1552)) ||
         				aPlatformName.equals(decrypt(16334, 13467)) ||
        				aPlatformName.equals(decrypt(16313, -30579)))
        {
            platformExtensionDescriptor = new IosExtensionDescriptor(aDescriptorFile);
            String iosSdkVersion = ((IosExtensionDescriptor) platformExtensionDescriptor).sdkVersion();
            if(iosSdkVersion != null)
            {
                String [] versionParts = iosSdkVersion.split(decrypt(16271, 22717));
                if(versionParts != null && versionParts.length >0)
                {
                    int version = Integer.parseInt(versionParts[0]);
                    isIOSElevenAndAbove = (version >= 11);
                }    
            }
        }
        else if (aPlatformName.equals(decrypt(16324, -18547)) ||
        		aPlatformName.equals(decrypt(16282, 23902)) ||
        		aPlatformName.equals(decrypt(16328, 31348)) ||
        		aPlatformName.equals(decrypt(16283, -6917)) ||
        		aPlatformName.equals(decrypt(16281, 31310)))
            platformExtensionDescriptor = new AndroidExtensionDescriptor(aDescriptorFile);
        else
            throw new InvalidInputException(decrypt(16286, -6031) + aPlatformName);

        if (!platformExtensionDescriptor.getNamespaceURI().equals(anAppExtensionDescriptor.getNamespaceURI())) {
            throw new InvalidInputException(decrypt(16308, -13190) + aDescriptorFile.getName() + decrypt(16264, 25586));
        }

        if (platformExtensionDescriptor instanceof IosExtensionDescriptor) {
            IosExtensionDescriptor iosExtensionDescriptor = (IosExtensionDescriptor) platformExtensionDescriptor;
            List<String> anThirdPartySDKs = iosExtensionDescriptor.dependencies();
            
        	if (anThirdPartySDKs != null && anThirdPartySDKs.size() > 0) {
        		SortedMap<String, File> tmpSources = getSources();
        		String tmpPath = decrypt(16319, 12231) + aPlatformName + "/";
        		for (String anItem : anThirdPartySDKs) {
        			String tmpFullPath = tmpPath;

        			if (isFramework(anItem)) {
        				String iosExtensionLibraryPath = new File(anItem).getName();
        				// A framework is looked up by the binary inside its bundle
        				tmpFullPath += anItem + '/' + iosExtensionLibraryPath.substring(0, iosExtensionLibraryPath.lastIndexOf('.'));
        			} else
        				tmpFullPath += anItem;
        			
        			if (tmpSources.containsKey(tmpFullPath) == false)
        				throw new InvalidInputException(decrypt(16276, -13556) + anItem + decrypt(16259, 6697) + aPlatformName);
                    
                    if(aPlatformName.equals(decrypt(16296, 5677)) && getSources().get(tmpFullPath) != null)
                    {
                        // Without an iOS 11 or later SDK the library must be a universal binary
                        if(!isIOSElevenAndAbove)
                        {
                            if(!IPAUtils.hasUniversalIOSBinary(getSources().get(tmpFullPath).getAbsolutePath()))
                                throw new InvalidInputException(decrypt(16262, 1345) + getSources().get(tmpFullPath).getName() + decrypt(16350, 15166));
                        } 
                    }
                    	
				}
        	}
        } else if (platformExtensionDescriptor instanceof AndroidExtensionDescriptor) {
            // Every dependency must be packaged
			String aFullLibPath;
			SortedMap<String, File> tmpAllSources = getSources();
			String libsPath = decrypt(16307, -14483) + aPlatformName + "/";
			List<String> aLibs = ((AndroidExtensionDescriptor) platformExtensionDescriptor).dependencies();
			for (String aHdr : aLibs) {
				aFullLibPath = libsPath + aHdr;
				if (tmpAllSources.containsKey(aFullLibPath) == false)
					throw new InvalidInputException(decrypt(16348, -8046) + aHdr + decrypt(16285, -12517) + aPlatformName);
			}
			// Every resource folder must contain at least one packaged file
			List<String> someResourceFolders  = ((AndroidExtensionDescriptor)platformExtensionDescriptor).resourceFolders();
			for(String aResFolder : someResourceFolders)
			{
				aFullLibPath = libsPath + aResFolder + "/";
				boolean isResourcesFolderPresent = false;
				for (String something : tmpAllSources.keySet()) 
				{
					if (something.startsWith(aFullLibPath)) 
					{
						isResourcesFolderPresent = true;
						break;
					}
				}
				if(isResourcesFolderPresent == false)
					throw new InvalidInputException(decrypt(16309, 10454) + aResFolder + decrypt(16285, -12517) + aPlatformName);
			}
		}
    }

    @Override
    public void createPackage() throws IOException, GeneralSecurityException {
        try {
            if (m_unsignedAneFile != null) {
                // Copy the contents of the unsigned ANE being signed
                getStream().addANEFile(ANEFile.getZipFile(m_unsignedAneFile), m_sign);
            }
            else {
                // Unpack the SWC in a temp dir
                File tempDir = Utils.createTempDirectory(getOutput().getAbsoluteFile().getParentFile());
                addFileForCleanup(tempDir);
                try {
                     Utils.extractZipFile(m_swcFile, tempDir, "");
                } catch (Exception e) {
                    throw new InvalidInputException(decrypt(16268, 13614) + ((m_swcFile == null) ? "" : m_swcFile.getCanonicalPath()));
                }
                addSourceFileOrDir(tempDir, tempDir);
                if (m_validate) {
                    validate(new File(tempDir, decrypt(16275, -1103)));
                }

                if (getOutput() == null) {
                    throw new IllegalStateException(decrypt(16326, 10434));
                }

                addSpecialFiles();

                for (String path : getSources().keySet()) {
                    File file = getSources().get(path);
                    getStream().addFile(file, path, m_sign);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        try {
            if (m_sign) {
                getStream().finalizeSig();
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        getStream().close();
        renameOutput();
    }

    // Builds the package without signing it
    @Override
    public void createIntermediate() throws IOException {
        m_sign = false;
        try {
            createPackage();
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(decrypt(16292, 7396));
        }
    }

    // The stream writes to a temporary file that is renamed to the output when the package is done
    @Override
    public void setOutput(File output) throws FileNotFoundException, IOException {
        super.setOutput(output);
        initTempFile(decrypt(16258, 6700));
    }

    protected void addSpecialFiles() throws IOException {
        getStream().addMimeTypeFile(decrypt(16274, 15962), m_sign);
        getStream().addFile(m_extensionDescriptorFile, decrypt(16298, -31451), m_sign);
    }

    @Override
    public void setPrivateKey(PrivateKey key) {
        super.setPrivateKey(key);
        setTimestampURL(decrypt(16351, 2428));
    }

    @Override
    public void setCertificateChain(Certificate[] certs) throws CertificateException {
        validateSigningCertificate(certs);
        super.setCertificateChain(certs);
    }

    // SWC file as the input
    public void setSWC(File swcFile) {
        m_swcFile = swcFile;
    }

    // Unsigned ANE file to sign
    @Override
    public void setIntermediateFile(File aneFileFile) {
        m_unsignedAneFile = aneFileFile;
    }

    // Extension descriptor
    public void setExtensionDescriptor(File descFile) {
        m_extensionDescriptorFile = descFile;
    }

    // Platform specific extension descriptor
    public void setPlatformExtensionDescriptor(File descriptorFileOrDir, String platformName) {
        addExtensionFileWithPath(descriptorFileOrDir, platformName, decrypt(16273, 23035));
    }

    public void addExtensionFileOrDir(File fileOrDir, File rootDir, String platformName) {
        m_implementedPlatformNames.add(platformName);
        addMetaFileOrDir(fileOrDir, rootDir, platformName);
    }

    public void addExtensionFileWithPath(File aPathOrDirectory, String aPlatformName, String aPath) {
        try {
            String aTransformedPath = Utils.performPlatformUnicodePathNormalization(aPath);
            if ((aTransformedPath.startsWith("/")) || (aTransformedPath.length() == 0)) {
                throw new IllegalArgumentException(decrypt(16265, 10148) + aPath + decrypt(16316, 585) + aPathOrDirectory.getPath());
            }
            m_implementedPlatformNames.add(aPlatformName);
            addMetaWithPath(aPathOrDirectory, aPlatformName + "/" + aTransformedPath);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected AIROutputStream getStream() {
        return (AIROutputStream) super.getStream();
    }

    public boolean isSupportedPlatform(String name) {
        return m_supportedPlatforms.contains(name);
    }

    public String supportedPlatforms() {
        return m_supportedPlatforms.toString();
    }

    private boolean isFramework(String name) {
        return name.endsWith(decrypt(16266, -989));
    }

    // Decodes an entry of the string table and caches the result
    private static String decrypt(int id, int seed) {
        int index = (id ^ 0x3f8f) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 90; break;
                case 1: base = 204; break;
                case 2: base = 79; break;
                case 3: base = 132; break;
                case 4: base = 115; break;
                case 5: base = 18; break;
                case 6: base = 243; break;
                case 7: base = 48; break;
                case 8: base = 26; break;
                case 9: base = 248; break;
                case 10: base = 226; break;
                case 11: base = 73; break;
                case 12: base = 8; break;
                case 13: base = 110; break;
                case 14: base = 239; break;
                case 15: base = 70; break;
                case 16: base = 16; break;
                case 17: base = 3; break;
                case 18: base = 11; break;
                case 19: base = 223; break;
                case 20: base = 217; break;
                case 21: base = 97; break;
                case 22: base = 23; break;
                case 23: base = 154; break;
                case 24: base = 89; break;
                case 25: base = 180; break;
                case 26: base = 244; break;
                case 27: base = 22; break;
                case 28: base = 155; break;
                case 29: base = 40; break;
                case 30: base = 230; break;
                case 31: base = 206; break;
                case 32: base = 19; break;
                case 33: base = 92; break;
                case 34: base = 211; break;
                case 35: base = 168; break;
                case 36: base = 159; break;
                case 37: base = 101; break;
                case 38: base = 129; break;
                case 39: base = 216; break;
                case 40: base = 45; break;
                case 41: base = 83; break;
                case 42: base = 47; break;
                case 43: base = 66; break;
                case 44: base = 0; break;
                case 45: base = 128; break;
                case 46: base = 112; break;
                case 47: base = 133; break;
                case 48: base = 88; break;
                case 49: base = 203; break;
                case 50: base = 91; break;
                case 51: base = 81; break;
                case 52: base = 127; break;
                case 53: base = 186; break;
                case 54: base = 152; break;
                case 55: base = 252; break;
                case 56: base = 109; break;
                case 57: base = 137; break;
                case 58: base = 237; break;
                case 59: base = 53; break;
                case 60: base = 194; break;
                case 61: base = 12; break;
                case 62: base = 104; break;
                case 63: base = 35; break;
                case 64: base = 153; break;
                case 65: base = 74; break;
                case 66: base = 121; break;
                case 67: base = 242; break;
                case 68: base = 120; break;
                case 69: base = 82; break;
                case 70: base = 124; break;
                case 71: base = 1; break;
                case 72: base = 182; break;
                case 73: base = 118; break;
                case 74: base = 146; break;
                case 75: base = 151; break;
                case 76: base = 138; break;
                case 77: base = 42; break;
                case 78: base = 51; break;
                case 79: base = 59; break;
                case 80: base = 122; break;
                case 81: base = 192; break;
                case 82: base = 221; break;
                case 83: base = 117; break;
                case 84: base = 247; break;
                case 85: base = 197; break;
                case 86: base = 251; break;
                case 87: base = 58; break;
                case 88: base = 77; break;
                case 89: base = 177; break;
                case 90: base = 102; break;
                case 91: base = 31; break;
                case 92: base = 72; break;
                case 93: base = 240; break;
                case 94: base = 14; break;
                case 95: base = 71; break;
                case 96: base = 123; break;
                case 97: base = 218; break;
                case 98: base = 20; break;
                case 99: base = 220; break;
                case 100: base = 235; break;
                case 101: base = 61; break;
                case 102: base = 246; break;
                case 103: base = 213; break;
                case 104: base = 185; break;
                case 105: base = 173; break;
                case 106: base = 111; break;
                case 107: base = 171; break;
                case 108: base = 28; break;
                case 109: base = 176; break;
                case 110: base = 38; break;
                case 111: base = 34; break;
                case 112: base = 238; break;
                case 113: base = 208; break;
                case 114: base = 150; break;
                case 115: base = 103; break;
                case 116: base = 94; break;
                case 117: base = 43; break;
                case 118: base = 234; break;
                case 119: base = 160; break;
                case 120: base = 116; break;
                case 121: base = 119; break;
                case 122: base = 227; break;
                case 123: base = 106; break;
                case 124: base = 17; break;
                case 125: base = 125; break;
                case 126: base = 196; break;
                case 127: base = 56; break;
                case 128: base = 233; break;
                case 129: base = 62; break;
                case 130: base = 158; break;
                case 131: base = 139; break;
                case 132: base = 9; break;
                case 133: base = 200; break;
                case 134: base = 162; break;
                case 135: base = 5; break;
                case 136: base = 24; break;
                case 137: base = 253; break;
                case 138: base = 163; break;
                case 139: base = 157; break;
                case 140: base = 107; break;
                case 141: base = 6; break;
                case 142: base = 63; break;
                case 143: base = 76; break;
                case 144: base = 181; break;
                case 145: base = 65; break;
                case 146: base = 84; break;
                case 147: base = 126; break;
                case 148: base = 105; break;
                case 149: base = 156; break;
                case 150: base = 75; break;
                case 151: base = 170; break;
                case 152: base = 39; break;
                case 153: base = 165; break;
                case 154: base = 195; break;
                case 155: base = 212; break;
                case 156: base = 140; break;
                case 157: base = 99; break;
                case 158: base = 209; break;
                case 159: base = 241; break;
                case 160: base = 49; break;
                case 161: base = 100; break;
                case 162: base = 86; break;
                case 163: base = 85; break;
                case 164: base = 232; break;
                case 165: base = 7; break;
                case 166: base = 254; break;
                case 167: base = 236; break;
                case 168: base = 164; break;
                case 169: base = 214; break;
                case 170: base = 215; break;
                case 171: base = 225; break;
                case 172: base = 54; break;
                case 173: base = 183; break;
                case 174: base = 255; break;
                case 175: base = 52; break;
                case 176: base = 36; break;
                case 177: base = 184; break;
                case 178: base = 250; break;
                case 179: base = 113; break;
                case 180: base = 95; break;
                case 181: base = 207; break;
                case 182: base = 190; break;
                case 183: base = 201; break;
                case 184: base = 143; break;
                case 185: base = 69; break;
                case 186: base = 50; break;
                case 187: base = 245; break;
                case 188: base = 30; break;
                case 189: base = 169; break;
                case 190: base = 210; break;
                case 191: base = 41; break;
                case 192: base = 202; break;
                case 193: base = 142; break;
                case 194: base = 187; break;
                case 195: base = 178; break;
                case 196: base = 21; break;
                case 197: base = 188; break;
                case 198: base = 249; break;
                case 199: base = 229; break;
                case 200: base = 219; break;
                case 201: base = 87; break;
                case 202: base = 32; break;
                case 203: base = 222; break;
                case 204: base = 189; break;
                case 205: base = 145; break;
                case 206: base = 135; break;
                case 207: base = 93; break;
                case 208: base = 193; break;
                case 209: base = 37; break;
                case 210: base = 68; break;
                case 211: base = 136; break;
                case 212: base = 25; break;
                case 213: base = 134; break;
                case 214: base = 4; break;
                case 215: base = 44; break;
                case 216: base = 57; break;
                case 217: base = 55; break;
                case 218: base = 161; break;
                case 219: base = 228; break;
                case 220: base = 29; break;
                case 221: base = 78; break;
                case 222: base = 33; break;
                case 223: base = 2; break;
                case 224: base = 13; break;
                case 225: base = 191; break;
                case 226: base = 67; break;
                case 227: base = 108; break;
                case 228: base = 46; break;
                case 229: base = 149; break;
                case 230: base = 172; break;
                case 231: base = 224; break;
                case 232: base = 131; break;
                case 233: base = 64; break;
                case 234: base = 96; break;
                case 235: base = 174; break;
                case 236: base = 147; break;
                case 237: base = 15; break;
                case 238: base = 231; break;
                case 239: base = 60; break;
                case 240: base = 27; break;
                case 241: base = 148; break;
                case 242: base = 175; break;
                case 243: base = 166; break;
                case 244: base = 167; break;
                case 245: base = 98; break;
                case 246: base = 199; break;
                case 247: base = 10; break;
                case 248: base = 114; break;
                case 249: base = 179; break;
                case 250: base = 205; break;
                case 251: base = 144; break;
                case 252: base = 141; break;
                case 253: base = 130; break;
                case 254: base = 80; break;
                default: base = 198; break;
            }
            int evenKey = (seed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
