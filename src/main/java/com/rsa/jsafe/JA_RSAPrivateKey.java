package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public class JA_RSAPrivateKey extends JSAFE_PrivateKey implements Cloneable, Serializable
{
   private int primeCount;
   private byte[][] keyComponents;
   private transient MaskedArray[] blinders;
   private transient MaskedArray blindingFactorCache;
   private transient MaskedArray blindingFactorInvCache;
   private byte[] blindingFactor;
   private byte[] blindingFactorInv;

    public String getAlgorithm() {
	return decodeString(7530, 5050);
}

    public String[] getSupportedSetFormats() {
	return new String[] 
			{ decodeString(7538, -10688), 
			  decodeString(7532, 28565), 
			  decodeString(7543, -13221), 
			  decodeString(7529, 2703), 
			  decodeString(7551, -21388), 
			  decodeString(7537, 31213) };
}

    public String[] getSupportedGetFormats() {
	if(keyComponents != null && keyComponents.length >= 2) {
	    if(keyComponents[0] != null && keyComponents[1] != null) {
		if(primeCount == 0)
		    return new String[] 
				    { decodeString(7543, -13221), 
				      decodeString(7551, -21388), 
				      decodeString(7537, 31213) };
		if(primeCount > 2)
		    return new String[] 
				    { decodeString(7532, 28565), 
				      decodeString(7535, -1494), 
				      decodeString(7543, -13221), 
				      decodeString(7529, 2703) };
		return new String[] 
				{ decodeString(7532, 28565), 
				  decodeString(7538, -10688), 
				  decodeString(7534, -24457), 
				  decodeString(7543, -13221), 
				  decodeString(7529, 2703), 
				  decodeString(7551, -21388), 
				  decodeString(7537, 31213) };
	    }
	    return new String[0];
	}
	return new String[0];
    }

    public void setKeyData(String format, byte[][] data) throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException {
	if (format.compareTo(decodeString(7531, 16360)) == 0) {		
	    setKeyData(data);
	    return;
	}
	
	if (format.compareTo(decodeString(7548, -24877)) == 0)
	   {
		setMultiPrimeKeyData(data);
		return;
	   }
	   
	if (format.compareTo(decodeString(7542, -10097)) == 0)
	   {
		setTwoPrimeKeyData(data);
		return;
	   }
	if (format.compareTo(decodeString(7536, 20087)) != 0);
	else{   
	    if(data.length != 1)
	       {
		     wipeKeyData();
		     throw new JSAFE_InvalidKeyException(decodeString(7540, -23484));
	       }
	    setEncodedKeyData(data[0], 0);
	    return;
	}
	
	if(!format.equals(decodeString(7528, 2608)) && !format.equals(decodeString(7541, 8036)))
	{
	    wipeKeyData();
	    throw new JSAFE_UnimplementedException(decodeString(7547, -32163));
	}
	if(data.length != 1)
	    throw new JSAFE_InvalidKeyException(decodeString(7545, -29164));
	byte pkcs1[] = data[0];
	if(format.compareTo(decodeString(7537, 31213)) == 0)
	    pkcs1 = JA_SSLCKeyEncode.base64Decode(JA_SSLCKeyEncode.pemDecodeNotEncrypted(data[0]));
	byte pkcs8[] = JA_SSLCKeyEncode.convertPKCS1ToPKCS8(pkcs1);
	setEncodedKeyData(pkcs8, 0);
}

    public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
    	int[] guard=JSAFE_Object.loopGuard();
	    wipeKeyData();
	    
	    if(data.length != 8)
		throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
		
	primeCount = 2;
	keyComponents = new byte[8][];
	blinders = new MaskedArray[6];
	int blinderIndex = -2;
	boolean storeDone = false;
	for(int idx1 = 0; idx1 < 8; idx1++) {
	    storeDone = storeComponent(data[idx1], 0, data[idx1].length, idx1, blinderIndex);
	    if( guard==null || !storeDone)
		break;
	    blinderIndex++;
	}

	if(storeDone == false)
	    throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
}

    public void setMultiPrimeKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
    	int[] guard=JSAFE_Object.loopGuard();
	    wipeKeyData();
	    if(data == null || data.length < 4)
		throw new JSAFE_InvalidKeyException(decodeString(7550, 32475));
	    if(data[3] == null || data[3].length != 1)
		throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
	primeCount = data[3][0] & 255;
	int keyCount = primeCount * 3 + 2;
	if(data.length != keyCount + 1)
	    throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
	keyComponents = new byte[keyCount][];
	blinders = new MaskedArray[keyCount - 2];
	boolean stored = false;
	int componentIndex = 0;
	int blinderIndex = -2;
	// Entry 3 of the input carries the prime count and is not stored as a component
	for(int idx1 = 0; idx1 < keyCount + 1; idx1++) {
	    if(idx1 == 3) continue;
	    stored = storeComponent(data[idx1], 0, data[idx1].length, componentIndex, blinderIndex);
	    componentIndex++;
	    if(stored == false) break;
	    blinderIndex++;
		if(guard==null) break;
	}

	if(stored == false)
	    throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
}

    private void setTwoPrimeKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
    	int[] guard=JSAFE_Object.loopGuard();
    			wipeKeyData();
	    		if(data.length != 2) throw new JSAFE_InvalidKeyException(decodeString(7549, -28921));
	
	keyComponents = new byte[2][];
	blinders = new MaskedArray[1];
	boolean stored = false;
	int componentIndex = 0;
	int blinderIndex = -1;
	for(int idx1 = 0; idx1 < 2; idx1++) {
	    stored = storeComponent(data[idx1], 0, data[idx1].length, componentIndex, blinderIndex);
	    if(stored == false) break;
	    if(guard==null) break;
	    componentIndex++;
	    blinderIndex++;
	}

	if(stored == false)
	    throw new JSAFE_InvalidKeyException(decodeString(7544, 499));
}

    public void setEncodedKeyData(byte[] data, int offset) throws JSAFE_InvalidKeyException {
    	wipeKeyData();
	RSAPrivateKeyCodec.decode(this, data, offset);
}

    int allocateComponents(int primeCount) {
    	int keyCount = primeCount * 3 + 2;
	keyComponents = new byte[keyCount][];
	blinders = new MaskedArray[keyCount - 2];
	this.primeCount = primeCount;
	return keyCount;
}

    void resetComponents(int primeCount) {
    	wipeKeyData();
    	this.primeCount = primeCount;
    	keyComponents = new byte[primeCount * 3 + 2][];
    	blinders = new MaskedArray[primeCount * 3];
}

    boolean storeComponent(byte[] data, int start, int length, int index, int blinderIndex) {
    	int[] guard=JSAFE_Object.loopGuard();
	    int idx1=start; 
	    while(idx1 < start+length) {
		if(start >= data.length) return false;
		if(data[start] != 0) break;
		start++;
		length--;
		if(guard==null)break;
		idx1++;
	    }
	keyComponents[index] = new byte[length];
	System.arraycopy(data, start, keyComponents[index], 0, length);
	if(blinderIndex < 0)
	    return true;
	blinders[blinderIndex] = JSAFE_Obfuscator.attachGuard(keyComponents[index]);
	return true;
}

    private boolean checkKeySize(int providedSize) {
	int[] guard=JSAFE_Object.loopGuard();
	int keyBits;
	if(keyComponents != null && keyComponents[0] != null)
	    keyBits = keyComponents[0].length * 8;
	else 
	    return false;
	int idx3 = keyComponents[0][0] & 255;
	int idx = 0;
	while(idx3 == 0) {
	    if(++idx >= keyComponents[0].length)
	    return false;
	    idx3 = keyComponents[0][idx];
	    if(guard == null) break;
	}

	while((idx3 & 128) == 0) {
	    keyBits--;
	    idx3 <<= 1;
	    if(guard==null) break;
	}
	
	return JA_MultiPrimeCount.isAllowed(providedSize, keyBits);
}

    public byte[][] getKeyData(String format) throws JSAFE_UnimplementedException {
	    if (format.compareTo(decodeString(7538, -10688)) == 0)
	      return getKeyData();
	    if (format.compareTo(decodeString(7534, -24457)) == 0)
	      return getBlindedKeyData();
	    if (format.compareTo(decodeString(7532, 28565)) == 0)
	      return getFullKeyData(false);
	    if (format.compareTo(decodeString(7529, 2703)) == 0)
	      return encodePkcs8();
	    if (format.compareTo(decodeString(7543, -13221)) == 0)
	      return getPublicComponents();
	    if ((format.equals(decodeString(7551, -21388))) || (format.equals(decodeString(7537, 31213)))) {		
		    byte[][] pkcs1 = new byte[1][];
			
		    byte[][] pkcs8 = encodePkcs8();
		    if (pkcs8.length == 0)
		      return pkcs8;
		    try
		    {
		      pkcs1[0] = JA_SSLCKeyEncode.convertPKCS8ToPKCS1(pkcs8[0]);
		    }
		    catch (JSAFE_InvalidKeyException e)
		    {
		      throw new JSAFE_UnimplementedException(e.getMessage());
		    }
		    
		    if (format.compareTo(decodeString(7537, 31213)) == 0)
		    {		      		      
		      byte[] rawM = null;
		      
		      byte[] m = pkcs1[0];
		      try
		      {
		        rawM = JA_SSLCKeyEncode.base64Encode(m);
		      }
		      catch (JSAFE_InvalidKeyException e)
		      {
		        throw new JSAFE_UnimplementedException(e.getMessage());
		      }
		      byte[] iv = new byte[8];
		      
		      byte[] pem = JA_SSLCKeyEncode.pemEncode(rawM, decodeString(7546, -31195), iv);
		      
		      pkcs1 = new byte[][] { pem };
		    }
		    return pkcs1;
	    }
	    throw new JSAFE_UnimplementedException(decodeString(7539, 21350));
  }


    public byte[][] getKeyData() {
	int[] guard=JSAFE_Object.loopGuard();
    if(primeCount != 2)
	    return new byte[0][];
	byte[][] results = new byte[8][];
	for(int idx = 0; idx < 8; idx++) {
	    if(idx <= 1) {
		results[idx] = keyComponents[idx].clone();
		if(guard==null)break;
	    } else {
		blinders[idx - 2].deobfuscate();
		results[idx] = keyComponents[idx].clone();
		blinders[idx - 2].reobfuscate();
		if(guard==null) results[idx] = keyComponents[idx].clone();
		if(guard==null)break;
	    }
	}

	return results;
}

    public byte[][] getFullKeyData(boolean withBlinding) {
int [] guard=JSAFE_Object.loopGuard();
if(primeCount < 2) return new byte[0][];
	int arraySize = withBlinding ? 2 : 0;
	int componentsLength = (primeCount * 3) + 3;
	byte[][] results = new byte[componentsLength + arraySize][];
	int idx = 0;
	int idx2 = 0;
	// Slot 3 holds the prime count; the other slots take the stored components in order
	while(idx < componentsLength) {
	    if (idx == 3) { results[idx] = new byte[1];
	    results[idx][0] = (byte)primeCount;
	    }
	    if (idx != 3 || guard == null) {
	    if(idx2 <= 1) {
		results[idx] = keyComponents[idx2].clone();
	    } else {
	blinders[idx2 - 2].deobfuscate();
	results[idx] = keyComponents[idx2].clone();
	blinders[idx2 - 2].reobfuscate();
	if(guard==null)results[idx] = keyComponents[idx2].clone();
	    }
	idx2++;
	    }
	idx++;
	if(guard==null)break;
    }

	if(withBlinding) {
	blindingFactorCache.deobfuscate();
	results[idx] = blindingFactor.clone();
	blindingFactorCache.reobfuscate();
	blindingFactorInvCache.deobfuscate();
	results[idx + 1] = blindingFactorInv.clone();
	blindingFactorInvCache.reobfuscate();
    }
	return results;
}

    public byte[][] getBlindedKeyData() {
	    if(primeCount < 2) return new byte[0][];
	if(blindingFactor == null || blindingFactorInv == null) {
	    byte seed[] = new byte[8];
	    new SecureRandom().nextBytes(seed);

	    blindingFactor = new byte[keyComponents[0].length];
	    blindingFactorInv = new byte[keyComponents[0].length];
	    blinders[1].deobfuscate();
	    blinders[2].deobfuscate();
	    boolean made = JA_RSA.makeBlinding(keyComponents[0], keyComponents[3], keyComponents[4], keyComponents[1], seed, 0, 8, blindingFactor, blindingFactorInv);
	    blinders[1].reobfuscate();
	    blinders[2].reobfuscate();
	    if(!made) {
	    blindingFactor = null;
	    blindingFactorInv = null;
	    return new byte[0][];
	    }
	    blindingFactorCache = JSAFE_Obfuscator.attachGuard(blindingFactor);
	    blindingFactorInvCache = JSAFE_Obfuscator.attachGuard(blindingFactorInv);
	}
	return getFullKeyData(true);
}

    private byte[][] getPublicComponents() {

	if(keyComponents == null) return new byte[0][];
	int index = 1;
	if (primeCount > 0) {
		index = 2;
	}
	int keyComponentsLength = index + 1;
				
	if ((keyComponents.length < keyComponentsLength)
			|| (keyComponents[0] == null)
			|| (keyComponents[index] == null)) {
		
		return new byte[0][];
	}
	MaskedArray commonModulusBlinder = blinders[0];
	commonModulusBlinder.deobfuscate();
	
	byte[][] data = new byte[][]{ keyComponents[0].clone(), keyComponents[index].clone() };
	
	blinders[0].reobfuscate();
	return data;
}


