package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Diffie-Hellman private key
 */
public class JA_DHPrivateKey extends JSAFE_PrivateKey implements JSAFE_Key, Cloneable, Serializable
{
    private byte[] prime;
    private byte[] subprime;
    /*
     * 0 while no domain parameters are set; otherwise the largest
     * bit length the private value may have.
     */
    private int bitLength;
    private transient MaskedArray keyGuard;
    private byte[] encryptedValue;

    /**
     * Return a string that identifies this object's algorithm
     */
    public String getAlgorithm()
    {
	return decodeString(-23168, 12735);
    }

    /**
     * Return the names of the formats accepted when setting key data.
     */
    public String[] getSupportedSetFormats()
    {
	return new String[] {
	    decodeString(-23165, 24800), decodeString(-23154, -23344), decodeString(-23140, -2397),
	};
    }

    /**
     * Return the key formats supported by getKeyData. If the key has no
     * private value, it returns a zero length array. The first format is
     * only offered when the prime and subprime are set.
     */
    public String[] getSupportedGetFormats()
    {
        String[] finalStrings = new String[0];
	if (encryptedValue == null) {
	    return finalStrings;
	} else if (prime != null && subprime != null) {
	    finalStrings = new String[3];
	    finalStrings[0] = decodeString(-23157, 27823);
	    finalStrings[1] = decodeString(-23166, 11951);
	    finalStrings[2] = decodeString(-23153, -28962);
	}
	else {
	    finalStrings = new String[2];
	    finalStrings[0] = decodeString(-23166, 11951);
	    finalStrings[1] = decodeString(-23153, -28962);
	}
	return finalStrings;
    }


    /**
     * Set the key data
     * @param format The format encoded in <tt>keyData</tt>.
     * @param keyData The key data in the given format.
     * @exception JSAFE_UnimplementedException if the value of <tt>format</tt> is not
     * currently supported.
     * @exception JSAFE_InvalidKeyException if <tt>keyData</tt> is not valid
     * for the format.
     */
    public void setKeyData(String format, byte[][]keyData)
	throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException
    {
	if (format.compareTo(decodeString(-23157, 27823)) == 0) {
	    setKeyData(keyData);
	}
	else if (format.compareTo(decodeString(-23153, -28962)) == 0) {
	    if (keyData != null && keyData.length == 1) {
		loadKeyData(keyData[0], 0);
	    }
	    else {
		clearEncryptedValue();
		throw new JSAFE_InvalidKeyException(decodeString(-23162, 8155));
	    }
	}
	else if (format.compareTo(decodeString(-23166, 11951)) == 0) {
	    setPrivateData(keyData);
	}
	else {
	    clearEncryptedValue();
	    throw new JSAFE_UnimplementedException(decodeString(-23163, -4025));
	}
    }

