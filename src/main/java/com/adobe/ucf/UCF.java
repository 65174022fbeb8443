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
				
			options.alias = (String)keyStore.aliases().nextElement();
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
        
        if (options.timestampURL != null)
        {
            signer.setTimestampURL(decodeString(
					18762, 18971).equals(
                        options.timestampURL) ? 
                            null : options.timestampURL);
        }
        
        if (options.addOldTs)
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
        if (containers != null) ASN1Container.b("");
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

	protected class SigningOptions
	{
		protected String keyStoreFile;
		protected String providerName;
		protected String providerClass;
		protected String providerArg;
		protected String alias;
        protected String storeType;
        protected String storePass;
		protected String keyPass;
		protected String timestampURL;
		protected boolean addOldTs;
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
		String data = "";
		int length = "".length();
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
			data = "";
			length = "".length();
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