private byte[][] encodePkcs8()
{
  int[] guard=JSAFE_Object.loopGuard();
  if (primeCount == 0)
    return new byte[0][];
  for (int idx1=0; idx1 < blinders.length; idx1++)
  {
    blinders[idx1].deobfuscate();
    if(guard==null)break;
  }
  try
  {
    byte[] machineEncoding = RSAPrivateKeyCodec.encode(primeCount, keyComponents);
  
    return new byte[][] { machineEncoding };
  }
  catch (JSAFE_Exception e)
  {
    return new byte[0][];
  }
  finally
  {
    for (int idx1 = 0; idx1 < blinders.length; idx1++)
    {
      blinders[idx1].reobfuscate();
      if(guard==null)break;
    }
  }
  }

    public int getMaximumKeyLength() {
    	return 4096;
}

    public int getMinimumKeyLength() {
    	return 256;
}

    public boolean equals(Object that) {
    	if(!(that instanceof JA_RSAPrivateKey)) return false;
    	return dataEquals(that);
}

    public boolean dataEquals(Object that) {
	int[] guard=JSAFE_Object.loopGuard();
	 byte[][] thatKeyData = (byte[][])null; 
	 try
	 {
	   JSAFE_PrivateKey thatPrivateKey = (JSAFE_PrivateKey)that;
	   if ((keyComponents == null) || (keyComponents.length < 2))
	   {
	     if (thatPrivateKey.getAlgorithm().compareTo(decodeString(7533, 13956)) != 0)
	     {
	       return false;
	     }

	     // An empty key only equals a key that does not offer its public components
	     String[] thatFormats = thatPrivateKey.getSupportedGetFormats();
	     for (int idx1 = 0; idx1 < thatFormats.length; idx1++)
	     {
	       if (thatFormats[idx1].equals(decodeString(7543, -13221))) return false;
	       if(guard==null)break;
	     }
	     return true;
	   }
	   thatKeyData = thatPrivateKey.getKeyData(decodeString(7543, -13221));
	   if ((!arraysMatch(keyComponents[0], null, thatKeyData[0], null)) || 
	     (!arraysMatch(keyComponents[(keyComponents.length > 2 ? 2 : 1)], blinders[0], thatKeyData[1], null)))
	   {
	     return false;
	   }
     else
         return true;
	  
	 } 
	 catch (Exception localException)
	 {
	   return false;
	 }
	 finally
	 {
	   if (thatKeyData != null && thatKeyData.length >= 2)
	     overwrite(thatKeyData[1]);
	 }
}

    private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
    	lockBlinders();
	    objectoutputstream.defaultWriteObject();
	    unlockBlinders();
}

    private void readObject(ObjectInputStream objectinputstream) throws IOException {
	try {
	    objectinputstream.defaultReadObject();
	} catch(Exception ex) {
	    throw new IOException();
	}
	restoreBlinders();
}

    protected void lockBlinders() {
    	int[] guard=JSAFE_Object.loopGuard();
	    if(blindingFactorCache != null) {
		blindingFactorCache.deobfuscate();
		blindingFactorInvCache.deobfuscate();
	    }
	    if(blinders == null)
		return;
	for(int idx=0; idx < blinders.length; idx++) {
	    if(blinders[idx] != null)
		blinders[idx].deobfuscate();
		if(guard==null)break;
	}

}

    protected void unlockBlinders() {
    	int[] guard=JSAFE_Object.loopGuard();
	    if(blindingFactorCache != null) {
		blindingFactorCache.reobfuscate();
		blindingFactorInvCache.reobfuscate();
	    }
	    if(blinders == null)
		return;
	for(int idx = 0; idx < blinders.length; idx++) {
	    if(blinders[idx] != null)
		blinders[idx].reobfuscate();
		if(guard == null)break;
	}

}

    protected void restoreBlinders() {
    	int[] guard=JSAFE_Object.loopGuard();
	    if(blindingFactor != null) {
		blindingFactorCache = JSAFE_Obfuscator.attachGuard(blindingFactor);
		blindingFactorInvCache = JSAFE_Obfuscator.attachGuard(blindingFactorInv);
	    }
	    if(keyComponents == null)
		return;
	if(primeCount == 0) {
	    if(keyComponents.length < 2)
		return;
	    if(keyComponents[1] == null)
		return;
	    blinders = new MaskedArray[1];
	    blinders[0] = JSAFE_Obfuscator.attachGuard(keyComponents[1]);
	    return;
	}
	blinders = new MaskedArray[primeCount * 3];
	for(int idx = 2; idx < keyComponents.length; idx++) {
	    if(keyComponents[idx] == null)
		break;
	    blinders[idx - 2] = JSAFE_Obfuscator.attachGuard(keyComponents[idx]);
	    if(guard==null)break;
	}

}

    public Object clone() throws CloneNotSupportedException {
    	JA_RSAPrivateKey tmp = new JA_RSAPrivateKey();
	copyTo(tmp);
	return tmp;
}

    protected void copyTo(JA_RSAPrivateKey to) throws CloneNotSupportedException {
    	int[] guard=JSAFE_Object.loopGuard();
	to.primeCount = primeCount;
	to.copyBaseFrom(this);
	if(keyComponents == null)
	return;
	if(blindingFactor != null) {
	to.blindingFactor = (byte[])JSAFE_Obfuscator.copyValue(blindingFactor, blindingFactorCache);
	to.blindingFactorCache = JSAFE_Obfuscator.attachGuard(to.blindingFactor);
	}
	if(blindingFactorInv!= null) {
	to.blindingFactorInv= (byte[])JSAFE_Obfuscator.copyValue(blindingFactorInv, blindingFactorInvCache);
	to.blindingFactorInvCache= JSAFE_Obfuscator.attachGuard(to.blindingFactorInv);
	}
	to.keyComponents= new byte[keyComponents.length][];
	to.blinders= new MaskedArray[blinders.length];
	for(int idx = 0, blinderIndex = primeCount != 0 ? -2 : -1; idx < keyComponents.length; idx++, blinderIndex++) {
	    if(keyComponents[idx] != null) {
	    if(blinderIndex < 0)
		to.keyComponents[idx] = keyComponents[idx].clone();
	    else {
		to.keyComponents[idx] = (byte[])JSAFE_Obfuscator.copyValue(keyComponents[idx], blinders[blinderIndex]);
		to.blinders[blinderIndex] = JSAFE_Obfuscator.attachGuard(to.keyComponents[idx]);
	    }
	    }
	    if(guard==null)break;
	}

}

    protected void wipeKeyData() {
    	int[] guard=JSAFE_Object.loopGuard();
	    if(keyComponents == null || blinders == null) {
	    	resetKeyFields();
			return;
	    	}
	    if(primeCount == 0) {
		if((keyComponents.length == 2) && (blinders.length == 1))
		    JSAFE_Obfuscator.wipe(keyComponents[1], blinders[0]);
		    resetKeyFields();
			return;
		}
    int keyCount = primeCount * 3;
	if(keyComponents.length == keyCount + 2 && blinders.length == keyCount) {
	for(int idx = 0; idx < blinders.length; idx++) {
	    JSAFE_Obfuscator.wipe(keyComponents[idx + 2], blinders[idx]);
	    if(guard==null)break;
	}
	}

	JSAFE_Obfuscator.wipe(blindingFactor, blindingFactorCache);
	JSAFE_Obfuscator.wipe(blindingFactorInv, blindingFactorInvCache);
	    resetKeyFields();
	return;
}

    private void resetKeyFields() {
	primeCount = 0;
	keyComponents = (byte[][])null;
	blinders = null;
	blindingFactor = null;
	blindingFactorInv = null;
	return;
}

    public void clearSensitiveData() {
	super.clearSensitiveData();
	wipeKeyData();
}

    protected void finalize() {
	try {
	    clearSensitiveData();
	}
	finally {
	super.finalize();
	}
}
	
	private static Exception wrapException(Exception e)
	  {
	    return e;
	  }
	
	private static String decodeString(int index, int key) {
	    index ^= 7547;
	    index &= 65535;
	    if(decodedStringCache[index] == null) {
	      char chars[] = encodedStrings[index].toCharArray();
	      int tableValue;
	      switch(chars[0] & 255) {
	      case 0: // '\0'
	        tableValue = 210;
	        break;
	
	      case 1: // '\001'
	        tableValue = 142;
	        break;
	
	      case 2: // '\002'
	        tableValue = 160;
	        break;
	
	      case 3: // '\003'
	        tableValue = 182;
	        break;
	
	      case 4: // '\004'
	        tableValue = 190;
	        break;
	
	      case 5: // '\005'
	        tableValue = 75;
	        break;
	
	      case 6: // '\006'
	        tableValue = 8;
	        break;
	
	      case 7: // '\007'
	        tableValue = 16;
	        break;
	
	      case 8: // '\b'
	        tableValue = 212;
	        break;
	
	      case 9: // '\t'
	        tableValue = 30;
	        break;
	
	      case 10: // '\n'
	        tableValue = 86;
	        break;
	
	      case 11: // '\013'
	        tableValue = 138;
	        break;
	
	      case 12: // '\f'
	        tableValue = 1;
	        break;
	
	      case 13: // '\r'
	        tableValue = 50;
	        break;
	
	      case 14: // '\016'
	        tableValue = 19;
	        break;
	
	      case 15: // '\017'
	        tableValue = 45;
	        break;
	
	      case 16: // '\020'
	        tableValue = 29;
	        break;
	
	      case 17: // '\021'
	        tableValue = 67;
	        break;
	
	      case 18: // '\022'
	        tableValue = 219;
	        break;
	
	      case 19: // '\023'
	        tableValue = 134;
	        break;
	
	      case 20: // '\024'
	        tableValue = 230;
	        break;
	
	      case 21: // '\025'
	        tableValue = 48;
	        break;
	
	      case 22: // '\026'
	        tableValue = 20;
	        break;
	
	      case 23: // '\027'
	        tableValue = 151;
	        break;
	
	      case 24: // '\030'
	        tableValue = 57;
	        break;
	
	      case 25: // '\031'
	        tableValue = 107;
	        break;
	
	      case 26: // '\032'
	        tableValue = 232;
	        break;
	
	      case 27: // '\033'
	        tableValue = 242;
	        break;
	
	      case 28: // '\034'
	        tableValue = 173;
	        break;
	
	      case 29: // '\035'
	        tableValue = 207;
	        break;
	
	      case 30: // '\036'
	        tableValue = 89;
	        break;
	
	      case 31: // '\037'
	        tableValue = 93;
	        break;
	
	      case 32: // ' '
	        tableValue = 114;
	        break;
	
	      case 33: // '!'
	        tableValue = 113;
	        break;
	
	      case 34: // '"'
	        tableValue = 80;
	        break;
	
	      case 35: // '#'
	        tableValue = 198;
	        break;
	
	      case 36: // '$'
	        tableValue = 77;
	        break;
	
	      case 37: // '%'
	        tableValue = 40;
	        break;
	
	      case 38: // '&'
	        tableValue = 250;
	        break;
	
	      case 39: // '\''
	        tableValue = 187;
	        break;
	
	      case 40: // '('
	        tableValue = 27;
	        break;
	
	      case 41: // ')'
	        tableValue = 47;
	        break;
	
	      case 42: // '*'
	        tableValue = 12;
	        break;
	
	      case 43: // '+'
	        tableValue = 246;
	        break;
	
	      case 44: // ','
	        tableValue = 192;
	        break;
	
	      case 45: // '-'
	        tableValue = 204;
	        break;
	
	      case 46: // '.'
	        tableValue = 122;
	        break;
	
	      case 47: // '/'
	        tableValue = 163;
	        break;
	
	      case 48: // '0'
	        tableValue = 253;
	        break;
	
	      case 49: // '1'
	        tableValue = 161;
	        break;
	
	      case 50: // '2'
	        tableValue = 175;
	        break;
	
	      case 51: // '3'
	        tableValue = 213;
	        break;
	
	      case 52: // '4'
	        tableValue = 240;
	        break;
	
	      case 53: // '5'
	        tableValue = 84;
	        break;
	
	      case 54: // '6'
	        tableValue = 115;
	        break;
	
	      case 55: // '7'
	        tableValue = 133;
	        break;
	
	      case 56: // '8'
	        tableValue = 225;
	        break;
	
	      case 57: // '9'
	        tableValue = 71;
	        break;
	
	      case 58: // ':'
	        tableValue = 237;
	        break;
	
	      case 59: // ';'
	        tableValue = 185;
	        break;
	
	      case 60: // '<'
	        tableValue = 248;
	        break;
	
	      case 61: // '='
	        tableValue = 164;
	        break;
	
	      case 62: // '>'
	        tableValue = 226;
	        break;
	
	      case 63: // '?'
	        tableValue = 170;
	        break;
	
	      case 64: // '@'
	        tableValue = 110;
	        break;
	
	      case 65: // 'A'
	        tableValue = 208;
	        break;
	
	      case 66: // 'B'
	        tableValue = 111;
	        break;
	
	      case 67: // 'C'
	        tableValue = 4;
	        break;
	
	      case 68: // 'D'
	        tableValue = 6;
	        break;
	
	      case 69: // 'E'
	        tableValue = 171;
	        break;
	
	      case 70: // 'F'
	        tableValue = 43;
	        break;
	
	      case 71: // 'G'
	        tableValue = 101;
	        break;
	
	      case 72: // 'H'
	        tableValue = 32;
	        break;
	
	      case 73: // 'I'
	        tableValue = 205;
	        break;
	
	      case 74: // 'J'
	        tableValue = 234;
	        break;
	
	      case 75: // 'K'
	        tableValue = 181;
	        break;
	
	      case 76: // 'L'
	        tableValue = 156;
	        break;
	
	      case 77: // 'M'
	        tableValue = 102;
	        break;
	
	      case 78: // 'N'
	        tableValue = 158;
	        break;
	
	      case 79: // 'O'
	        tableValue = 157;
	        break;
	
	      case 80: // 'P'
	        tableValue = 65;
	        break;
	
	      case 81: // 'Q'
	        tableValue = 196;
	        break;
	
	      case 82: // 'R'
	        tableValue = 139;
	        break;
	
	      case 83: // 'S'
	        tableValue = 166;
	        break;
	
	      case 84: // 'T'
	        tableValue = 203;
	        break;
	
	      case 85: // 'U'
	        tableValue = 7;
	        break;
	
	      case 86: // 'V'
	        tableValue = 216;
	        break;
	
	      case 87: // 'W'
	        tableValue = 64;
	        break;
	
	      case 88: // 'X'
	        tableValue = 186;
	        break;
	
	      case 89: // 'Y'
	        tableValue = 5;
	        break;
	
	      case 90: // 'Z'
	        tableValue = 55;
	        break;
	
	      case 91: // '['
	        tableValue = 82;
	        break;
	
	      case 92: // '\\'
	        tableValue = 38;
	        break;
	
	      case 93: // ']'
	        tableValue = 144;
	        break;
	
	      case 94: // '^'
	        tableValue = 54;
	        break;
	
	      case 95: // '_'
	        tableValue = 11;
	        break;
	
	      case 96: // '`'
	        tableValue = 202;
	        break;
	
	      case 97: // 'a'
	        tableValue = 183;
	        break;
	
	      case 98: // 'b'
	        tableValue = 247;
	        break;
	
	      case 99: // 'c'
	        tableValue = 22;
	        break;
	
	      case 100: // 'd'
	        tableValue = 15;
	        break;
	
	      case 101: // 'e'
	        tableValue = 58;
	        break;
	
	      case 102: // 'f'
	        tableValue = 28;
	        break;
	
	      case 103: // 'g'
	        tableValue = 103;
	        break;
	
	      case 104: // 'h'
	        tableValue = 140;
	        break;
	
	      case 105: // 'i'
	        tableValue = 66;
	        break;
	
	      case 106: // 'j'
	        tableValue = 149;
	        break;
	
	      case 107: // 'k'
	        tableValue = 154;
	        break;
	
	      case 108: // 'l'
	        tableValue = 193;
	        break;
	
	      case 109: // 'm'
	        tableValue = 236;
	        break;
	
	      case 110: // 'n'
	        tableValue = 150;
	        break;
	
	      case 111: // 'o'
	        tableValue = 123;
	        break;
	
	      case 112: // 'p'
	        tableValue = 44;
	        break;
	
	      case 113: // 'q'
	        tableValue = 23;
	        break;
	
	      case 114: // 'r'
	        tableValue = 124;
	        break;
	
	      case 115: // 's'
	        tableValue = 221;
	        break;
	
	      case 116: // 't'
	        tableValue = 180;
	        break;
	
	      case 117: // 'u'
	        tableValue = 121;
	        break;
	
	      case 118: // 'v'
	        tableValue = 39;
	        break;
	
	      case 119: // 'w'
	        tableValue = 159;
	        break;
	
	      case 120: // 'x'
	        tableValue = 3;
	        break;
	
	      case 121: // 'y'
	        tableValue = 85;
	        break;
	
	      case 122: // 'z'
	        tableValue = 143;
	        break;
	
	      case 123: // '{'
	        tableValue = 56;
	        break;
	
	      case 124: // '|'
	        tableValue = 70;
	        break;
	
	      case 125: // '}'
	        tableValue = 17;
	        break;
	
	      case 126: // '~'
	        tableValue = 201;
	        break;
	
	      case 127: // '\177'
	        tableValue = 206;
	        break;
	
	      case 128: // '\200'
	        tableValue = 172;
	        break;
	
	      case 129: // '\201'
	        tableValue = 37;
	        break;
	
	      case 130: // '\202'
	        tableValue = 153;
	        break;
	
	      case 131: // '\203'
	        tableValue = 91;
	        break;
	
	      case 132: // '\204'
	        tableValue = 169;
	        break;
	
	      case 133: // '\205'
	        tableValue = 137;
	        break;
	
	      case 134: // '\206'
	        tableValue = 73;
	        break;
	
	      case 135: // '\207'
	        tableValue = 9;
	        break;
	
	      case 136: // '\210'
	        tableValue = 249;
	        break;
	
	      case 137: // '\211'
	        tableValue = 177;
	        break;
	
	      case 138: // '\212'
	        tableValue = 81;
	        break;
	
	      case 139: // '\213'
	        tableValue = 233;
	        break;
	
	      case 140: // '\214'
	        tableValue = 95;
	        break;
	
	      case 141: // '\215'
	        tableValue = 200;
	        break;
	
	      case 142: // '\216'
	        tableValue = 88;
	        break;
	
	      case 143: // '\217'
	        tableValue = 36;
	        break;
	
	      case 144: // '\220'
	        tableValue = 188;
	        break;
	
	      case 145: // '\221'
	        tableValue = 222;
	        break;
	
	      case 146: // '\222'
	        tableValue = 61;
	        break;
	
	      case 147: // '\223'
	        tableValue = 87;
	        break;
	
	      case 148: // '\224'
	        tableValue = 42;
	        break;
	
	      case 149: // '\225'
	        tableValue = 60;
	        break;
	
	      case 150: // '\226'
	        tableValue = 215;
	        break;
	
	      case 151: // '\227'
	        tableValue = 128;
	        break;
	
	      case 152: // '\230'
	        tableValue = 241;
	        break;
	
	      case 153: // '\231'
	        tableValue = 79;
	        break;
	
	      case 154: // '\232'
	        tableValue = 120;
	        break;
	
	      case 155: // '\233'
	        tableValue = 26;
	        break;
	
	      case 156: // '\234'
	        tableValue = 116;
	        break;
	
	      case 157: // '\235'
	        tableValue = 112;
	        break;
	
	      case 158: // '\236'
	        tableValue = 199;
	        break;
	
	      case 159: // '\237'
	        tableValue = 129;
	        break;
	
	      case 160: // '\240'
	        tableValue = 74;
	        break;
	
	      case 161: // '¡'
	        tableValue = 104;
	        break;
	
	      case 162: // '¢'
	        tableValue = 105;
	        break;
	
	      case 163: // '£'
	        tableValue = 209;
	        break;
	
	      case 164: // '¤'
	        tableValue = 125;
	        break;
	
	      case 165: // '¥'
	        tableValue = 235;
	        break;
	
	      case 166: // '¦'
	        tableValue = 195;
	        break;
	
	      case 167: // '§'
	        tableValue = 53;
	        break;
	
	      case 168: // '¨'
	        tableValue = 99;
	        break;
	
	      case 169: // '©'
	        tableValue = 229;
	        break;
	
	      case 170: // 'ª'
	        tableValue = 35;
	        break;
	
	      case 171: // '«'
	    	tableValue = 0;
	        break;
	
	      case 172: // '¬'
	        tableValue = 132;
	        break;
	
	      case 173: // '\255'
	        tableValue = 168;
	        break;
	
	      case 174: // '®'
	        tableValue = 184;
	        break;
	
	      case 175: // '¯'
	        tableValue = 218;
	        break;
	
	      case 176: // '°'
	        tableValue = 131;
	        break;
	
	      case 177: // '±'
	        tableValue = 245;
	        break;
	
	      case 178: // '²'
	        tableValue = 252;
	        break;
	
	      case 179: // '³'
	        tableValue = 197;
	        break;
	
	      case 180: // '´'
	        tableValue = 33;
	        break;
	
	      case 181: // 'µ'
	        tableValue = 92;
	        break;
	
	      case 182: // '¶'
	        tableValue = 176;
	        break;
	
	      case 183: // '·'
	        tableValue = 148;
	        break;
	
	      case 184: // '¸'
	        tableValue = 165;
	        break;
	
	      case 185: // '¹'
	        tableValue = 255;
	        break;
	
	      case 186: // 'º'
	        tableValue = 72;
	        break;
	
	      case 187: // '»'
	        tableValue = 162;
	        break;
	
	      case 188: // '¼'
	        tableValue = 214;
	        break;
	
	      case 189: // '½'
	        tableValue = 227;
	        break;
	
	      case 190: // '¾'
	        tableValue = 223;
	        break;
	
	      case 191: // '¿'
	        tableValue = 97;
	        break;
	
	      case 192: // 'À'
	        tableValue = 135;
	        break;
	
	      case 193: // 'Á'
	        tableValue = 136;
	        break;
	
	      case 194: // 'Â'
	        tableValue = 69;
	        break;
	
	      case 195: // 'Ã'
	        tableValue = 178;
	        break;
	
	      case 196: // 'Ä'
	        tableValue = 224;
	        break;
	
	      case 197: // 'Å'
	        tableValue = 18;
	        break;
	
	      case 198: // 'Æ'
	        tableValue = 76;
	        break;
	
	      case 199: // 'Ç'
	        tableValue = 217;
	        break;
	
	      case 200: // 'È'
	        tableValue = 106;
	        break;
	
	      case 201: // 'É'
	        tableValue = 145;
	        break;
	
	      case 202: // 'Ê'
	        tableValue = 46;
	        break;
	
	      case 203: // 'Ë'
	        tableValue = 191;
	        break;
	
	      case 204: // 'Ì'
	        tableValue = 49;
	        break;
	
	      case 205: // 'Í'
	        tableValue = 194;
	        break;
	
	      case 206: // 'Î'
	        tableValue = 152;
	        break;
	
	      case 207: // 'Ï'
	        tableValue = 228;
	        break;
	
	      case 208: // 'Ð'
	        tableValue = 127;
	        break;
	
	      case 209: // 'Ñ'
	        tableValue = 2;
	        break;
	
	      case 210: // 'Ò'
	        tableValue = 68;
	        break;
	
	      case 211: // 'Ó'
	        tableValue = 14;
	        break;
	
	      case 212: // 'Ô'
	        tableValue = 52;
	        break;
	
	      case 213: // 'Õ'
	        tableValue = 254;
	        break;
	
	      case 214: // 'Ö'
	        tableValue = 10;
	        break;
	
	      case 215: // '×'
	        tableValue = 174;
	        break;
	
	      case 216: // 'Ø'
	        tableValue = 100;
	        break;
	
	      case 217: // 'Ù'
	        tableValue = 243;
	        break;
	
	      case 218: // 'Ú'
	        tableValue = 96;
	        break;
	
	      case 219: // 'Û'
	        tableValue = 239;
	        break;
	
	      case 220: // 'Ü'
	        tableValue = 21;
	        break;
	
	      case 221: // 'Ý'
	        tableValue = 62;
	        break;
	
	      case 222: // 'Þ'
	        tableValue = 34;
	        break;
	
	      case 223: // 'ß'
	        tableValue = 155;
	        break;
	
	      case 224: // 'à'
	        tableValue = 118;
	        break;
	
	      case 225: // 'á'
	        tableValue = 167;
	        break;
	
	      case 226: // 'â'
	        tableValue = 51;
	        break;
	
	      case 227: // 'ã'
	        tableValue = 94;
	        break;
	
	      case 228: // 'ä'
	        tableValue = 109;
	        break;
	
	      case 229: // 'å'
	        tableValue = 211;
	        break;
	
	      case 230: // 'æ'
	        tableValue = 231;
	        break;
	
	      case 231: // 'ç'
	        tableValue = 126;
	        break;
	
	      case 232: // 'è'
	        tableValue = 117;
	        break;
	
	      case 233: // 'é'
	        tableValue = 90;
	        break;
	
	      case 234: // 'ê'
	        tableValue = 147;
	        break;
	
	      case 235: // 'ë'
	        tableValue = 130;
	        break;
	
	      case 236: // 'ì'
	        tableValue = 31;
	        break;
	
	      case 237: // 'í'
	        tableValue = 98;
	        break;
	
	      case 238: // 'î'
	        tableValue = 13;
	        break;
	
	      case 239: // 'ï'
	        tableValue = 189;
	        break;
	
	      case 240: // 'ð'
	        tableValue = 251;
	        break;
	
	      case 241: // 'ñ'
	        tableValue = 146;
	        break;
	
	      case 242: // 'ò'
	        tableValue = 179;
	        break;
	
	      case 243: // 'ó'
	        tableValue = 24;
	        break;
	
	      case 244: // 'ô'
	        tableValue = 141;
	        break;
	
	      case 245: // 'õ'
	        tableValue = 59;
	        break;
	
	      case 246: // 'ö'
	        tableValue = 244;
	        break;
	
	      case 247: // '÷'
	        tableValue = 220;
	        break;
	
	      case 248: // 'ø'
	        tableValue = 78;
	        break;
	
	      case 249: // 'ù'
	        tableValue = 238;
	        break;
	
	      case 250: // 'ú'
	        tableValue = 108;
	        break;
	
	      case 251: // 'û'
	        tableValue = 25;
	        break;
	
	      case 252: // 'ü'
	        tableValue = 83;
	        break;
	
	      case 253: // 'ý'
	        tableValue = 63;
	        break;
	
	      case 254: // 'þ'
	        tableValue = 41;
	        break;
	
	      default:
	        tableValue = 119;
	        break;
	      }
	      int base = tableValue;
	      int evenMask = (key & 255) - base;
	      if(evenMask < 0)
	        evenMask += 256;
	      int oddMask = ((key & 65535) >>> 8) - base;
	      if(oddMask < 0)
	        oddMask += 256;
	      for(int pos = 0; pos < chars.length; pos++) {
	        if(pos % 2 == 0) {
	          chars[pos] ^= evenMask;
	          evenMask = chars[pos] ^ (evenMask >>> 3 | evenMask << 5);
	          evenMask &= 255;
	          continue;
	        }
	        chars[pos] ^= oddMask;
	        oddMask = chars[pos] ^ (oddMask >>> 3 | oddMask << 5);
	        oddMask &= 255;
	      }
	      decodedStringCache[index] = (new String(chars)).intern();
	    }
	    return decodedStringCache[index];
	  }
	
	  private static final String encodedStrings[];
	  private static final String decodedStringCache[];
	
	  // Unmasks the length-prefixed string table that decodeString reads from
	  static {
	    int[] rotation = { 91, 64, 110, 100, 54, 58, 96 };
	    String[] strings = new String[24];
	    int count = 0;
	    String packed = "\u0081I\u009a\u0014'W\u000f\u00fb\u00a08{\u00a2\u00e8*=\u00c7\u0014\u00c1\u0012s\u00c0-\u0098[60\u0009'~\u00d8\u00b6)\u0089J\u00ea\u0095\u00e9\u0014 \u00dc`\u0099\u0006\u00e8\u0005L\u00e1\u00a12\u00c8\u00aa\u008a\u0095%]z%\u0096\u001e\u0094?Z\u00be<\u00c8y\u008e2lt\u00c8\u00e0\u00c0\u00ff\u00c6\u00cd#\u00bc\u0091HH\u001b\u00ff\u0098\u00b8\u00e7\u009a\u00a9N+^kaPa\u00e9\u00e1\u00dcV\u00cf.:\u00bd\u00d0\u00faT#\u009b\u00c7N\u000f\u007f\u00ef\u0008\u00d7\u000b\u00db6\"P\u00ec\u00d7.\u00b1$|~B\u00f2s\u00c4X8\u0012\\\u000e\u00c3\u00d0\u008c\u008bi\\\u00b9\u00b2\u00fe\u0015&\u0089\u00d1pZl\u001a\u00e2m\u00fcw\u0094\r\u00fd@\u0013H\u00b6I\u00fcL\u00a3+rL\u0080\u00cb\u001d4/\u00af\u0019\u00b2\u0018\u000f\u00b2\u00ab\u00c7\u00a8\u001f;\u00c7\u00e5\u00c9\u0095e\u00bf#g}\u00f3p\u0095nJ\u00ec\u0092\u0000\u001aKl!\u0081\u00d7\u001a\u00e7\u00c3\u000e_\u008aU\u00d2\u0088\u00e9zf\u0012\u00ef\u00c8\u00fe\u00bd\u00dc,\u00e7\u0015\u0012[N\u00ee|[\u00f95\u008e6\u0081\u00c16\u00aa?\u0085P\u00fc\u00c6\u0010]\u00ad\u00e3\u00a4\u0088\u0005\u00e9\u008d\u00a9\u0088\u00fcRfr\u00c0i\u0014\u00ddR\u00dfH\u0083\u00d3\u009b\u001b0A4\u00e2\u00e8\u00c6\u00a4,\u00ded'9\u00105v\u00ee\u00df)j\u00dd`/5,\u00e5|\u0085\u0094\u00b0\r{\u0012'S\u0010\u00fb\u00faR\u00cbs\u00b0-\u00ef\r\u0098[[z\u009f\u00de\u000b\u00f6\u00f5\u00e7w\u00bf\u0017\u0014'g\u0080\u00eeh\u0007\u00e6\u0081\u009f\u0012\u00c1\u0088V\u008bs\u0085$Qx\u009f\u001d\u00f7\u00a3\u00a6\u00caqQPI\u00b9\u00bel\u00bb\u00cd\u0092\u00d5x\u00e1\u0090P\u001b\u00e51\u00d7\u00ed*\u0004\u00d8oV\u0010i\u001aeRX\u00db\u00f3V\u00ea\u00f3\u0094=k\u009fa\u00d4";
	    int packedLength = packed.length();
	    char chunkLength = '%';
	    int pos = -1;
	    while (true) {
	      pos++;
	      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
	      int idx = 0;
	      do {
	        chars[idx] = (char) (chars[idx] ^ (123 ^ rotation[idx % 7]));
	        idx++;
	      } while (idx < chars.length);
	      strings[count++] = new String(chars).intern();
	      if ((pos += chunkLength) >= packedLength)
	        break;
	      chunkLength = packed.charAt(pos);
	    }
	    String packedTail = "\u000f|\u00a6\u0010\u00fbn8\u00d3\u00fc\u00e4h\u00be\u0096\u00e1\u0014pt8\u009a\u0008\u0012Y)l;v\u00f99\u001d\u00bc\u0095Q\u00fe\u00dc\u00fb\u00811_K\u0018\u00e4\u00ce\u00db\u00c7\u0080f\u00e7\u00eeg\u00eb*1\u00b3\u0011u\n\u00ea\u0084\u00de\u00b2F\u009b\u0019N\u0018V{\u008dqJ\u00b0\u00be4L\u00b0OZ\u001f|\u00e0\u00a7X1\u0088\u0004\u008cM@\u0094\u0003i!j\u001ak_*\u00e8\u00b98%\u0088Y9o\u0096a\u00ff\u0090\u009bF!\u00e4\u00a1\u0090\u009f\u001eg\u00b0s";
	    int packedTailLength = packedTail.length();
	    chunkLength = '\u0003';
	    pos = -1;
	    while (true) {
	      pos++;
	      char[] chars = packedTail.substring(pos, pos + chunkLength).toCharArray();
	      int idx = 0;
	      do {
	        chars[idx] = (char) (chars[idx] ^ (24 ^ rotation[idx % 7]));
	        idx++;
	      } while (idx < chars.length);
	      strings[count++] = new String(chars).intern();
	      if ((pos += chunkLength) >= packedTailLength)
	        break;
	      chunkLength = packedTail.charAt(pos);
	    }
	    encodedStrings = strings;
	    decodedStringCache = new String[24];
	  }

}