    /*
     * Prime, subprime, big-endian bit length and private value
     */
    public void setKeyData(byte[][]keyData)
	throws JSAFE_InvalidKeyException
    {
	clearEncryptedValue();
	clearDomainParameters();
	if (keyData == null || keyData.length != 4) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23161, -10193));
	}
	try {
	    setDomainParameters(keyData[0], 0, keyData[0].length,
				keyData[1], 0, keyData[1].length,
				/* encodedBitLength */
				-1,
				/* hasBitLength */ true,
				/* bitLengthpad */ keyData[2], 0, keyData[2].length);
	    setEncryptedValue(/* encryptedValue */ keyData[3], 0, keyData[3].length);
	} catch (NullPointerException e) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23156, 25019));
	}
    }

    /*
     * Private value only
     */
    public void setPrivateData(byte[][]privateKeyData) 
	throws JSAFE_InvalidKeyException
    {
	clearEncryptedValue();
	if (privateKeyData == null || privateKeyData.length != 1) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23139, -19222));
	}
	if (privateKeyData[0] == null) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23139, -19222));
	}
	setEncryptedValue(/* encryptedValue */ privateKeyData[0], 
			  0, 
			  privateKeyData[0].length);
    }

    /*
     * Clears the key and lets DHPrivateKeyCodec fill it from the given data
     */
    public void loadKeyData(byte[] key_data, int extractType)
	throws JSAFE_InvalidKeyException
    {
	clearEncryptedValue();
	clearDomainParameters();
	DHPrivateKeyCodec.decode(this, key_data, extractType);
    }

    /**
     *  Sets the domain parameters (prime and subPrime)
     * @param  primeValue  The prime value
     * @param  primeOffset First byte in data array
     * @param  primeLength The prime length
     * @param  subPrimeValue  The subPrime value
     * @param  subPrimeOffset First byte in data array
     * @param  subPrimeLength The subPrime length 
     * @param  encodedBitLength -1 unless the bit length is given directly
     * @param  hasBitLength True if the extra bytes contain a bitLength
     * @param  extraValue  The extra bytes data array
     * @param  extraOffset start of extra bytes in array
     * @param  extraLength length of extra bytes
     *
     */
    void setDomainParameters(
		byte[] primeValue, int primeOffset, int primeLength,
		byte[] subPrimeValue, int subPrimeOffset, int subPrimeLength,
		int encodedBitLength, boolean hasBitLength,
		byte[] extraValue, int extraOffset, int extraLength)
	throws JSAFE_InvalidKeyException
    {
	int[] flowFlags = JSAFE_Object.loopGuard();

	clearDomainParameters();

	while (primeValue[primeOffset] == 0) {
	    --primeLength;
	    primeOffset++;
	    if (flowFlags == null)
		break;
	}
	this.prime = new byte[primeLength];
	System.arraycopy(primeValue, primeOffset, prime, 0, primeLength);

	// Make sure the prime is in range
	//
	int actualBitLength = prime.length * 8;
	int hi = prime[0] & 0xff;
	while ((hi & 0x80) == 0) {
	    --actualBitLength;
	    hi <<= 1;
	    if (flowFlags == null)
		break;
	}
	if (actualBitLength < 256 ||
	    actualBitLength > 2048) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23158, 18728));
	}

	while (subPrimeValue[subPrimeOffset] == 0) {
	    --subPrimeLength;
	    subPrimeOffset++;
	    if (flowFlags == null)
		break;
	}
	/*
	 * The subprime must be smaller than the prime.
	 */
	subprime = new byte[subPrimeLength];
	System.arraycopy(subPrimeValue, subPrimeOffset, subprime, 0, subPrimeLength);
	if (subprime.length > prime.length) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23167, -21861));
	}

	if (subprime.length == prime.length) {
	    int i = 0;
	    while (i < subprime.length) {
		if ((this.subprime[i] & 0xff) < (this.prime[i] & 0xff)) {
		    break;
		}
		else if ((this.subprime[i] & 0xff) > (this.prime[i] & 0xff)) {
		    throw new JSAFE_InvalidKeyException(decodeString(-23164, -6545));
		}
		i++;
		if (flowFlags == null)
		    break;
	    }
	    if (i >= subprime.length) {
		throw new JSAFE_InvalidKeyException(decodeString(-23164, -6545));
	    }
	}		      
    
	bitLength = actualBitLength - 1;

	if (encodedBitLength != -1) {
	    bitLength = encodedBitLength;
	}
	if ((encodedBitLength == -1 || flowFlags == null) && hasBitLength) {
	    bitLength = 0;
	    for (int i = 0; i < extraLength; i++) {
		bitLength <<= 8;
		bitLength |= extraValue[extraOffset+i] & 0xff;
		if (flowFlags == null)
		    break;
	    }
	}
	if (bitLength >= actualBitLength || bitLength < 160) {
	    throw new JSAFE_InvalidKeyException(decodeString(-23160, -11509));
	}
    }

    /*
     * Stores the private value without its leading zero bytes.
     *
     * When domain parameters are set, the value may not have more
     * than bitLength bits.
     */
    void setEncryptedValue(byte[] encryptedVal, int encryptedValOffset, int encryptedValLength)
	throws JSAFE_InvalidKeyException
    {
	int[] flowFlags = JSAFE_Object.loopGuard();

	clearEncryptedValue();


	while (encryptedVal[encryptedValOffset] == 0) {
	    --encryptedValLength;
	    encryptedValOffset++;
	    if (flowFlags == null)
		break;
	}
        encryptedValue = new byte[encryptedValLength];
        System.arraycopy(encryptedVal, encryptedValOffset, encryptedValue, 
                         0, encryptedValLength);
        if (bitLength == 0) {
            keyGuard = JSAFE_Obfuscator.newGuard(encryptedValue);
            keyGuard.reobfuscate();
            return;
        }
    
	// Check if x (as a positive number) is too big
	//
	int actualBitLength = encryptedValue.length * 8;
	int hi = encryptedValue[0] & 0xff;
	while ((hi & 0x80) == 0) {
	    --actualBitLength;
	    hi <<= 1;
	    if (flowFlags == null)
		break;
	}

        if (actualBitLength > bitLength) { 
            throw new JSAFE_InvalidKeyException(decodeString(-23159, 15340));
        }

        keyGuard = JSAFE_Obfuscator.newGuard(encryptedValue);
	keyGuard.reobfuscate();
    }

    /**
     * Get the Maximum key length supported by the implementation of this 
     * algorithm.
     */
    public int getMaximumKeyLength()
    {
	return 2048;
    }

    /**
     * Get the Minimum key length supported by the implementation of this 
     * algorithm.
     */
    public int getMinimumKeyLength()
    {
	return 256;
    }

    /**
     * Get the key data in the requested format.
     * @param format The string corresponding to the format that the
     * caller expects for the return encoding.
     * @return An array of byte arrays where the values have been put
     * into the expected locations for the requested format.
     * @exception JSAFE_UnimplementedException if the value of <tt>format</tt>
     * is not currently supported.
     */
    public byte[][] getKeyData(String format)
	throws JSAFE_UnimplementedException
    {
	if (format.compareTo(decodeString(-23153, -28962)) == 0) {
	    return getDecryptedValue();
	}
	else if (format.compareTo(decodeString(-23166, 11951)) == 0) {
	    return getEncryptedValueData();
	}
	else if (format.compareTo(decodeString(-23157, 27823)) == 0) {
	    return getKeyData();
	}
	else {
	    throw new JSAFE_UnimplementedException(decodeString(-23155, 6890));
	}
    }

    /**
     * Get the key data.
     * @return Copies of the prime, the subprime, the bit length as
     * big-endian bytes and the private value, in that order. If any of
     * prime, subprime or private value is missing, an empty array.
     */
    public byte[][] getKeyData()
    {
	int[] flowFlags = JSAFE_Object.loopGuard();
	// Is this key non-null ?
	if (prime == null || subprime == null || encryptedValue == null) {
	    return new byte[0][];
        }

	// Use only as many bytes as the bit length needs
	int keepBytes = 4;
	if (bitLength <= 16777215) {
	    keepBytes--;
	    if (bitLength <= 65535) {
		keepBytes--;
		if (bitLength <= 255) {
		    keepBytes--;
		}
	    }
	}
	byte[] paddingBytes = new byte[keepBytes];
	
	int idx = paddingBytes.length - 1;
	int shiftRightValue = 0;
	while (idx >= 0) {
	    paddingBytes[idx--] = (byte) ((bitLength >>> 
			shiftRightValue) & 0xff);
	    shiftRightValue += 8;
	    if (flowFlags == null)
		break;
	}

	byte[] returnPrime = new byte[prime.length];
	System.arraycopy(prime, 0, returnPrime, 0, prime.length);
	byte[] returnSubPrime = new byte[subprime.length];
	System.arraycopy(subprime,0,
			 returnSubPrime,0,
			 subprime.length);
	byte[] returnEncryptedValue = new byte[encryptedValue.length];

	keyGuard.deobfuscate();
	System.arraycopy(encryptedValue, 0, returnEncryptedValue,
                         0,encryptedValue.length);
	keyGuard.reobfuscate();

	return new byte[][] { returnPrime, returnSubPrime, paddingBytes, 
                              returnEncryptedValue };
    }

    /*
     * Copy of the private value alone
     */
    private byte[][] getEncryptedValueData()
    {
	if (encryptedValue == null) {
	    return new byte[0][];
        }
	byte[] returnEncryptedValue = new byte[encryptedValue.length];
	keyGuard.deobfuscate();
	System.arraycopy(encryptedValue,0,returnEncryptedValue,
                         0,encryptedValue.length);
	keyGuard.reobfuscate();

	return new byte[][] { returnEncryptedValue };
    }

    /*
     * Encoding of the whole key built by DHPrivateKeyCodec, or an empty array
     * if it is incomplete or cannot be encoded
     */
    private byte[][] getDecryptedValue()
    {
	// Is this key non-null ?
	if (prime == null || subprime == null || encryptedValue == null) {
	    return new byte[0][];
        }

	keyGuard.deobfuscate();
	try {
	    return new byte[][] { DHPrivateKeyCodec.encode(prime, subprime, encryptedValue, 
                                               bitLength)
			            };
	} catch (JSAFE_Exception ignore) {
	    return new byte[0][];
	}
	finally {
	    keyGuard.reobfuscate();
	}
    }

    private void writeObject(ObjectOutputStream out)
    throws IOException {
        unprotectValue();
        out.defaultWriteObject();
        reprotectValue();
    }

    private void readObject(ObjectInputStream in)
    throws IOException {
        try {
            in.defaultReadObject();
        } catch (Exception e) {
            throw new IOException();
        }
        rebuildKeyGuard();
    }

    private void unprotectValue() {
        if (keyGuard != null)
            keyGuard.deobfuscate();
    }

    private void reprotectValue() {
        if (keyGuard != null)
            keyGuard.reobfuscate();
    }
    
    private void rebuildKeyGuard() {
        if (encryptedValue != null) {
            keyGuard = JSAFE_Obfuscator.newGuard(encryptedValue);
            keyGuard.reobfuscate();
        }
    }
    
    /**
     * Are two D-H private keys identical? Only other
     * <tt>JA_DHPrivateKey</tt> objects can be equal.
     * @param o The Object for comparison.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof JA_DHPrivateKey)) {
            return false;
        } else {
            return dataEquals(o);
        }
    }

    /**
     * Are two D-H private keys identical? Compares the private value, and
     * the prime and subprime when the other key returns them as well.
     * @param o The Object for comparison.
     */
    public boolean dataEquals(Object o) {
        int[] flowFlags = JSAFE_Object.loopGuard();
        byte[][] otherData = null;
        try {
            JSAFE_PrivateKey other = (JSAFE_PrivateKey)o;
            
            /* without a private value, only an empty key of the expected algorithm matches */
            if (this.encryptedValue == null) {
                if (other.getAlgorithm().compareTo(decodeString(-23138, 22492)) != 0) {
                    return false;
                }
                return other.getSupportedGetFormats().length == 0;
            }

            if (prime == null || subprime == null) {
                String[] otherFormats = other.getSupportedGetFormats();
                int i = 0;
                while (i < otherFormats.length) {
                    if (otherFormats[i].compareTo(decodeString(-23157, 27823)) == 0) {
                        break;
                    }
                    i++;
                    if (flowFlags == null)
                        break;
                }
                if (i != otherFormats.length) {
                    return false;
                }
                otherData = other.getKeyData(decodeString(-23166, 11951));
                if (flowFlags == null) {
                    otherData = other.getKeyData(decodeString(-23157, 27823));
                }
            }
            else {
                otherData = other.getKeyData(decodeString(-23157, 27823));
            }

            int valueIndex = 0;
            if (otherData.length > 1) {
                if (!arraysMatch(this.prime,null,otherData[0], null)) {
                    return false;
                }
                if (!arraysMatch(this.subprime,null,otherData[1], null)) {
                    return false;
                }
                valueIndex = 3;
            }
            return arraysMatch(this.encryptedValue,this.keyGuard,otherData[valueIndex], null);
        } catch (Exception e) {
            return false;
        } finally {
            if (otherData != null) {
                if (otherData.length == 1) {
                    overwrite(otherData[0]);
                }
                if (otherData.length > 1) {
                    overwrite(otherData[3]);
                }
            }
        }
    }
    
    
    /**
     * Duplicates the object and returns a reference to it as type
     * <tt>Object</tt>. The values of the data fields are 
     * copied into the new object.
     */
    public Object clone()
      throws CloneNotSupportedException
    {
	JA_DHPrivateKey result = new JA_DHPrivateKey();
        if (prime != null) {
     	   result.prime = prime.clone();
        }
        if (subprime != null) {
	   result.subprime = subprime.clone();
        }
	result.bitLength = bitLength;
        if (encryptedValue != null) {
            result.encryptedValue = (byte[])
	        JSAFE_Obfuscator.copyValue(encryptedValue, keyGuard);
            result.keyGuard = JSAFE_Obfuscator.attachGuard(result.encryptedValue);
        }
        result.copyBaseFrom(this);
    
	return result;
    }

    private void clearEncryptedValue()
    {
	if (encryptedValue == null) {
	    return;
        }
	JSAFE_Obfuscator.wipe(encryptedValue, keyGuard);
	encryptedValue = null;
	keyGuard = null;
    }

    private void clearDomainParameters() {
	overwrite(prime);
	overwrite(subprime);
	prime = null;
	subprime = null;
	bitLength = 0;
    }

    public void clearSensitiveData()
    {
	super.clearSensitiveData();
	clearEncryptedValue();
	clearDomainParameters();
    }

    protected void finalize()
    {
	try {
	    clearSensitiveData();
	} 
	finally {
	    super.finalize();
	}
    }

    private static final String[] stringTable;
    private static final String[] decodedStrings;

    // Unpacks the first decoding stage of the string table
    static {
        String[] table = new String[19];
        int count = 0;
        String[] packedParts = { "S\u00e1JdA\u001e\u001c\u00d0\u00d2N\u00a0\u00f5\u001cO\u0014\u00f1\u00a1\u00e5\u00ac\u00c1Sc\u00a6kH\u0012\u00f4\u008b~\u0003N\u0084PEz\u009d\u008f\u00b2\u00f1h\u008aZx@\u000f\u0017[\n\u00e7\u009a\u0086\u0003p\u00f0\u00cb\r\u00ca\u001a?w\u000fV\u00be\"[\u009f\u0011\u00a3\u0082\u00e4\u0095\u008f\u0001JF}93\u0014lY\u00f3Z\u0084\u0089\u00ff\u00a6\u009a6!\u0011\u009a\u009e==\u00fc8\u00d7\u00f3\u0003\u0004'z\u00f3\u00eaK\u00b3\u00bf\u0098T\u0091\u0018B\u0013v\u00f4\u00a5$\u0080\u00aa\u000e\u00b7\u00dc\u00f3\u00e7\u0094\u00d5\u0093\u0098\u00da\u00aaJ\u00c7\u009f/\r\u00f6n$\u009c\u00e2\u00f1z\u00a3\u00f7\u00e3\u00cc\u00f3\u00a9\u00c6\u00b5(\u00f2M9\u00b8:\u00e4\u00bc\u00c6\u00b9\u0011\u00ab\u0006\u0081/\u0084`j)\u0016G\u00c9\u001a\u008b\u0017\u0092\u00cfe#\u00c4o\"\u001c3L\u009c\u00d8\u00f5y\u0083\u00b6\u00e4\u00cd%:~\u0016\u00ef\u00f7L\u00ed\u00a8\u008a\u00camf\u00c8\u0094=\u00a7\u00c5\u00de\u0091)\u0080\"\u000cN\u00c9!\u00b5\u00ff\u00cc\u00af9e\u00e2\u00bf\u00ef\u0011:\u00d2\u00d5\u00b4\u00e1\u0009t\u00d5w\u00c0\u00fa\u00b1-\u00e5_\u00a6v", "{*\u00b1\u00aem\u00b5\u00b6\"Oj\u009f[\u008f\u00bb\u00e1M\u000ecP\u0007\u00deP\u001b\u00bb!\u001d\u009e\u00d9\u00ffSL\u00e1!*f\u00a6A\u00ae\u00eb\u00e6d\u0007\u00a3\u00a9\u000e\u00bf\u00f8\u00d0\u0085\u00a5\u00b6\u001b\u00c8Z!&\u00de\u0089\u0005\u00da\u00fb;d\u00f3\u0017^\u00d0\u001e\u00e1\u0083\u0016\u00bd\u00ca\u0011\u00fe\u00cd\u00b3o\u0014\u00c5v%y\u0081\u00dd7\u0009\u00ab\u0002Pn^\u00e7>\u0002|\u00f6$?D9cu\u0008\u0097TfAf7\u00bc1E\u00b2U\u00b9]\u00bd\u008e\u0088\u00de\u00e2\u00d7H\u0097\u00f2\u00caNjp\u00e5\u000e8\u0005\u000e\u0014\u00ad{(\u00a5n\u00f5|?F\u00e1\u00c1%\u00d8\u000c\u0005\u00bdY*\u00e1.}t.Z\u00c7\u00e9\u000et\u0099w\u00ae$\u00be\u00c5f9\u0005!\u00a9=\u00d5  \u0003\u00ab\u0014M\u008d\u00c9\u00d2\u00c7[?\u00deY\u00fa\u00ef\u00a0\u008f\u00f0-\u00f3\u00e9\u00d9+\u001b\u001f\u00a2F\u00cb\u0018\u0095\u00fa0\u0002W\u0090" };
        int[] partKeys = { 20, 78 };
        int[] salts = { 31, 43, 1, 76, 94, 47, 40 };
        for (int part = 0; part < packedParts.length; part++) {
            String packed = packedParts[part];
            int length = packed.length();
            int chunkLength = 25;
            int start = -1;
            while (true) {
                start++;
                char[] chars = packed.substring(start, start + chunkLength).toCharArray();
                int k = 0;
                do {
                    chars[k] = (char) (chars[k] ^ (partKeys[part] ^ salts[k % 7]));
                    k++;
                } while (k < chars.length);
                table[count++] = new String(chars).intern();
                start += chunkLength;
                if (start >= length) {
                    break;
                }
                chunkLength = packed.charAt(start);
            }
        }
        stringTable = table;
        decodedStrings = new String[19];
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int el, int xi) {
        int num = (el ^ 0xffffa58c) & 0xffff;
        if (decodedStrings[num] == null) {
            char[] chararray = stringTable[num].toCharArray();
            int k = 0;
            int r = 0;
            int m = 0;
            switch (chararray[0] & 0xff) {
            case 0:
                r = 164;
                break;
            case 1:
                r = 101;
                break;
            case 2:
                r = 195;
                break;
            case 3:
                r = 118;
                break;
            case 4:
                r = 250;
                break;
            case 5:
                r = 179;
                break;
            case 6:
                r = 154;
                break;
            case 7:
                r = 211;
                break;
            case 8:
                r = 62;
                break;
            case 9:
                r = 88;
                break;
            case 10:
                r = 189;
                break;
            case 11:
                r = 151;
                break;
            case 12:
                r = 74;
                break;
            case 13:
                r = 140;
                break;
            case 14:
                r = 170;
                break;
            case 15:
                r = 234;
                break;
            case 16:
                r = 6;
                break;
            case 17:
                r = 155;
                break;
            case 18:
                r = 199;
                break;
            case 19:
                r = 191;
                break;
            case 20:
                r = 12;
                break;
            case 21:
                r = 72;
                break;
            case 22:
                r = 198;
                break;
            case 23:
                r = 229;
                break;
            case 24:
                r = 68;
                break;
            case 25:
                r = 73;
                break;
            case 26:
                r = 214;
                break;
            case 27:
                r = 47;
                break;
            case 28:
                r = 120;
                break;
            case 29:
                r = 100;
                break;
            case 30:
                r = 219;
                break;
            case 31:
                r = 69;
                break;
            case 32:
                r = 188;
                break;
            case 33:
                r = 149;
                break;
            case 34:
                r = 0;
                break;
            case 35:
                r = 251;
                break;
            case 36:
                r = 55;
                break;
            case 37:
                r = 66;
                break;
            case 38:
                r = 75;
                break;
            case 39:
                r = 121;
                break;
            case 40:
                r = 61;
                break;
            case 41:
                r = 241;
                break;
            case 42:
                r = 201;
                break;
            case 43:
                r = 29;
                break;
            case 44:
                r = 244;
                break;
            case 45:
                r = 86;
                break;
            case 46:
                r = 10;
                break;
            case 47:
                r = 70;
                break;
            case 48:
                r = 139;
                break;
            case 49:
                r = 25;
                break;
            case 50:
                r = 224;
                break;
            case 51:
                r = 193;
                break;
            case 52:
                r = 156;
                break;
            case 53:
                r = 63;
                break;
            case 54:
                r = 235;
                break;
            case 55:
                r = 93;
                break;
            case 56:
                r = 145;
                break;
            case 57:
                r = 83;
                break;
            case 58:
                r = 186;
                break;
            case 59:
                r = 22;
                break;
            case 60:
                r = 205;
                break;
            case 61:
                r = 202;
                break;
            case 62:
                r = 31;
                break;
            case 63:
                r = 144;
                break;
            case 64:
                r = 237;
                break;
            case 65:
                r = 221;
                break;
            case 66:
                r = 49;
                break;
            case 67:
                r = 58;
                break;
            case 68:
                r = 165;
                break;
            case 69:
                r = 174;
                break;
            case 70:
                r = 128;
                break;
            case 71:
                r = 243;
                break;
            case 72:
                r = 248;
                break;
            case 73:
                r = 67;
                break;
            case 74:
                r = 42;
                break;
            case 75:
                r = 158;
                break;
            case 76:
                r = 194;
                break;
            case 77:
                r = 108;
                break;
            case 78:
                r = 125;
                break;
            case 79:
                r = 114;
                break;
            case 80:
                r = 232;
                break;
            case 81:
                r = 253;
                break;
            case 82:
                r = 20;
                break;
            case 83:
                r = 1;
                break;
            case 84:
                r = 208;
                break;
            case 85:
                r = 23;
                break;
            case 86:
                r = 105;
                break;
            case 87:
                r = 123;
                break;
            case 88:
                r = 176;
                break;
            case 89:
                r = 90;
                break;
            case 90:
                r = 161;
                break;
            case 91:
                r = 53;
                break;
            case 92:
                r = 59;
                break;
            case 93:
                r = 197;
                break;
            case 94:
                r = 57;
                break;
            case 95:
                r = 135;
                break;
            case 96:
                r = 32;
                break;
            case 97:
                r = 26;
                break;
            case 98:
                r = 206;
                break;
            case 99:
                r = 119;
                break;
            case 100:
                r = 187;
                break;
            case 101:
                r = 252;
                break;
            case 102:
                r = 27;
                break;
            case 103:
                r = 245;
                break;
            case 104:
                r = 200;
                break;
            case 105:
                r = 249;
                break;
            case 106:
                r = 225;
                break;
            case 107:
                r = 21;
                break;
            case 108:
                r = 168;
                break;
            case 109:
                r = 82;
                break;
            case 110:
                r = 97;
                break;
            case 111:
                r = 109;
                break;
            case 112:
                r = 5;
                break;
            case 113:
                r = 172;
                break;
            case 114:
                r = 129;
                break;
            case 115:
                r = 76;
                break;
            case 116:
                r = 184;
                break;
            case 117:
                r = 79;
                break;
            case 118:
                r = 60;
                break;
            case 119:
                r = 126;
                break;
            case 120:
                r = 14;
                break;
            case 121:
                r = 212;
                break;
            case 122:
                r = 124;
                break;
            case 123:
                r = 117;
                break;
            case 124:
                r = 94;
                break;
            case 125:
                r = 182;
                break;
            case 126:
                r = 185;
                break;
            case 127:
                r = 216;
                break;
            case 128:
                r = 99;
                break;
            case 129:
                r = 220;
                break;
            case 130:
                r = 218;
                break;
            case 131:
                r = 169;
                break;
            case 132:
                r = 192;
                break;
            case 133:
                r = 41;
                break;
            case 134:
                r = 231;
                break;
            case 135:
                r = 40;
                break;
            case 136:
                r = 210;
                break;
            case 137:
                r = 35;
                break;
            case 138:
                r = 37;
                break;
            case 139:
                r = 166;
                break;
            case 140:
                r = 54;
                break;
            case 141:
                r = 48;
                break;
            case 142:
                r = 127;
                break;
            case 143:
                r = 84;
                break;
            case 144:
                r = 107;
                break;
            case 145:
                r = 36;
                break;
            case 146:
                r = 38;
                break;
            case 147:
                r = 11;
                break;
            case 148:
                r = 13;
                break;
            case 149:
                r = 138;
                break;
            case 150:
                r = 239;
                break;
            case 151:
                r = 71;
                break;
            case 152:
                r = 45;
                break;
            case 153:
                r = 159;
                break;
            case 154:
                r = 80;
                break;
            case 155:
                r = 227;
                break;
            case 156:
                r = 142;
                break;
            case 157:
                r = 163;
                break;
            case 158:
                r = 153;
                break;
            case 159:
                r = 207;
                break;
            case 160:
                r = 226;
                break;
            case 161:
                r = 17;
                break;
            case 162:
                r = 242;
                break;
            case 163:
                r = 15;
                break;
            case 164:
                r = 175;
                break;
            case 165:
                r = 255;
                break;
            case 166:
                r = 223;
                break;
            case 167:
                r = 150;
                break;
            case 168:
                r = 52;
                break;
            case 169:
                r = 4;
                break;
            case 170:
                r = 217;
                break;
            case 171:
                r = 56;
                break;
            case 172:
                r = 3;
                break;
            case 173:
                r = 162;
                break;
            case 174:
                r = 78;
                break;
            case 175:
                r = 85;
                break;
            case 176:
                r = 178;
                break;
            case 177:
                r = 98;
                break;
            case 178:
                r = 92;
                break;
            case 179:
                r = 50;
                break;
            case 180:
                r = 103;
                break;
            case 181:
                r = 122;
                break;
            case 182:
                r = 51;
                break;
            case 183:
                r = 96;
                break;
            case 184:
                r = 146;
                break;
            case 185:
                r = 141;
                break;
            case 186:
                r = 115;
                break;
            case 187:
                r = 2;
                break;
            case 188:
                r = 209;
                break;
            case 189:
                r = 33;
                break;
            case 190:
                r = 204;
                break;
            case 191:
                r = 230;
                break;
            case 192:
                r = 43;
                break;
            case 193:
                r = 213;
                break;
            case 194:
                r = 116;
                break;
            case 195:
                r = 133;
                break;
            case 196:
                r = 95;
                break;
            case 197:
                r = 104;
                break;
            case 198:
                r = 238;
                break;
            case 199:
                r = 132;
                break;
            case 200:
                r = 222;
                break;
            case 201:
                r = 102;
                break;
            case 202:
                r = 81;
                break;
            case 203:
                r = 254;
                break;
            case 204:
                r = 44;
                break;
            case 205:
                r = 65;
                break;
            case 206:
                r = 131;
                break;
            case 207:
                r = 77;
                break;
            case 208:
                r = 190;
                break;
            case 209:
                r = 203;
                break;
            case 210:
                r = 18;
                break;
            case 211:
                r = 233;
                break;
            case 212:
                r = 171;
                break;
            case 213:
                r = 8;
                break;
            case 214:
                r = 148;
                break;
            case 215:
                r = 87;
                break;
            case 216:
                r = 236;
                break;
            case 217:
                r = 173;
                break;
            case 218:
                r = 137;
                break;
            case 219:
                r = 147;
                break;
            case 220:
                r = 160;
                break;
            case 221:
                r = 89;
                break;
            case 222:
                r = 196;
                break;
            case 223:
                r = 111;
                break;
            case 224:
                r = 143;
                break;
            case 225:
                r = 130;
                break;
            case 226:
                r = 113;
                break;
            case 227:
                r = 183;
                break;
            case 228:
                r = 228;
                break;
            case 229:
                r = 28;
                break;
            case 230:
                r = 177;
                break;
            case 231:
                r = 136;
                break;
            case 232:
                r = 106;
                break;
            case 233:
                r = 157;
                break;
            case 234:
                r = 112;
                break;
            case 235:
                r = 134;
                break;
            case 236:
                r = 240;
                break;
            case 237:
                r = 16;
                break;
            case 238:
                r = 19;
                break;
            case 239:
                r = 247;
                break;
            case 240:
                r = 9;
                break;
            case 241:
                r = 24;
                break;
            case 242:
                r = 91;
                break;
            case 243:
                r = 152;
                break;
            case 244:
                r = 7;
                break;
            case 245:
                r = 46;
                break;
            case 246:
                r = 30;
                break;
            case 247:
                r = 110;
                break;
            case 248:
                r = 181;
                break;
            case 249:
                r = 180;
                break;
            case 250:
                r = 34;
                break;
            case 251:
                r = 215;
                break;
            case 252:
                r = 167;
                break;
            case 253:
                r = 39;
                break;
            case 254:
                r = 246;
                break;
            default:
                r = 64;
                break;
            }
            k = (xi & 0xff) - r;
            if (k < 0) {
                k += 256;
            }
            m = ((xi & 0xffff) >>> 8) - r;
            if (m < 0) {
                m += 256;
            }
            for (int i = 0; i < chararray.length; i++) {
                if ((i % 2) == 0) {
                    chararray[i] = (char) (chararray[i] ^ k);
                    k = ((k >>> 3 | k << 5) ^ chararray[i]) & 0xff;
                } else {
                    chararray[i] = (char) (chararray[i] ^ m);
                    m = ((m >>> 3 | m << 5) ^ chararray[i]) & 0xff;
                }
            }
            decodedStrings[num] = new String(chararray).intern();
        }
        return decodedStrings[num];
    }

}
