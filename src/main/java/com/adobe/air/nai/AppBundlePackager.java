package com.adobe.air.nai;

import com.adobe.air.ApplicationDescriptor;
import com.adobe.air.DebugFile;
import com.adobe.air.InvalidInputException;
import com.adobe.air.Plist;
import com.adobe.air.SDKDamagedException;
import com.adobe.air.Utils;
import com.adobe.air.ipa.EntitlementsPlist;
import com.adobe.ucf.Utils.OutputEater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class AppBundlePackager extends MacPackager {

    private static final String BUNDLE_DOCUMENT_TYPES;
    private static final String BUNDLE_TYPE_EXTENSIONS;
    private static final String EMBEDDED_PROVISIONING_PROFILE;
    private static final String APPLE_SECURITY;
    private static final String ALLOW_JIT;
    private static final String ALLOW_DYLD_ENVIRONMENT_VARIABLES;
    private static final String ALLOW_UNSIGNED_EXECUTABLE_MEMORY;
    private static final String DISABLE_LIBRARY_VALIDATION;

    private File outputDir = null;
    private File m_bundleToSign = null;

    /** Masks applied, by position, when the packed string blocks are split up. */
    private static final int[] PACK_MASKS = { 117, 86, 30, 59, 27, 114, 86 };

    /** Per-string offsets, selected by the first character of a packed string. */
    private static final int[] DECODE_TABLE = {
        110, 251, 54, 6, 100, 174, 190, 188, 104, 44,
        153, 40, 151, 61, 4, 93, 15, 245, 155, 68,
        217, 212, 235, 138, 125, 121, 88, 99, 200, 120,
        98, 95, 193, 192, 227, 34, 233, 221, 249, 168,
        194, 147, 83, 123, 240, 51, 0, 126, 178, 187,
        234, 131, 127, 228, 86, 141, 163, 124, 96, 41,
        152, 149, 150, 106, 73, 231, 107, 85, 74, 226,
        255, 65, 112, 10, 218, 69, 184, 207, 102, 78,
        167, 164, 203, 128, 8, 215, 130, 31, 223, 62,
        171, 17, 157, 113, 197, 16, 116, 63, 18, 1,
        92, 250, 21, 26, 103, 230, 66, 33, 136, 137,
        79, 244, 132, 169, 87, 55, 182, 5, 146, 39,
        201, 236, 252, 165, 43, 9, 219, 118, 225, 12,
        202, 48, 115, 135, 199, 241, 3, 133, 229, 243,
        176, 213, 220, 205, 23, 224, 52, 56, 175, 76,
        206, 13, 30, 45, 46, 186, 84, 158, 77, 70,
        67, 162, 89, 53, 191, 20, 154, 101, 189, 42,
        211, 27, 64, 14, 119, 208, 75, 47, 57, 129,
        71, 144, 80, 35, 239, 82, 50, 232, 173, 94,
        214, 254, 180, 198, 209, 242, 19, 195, 170, 177,
        161, 114, 140, 25, 72, 97, 148, 237, 159, 111,
        37, 29, 38, 11, 58, 253, 108, 246, 216, 247,
        49, 156, 166, 160, 139, 105, 2, 109, 134, 28,
        91, 181, 142, 22, 248, 238, 81, 122, 143, 183,
        59, 185, 24, 90, 222, 7, 117, 32, 196, 210,
        172, 145, 36, 204, 179, 60
    };

    /** Strings are kept packed and decoded on first use. */
    private static final String[] packedStrings;
    private static final String[] decodedStrings;

    static {
        String[] table = new String[83];
        // two packed blocks, each with its own first length and mask
        int count = unpack("", 5, 20, table, 0);
        unpack("", 15, 85, table, count);
        packedStrings = table;
        decodedStrings = new String[83];
        EMBEDDED_PROVISIONING_PROFILE = decode(31376, 2274);
        APPLE_SECURITY = decode(31397, 22089);
        DISABLE_LIBRARY_VALIDATION = decode(31409, -4021);
        ALLOW_JIT = decode(31406, -16890);
        ALLOW_DYLD_ENVIRONMENT_VARIABLES = decode(31437, -7765);
        BUNDLE_DOCUMENT_TYPES = decode(31361, 7332);
        BUNDLE_TYPE_EXTENSIONS = decode(31370, 8781);
        ALLOW_UNSIGNED_EXECUTABLE_MEMORY = decode(31378, -10768);
    }

    protected ApplicationDescriptor.ValidationParams getValidationParams(final ApplicationDescriptor desc) {
        return BUNDLE_VALIDATION_PARAMS;
    }

    public AppBundlePackager() {
        this(false);
    }

    public AppBundlePackager(final boolean both_captive_and_bundle) {
        super(both_captive_and_bundle);
    }

    public AppBundlePackager(final String leaf_name, final boolean both_captive_and_bundle) {
        super(leaf_name, both_captive_and_bundle);
    }
    
    /*
     *  Check that the SDK stub exists, copy it into the conversion output
     *  and create the folder that receives the remaining files.
     */
    private File assembleFilesCaptive_UI() throws IOException {
        File icons_file = new File(getNAISDKLibDir(), decode(31438, -23443));
        try {
			if (!icons_file.exists()) {
			    throw new SDKDamagedException(icons_file.getPath());
			}
		} catch (IOException e1) {
			throw e1;
		}
        
        File destination =
        	new File(m_conversionOutput, decode(31453, -23533) + m_appName);
		 Utils.deleteAll(destination);
		 copyWithPermissions(icons_file, destination);
		 // correct for the requested architecture
		 filterForRequestedArchitecture(destination);
		 File temp = new File(m_conversionOutput, decode(31429, -10308));
		 temp.mkdirs();
		 return temp;
    }
    
    /*
     *  Check that the SDK stub exists and copy it into the conversion output.
     */
    private File assembleFilesCaptive_CMD() throws IOException {

        File capt_file = new File(getNAISDKLibDir(), decode(31398, 6288));
        try {
			if (!capt_file.exists()) {
			    throw new SDKDamagedException(capt_file.getPath());
			}
		} catch (IOException e1) {
			throw e1;
		}
        
        File destination =
        	new File(m_conversionOutput, m_appName);
		 Utils.deleteAll(destination);
		 copyWithPermissions(capt_file, destination);
		 // correct for the requested architecture
		 filterForRequestedArchitecture(destination);
	
		 return m_conversionOutput;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void assembleInternalFiles() throws IOException, SDKDamagedException {
        File temp = null;
        try {
			if (m_cmdLine)
				temp = assembleFilesCaptive_CMD();
			else
				temp = assembleFilesCaptive_UI();
		} catch (IOException e) {
			throw e;
		}
        File launcher_file = new File(Utils.getSDKRuntimesDir(), decode(31395, 32182));
        copyWithPermissions(launcher_file, temp);
        // correct for the requested architecture
        filterForRequestedArchitecture(new File(temp, decode(31414 - 35, -15170)));
        // resolve the parent canonically and rebuild the file from it, so the entry itself stays unresolved
        File viplauncher_file = new File(temp, decode(31414, -6546));
        File viplauncher_file_resolved_partial = new File(viplauncher_file.getParentFile().getCanonicalFile(), viplauncher_file.getName());
        // the entry is expected to be a symbolic link; if it resolves to itself the runtime copy is damaged
        try {
			if (viplauncher_file_resolved_partial.getCanonicalFile().equals(viplauncher_file_resolved_partial.getAbsoluteFile())) {
			    System.err.println(decode(31405, 14980));
			    System.err.println(decode(31373, -10950));
			    throw new SDKDamagedException(launcher_file.getPath() + decode(31423, 28241));
			}
		} catch (IOException e) {
			throw e;
		}
        
        Utils.deleteAll(new File(temp, decode(31382, -23782)));
        Utils.deleteAll(new File(temp, decode(31421, 28956)));
        if( ! m_cmdLine ) {
	        // update the Info.plist of the bundle
	        File l_intermediate_file = new File(m_conversionOutput, decode(31426, -23639));
			Plist ik = Plist.newFromFile(l_intermediate_file);
			Plist.DictionaryNode root = ik.getRootDictionary();
			boolean isAccessTypeFound = false;
			Plist.PlistNode typeNode = root.getNode(decode(31425, -9030));
			if(typeNode instanceof Plist.ArrayNode)
			{
				Plist.ArrayNode arrayNode = (Plist.ArrayNode)typeNode;
				for(int i=0;i<arrayNode.nodeCount();++i)
				{
					if(arrayNode.getNode(i) instanceof Plist.DictionaryNode)
					{
						Plist.DictionaryNode someNode = (Plist.DictionaryNode) arrayNode.getNode(i);
						Plist.PlistNode newNode = ((Plist.DictionaryNode) someNode).getNode(decode(31399, -29700));
						
						if( newNode != null)
						{
							if(newNode instanceof Plist.ArrayNode)
							{
								Plist.ArrayNode ddd = (Plist.ArrayNode) newNode;
								if(ddd.nodeCount() == 1 && ddd.getNode(0).equals(new Plist.StringNode(decode(31386, 22778))))
								{
									arrayNode.removeNode(i);
									isAccessTypeFound = true;
									break;
								}
							}
						}
					}
				}
				if(arrayNode.nodeCount() == 0)
				{
					root.removeNode(decode(31428, 28311));
				}
			}
			if(!isAccessTypeFound)
			{
				throw new IllegalStateException(decode(31390, 23551));
			}
			
	        List<String> supportedLanguages = getApplicationDescriptor().supportedLanguages();
	        
	        if (supportedLanguages != null && supportedLanguages.size() > 0) {
	            Plist.ArrayNode arrayNode = root.putArray(decode(31367, 12845));
	            for (int i = 0; i < supportedLanguages.size(); i++ ) {
	                arrayNode.addString(supportedLanguages.get(i));
	            }
	        }
	
	        if (getApplicationDescriptor().macosInfoAdditions() != null)
	        {
	            root.addDictionaryFragment( getApplicationDescriptor().macosInfoAdditions() );
	        }
	
	        // set the version number
	        root.putString(decode(31380, -4551), getApplicationDescriptor().versionNumber());
	        Utils.writeOut(new ByteArrayInputStream(ik.getXMLString().getBytes(decode(31433, -1964))), l_intermediate_file);
	        if (m_provisionProfile != null) {
	        	File pp_dest = new File(m_conversionOutput, decode(31431, 41));
				Utils.copyTo(m_provisionProfile, pp_dest);
	        }
        }
        moveANEFrameworks(m_conversionOutput);
    }

    private File m_provisionProfile;
    
    public void setProvisioningProfile(File profile) {
        m_provisionProfile = profile;
    }
    
    protected void signInternalFiles() throws IOException, SDKDamagedException, GeneralSecurityException {
    }

    protected void createFinalPackage() throws IOException, SDKDamagedException {
    }

    protected void signFinalPackage() throws IOException, SDKDamagedException, GeneralSecurityException {
        EntitlementsPlist entPlist = createNewEntitlementPlist(getApplicationDescriptor());
        File entitlementFile = copyContentToEntitlementFile(entPlist);
        recursivelySign(m_conversionOutput,m_nativeSigningOptions.alias, entitlementFile);
        // finally we sign the main bundle itself
        codeSign(m_conversionOutput,m_nativeSigningOptions.alias, entitlementFile);
    }

    protected void finalizePackage() throws IOException {
        // our final step is to move all of m_conversionOutput over the 'output' folder!
        if( getOutput().exists() ) {
        	Utils.deleteAll(getOutput());
        }
        m_conversionOutput.renameTo(getOutput());
    }

    protected boolean validateAssetFile(final ApplicationDescriptor appDesc, final String entry) {
        return Utils.validateMacResourceAgainstSupportedLanguages(entry, appDesc.supportedLanguages());
    }

    protected void filterForRequestedArchitecture(final File captiveFile) throws IOException {
        String attributes = null;
        if (m_targetPlatform != null) {
            if (m_targetPlatform.equals(decode(31381, -29689))) {
                attributes = decode(31369, -2603);
            }
            if (m_targetPlatform.equals(decode(31364, -19283))) {
                attributes = decode(31410, -19210);
            }
        }
        if (attributes != null) {
	        final List<String> cmd = new ArrayList<String>();
	        cmd.add(decode(31401, -2443));
	        cmd.add(captiveFile.getAbsolutePath());
	        cmd.add(decode(31389, -6675));
	        cmd.add(attributes);
	        cmd.add(decode(31396, 2641));
	        cmd.add(captiveFile.getAbsolutePath());           
	        processCommand(cmd);
        }
    }
    

    
    // sign the contents of a directory leaves first; symbolic links are skipped to stay out of recursion hell
    private void recursivelySign(final File xdir, final String identityName, final File entitlementFile)
    {
		try{
			for(File file : xdir.listFiles())
	        {
				try
				{
					if( Files.isSymbolicLink(file.toPath()) ) {
						continue; //  we do not try to sign symlinks  (recursion hell)
					}
					if(file.isDirectory())
					{
						recursivelySign(file, identityName, entitlementFile);
						continue;
					}
		          	
					String fileName = file.getName();
					if (fileName.endsWith(decode(31415, 19454)) || fileName.endsWith(decode(31393, -2432)))
					{
						codeSign(file,identityName, null);
					}
					else if(fileName.equals(decode(31430, -7334)))
		        	{
		        		codeSign(file,identityName, entitlementFile);
		        	}
				}catch(Exception e)
				{
					DebugFile.log(decode(31384, 19492) + xdir.getAbsolutePath() + decode(31394, 19774) + e.toString() + "\n");
				}
	        }
		}catch(Exception e)
		{
			DebugFile.log(decode(31362, -12044) + xdir.getAbsolutePath() + decode(31394, 19774) + e.toString() + "\n");
		}

        try
        {
			if(xdir.getName().endsWith(decode(31404, -26174)))
				codeSign(xdir,identityName, null);
        }catch(Exception e)
        {
		throw e;
        }
    }
    

    private void codeSign(final File fileToBeSigned, final String identityName, final File entitlementFile) {
		try{ 
		       DebugFile.log(decode(31371, -13278) + fileToBeSigned.getAbsolutePath() + "\n");
		       final List<String> cmd = new ArrayList<String>();
		
		       try
		       {
		           cmd.add(decode(31363, 15870));
		           if (entitlementFile != null)  {
		               cmd.add(decode(31419, 21134));
		               cmd.add(entitlementFile.getAbsolutePath());
		           }
		       }
		       catch( Exception eee ) {
		    	    throw eee;
		       }
		
		       cmd.add(decode(31424, -6025));
		       cmd.add(identityName);
		       cmd.add(decode(31418, -3995));
		       cmd.add(decode(31391, 4777));
		       cmd.add(decode(31420, -3788));
		       cmd.add(decode(31439, 26268));
		       cmd.add(decode(31366, -7799));
		       cmd.add(decode(31422, -8347));
		       cmd.add(fileToBeSigned.getAbsolutePath());
		       processCommand(cmd);
		}catch(Exception e)
		{
			DebugFile.log(decode(31434, -12007) + fileToBeSigned.getAbsolutePath() + decode(31383, 26526) + e.toString() + "\n");
		}
	}


/**
 * Given a list of commands for the 'Process' class, this method adds the command to the debug log,
 * executes it, places the captured stderr in the debug log and reports the exit status if it was not 0.
 * Failures are reported, not thrown.
 * @param cmd
 * @throws IOException
 */
    protected void processCommand(final List<String> cmd) throws IOException {
        if (DebugFile.isLogging()) {
            final StringBuilder sb = new StringBuilder();
            for (final String string : cmd) {
                sb.append(" ").append(string);
            }
            DebugFile.log(decode(31368, 1484) + sb.toString() + "\n");
        }

        try {
            final ProcessBuilder pb = new ProcessBuilder(cmd);
            final Process p = pb.start();
            InputStream is = p.getErrorStream();
            final ByteArrayOutputStream temp_err = new ByteArrayOutputStream();
            new OutputEater(is, temp_err).start();
            new OutputEater(p.getInputStream()).start();
            p.waitFor();
            String s = ""; //$NON-NLS-1$
            if (temp_err.size() > 0) {
                s = new String(temp_err.toByteArray(), decode(31372, 4139));
                DebugFile.log(s);
            }
            if (p.exitValue() != 0) {
                System.err.println(decode(31417, -29044) + p.exitValue() + decode(31411, -23641) + s);
                DebugFile.log(decode(31365, 30044) + p.exitValue() + "\n");
            }
        } catch (final Exception e) {
            System.err.println(decode(31402, -27738));
            DebugFile.log(decode(31385, 18156) + e.toString());
        }
    }


    /*
	 * Creates a new entitlements plist with default boolean entries. Entitlements
	 * given in the application descriptor are added to it.
	 */

	private EntitlementsPlist createNewEntitlementPlist(ApplicationDescriptor m_appDesc) throws InvalidInputException,
			IOException {
        try
        {
            EntitlementsPlist entPlist = EntitlementsPlist.newTemplate("",m_appDesc.id());
            Plist.DictionaryNode rootNode = entPlist.getRootDictionary();
            
            if(rootNode.getNode(decode(31454, -20874))==null){
                rootNode.putBoolean(decode(31400, -16972), true);
            }
            
           	if(rootNode.getNode(decode(31360, -1185))==null){
                rootNode.putBoolean(decode(31388, 9552), true);
            }
            
            if(rootNode.getNode(decode(31412, -31585))==null){
            	rootNode.putBoolean(decode(31392, -30090), true);
            }
            
            if(rootNode.getNode(decode(31374, 12233))==null){
            	rootNode.putBoolean(decode(31432, 10675), true);
            }
                    
            if(m_appDesc.macosEntitlements() != null)
            {
                try {
                    rootNode.addDictionaryFragment(m_appDesc.macosEntitlements() );
                }
                catch (IOException e) {
                    throw new InvalidInputException(decode(31375, -29287) + e.getMessage());
                }
            }
            return entPlist; 
        }
        catch (IOException i) {
            throw new IOException(decode(31403, 20282) + i);
        }
    }

	private File copyContentToEntitlementFile(EntitlementsPlist entPlist) throws IOException {
		File xmlFile = File.createTempFile(decode(31413, 5872), null, outputDir);
		xmlFile.deleteOnExit();
		FileOutputStream fileoutPutStream = new FileOutputStream(xmlFile);
		fileoutPutStream.write(entPlist.getXMLString().getBytes(decode(31433, -1964)));
		fileoutPutStream.close();
		return xmlFile;
	}
    
    @Override
	protected void conversionFail(final String msg) throws IOException {
        throw new IOException(decode(31387, -26163) + msg);
    }

    protected void conversionFail() throws IOException {
        conversionFail(""); //$NON-NLS-1$
    }
    
    public void setIntermediateFile(final File bundle_to_re_sign) {
        m_bundleToSign = bundle_to_re_sign;
    }
    
    public void createPackage() throws GeneralSecurityException, InvalidInputException, IOException {
        //   Check to make sure this is actually a ReSigning operation
        //
        if (m_bundleToSign != null) {
            if (!getSources().isEmpty()) {
                throw new IllegalStateException(decode(31377, -21301));
            }
    
            //   Check for the minimum required info for packaging
            //
    
            // check AIRSigningOptions.
            if (m_mainSigningOptions == null) {
                throw new InvalidInputException(decode(31408, 29423));
            }
    
            //  Only one store type is accepted for code signing
            //
            if (!m_mainSigningOptions.storeType.equalsIgnoreCase(decode(31435, -20638))) {
                throw new InvalidInputException(decode(31407, 13531));
            }
            
            //  No Identity name, fail
            //
            if ((m_mainSigningOptions.alias == null) || 
            		(m_mainSigningOptions.alias.length() == 0)) {
                throw new InvalidInputException(decode(31416, 23215));
            }
            // OK, that's all done, lets re-sign this bundle
            //
            File dest = getOutput();
            if (dest == null)
            {
            	throw new InvalidInputException(decode(31436, 28716));
            }
            
            Utils.deleteAll(dest);
            Utils.copyFolders(m_bundleToSign, dest, false);

            File source_bundle = new File(dest, decode(31427, -23460));
            if (!source_bundle.exists()) {
                throw new InvalidInputException(decode(31452, -30869));
            }
            
			EntitlementsPlist entPlist = createNewEntitlementPlist(new ApplicationDescriptor(source_bundle));
	        File entitlementFile = copyContentToEntitlementFile(entPlist);
            // Code resign from the leaf of the directory tree upward
            recursivelySign(dest,m_mainSigningOptions.alias, entitlementFile);
            
            codeSign(dest,m_mainSigningOptions.alias, entitlementFile);
            return;
        }
        super.createPackage();
    }

    /*
     * Splits a packed block into strings: each string is followed by a character
     * giving the length of the next one; characters are unmasked by position.
     */
    private static int unpack(String data, int firstLength, int mask, String[] table, int count) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ PACK_MASKS[i % 7]));
                i++;
            } while (i < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static String decode(int id, int seed) {
        int index = (id ^ 0x7a8c) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = packedStrings[index].toCharArray();
            int offset = DECODE_TABLE[chars[0] & 0xff];
            int evenKey = (seed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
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
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
