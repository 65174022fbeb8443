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
        String packed = "";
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
            packed = "";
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
                String platformExtensionDescriptor = decrypt(16307, -14483) + platform.name + "" + decrypt(16333, -31748);
                if (sources.containsKey(platformExtensionDescriptor)) {
                    validatePlatformExtensionDescriptor(sources.get(platformExtensionDescriptor).getAbsoluteFile(), platform.name, extensionDescriptor);
                }

                // Check for platform specific native libraries
                String nativeLibraryPath = decrypt(16307, -14483) + platform.name + "" + platform.nativeLibrary;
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
                        nativeLibraryPath = nativeLibraryPath + "" + nativeLibraryNameWithoutExtension;
                        nativeLibraryName = nativeLibraryName + "" + nativeLibraryNameWithoutExtension;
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
        		String tmpPath = decrypt(16319, 12231) + aPlatformName + "";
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
			String libsPath = decrypt(16307, -14483) + aPlatformName + "";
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
				aFullLibPath = libsPath + aResFolder + "";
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
                getStream().addANEFile(ANEFile.getZipFile(m_unsignedAneFile), false);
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
            if ((aTransformedPath.startsWith("")) || (aTransformedPath.length() == 0)) {
                throw new IllegalArgumentException(decrypt(16265, 10148) + aPath + decrypt(16316, 585) + aPathOrDirectory.getPath());
            }
            m_implementedPlatformNames.add(aPlatformName);
            addMetaWithPath(aPathOrDirectory, aPlatformName + "" + aTransformedPath);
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
