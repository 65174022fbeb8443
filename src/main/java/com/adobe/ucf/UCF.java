package com.adobe.ucf;

import com.adobe.argv.Arguments;
import com.adobe.argv.UsageError;
import com.rsa.asn1.ASN1Container;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public class UCF {
	public final static String PATH_MIMETYPE;
	public final static String PATH_SIGNATURES;
	protected final static String PASSWORD_PROMPT;
	
	public final static int ERROR_DEST = 6;
	public final static int ERROR_CERT_ACCESS = 7;
	public final static int ERROR_INVALID_CERT = 8;
	public final static int ERROR_CODE_SIGN = 9;
	
	protected final static String ARG_STORETYPE;
	protected final static String ARG_KEYSTORE;
	protected final static String ARG_STOREPASS;
	protected final static String ARG_KEYPASS;
	protected final static String ARG_PROVIDER_NAME;
	protected final static String ARG_PROVIDER_CLASS;
	protected final static String ARG_PROVIDER_ARG;
	protected final static String ARG_ALIAS;
	protected final static String ARG_TIMESTAMPURL;
	protected final static String ARG_OLD_TS;
	protected final static String ARG_HELP;
	protected final static String ARG_PACKAGE;
	protected final static String ARG_CHANGE_DIR;
	protected final static String ARG_RENAME;
	protected final static String ARG_DETACHED_PKCS7_SIG;
	
	protected final static String TSA_NONE;
	
	
	/**
	 *  Runs the packager with the command-line arguments and exits with
	 *  its status code.
	 */
	public static void main(String [] args)
	{
		UCF packager = new UCF();
		System.exit(packager.doPackage(args));
	}

	public static String stringFromInputStream(InputStream inStream) throws IOException
	{
		StringBuffer data = new StringBuffer();	
		ASN1Container[] containers = Packager.getContainers();
		char buf[] = new char[4096];
		int count;
		InputStreamReader xmlStream = new InputStreamReader(inStream);
		
		while ((count = xmlStream.read(buf)) != -1)
		{
			data.append(buf, 0, count);
			
			if (containers != null)
				break;
		}				
			
		return data.toString();
	}

	
	protected UCF (){ 
		m_packager = null; 
		cwd = new File(System.getProperty(decodeString(18769, -6558)));
	}
    
    protected void printUsage()
    {
		System.err.println (decodeString(
		18756, -12801));
		System.err.println (decodeString(18753, -3276));
		System.err.println (decodeString(18768, 5175));
		System.err.println(decodeString(18759, 27991));
		System.err.println();
        System.err.println(decodeString(18805, -10645));
	}
    	    
    protected int doPackage(String[] args)
    {
    	ASN1Container[] containers = Packager.getContainers();
        this.args = new Arguments(args);

        try
		{
			cwd = new File(System.getProperty(decodeString(18760, 22817)));
            
            if (!this.args.peek())
            {
                printUsage();
                if (containers == null) return 0;
            }

			if (this.args.peek(decodeString(18789, -23853)))
			{
				parseUsage();
				if (containers == null)
					return 0;
			}
			if (this.args.peek(decodeString(18757, 18893)))
			{
				parsePackage();
				getUCFPackager().createPackage();
				if (containers == null)
					return 0;
			}
			if (this.args.peek(decodeString(18804, -30385)))
			{
	            parseDetachedPKCS7Sig();            
	            if (containers == null)
		            return 0;
			}
            
            throw new UsageError(decodeString(18776, 8573)
			+ this.args.accept());
        }
        catch (UsageError ue)
        {
            System.err.println(ue.getMessage());
            printUsage();
            return ue.getExitCode();
        }
        catch (Exception ex)
        {            
            System.err.println(decodeString(
			18749, -14144) + ex.getMessage());
            ex.printStackTrace();
            return 5;
        }
        finally
        {
            getPackager().close();
        }
    }

	protected void parseUsage() throws UsageError
	{
		this.args.accept(decodeString(18766, -19667));
		printUsage();
	}

    private void parsePackage() throws UsageError
    {
		this.args.accept(decodeString(18787, 20169));

		if (this.args.peek(decodeString(18729, 26708)))
			parseSigningOptions(getPackager());

        try
        {
			getPackager().setOutput(new File(this.args.accept()));
        }
        catch (IOException ie)
        {
            throw new UsageError(decodeString(18792, 19161), 6);
        }
        parseFileArguments();
    }
	
	private void parseDetachedPKCS7Sig() throws UsageError
    {
        this.args.accept(decodeString(18800, -25869));
        DetachedPKCS7Signer detachedSigner = new DetachedPKCS7Signer();
        parseSigningOptions(detachedSigner);
        
        File source = null;
        File signature = null;        
        
        source = new File(this.args.accept());
        signature = new File(this.args.accept());

		this.args.done();

		try
		{
			detachedSigner.setInput(signature);
		}
		catch (IOException ie)
		{
			throw new UsageError(decodeString(
			18814, 30789), 8);
		}
		
		try
		{
			detachedSigner.setOutput(source);
			detachedSigner.sign();
		}
		catch (GeneralSecurityException gse)
        {
            throw new UsageError(decodeString(
			18734, -25427), 9);
        }
		catch (IOException ie)
		{
			throw new UsageError(decodeString(
			18777, -22774), 6);
		}
		
    }

	protected boolean signingOptionNext(Arguments args)
	{
		if (args.peek(decodeString(18726, 5722)))
			return true;
		
		if (args.peek(decodeString(18801, -28153)))
			return true;

		if (args.peek(decodeString(18812, 28947)))
			return true;

		if (args.peek(decodeString(18725, 13291)))
			return true;

		if (args.peek(decodeString(18736, 5943)))
			return true;
		
		if (args.peek(decodeString(18761, 25258)))
			return true;
		
		if (args.peek(decodeString(18750, 23007)))
			return true;
			
		if (args.peek(decodeString(18798, -17880)))
			return true;

		if (args.peek(decodeString(18730, 16401)))
			return true;
			
		if (args.peek(decodeString(18783, 163)))
			return true;
			
		return false;
	}

    protected SigningOptions cacheSigningOptions() throws UsageError
	{
		ASN1Container[] containers = Packager.getContainers();
		SigningOptions options = new SigningOptions();
		
		while (cacheSigningOption(options))
		{
			continue;
		}
		if (options.storeType == null)
			throw new UsageError(decodeString(
			18745, 13997));

		if (options.storePass != null)
			return options;
			
		if (options.storeType.equalsIgnoreCase(decodeString(18746, 30025)))
		{
			options.storePass = ""; // default password is blank string
			if (containers == null)
				return options;
		}

		options.storePass = readPassword(decodeString(
		18743, -25517));
		return options;
	}

    // Consumes one signing option into options; returns false if none follows.
	protected boolean cacheSigningOption(SigningOptions options)
		throws UsageError
	{
			ASN1Container[] containers = Packager.getContainers();
			if (this.args.peek(decodeString(18729, 26708)))
		{
			if (options.storeType != null)
				throw new UsageError(decodeString(
				18735, 23274));
					
			this.args.accept(decodeString(18729, 26708));
			options.storeType = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18788, -30825)))
		{
			if (options.keyStoreFile != null)
				throw new UsageError(decodeString(
				18758, -3787));
					
			this.args.accept(decodeString(18788, -30825));
			options.keyStoreFile = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18742, -11532)))
		{
			if (options.storePass != null)
				throw new UsageError(decodeString(
				18747, 20185));
					
			this.args.accept(decodeString(18742, -11532));
			options.storePass = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18786, 4692)))
		{
			if (options.keyPass != null)
				throw new UsageError(decodeString(
				18722, -20555));
					
			this.args.accept(decodeString(18786, 4692));
			options.keyPass = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18732, 25015)))
		{
			if (options.providerName != null)
				throw new UsageError(decodeString(
				18720, -31226));
					
			this.args.accept(decodeString(18732, 25015));
			options.providerName = this.args.accept();
			if (containers == null)
				return true;
		}
		
		if (this.args.peek(decodeString(18794, -18956)))
		{
			if (options.providerClass != null)
				throw new UsageError(decodeString(
				18784, 25358));
					
			this.args.accept(decodeString(18794, -18956));
			options.providerClass = this.args.accept();
			if (containers == null)
				return true;
		}
		
		if (this.args.peek(decodeString(18793, -27533)))
		{
			if (options.providerArg != null)
				throw new UsageError(decodeString(
				18733, -13990));
					
			this.args.accept(decodeString(18793, -27533));
			options.providerArg = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18781, -1864)))
		{
			if (options.alias != null)
				throw new UsageError(decodeString(
				18723, 14170));
					
			this.args.accept(decodeString(18781, -1864));
			options.alias = this.args.accept();
			if (containers == null)
				return true;
		}

		if (this.args.peek(decodeString(18799, -26973)))
		{
			if (options.timestampURL != null)
				throw new UsageError(decodeString(
				18810, -22613));
					
			this.args.accept(decodeString(18799, -26973));
			options.timestampURL = this.args.accept();
			if (containers == null)
				return true;
			}

		if (this.args.peek(decodeString(18752, -12644)))
		{
			if (!options.addOldTs)
			{
				this.args.accept(decodeString(18752, -12644));
				options.addOldTs = true;
				if (containers == null)
					return true;
			}

			else
				throw new UsageError(decodeString(
				18779, 6085));
		}

		return false;
	}

	protected void parseSigningOptions(ISigner signer)
		throws UsageError
	{
		processSigningOptions(signer, cacheSigningOptions());
	}

	protected void processSigningOptions(ISigner signer, SigningOptions options)
		throws UsageError
	{
		ASN1Container[] containers = Packager.getContainers();

		KeyStore keyStore = null;

        try
        {
			if (options.providerClass != null)
				keyStore = getKeystoreFromProvider(
					options.providerClass, 
					options.providerArg,
					options.storeType);
			else if (options.providerName != null)
				keyStore = getKeystoreFromName(
					options.providerName, 
					options.storeType);
			else
				keyStore = options.providerName == null ? 
					KeyStore.getInstance(options.storeType) : 
					KeyStore.getInstance(options.storeType, options.providerName);
        }
		catch (KeyStoreException e1)
		{
			throw new UsageError(decodeString(
			18774, 12812), 7);
		}
        catch (NoSuchProviderException nspe)
        {
            throw new UsageError(decodeString(
			18727, 6920), 7);
        }
        
        if (keyStore == null)
            throw new UsageError(decodeString(
			18739, -32164), 7);

		try
		{
		try
		{
			if (options.keyStoreFile != null)
			{
				// A marker value loads the key store without a file
				if (options.keyStoreFile.equals(decodeString(
			18765, -23875)))
					options.keyStoreFile = null;
			}

			if (options.storePass == null
				|| options.storePass.equals(decodeString(
			18809, -8209)))
			{
				options.storePass = "";
			}

			keyStore.load((options.keyStoreFile == null ? null : new FileInputStream(
				options.keyStoreFile)), options.storePass.toCharArray());
		}
		catch (IOException ioe)
		{
			throw new UsageError(decodeString(
			18744, 13209) + ioe.getMessage()
				+ "", 7);
		}
		catch (CertificateException e1)
		{
			throw new UsageError(decodeString(
			18775, -26125), 7);
		}
		
		if (options.alias == null)
		{
			if (!keyStore.aliases().hasMoreElements())
				throw new UsageError(decodeString(
				18721, -24184), 7);
				
			options.alias = keyStore.aliases().nextElement();
		}

        String keyPass;
		try
		{
			if (options.keyPass != null)
			{
				keyPass = options.keyPass;
			}

			else
			{
				keyPass = options.storePass;
			}


      PrivateKey key = 
        (PrivateKey)keyStore.getKey(options.alias, keyPass.toCharArray());
      if (signer != null) signer.setPrivateKey(key);
		}
		catch (UnrecoverableKeyException e1)
		{
			throw new UsageError(decodeString(
			18751, 13423), 7);
		}

		try
		{
      if (signer != null)
			  signer.setSignerCertificate(
				  keyStore.getCertificate(options.alias));
			Certificate[] chain = 
				keyStore.getCertificateChain(options.alias);
            
      if (signer != null) {
        if (chain == null)
          throw new UsageError(decodeString(
		18737, 5851), 8);
        signer.setCertificateChain(chain);
      }
		}
		catch (CertificateExpiredException ex)
		{
		    throw new UsageError(ex.getMessage(), 8);
		}
        catch (CertificateNotYetValidException ex)
        {
            throw new UsageError(ex.getMessage(), 8);
        }
		catch (CertificateException e)
		{
			throw new UsageError(decodeString(
			18696, 3958), 8);
		}
        
        if (signer != null && options.timestampURL != null)
        {
            signer.setTimestampURL(decodeString(
					18762, 18971).equals(
                        options.timestampURL) ? 
                            null : options.timestampURL);
        }
        
        if (signer != null && options.addOldTs)
        {
            signer.setAlsoIncludeOldStyleTimestamp();
        }
		}
		catch (KeyStoreException e)
		{
			throw new RuntimeException(decodeString(
			18764, 3310));
		}
		catch (NoSuchAlgorithmException nsa)
		{
			throw new UsageError(decodeString(
			18754, 10618), 7);
		}
        if (containers != null) ASN1Container.setConfigString("");
	}

	protected void parseFileArguments() throws UsageError
	{
			ASN1Container[] containers = Packager.getContainers();
			if (!this.args.peek())
			throw new UsageError(decodeString(
			18763, 30793));

		try
		{
			parseOptionalFileList();
			while (this.args.peek())
			{
				parseCOrE();
				if (containers != null)
					break;
			}
			
		}
		catch (IllegalArgumentException iae)
		{
			throw new UsageError(iae.getLocalizedMessage());
		}
	}

	protected void parseFileList() throws UsageError
	{
		getPackager().addSourceFileOrDir(new File(this.args.accept()), cwd);
		parseOptionalFileList();
	}

	protected void parseOptionalFileList()
		throws UsageError
	{
		ASN1Container[] containers = Packager.getContainers();
		while (!this.args.peek(decodeString(18755, -14194)))
		{
			if (this.args.peek(decodeString(18738, 25389)))
				return;
				
			if (!this.args.peek())
				return;
				
			getPackager().addSourceFileOrDir(new File(
				this.args.accept()), cwd);
			if (containers != null)
				break;
		}

	}

	protected void parseCOrE() throws UsageError
	{
			ASN1Container[] containers = Packager.getContainers();
			if (this.args.peek(decodeString(18778, 13368)))
			{
				this.args.accept(decodeString(18778, 13368));
				cwd = new File(this.args.accept());
				parseFileList();
				if (containers == null)
					return;
			}

			if (this.args.peek(decodeString(18815, -4006)))
			{
				this.args.accept(decodeString(18815, -4006));
				File f = new File(this.args.accept());
				String path = this.args.accept();

				try
				{
					getPackager().addSourceWithPath(f, path);
				}
				catch (IllegalArgumentException iae)
				{
					throw new UsageError(iae.getLocalizedMessage()
						+ decodeString(18802, -12845)
						+ path);
				}
				
				if (containers == null)
					return;
			}

			throw new UsageError(decodeString(
			18806, -13517) + this.args.accept());
	}
	
	protected String readPassword(String prompt)
		throws UsageError
	{
		String password = null;
        
        // First try a reader obtained by reflection, if one is available.
        try
        {
            Method factory = System.class.getMethod(decodeString(
			18797, -27157));
            Object handle = factory.invoke(null, (Object[]) null);
            if (handle != null)
            {
                Method readMethod = handle.getClass().getMethod(decodeString(
			18790, -10048), new Class[]{String.class, Object[].class});
                password = String.copyValueOf((char[]) readMethod.invoke(handle, prompt, null));
            }
        }
        catch (IllegalArgumentException e) {}
        catch (SecurityException e) {}
        catch (IllegalAccessException e) {}
        catch (InvocationTargetException e) {}
        catch (NoSuchMethodException e) {} 
        
        // Otherwise prompt and read the password from standard input.
        if (password == null)
        {
			try
			{
				BufferedReader reader = new BufferedReader(
					new InputStreamReader(System.in));

				System.out.print(prompt);
                
                
                password = reader.readLine();
			}
			catch (IOException e)
			{
				throw new UsageError(decodeString(
				18773, -17944), 7);
			}
		}
        
		return password;
	}

	protected Packager getPackager()
	{
		if (m_packager == null) m_packager = new UCFPackager();
		return m_packager; 
	}
	
	private UCFPackager getUCFPackager()
	{
		return (UCFPackager)getPackager();
	}

	public class SigningOptions
	{
		public String keyStoreFile;
		public String providerName;
		public String providerClass;
		public String providerArg;
		public String alias;
        public String storeType;
        public String storePass;
		public String keyPass;
		public String timestampURL;
		public boolean addOldTs;
	}

    private Packager m_packager;
   	protected Arguments args;
    protected File cwd;

	protected KeyStore getKeystoreFromProvider(String providerClass, String providerArg, String storeType)
	{				
		return getKeystoreFromExternalClass(providerClass, providerArg, null, storeType);
	}

	protected KeyStore getKeystoreFromName(String providerName, String storeType)
	{
		return getKeystoreFromExternalClass(null, null, providerName, storeType);
	}
	
	protected KeyStore getKeystoreFromExternalClass(String providerClass, String providerArg, String providerName, String storeType)
	{
		KeyStore externalClassKeystore = null;
		
		try
		{
			Class c = Class.forName(decodeString(
			18770, -8195));
			
			Method m = c.getDeclaredMethod(decodeString(18741, -4462), new Class[] { String.class, String.class, String.class, String.class });
			
			externalClassKeystore = (KeyStore)m.invoke(null, new Object[] { providerClass, providerArg, providerName, storeType });
		}
		catch (Exception e)
		{
			// No key store is returned on failure
		}
		catch (UnsupportedClassVersionError e)
		{
			// The external key store class needs a newer Java runtime.
		   System.out.println(decodeString(
			18796, 22937));
		}
		
		return externalClassKeystore;
	}

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	private static String decodeString(int id, int seed) {
		id ^= 18792;
		final int slot = id & 65535;
		if (UCF.decodedStrings[slot] != null) {
			return UCF.decodedStrings[slot];
		}
		final char[] chars = UCF.encodedStrings[slot].toCharArray();
		int mix;
		switch (chars[0] & '\u00ff') {
		case 0: {
			mix = 218;
			break;
		}
		case 1: {
			mix = 94;
			break;
		}
		case 2: {
			mix = 116;
			break;
		}
		case 3: {
			mix = 154;
			break;
		}
		case 4: {
			mix = 150;
			break;
		}
		case 5: {
			mix = 128;
			break;
		}
		case 6: {
			mix = 10;
			break;
		}
		case 7: {
			mix = 48;
			break;
		}
		case 8: {
			mix = 102;
			break;
		}
		case 9: {
			mix = 93;
			break;
		}
		case 10: {
			mix = 85;
			break;
		}
		case 11: {
			mix = 83;
			break;
		}
		case 12: {
			mix = 148;
			break;
		}
		case 13: {
			mix = 47;
			break;
		}
		case 14: {
			mix = 77;
			break;
		}
		case 15: {
			mix = 245;
			break;
		}
		case 16: {
			mix = 55;
			break;
		}
		case 17: {
			mix = 100;
			break;
		}
		case 18: {
			mix = 110;
			break;
		}
		case 19: {
			mix = 5;
			break;
		}
		case 20: {
			mix = 210;
			break;
		}
		case 21: {
			mix = 28;
			break;
		}
		case 22: {
			mix = 68;
			break;
		}
		case 23: {
			mix = 144;
			break;
		}
		case 24: {
			mix = 131;
			break;
		}
		case 25: {
			mix = 249;
			break;
		}
		case 26: {
			mix = 56;
			break;
		}
		case 27: {
			mix = 207;
			break;
		}
		case 28: {
			mix = 221;
			break;
		}
		case 29: {
			mix = 211;
			break;
		}
		case 30: {
			mix = 65;
			break;
		}
		case 31: {
			mix = 135;
			break;
		}
		case 32: {
			mix = 4;
			break;
		}
		case 33: {
			mix = 95;
			break;
		}
		case 34: {
			mix = 198;
			break;
		}
		case 35: {
			mix = 230;
			break;
		}
		case 36: {
			mix = 189;
			break;
		}
		case 37: {
			mix = 216;
			break;
		}
		case 38: {
			mix = 114;
			break;
		}
		case 39: {
			mix = 59;
			break;
		}
		case 40: {
			mix = 147;
			break;
		}
		case 41: {
			mix = 24;
			break;
		}
		case 42: {
			mix = 196;
			break;
		}
		case 43: {
			mix = 90;
			break;
		}
		case 44: {
			mix = 3;
			break;
		}
		case 45: {
			mix = 146;
			break;
		}
		case 46: {
			mix = 50;
			break;
		}
		case 47: {
			mix = 254;
			break;
		}
		case 48: {
			mix = 6;
			break;
		}
		case 49: {
			mix = 139;
			break;
		}
		case 50: {
			mix = 130;
			break;
		}
		case 51: {
			mix = 238;
			break;
		}
		case 52: {
			mix = 74;
			break;
		}
		case 53: {
			mix = 191;
			break;
		}
		case 54: {
			mix = 224;
			break;
		}
		case 55: {
			mix = 32;
			break;
		}
		case 56: {
			mix = 149;
			break;
		}
		case 57: {
			mix = 162;
			break;
		}
		case 58: {
			mix = 89;
			break;
		}
		case 59: {
			mix = 26;
			break;
		}
		case 60: {
			mix = 163;
			break;
		}
		case 61: {
			mix = 35;
			break;
		}
		case 62: {
			mix = 25;
			break;
		}
		case 63: {
			mix = 136;
			break;
		}
		case 64: {
			mix = 108;
			break;
		}
		case 65: {
			mix = 27;
			break;
		}
		case 66: {
			mix = 202;
			break;
		}
		case 67: {
			mix = 183;
			break;
		}
		case 68: {
			mix = 52;
			break;
		}
		case 69: {
			mix = 252;
			break;
		}
		case 70: {
			mix = 132;
			break;
		}
		case 71: {
			mix = 167;
			break;
		}
		case 72: {
			mix = 141;
			break;
		}
		case 73: {
			mix = 88;
			break;
		}
		case 74: {
			mix = 66;
			break;
		}
		case 75: {
			mix = 231;
			break;
		}
		case 76: {
			mix = 106;
			break;
		}
		case 77: {
			mix = 182;
			break;
		}
		case 78: {
			mix = 145;
			break;
		}
		case 79: {
			mix = 44;
			break;
		}
		case 80: {
			mix = 204;
			break;
		}
		case 81: {
			mix = 140;
			break;
		}
		case 82: {
			mix = 84;
			break;
		}
		case 83: {
			mix = 123;
			break;
		}
		case 84: {
			mix = 49;
			break;
		}
		case 85: {
			mix = 165;
			break;
		}
		case 86: {
			mix = 16;
			break;
		}
		case 87: {
			mix = 98;
			break;
		}
		case 88: {
			mix = 53;
			break;
		}
		case 89: {
			mix = 234;
			break;
		}
		case 90: {
			mix = 227;
			break;
		}
		case 91: {
			mix = 45;
			break;
		}
		case 92: {
			mix = 219;
			break;
		}
		case 93: {
			mix = 8;
			break;
		}
		case 94: {
			mix = 104;
			break;
		}
		case 95: {
			mix = 11;
			break;
		}
		case 96: {
			mix = 193;
			break;
		}
		case 97: {
			mix = 34;
			break;
		}
		case 98: {
			mix = 82;
			break;
		}
		case 99: {
			mix = 122;
			break;
		}
		case 100: {
			mix = 171;
			break;
		}
		case 101: {
			mix = 186;
			break;
		}
		case 102: {
			mix = 61;
			break;
		}
		case 103: {
			mix = 72;
			break;
		}
		case 104: {
			mix = 40;
			break;
		}
		case 105: {
			mix = 185;
			break;
		}
		case 106: {
			mix = 62;
			break;
		}
		case 107: {
			mix = 60;
			break;
		}
		case 108: {
			mix = 232;
			break;
		}
		case 109: {
			mix = 228;
			break;
		}
		case 110: {
			mix = 133;
			break;
		}
		case 111: {
			mix = 168;
			break;
		}
		case 112: {
			mix = 253;
			break;
		}
		case 113: {
			mix = 161;
			break;
		}
		case 114: {
			mix = 1;
			break;
		}
		case 115: {
			mix = 12;
			break;
		}
		case 116: {
			mix = 70;
			break;
		}
		case 117: {
			mix = 208;
			break;
		}
		case 118: {
			mix = 112;
			break;
		}
		case 119: {
			mix = 151;
			break;
		}
		case 120: {
			mix = 91;
			break;
		}
		case 121: {
			mix = 143;
			break;
		}
		case 122: {
			mix = 75;
			break;
		}
		case 123: {
			mix = 242;
			break;
		}
		case 124: {
			mix = 63;
			break;
		}
		case 125: {
			mix = 247;
			break;
		}
		case 126: {
			mix = 243;
			break;
		}
		case 127: {
			mix = 222;
			break;
		}
		case 128: {
			mix = 87;
			break;
		}
		case 129: {
			mix = 190;
			break;
		}
		case 130: {
			mix = 241;
			break;
		}
		case 131: {
			mix = 137;
			break;
		}
		case 132: {
			mix = 240;
			break;
		}
		case 133: {
			mix = 155;
			break;
		}
		case 134: {
			mix = 197;
			break;
		}
		case 135: {
			mix = 86;
			break;
		}
		case 136: {
			mix = 226;
			break;
		}
		case 137: {
			mix = 19;
			break;
		}
		case 138: {
			mix = 33;
			break;
		}
		case 139: {
			mix = 46;
			break;
		}
		case 140: {
			mix = 54;
			break;
		}
		case 141: {
			mix = 73;
			break;
		}
		case 142: {
			mix = 244;
			break;
		}
		case 143: {
			mix = 209;
			break;
		}
		case 144: {
			mix = 126;
			break;
		}
		case 145: {
			mix = 217;
			break;
		}
		case 146: {
			mix = 170;
			break;
		}
		case 147: {
			mix = 51;
			break;
		}
		case 148: {
			mix = 92;
			break;
		}
		case 149: {
			mix = 250;
			break;
		}
		case 150: {
			mix = 42;
			break;
		}
		case 151: {
			mix = 255;
			break;
		}
		case 152: {
			mix = 31;
			break;
		}
		case 153: {
			mix = 29;
			break;
		}
		case 154: {
			mix = 172;
			break;
		}
		case 155: {
			mix = 164;
			break;
		}
		case 156: {
			mix = 58;
			break;
		}
		case 157: {
			mix = 99;
			break;
		}
		case 158: {
			mix = 201;
			break;
		}
		case 159: {
			mix = 20;
			break;
		}
		case 160: {
			mix = 30;
			break;
		}
		case 161: {
			mix = 206;
			break;
		}
		case 162: {
			mix = 38;
			break;
		}
		case 163: {
			mix = 192;
			break;
		}
		case 164: {
			mix = 96;
			break;
		}
		case 165: {
			mix = 69;
			break;
		}
		case 166: {
			mix = 115;
			break;
		}
		case 167: {
			mix = 215;
			break;
		}
		case 168: {
			mix = 153;
			break;
		}
		case 169: {
			mix = 166;
			break;
		}
		case 170: {
			mix = 21;
			break;
		}
		case 171: {
			mix = 184;
			break;
		}
		case 172: {
			mix = 199;
			break;
		}
		case 173: {
			mix = 13;
			break;
		}
		case 174: {
			mix = 239;
			break;
		}
		case 175: {
			mix = 158;
			break;
		}
		case 176: {
			mix = 121;
			break;
		}
		case 177: {
			mix = 109;
			break;
		}
		case 178: {
			mix = 118;
			break;
		}
		case 179: {
			mix = 111;
			break;
		}
		case 180: {
			mix = 142;
			break;
		}
		case 181: {
			mix = 157;
			break;
		}
		case 182: {
			mix = 124;
			break;
		}
		case 183: {
			mix = 22;
			break;
		}
		case 184: {
			mix = 187;
			break;
		}
		case 185: {
			mix = 213;
			break;
		}
		case 186: {
			mix = 160;
			break;
		}
		case 187: {
			mix = 78;
			break;
		}
		case 188: {
			mix = 119;
			break;
		}
		case 189: {
			mix = 173;
			break;
		}
		case 190: {
			mix = 223;
			break;
		}
		case 191: {
			mix = 194;
			break;
		}
		case 192: {
			mix = 43;
			break;
		}
		case 193: {
			mix = 233;
			break;
		}
		case 194: {
			mix = 71;
			break;
		}
		case 195: {
			mix = 117;
			break;
		}
		case 196: {
			mix = 220;
			break;
		}
		case 197: {
			mix = 37;
			break;
		}
		case 198: {
			mix = 138;
			break;
		}
		case 199: {
			mix = 41;
			break;
		}
		case 200: {
			mix = 76;
			break;
		}
		case 201: {
			mix = 23;
			break;
		}
		case 202: {
			mix = 67;
			break;
		}
		case 203: {
			mix = 236;
			break;
		}
		case 204: {
			mix = 152;
			break;
		}
		case 205: {
			mix = 134;
			break;
		}
		case 206: {
			mix = 80;
			break;
		}
		case 207: {
			mix = 18;
			break;
		}
		case 208: {
			mix = 174;
			break;
		}
		case 209: {
			mix = 7;
			break;
		}
		case 210: {
			mix = 0;
			break;
		}
		case 211: {
			mix = 103;
			break;
		}
		case 212: {
			mix = 79;
			break;
		}
		case 213: {
			mix = 129;
			break;
		}
		case 214: {
			mix = 156;
			break;
		}
		case 215: {
			mix = 107;
			break;
		}
		case 216: {
			mix = 195;
			break;
		}
		case 217: {
			mix = 229;
			break;
		}
		case 218: {
			mix = 15;
			break;
		}
		case 219: {
			mix = 178;
			break;
		}
		case 220: {
			mix = 188;
			break;
		}
		case 221: {
			mix = 17;
			break;
		}
		case 222: {
			mix = 125;
			break;
		}
		case 223: {
			mix = 237;
			break;
		}
		case 224: {
			mix = 176;
			break;
		}
		case 225: {
			mix = 203;
			break;
		}
		case 226: {
			mix = 36;
			break;
		}
		case 227: {
			mix = 105;
			break;
		}
		case 228: {
			mix = 120;
			break;
		}
		case 229: {
			mix = 97;
			break;
		}
		case 230: {
			mix = 39;
			break;
		}
		case 231: {
			mix = 180;
			break;
		}
		case 232: {
			mix = 205;
			break;
		}
		case 233: {
			mix = 179;
			break;
		}
		case 234: {
			mix = 113;
			break;
		}
		case 235: {
			mix = 101;
			break;
		}
		case 236: {
			mix = 177;
			break;
		}
		case 237: {
			mix = 2;
			break;
		}
		case 238: {
			mix = 9;
			break;
		}
		case 239: {
			mix = 246;
			break;
		}
		case 240: {
			mix = 57;
			break;
		}
		case 241: {
			mix = 251;
			break;
		}
		case 242: {
			mix = 14;
			break;
		}
		case 243: {
			mix = 235;
			break;
		}
		case 244: {
			mix = 64;
			break;
		}
		case 245: {
			mix = 127;
			break;
		}
		case 246: {
			mix = 200;
			break;
		}
		case 247: {
			mix = 159;
			break;
		}
		case 248: {
			mix = 248;
			break;
		}
		case 249: {
			mix = 214;
			break;
		}
		case 250: {
			mix = 169;
			break;
		}
		case 251: {
			mix = 175;
			break;
		}
		case 252: {
			mix = 181;
			break;
		}
		case 253: {
			mix = 81;
			break;
		}
		case 254: {
			mix = 225;
			break;
		}
		default: {
			mix = 212;
			break;
		}
		}
		final int high = (seed & 65280) >>> 8;
		int evenKey = (seed & 255) - mix;
		if (evenKey < 0) {
			evenKey += 256;
		}
		int oddKey = high - mix;
		if (oddKey < 0) {
			oddKey += 256;
		}
		for (int j = 0; j < chars.length; ++j) {
			if (j % 2 != 0) {
				chars[j] ^= (char)oddKey;
				oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]);
				oddKey &= 255;
			}
			else {
				chars[j] ^= (char)evenKey;
				evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]);
				evenKey &= 255;
			}
		}
		return UCF.decodedStrings[slot] = new String(chars).intern();
	}

	static {
		final String[] strings = new String[98];
		int count = 0;
		String data = "\u0099>\u00d5\u0099\u00e69\u0090B\u0081\u00ba\u00e4E6Z^\u00b63\u00f4\u0017\u0006\u00147\u00e2\u0084Y\u000b\u001bI\u000e\u001e?|PX\u00f1i\u00f1t]\u0016)\u0096\u00a7(U\u00da\u000c\u009f\u00cf=\u001d>H\u00ac\u00d1\u00d1\u0086\u0081\r\u000e3\u00c3\u00a8\u009c\u008cx\u00fa\u00d7\u001bD\u00c6\u0011J\u00ab\u0017BE\u00cc\u00f1\u00b9\u001eF\u001c\u00beJ\u0081\u00e0\u001aAm\u00ce\u0011\u0092\u00be\u00b5\u0005\u00c9e7\u00bf\u00afxE~\u00e9\u0007-\u001b\u00c1\u00e4c{\u00c7/p\u00c0\u00b1 \u00ea\u0092>e\u00ac\u0011(\u00b0\u008c\u00d2</\u00b4\u009b,\u000c\u0000[\u0017\u00df\u00e5W\u00e0\u00fa\u00b4.\u0016:Z\u00cf\u00e3u\u00e7\u0091\u00b8\u0013\u0007R\u00d8\u001f\u001f\u00fc\u0092\u00cf\u0006e\u00f7|/\u00dc\u00d2\u0004\u0012*\u008d+&\u000c\u008aO\u00b5p]es\u00e8\u00d0\u00b8\u0083\u0085\u00f9t\u0095\u00ed#\u0014)\u00c8\u00fd\u0011b\u0019\u00d4\u0091\u00ca\u00d7:\u0082)\u0088Hj\u00bar\u00a5\u0004+\u00e5\u009c\u00ae\u0008\u0005\u00e1y\u00b6E\u00e1\u0012\u00fb\u0008\u00e3o\u00a1\u0005\u00c1\u00ce\u00ee\u0008\u0009\u009e\u0084\n\u001a(a\u00c0]!\u0005BZ\u0091\u00b7X\u000c\u00cd\u00de\u00d0\u0083\u00d4\u00f9\u0004\u00f84Y\u0098\u001e\u0008\u00d1_\u00a3?\u0013W_ \nuy\u00b3\u00e4\u00cf\u00ee\u00a5\u00c2l\u00a4\u0005\u00f3g\u00f3\u00ad\u00aa\u001c\u00b0\u0081\u00d9^\u00d5\u00efZ`\u00efu\u00f5\\h\u00d5:/\u00c1\u00f7\u00f7C\u0005\nu\u0018\u0097\u009a\u0013\"\u0009:\u009e\u009eY\u00ba\u0009\u0092Pk\n\u008d\u0001y\u00a7t\u0013u3}l\u0004\u0018I\u00ccG\u001aKV\u0018\u001c\u001cT\u0096\u00fbM\u0016\u00f1|\u00a2t2\u0015\u00d2\u001d\u00bdu\n\u00ac\u0003\u00ecSo\u0002\u0017\u00d9\u0009\u00f2n\u0087\u00a4\u008b\r\u00e32\u00a3\u0009\u0010\u00af\u00db\u007f\u0012\u00cd\u0087\u00c8\u00c9\u0015~U\u00ab2(\n-\u00fd\u00c2\u00ce\u00b0,xS\u00de\u001fVS\u0013O\u000f\u0008\u001d\u008az\u00db%L\u001eN\u0009\u001dBz!4\u00bd\u0014$]\\\u00d4\u00e3\u00f5`H\\\u00cc\u00fa\u00a0w\\`\u0001\u0088\u00d4&\u00da{\u00af\u00a08hg\u00f1\u009a\u0082\u0003\u00e9\u0080\u001aK\u00af\u00cb\u00ef\u00c53s\u0018\u00b2S\u00ee\u00b2=\u00f9\u0089\u00c2\u00ceo\u001f[\u00d0 U\u00f5\u00d8\u0081\u0005\u00f2\u0013\u00c0x\u00fb\u001f\u0004iS\u00c8\u0003\u009a\u00ab\u00ae\u0092\u00aa6a\u00aer\u00f8\u00dd\u00c6b\u009e\\\u0092\u0089\u0017\u0001<\u00beAA\u001e\u0015\u00c0\u000f\u00b6\u00cf\u00bc\u00eb=9\u0013\u008d~\u00eb\u0099\u00e0\u0083$\u00fa\u00df1bK\u0009@O\u00d1\u0080A\u0089\u00ba\u00a2\u0088\u0008\u00c5\u00d72`rT{\u00e9\u000e(\u00c1\u00cb\u00dc\u00e0pw\u00d6\u00aad\u00f0\u0015\u008c+\u0004`^\u00f5\u00d9\u0013c\u007f\u00ff\u00fea\u0019\u00baH`T\u00b2\u0083\u00a4\u0082p\u00a8T\u0081q\u001c\u00c3\u00b1\u00f7\u0086\u008f\u00919\"\u00dc \u001c_d@\u00cb\u0093\u00a7\u00eaT\u0016\u00ea\u0099\u0015L\u00d7\u00bc\u00d2\u00ac\u0004\u0092\u0082\u00afF\u0005\u0009\u00ae\u00f8)u\u0002\u0017w\u0006\u00ba\u00aa\u0087F\u00b6SB|W\u00bf\u001b g\u00b7\u001chZd0\u0015\u00941M\u00fb\u0088\u00fb\u00c3\u00b2\u00abj\u008c\u009b\u00c1\u0097\u00db\u00fd\u00b2\u001e\u0089\u00e1\u00ac\u00b6\u00a9_\u00d3d\u0083f\u0010\rT+c\u0010=C\u00f59\u00807\u0019#\u00d9H\u00d1\u00eb\u00c5U$P\u00bb\u00f5\u009c,\u0005\u0014\u00cf\u009e\u001d\u009b>\u0004\u00e0_\u00a1\u0014\u00a3p#\u009b\u0087$\u00aa\u00d5\u008f\u00e8>%\u00c4.\u0006\u009b\u00b3\u00f0L\u00c9\u0016\u00a60\u008f\u0099\u00ba/\u00a1\u00b5\u00f1\u00c7\u0007\u0002_\u00a3\u0086%\u0001*\u00af\u00beD\u0089!\u00bb\u00f9\u009f\u00ca\u009d\u008fb\u0084\u00ea}\u00cd}t|\u00b2v\u0080\u009e\u00f40\u0091\u00cf\u0093&PY\u00fd\u000b\u00ab\u001eN\u00e6b\u00e4\u00bf\u00a7\u0019\u00c4\u00b2J'\u0091\u00fb\u00a0\u00dce\u00c1P\u00072P).9\u00a5\u00d4\u00afe\u00b0ve\u00d1B\u00a6\u00a8\u00e7 x)\u0001\u00e7\u00d1K;\u00af\u00f1\u00cdF\u00db\u009f\u00f2\u00b8/\u0008\u00bf\u00af\u00f5:i\u00fa\u00117\u00dd\u00bea\u00823\\\u00faml_R\u00b5v< x\u00f2\u00d5\u00e5\u0009\u0006\u00c6p\u0016(\u001b\u009d\u00952\u00d3L\u00a24h\u0008\u00b5\u0008k\u00e9\u0098S\u00c5\u00bb!\u0016\u00f0\u001b\u0094\n\u00b0\u0084g\u00a9\u00c4`\u001chN\u00b9\u00ea\"~~\u00013k_E\u00a37\u00efZiYS?\u007f\u00e80|HP8\u00c7\u0093\u0082H0\n\u00c2\u00d4\u00c5\u0092\u00ff[Z\u00ef\u00b78\u0087>\u008c\u0082\u00c8c\u00f0`\u0090\u00fam\u00bf\u00ed\u00a9\u00e6\u00e2\u00b3D\u00da2\u00ce\u00cd\u008fj\u0018kA\u0008\u0017\u00fe\u0009\u00be+z\u00db\u00f5Y\u00f8V+\u0086z$\u00af\u008d!6\u00fe|\u0018;Ey\u009d-\u00b1\u0085E\u008d\u0006\u008f\u00bf\u00ff9,-MW\u00fd\u0087K\u00107\u0085\u00deVn\u0086\u00caI\u00a5\u00baN\u00f1z\u000b\u00a7\u00b5\u00bd1]5]r\u00ab\u00d7\u00af\u0083$P$&\u00fa\u00cd\u00a8\u00ba\u00da)E*\u0089hB\u00836\u0017+\u00df\u00f3Ew\u00f2\u0089\u00b3\u0012\u00fco\u0015#F\u00fd#\u00d4\u00bc\u00de+`\u00b8\u0010\u0017\u00bc\u00e8\u00c2\u000cAL\u00ae\u0089\u00b1M\u00e7\u00ef\u00d6\u00e8\u00e6\u008e.\u0005\u00c94W\u00d2=?\u00b6\u0010V\u0082^\u00af\u00ba\u00d7\u00a0z\u0094\u00c5\u000cU\u00d9p\u007fB\u008d\u00ab\u00f4\u00d1\u0084\u008d%\u0089\u00ff\u0001\u00d4\u00a3aX\u00e8\u00f6b\u00e6x\"Q\u0010\u00fdi\u00ae\u0018@/V\u0011z\u00f1\u00ef\u0006G\u0014\u00b3\u00c2h'\u009a\u00d8\u00f2\u0002\u008e\u0007-\u001f\u00a7\u008c\u0085G\u00af?\u00e0\u0093\u0094\u00b6/$?\u008eR\u0090;]\u00f9\u00d1\u00a2)])\u00d6H\u00c6\u0011l:\u0098\u0002\u00fa\u00fc\u001e\u00d4(J\u0016\u000fY\u008c\u00a6\u0018\u0084\u008c\u000elW\u00a2\u00dd\u00ae\u0005\u00b4G=\u00ac5:X\u00f9\u00c7\u00c2\u00e0@\u0006P&\u00da\u00d7\u001da\u0006\u0008h\u00d1\u00dci\u00ac\u0006\u0094RB\u009b\u001bD\u0006\u0012\u009f\u0092\u00e0\u0014\u0087\u000c'\u00a8\u00d4\u00e4M\u0098\u001a\u00e3\u00d1\u00a5\u00c6\u00de\u0008'\u00c9n\u00a3\u00f9,\n\u00e6)\u0014Z\u00d4\u0012\u00f8\u00dc\u0096\u00cf.\u0007\u00db`\u0011LS\u00ea\u007fH\u00b6|M\u0085_\u00df\u00a4\n\u00e6~\u00c2k\u00d7yx\u00fd\ns\u00d5\u00b1\u0093\u00c4\u00e8\n\u0081\u00da\u00f8\u00dcD|w\u00c6\u00ba\u00df\u000c\u0008\u00eb\u00cf\u0099`\u00d8g\u00c3\u00a8\u00c4\u00aeE";
		int length = "\u0099>\u00d5\u0099\u00e69\u0090B\u0081\u00ba\u00e4E6Z^\u00b63\u00f4\u0017\u0006\u00147\u00e2\u0084Y\u000b\u001bI\u000e\u001e?|PX\u00f1i\u00f1t]\u0016)\u0096\u00a7(U\u00da\u000c\u009f\u00cf=\u001d>H\u00ac\u00d1\u00d1\u0086\u0081\r\u000e3\u00c3\u00a8\u009c\u008cx\u00fa\u00d7\u001bD\u00c6\u0011J\u00ab\u0017BE\u00cc\u00f1\u00b9\u001eF\u001c\u00beJ\u0081\u00e0\u001aAm\u00ce\u0011\u0092\u00be\u00b5\u0005\u00c9e7\u00bf\u00afxE~\u00e9\u0007-\u001b\u00c1\u00e4c{\u00c7/p\u00c0\u00b1 \u00ea\u0092>e\u00ac\u0011(\u00b0\u008c\u00d2</\u00b4\u009b,\u000c\u0000[\u0017\u00df\u00e5W\u00e0\u00fa\u00b4.\u0016:Z\u00cf\u00e3u\u00e7\u0091\u00b8\u0013\u0007R\u00d8\u001f\u001f\u00fc\u0092\u00cf\u0006e\u00f7|/\u00dc\u00d2\u0004\u0012*\u008d+&\u000c\u008aO\u00b5p]es\u00e8\u00d0\u00b8\u0083\u0085\u00f9t\u0095\u00ed#\u0014)\u00c8\u00fd\u0011b\u0019\u00d4\u0091\u00ca\u00d7:\u0082)\u0088Hj\u00bar\u00a5\u0004+\u00e5\u009c\u00ae\u0008\u0005\u00e1y\u00b6E\u00e1\u0012\u00fb\u0008\u00e3o\u00a1\u0005\u00c1\u00ce\u00ee\u0008\u0009\u009e\u0084\n\u001a(a\u00c0]!\u0005BZ\u0091\u00b7X\u000c\u00cd\u00de\u00d0\u0083\u00d4\u00f9\u0004\u00f84Y\u0098\u001e\u0008\u00d1_\u00a3?\u0013W_ \nuy\u00b3\u00e4\u00cf\u00ee\u00a5\u00c2l\u00a4\u0005\u00f3g\u00f3\u00ad\u00aa\u001c\u00b0\u0081\u00d9^\u00d5\u00efZ`\u00efu\u00f5\\h\u00d5:/\u00c1\u00f7\u00f7C\u0005\nu\u0018\u0097\u009a\u0013\"\u0009:\u009e\u009eY\u00ba\u0009\u0092Pk\n\u008d\u0001y\u00a7t\u0013u3}l\u0004\u0018I\u00ccG\u001aKV\u0018\u001c\u001cT\u0096\u00fbM\u0016\u00f1|\u00a2t2\u0015\u00d2\u001d\u00bdu\n\u00ac\u0003\u00ecSo\u0002\u0017\u00d9\u0009\u00f2n\u0087\u00a4\u008b\r\u00e32\u00a3\u0009\u0010\u00af\u00db\u007f\u0012\u00cd\u0087\u00c8\u00c9\u0015~U\u00ab2(\n-\u00fd\u00c2\u00ce\u00b0,xS\u00de\u001fVS\u0013O\u000f\u0008\u001d\u008az\u00db%L\u001eN\u0009\u001dBz!4\u00bd\u0014$]\\\u00d4\u00e3\u00f5`H\\\u00cc\u00fa\u00a0w\\`\u0001\u0088\u00d4&\u00da{\u00af\u00a08hg\u00f1\u009a\u0082\u0003\u00e9\u0080\u001aK\u00af\u00cb\u00ef\u00c53s\u0018\u00b2S\u00ee\u00b2=\u00f9\u0089\u00c2\u00ceo\u001f[\u00d0 U\u00f5\u00d8\u0081\u0005\u00f2\u0013\u00c0x\u00fb\u001f\u0004iS\u00c8\u0003\u009a\u00ab\u00ae\u0092\u00aa6a\u00aer\u00f8\u00dd\u00c6b\u009e\\\u0092\u0089\u0017\u0001<\u00beAA\u001e\u0015\u00c0\u000f\u00b6\u00cf\u00bc\u00eb=9\u0013\u008d~\u00eb\u0099\u00e0\u0083$\u00fa\u00df1bK\u0009@O\u00d1\u0080A\u0089\u00ba\u00a2\u0088\u0008\u00c5\u00d72`rT{\u00e9\u000e(\u00c1\u00cb\u00dc\u00e0pw\u00d6\u00aad\u00f0\u0015\u008c+\u0004`^\u00f5\u00d9\u0013c\u007f\u00ff\u00fea\u0019\u00baH`T\u00b2\u0083\u00a4\u0082p\u00a8T\u0081q\u001c\u00c3\u00b1\u00f7\u0086\u008f\u00919\"\u00dc \u001c_d@\u00cb\u0093\u00a7\u00eaT\u0016\u00ea\u0099\u0015L\u00d7\u00bc\u00d2\u00ac\u0004\u0092\u0082\u00afF\u0005\u0009\u00ae\u00f8)u\u0002\u0017w\u0006\u00ba\u00aa\u0087F\u00b6SB|W\u00bf\u001b g\u00b7\u001chZd0\u0015\u00941M\u00fb\u0088\u00fb\u00c3\u00b2\u00abj\u008c\u009b\u00c1\u0097\u00db\u00fd\u00b2\u001e\u0089\u00e1\u00ac\u00b6\u00a9_\u00d3d\u0083f\u0010\rT+c\u0010=C\u00f59\u00807\u0019#\u00d9H\u00d1\u00eb\u00c5U$P\u00bb\u00f5\u009c,\u0005\u0014\u00cf\u009e\u001d\u009b>\u0004\u00e0_\u00a1\u0014\u00a3p#\u009b\u0087$\u00aa\u00d5\u008f\u00e8>%\u00c4.\u0006\u009b\u00b3\u00f0L\u00c9\u0016\u00a60\u008f\u0099\u00ba/\u00a1\u00b5\u00f1\u00c7\u0007\u0002_\u00a3\u0086%\u0001*\u00af\u00beD\u0089!\u00bb\u00f9\u009f\u00ca\u009d\u008fb\u0084\u00ea}\u00cd}t|\u00b2v\u0080\u009e\u00f40\u0091\u00cf\u0093&PY\u00fd\u000b\u00ab\u001eN\u00e6b\u00e4\u00bf\u00a7\u0019\u00c4\u00b2J'\u0091\u00fb\u00a0\u00dce\u00c1P\u00072P).9\u00a5\u00d4\u00afe\u00b0ve\u00d1B\u00a6\u00a8\u00e7 x)\u0001\u00e7\u00d1K;\u00af\u00f1\u00cdF\u00db\u009f\u00f2\u00b8/\u0008\u00bf\u00af\u00f5:i\u00fa\u00117\u00dd\u00bea\u00823\\\u00faml_R\u00b5v< x\u00f2\u00d5\u00e5\u0009\u0006\u00c6p\u0016(\u001b\u009d\u00952\u00d3L\u00a24h\u0008\u00b5\u0008k\u00e9\u0098S\u00c5\u00bb!\u0016\u00f0\u001b\u0094\n\u00b0\u0084g\u00a9\u00c4`\u001chN\u00b9\u00ea\"~~\u00013k_E\u00a37\u00efZiYS?\u007f\u00e80|HP8\u00c7\u0093\u0082H0\n\u00c2\u00d4\u00c5\u0092\u00ff[Z\u00ef\u00b78\u0087>\u008c\u0082\u00c8c\u00f0`\u0090\u00fam\u00bf\u00ed\u00a9\u00e6\u00e2\u00b3D\u00da2\u00ce\u00cd\u008fj\u0018kA\u0008\u0017\u00fe\u0009\u00be+z\u00db\u00f5Y\u00f8V+\u0086z$\u00af\u008d!6\u00fe|\u0018;Ey\u009d-\u00b1\u0085E\u008d\u0006\u008f\u00bf\u00ff9,-MW\u00fd\u0087K\u00107\u0085\u00deVn\u0086\u00caI\u00a5\u00baN\u00f1z\u000b\u00a7\u00b5\u00bd1]5]r\u00ab\u00d7\u00af\u0083$P$&\u00fa\u00cd\u00a8\u00ba\u00da)E*\u0089hB\u00836\u0017+\u00df\u00f3Ew\u00f2\u0089\u00b3\u0012\u00fco\u0015#F\u00fd#\u00d4\u00bc\u00de+`\u00b8\u0010\u0017\u00bc\u00e8\u00c2\u000cAL\u00ae\u0089\u00b1M\u00e7\u00ef\u00d6\u00e8\u00e6\u008e.\u0005\u00c94W\u00d2=?\u00b6\u0010V\u0082^\u00af\u00ba\u00d7\u00a0z\u0094\u00c5\u000cU\u00d9p\u007fB\u008d\u00ab\u00f4\u00d1\u0084\u008d%\u0089\u00ff\u0001\u00d4\u00a3aX\u00e8\u00f6b\u00e6x\"Q\u0010\u00fdi\u00ae\u0018@/V\u0011z\u00f1\u00ef\u0006G\u0014\u00b3\u00c2h'\u009a\u00d8\u00f2\u0002\u008e\u0007-\u001f\u00a7\u008c\u0085G\u00af?\u00e0\u0093\u0094\u00b6/$?\u008eR\u0090;]\u00f9\u00d1\u00a2)])\u00d6H\u00c6\u0011l:\u0098\u0002\u00fa\u00fc\u001e\u00d4(J\u0016\u000fY\u008c\u00a6\u0018\u0084\u008c\u000elW\u00a2\u00dd\u00ae\u0005\u00b4G=\u00ac5:X\u00f9\u00c7\u00c2\u00e0@\u0006P&\u00da\u00d7\u001da\u0006\u0008h\u00d1\u00dci\u00ac\u0006\u0094RB\u009b\u001bD\u0006\u0012\u009f\u0092\u00e0\u0014\u0087\u000c'\u00a8\u00d4\u00e4M\u0098\u001a\u00e3\u00d1\u00a5\u00c6\u00de\u0008'\u00c9n\u00a3\u00f9,\n\u00e6)\u0014Z\u00d4\u0012\u00f8\u00dc\u0096\u00cf.\u0007\u00db`\u0011LS\u00ea\u007fH\u00b6|M\u0085_\u00df\u00a4\n\u00e6~\u00c2k\u00d7yx\u00fd\ns\u00d5\u00b1\u0093\u00c4\u00e8\n\u0081\u00da\u00f8\u00dcD|w\u00c6\u00ba\u00df\u000c\u0008\u00eb\u00cf\u0099`\u00d8g\u00c3\u00a8\u00c4\u00aeE".length();
		int chunkLength = 46;
		int position = -1;
		int key = 82;
		boolean lastPart = false;
		// Each chunk is prefixed by its length; the data comes in two parts with different keys
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 66;
					break;
				}
				case 1: {
					mask = 46;
					break;
				}
				case 2: {
					mask = 100;
					break;
				}
				case 3: {
					mask = 40;
					break;
				}
				case 4: {
					mask = 71;
					break;
				}
				case 5: {
					mask = 29;
					break;
				}
				default: {
					mask = 71;
					break;
				}
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "{\u0017\u0096\u00cd\u008f/I\u001e\u000f\u0098\u00b5Eq7\u00e4~\u00d4\u009f\u00a3\u00acf\u00d5[\u001d\u00b2\u0080\u00f8w\u00d4\u00de\u00b1UW\u00f5\u00ea\u00ed\u001c\u0090\u00f8\u0099\u00e7!H\u0005\u009c}_\u0003\u0081\u000eP\u0082\u0097\u00cb4\u00ec\u00f9\u009c\u000ex0;\u00b2\u00a2N.oCd\u00c4\u00ee\u00e0\u00a3\u00c8k\u00b2T\u00e8\u0087:\u00a7\u0019\u00f3~\u00d6n+\u0091 \u000b0\u0006\u0090\u001b\u00e8Eg\u00fc\u00baX\u00c8\u00c1\u0081p`7M\u00fe4\u0003~\u00fd\u0005^\u0091\u00f6*P\nH\u000e%\u00a2\u001bWxG\u00bf\u000b\u0004}y\u0084\u00a5\rM\u00be\u0083\u00d7\r\u00f5.\u0082e\u0007\u00e0=\u00d0\r\u00d4\u000f\u00b0\u00e1k3\u00e2Z\u00fc\u001c\u00d3^\u00b6$Z\u00d8a\u001bQl\u00a5\u00b1\u0014n\u00dd\u00f4C/\"\u00bb\u00ee+\u0017\u00a0g\u00e0\u0018\u0087\u00a0 \u00ec\u00ea\u00cc\u00fcB\u00e3\u00b3\u00d2\u00c4\u0081\u000e\u00d2\u0093\u00d4IO\u0000\u0099\u009e\u00e4FN\u00de\u000c\r\"2\u00f0j}\u00f2\u00acE8\u0018\u00e4L\u000b:V \u00bd)\u0087\u00c4\u00fd\u0005\u00e9(\n\u0008\u00cb\u00a9\u00b1#axw\u00d9\u00cc%\u00876\u00da\u00c6&\u00d7K\u00c6\u00c9\u008fu,b6\u00f1\u00ab\u008a\u001e+\u00da\u0017\u00901\u000c|\u0004\u008c\u00cf1\u008fm\u00eb\u00f7U\u00e7V\u0000\u001bP+a1\u00b9\u0083\u001b\u0084|\u0010\u00ec\u00bd\u009e\u00f8on4:#kD;1^v\u0083\u0090 QA\u0017Fl\u001b\u00d3@}\u00ac\u00e9\u00c6\u00a3\u00c6\u0094\u00c3\u0094\u0080k\u00bf\u008c\r\u00b7\u00cc\u00ab5\u009a\u0098\u0082ca\u00bb\u001eZW\u007f\u00dfX(5l\u00cb9\u0012][\u00d9\u00a0\u00e8\nG\u00c4\u00eb\u00d7\u00dd\u008c\u00f0\u008bDY\u0091\u00d7\u00ce\u000eU\u0003\u0080`m\u0003\"\\\u00e4\u00d1\u00ddG\u00cd\u0085\u0008\u00c1\u00a3\u0005\u001a.\u0090\u009b1\nZ\u00a4g\u00f7S\u00fdq\u0012\u009e\u00a1\u001ce\u00d2'\u00a2\u00f6\u00e0\u00ff\u0089\"\u00fd\u00ec\u00deh\u00c2\u00fb\u00be\u008e\\\u000f=\u00f9m\u00a7\u00e1\u00ae\u00d4\u00ddv\u001bK\u00bf\u00fc\u00c5d\u008b}\u00fa\u00de\u000f,\u00bb\u00fdh=r\u00d5\u001e\u00f2\u00ce(\u0094M\u00ca_h\u00e6%\u00d2=\u00d4\u009cO\u00ba\u0099\u00c9\u00ed\u00bdZ\u0097:\u008b\u00ab\u00c8\u00d6I+`\u00df\u00d4\u0096\u00b6\u00b1i56\u000bv\u0082\u0081\u00c8\u0099\u0092\u0019 \r\u008d\u0093:\u00c9N\u00b3\u0096H\u00ff\u000e\u00b8~\u0014\"\u001d\u00a0\u008fwN\u00ed\u00d6\u0008\u00ed\u00ef\u0091\u00be\u0081\u00e0Wk\u00c7]\u0019\u00a6\u00be\u0082_g\u00e6ft\u0004\u0098\u00d7\u000f\u00a17\u0016\u0002k\u00cb\u0007X\u000bD#\u00f18q\u000c\u0082-z\u00a52\u00bb\u00c9K\u00991l\u001f*\u001d\u00986!=\u0017Vw\u00b1a\u0081b3\u00d5\u0092\u00c8\u00ce\u0097\u00ab\u00b4g\u00f4%8\u00bff\u00e5\u00cdD\u0000\u00b8P_\u0007\u009e\u00b8\u00e4\u00f9\u00e7z\u00f3\u00fa\r\u00de\u00cf\u00f1\u00f9C0\u00e7:\\\u0010\u00c7\u00df4 92L\u0012\u001c\u00e7\u00af\u0008\u00f1\u00949\u00c8\u00b0\u0001\u0088\u00fb\u0080\u0013\u009a\u00d3\u009cJ`\u00bcf\u0088\u00f2\u00e8\u000fI=\u001b\u0002D>)[!\u0000p\u008e\u00bc\u0093\u00c0\u00a3\u0014D/\u0085\u00e9\u00e6}\u00e2\u0001\u00aaBM\u00821\u0015cr\u0098\u00f4\u00d9\u00e8tI\u001b\u008cOe\u00f6,\u00bd:\u00b4\n{<C\u00e4\u00d7\u009f\u00e5F\u008b&\u000b\n\u00d8n\u0088e\u00aeE\u00ea\u00e0\u0005\u00ea\n~\u00ae\u00e3\u00b6\u00c3\u00d5g\u000f\u00db\u000f\n<*~j\u0092\u00db\u00ea\u0080a\u0008\u001b:\u0098\u0081\u00c0\u00d3\u00d8\u00acb4\u00d1\u00ed'\u00bbzI\u00f6\u0011\u008eh\u0088\u000b\u0090v\u000b\u00fa-\u0093\u0008\u001c\u001e\u00ba\u00cfFs\u00fa[";
			length = "{\u0017\u0096\u00cd\u008f/I\u001e\u000f\u0098\u00b5Eq7\u00e4~\u00d4\u009f\u00a3\u00acf\u00d5[\u001d\u00b2\u0080\u00f8w\u00d4\u00de\u00b1UW\u00f5\u00ea\u00ed\u001c\u0090\u00f8\u0099\u00e7!H\u0005\u009c}_\u0003\u0081\u000eP\u0082\u0097\u00cb4\u00ec\u00f9\u009c\u000ex0;\u00b2\u00a2N.oCd\u00c4\u00ee\u00e0\u00a3\u00c8k\u00b2T\u00e8\u0087:\u00a7\u0019\u00f3~\u00d6n+\u0091 \u000b0\u0006\u0090\u001b\u00e8Eg\u00fc\u00baX\u00c8\u00c1\u0081p`7M\u00fe4\u0003~\u00fd\u0005^\u0091\u00f6*P\nH\u000e%\u00a2\u001bWxG\u00bf\u000b\u0004}y\u0084\u00a5\rM\u00be\u0083\u00d7\r\u00f5.\u0082e\u0007\u00e0=\u00d0\r\u00d4\u000f\u00b0\u00e1k3\u00e2Z\u00fc\u001c\u00d3^\u00b6$Z\u00d8a\u001bQl\u00a5\u00b1\u0014n\u00dd\u00f4C/\"\u00bb\u00ee+\u0017\u00a0g\u00e0\u0018\u0087\u00a0 \u00ec\u00ea\u00cc\u00fcB\u00e3\u00b3\u00d2\u00c4\u0081\u000e\u00d2\u0093\u00d4IO\u0000\u0099\u009e\u00e4FN\u00de\u000c\r\"2\u00f0j}\u00f2\u00acE8\u0018\u00e4L\u000b:V \u00bd)\u0087\u00c4\u00fd\u0005\u00e9(\n\u0008\u00cb\u00a9\u00b1#axw\u00d9\u00cc%\u00876\u00da\u00c6&\u00d7K\u00c6\u00c9\u008fu,b6\u00f1\u00ab\u008a\u001e+\u00da\u0017\u00901\u000c|\u0004\u008c\u00cf1\u008fm\u00eb\u00f7U\u00e7V\u0000\u001bP+a1\u00b9\u0083\u001b\u0084|\u0010\u00ec\u00bd\u009e\u00f8on4:#kD;1^v\u0083\u0090 QA\u0017Fl\u001b\u00d3@}\u00ac\u00e9\u00c6\u00a3\u00c6\u0094\u00c3\u0094\u0080k\u00bf\u008c\r\u00b7\u00cc\u00ab5\u009a\u0098\u0082ca\u00bb\u001eZW\u007f\u00dfX(5l\u00cb9\u0012][\u00d9\u00a0\u00e8\nG\u00c4\u00eb\u00d7\u00dd\u008c\u00f0\u008bDY\u0091\u00d7\u00ce\u000eU\u0003\u0080`m\u0003\"\\\u00e4\u00d1\u00ddG\u00cd\u0085\u0008\u00c1\u00a3\u0005\u001a.\u0090\u009b1\nZ\u00a4g\u00f7S\u00fdq\u0012\u009e\u00a1\u001ce\u00d2'\u00a2\u00f6\u00e0\u00ff\u0089\"\u00fd\u00ec\u00deh\u00c2\u00fb\u00be\u008e\\\u000f=\u00f9m\u00a7\u00e1\u00ae\u00d4\u00ddv\u001bK\u00bf\u00fc\u00c5d\u008b}\u00fa\u00de\u000f,\u00bb\u00fdh=r\u00d5\u001e\u00f2\u00ce(\u0094M\u00ca_h\u00e6%\u00d2=\u00d4\u009cO\u00ba\u0099\u00c9\u00ed\u00bdZ\u0097:\u008b\u00ab\u00c8\u00d6I+`\u00df\u00d4\u0096\u00b6\u00b1i56\u000bv\u0082\u0081\u00c8\u0099\u0092\u0019 \r\u008d\u0093:\u00c9N\u00b3\u0096H\u00ff\u000e\u00b8~\u0014\"\u001d\u00a0\u008fwN\u00ed\u00d6\u0008\u00ed\u00ef\u0091\u00be\u0081\u00e0Wk\u00c7]\u0019\u00a6\u00be\u0082_g\u00e6ft\u0004\u0098\u00d7\u000f\u00a17\u0016\u0002k\u00cb\u0007X\u000bD#\u00f18q\u000c\u0082-z\u00a52\u00bb\u00c9K\u00991l\u001f*\u001d\u00986!=\u0017Vw\u00b1a\u0081b3\u00d5\u0092\u00c8\u00ce\u0097\u00ab\u00b4g\u00f4%8\u00bff\u00e5\u00cdD\u0000\u00b8P_\u0007\u009e\u00b8\u00e4\u00f9\u00e7z\u00f3\u00fa\r\u00de\u00cf\u00f1\u00f9C0\u00e7:\\\u0010\u00c7\u00df4 92L\u0012\u001c\u00e7\u00af\u0008\u00f1\u00949\u00c8\u00b0\u0001\u0088\u00fb\u0080\u0013\u009a\u00d3\u009cJ`\u00bcf\u0088\u00f2\u00e8\u000fI=\u001b\u0002D>)[!\u0000p\u008e\u00bc\u0093\u00c0\u00a3\u0014D/\u0085\u00e9\u00e6}\u00e2\u0001\u00aaBM\u00821\u0015cr\u0098\u00f4\u00d9\u00e8tI\u001b\u008cOe\u00f6,\u00bd:\u00b4\n{<C\u00e4\u00d7\u009f\u00e5F\u008b&\u000b\n\u00d8n\u0088e\u00aeE\u00ea\u00e0\u0005\u00ea\n~\u00ae\u00e3\u00b6\u00c3\u00d5g\u000f\u00db\u000f\n<*~j\u0092\u00db\u00ea\u0080a\u0008\u001b:\u0098\u0081\u00c0\u00d3\u00d8\u00acb4\u00d1\u00ed'\u00bbzI\u00f6\u0011\u008eh\u0088\u000b\u0090v\u000b\u00fa-\u0093\u0008\u001c\u001e\u00ba\u00cfFs\u00fa[".length();
			chunkLength = '$';
			position = -1;
			key = 31;
			lastPart = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[98];
		ARG_TIMESTAMPURL = decodeString(18813, -22645);
		ARG_OLD_TS = decodeString(18780, -24103);
		ARG_PROVIDER_ARG = decodeString(18772, 27320);
		ARG_KEYSTORE = decodeString(18811, 19915);
		ARG_STOREPASS = decodeString(18740, -3971);
		ARG_PROVIDER_NAME = decodeString(18731, 13940);
		PATH_MIMETYPE = decodeString(18791, 13205);
		ARG_DETACHED_PKCS7_SIG = decodeString(18807, 9033);
		PASSWORD_PROMPT = decodeString(18808, 7919);
		TSA_NONE = decodeString(18785, 4207);
		ARG_ALIAS = decodeString(18782, 16281);
		ARG_HELP = decodeString(18728, 25288);
		ARG_PROVIDER_CLASS = decodeString(18724, -22389);
		ARG_RENAME = decodeString(18767, -24998);
		ARG_STORETYPE = decodeString(18771, -20843);
		ARG_KEYPASS = decodeString(18803, -13233);
		ARG_PACKAGE = decodeString(18697, 31367);
		PATH_SIGNATURES = decodeString(18795, -12173);
		ARG_CHANGE_DIR = decodeString(18748, -26117);
	}
}
