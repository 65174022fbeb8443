package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

public final class JA_RC2 extends JSAFE_Object implements BlockCipher, Cloneable, Serializable {
  private int keySchedule[];
  private transient MaskedArray engine;
  private int effectiveBits;
  public static final int BLOCK_SIZE = 8;

  public JA_RC2()
  {
    keySchedule = new int[64];
    effectiveBits = 128;
  }

  public JA_RC2(int[] key)
          throws JSAFE_InvalidParameterException
  {
    keySchedule = new int[64];
    setKey(key);
  }

  public void setKey(int[] key)
          throws JSAFE_InvalidParameterException
  {
    int keyBits = 128;
    if (key != null && key.length != 0) {
      if (key.length != 1)
        throw new JSAFE_InvalidParameterException(decodeString(-28825, -15377)); 
      keyBits = key[0];
    }
    if (keyBits < 1 || keyBits > 1024) {
      throw new JSAFE_InvalidParameterException(decodeString(-28827, -16278));
    } else {
      effectiveBits = keyBits;
      return;
    }
  }

  public int[] getParameters()
  {
    return (new int[] {
            effectiveBits
    });
  }

  public void initMode(byte initBlock[], int initBlockOffset, int action, JA_FeedbackMode mode, CipherParams params)
          throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException, JSAFE_IVException
  {
    CipherModes.initMode(this, initBlock, initBlockOffset, action, mode, params);
  }

  public byte[] processBytes(byte in[])
  {
    return CipherModes.processBytes(effectiveBits, in);
  }

  public String getAlgorithmName()
  {
    return decodeString(-28826, 6657); }
  public int getBlockSize() { return 8; }
  public boolean isStreamCipher(boolean forEncryption) { return false; }
  public void setEffectiveKeyBits(int keyBits) { if (keyBits < 1 || keyBits > 1024)
      effectiveBits = 128;
    else
      effectiveBits = keyBits; }

  public byte[] wrapKey(JSAFE_Key key, boolean flag, JA_FeedbackMode mode, CipherParams params)
          throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-28831, 22038));
  }

  public JSAFE_PrivateKey unwrapPrivateKey(byte keyData[], int offset, int length, JA_FeedbackMode mode, CipherParams params, String algorithm)
          throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-28832, 6774));
  }

  public JSAFE_PublicKey unwrapPublicKey(byte keyData[], int offset, int length, JA_FeedbackMode mode, CipherParams params, String algorithm)
          throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-28829, 1142));
  }

  public JSAFE_SecretKey unwrapSecretKey(byte keyData[], int offset, int length, boolean flag, JA_FeedbackMode mode, CipherParams params, String algorithm)
          throws JSAFE_InvalidUseException
  {
    throw new JSAFE_InvalidUseException(decodeString(-28829, 1142));
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    deactivateEngine();
    out.defaultWriteObject();
    activateEngine();
  }

  private void readObject(ObjectInputStream in) throws IOException {
    try {
      in.defaultReadObject();
    } catch (Exception ex) {
      throw new IOException();
    }
    rebuildEngine();
  }

  private void deactivateEngine()
  {
    if (engine != null)  engine.deobfuscate();

  }

  private void activateEngine() {
    if (engine != null) engine.reobfuscate();

  }

  private void rebuildEngine() {
    if (keySchedule == null) return;
    engine = JSAFE_Obfuscator.newGuard(keySchedule);
    engine.reobfuscate();
  }

  public Object clone()
          throws CloneNotSupportedException
  {
    JA_RC2 cloneEngine = new JA_RC2();
    cloneEngine.keySchedule = (int[])JSAFE_Obfuscator.copyTable(keySchedule, engine);
    cloneEngine.engine = JSAFE_Obfuscator.attachEngine(cloneEngine.keySchedule);
    cloneEngine.effectiveBits = effectiveBits;
    return cloneEngine;
  }

  public void initKey(JSAFE_SecretKey key, SecureRandom sr) throws JSAFE_InvalidKeyException {
    expandKey(key, sr);
  }

public void initDecryptKey(JSAFE_SecretKey key, SecureRandom sr) throws JSAFE_InvalidKeyException {
        expandKey(key, sr);
}

  // Expands the secret key into the 64-word key schedule, limited to the effective key bits.
  private void expandKey(final JSAFE_SecretKey key, final SecureRandom sr) throws JSAFE_InvalidKeyException {
    byte secretKeyData[] = null;
    try {
      secretKeyData = ((RC5KeyParams)key).getSecretKeyData(decodeString(-28830, 10665));
    } catch (ClassCastException cce) {
      throw new JSAFE_InvalidKeyException(decodeString(-28828, -10752));
    } catch (JSAFE_Exception jsafe_e) {
      throw new JSAFE_InvalidKeyException(decodeString(-28818, -25296));
    }
    byte recoveredKey[] = new byte[128];
    if (secretKeyData != null)
      System.arraycopy(secretKeyData, 0, recoveredKey, 0, secretKeyData.length);
    for (int i = secretKeyData.length; i < 128; i++) {
      int j = (recoveredKey[i - 1] + recoveredKey[i - secretKeyData.length]) & 0xff;
      recoveredKey[i] = JA_PI_SUBST.table[j];
    }

    int bytesCount = (effectiveBits + 7) / 8;
    int bitMask = 0xff >>> 7 - ((effectiveBits + 7) % 8);
    recoveredKey[128 - bytesCount] = JA_PI_SUBST.table[recoveredKey[128 - bytesCount] & bitMask];
    for (int i = 127 - bytesCount; i >= 0; i--) {
      recoveredKey[i] = JA_PI_SUBST.table[(recoveredKey[i + 1] ^ recoveredKey[i + bytesCount]) & 0xff];
    }

    if (engine != null) engine.discard();
    for (int i = 0; i < 64; i++) {
      int l = recoveredKey[2 * i + 1] << 8 & 0xffff;
      keySchedule[i] = l + (recoveredKey[i * 2] & 0xff);
    }

    if (engine == null) engine = JSAFE_Obfuscator.newGuard(keySchedule); 
    engine.reobfuscate();
    for (int i = 0; i < secretKeyData.length; i++) {
      secretKeyData[i] = 0;
    }

    for (int i = 0; i < recoveredKey.length; i++) {
      recoveredKey[i] = 0;
    }
  }

  public int encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
  {
    int i = in[inOffset++] & 0xff;
    i += (in[inOffset++] & 0xff) << 8;
    int j = in[inOffset++] & 0xff;
    j += (in[inOffset++] & 0xff) << 8;
    int k = in[inOffset++] & 0xff;
    k += (in[inOffset++] & 0xff) << 8;
    int l = in[inOffset++] & 0xff;
    l += (in[inOffset++] & 0xff) << 8;
    i += keySchedule[0];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[1];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[2];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[3];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[4];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[5];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[6];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[7];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[8];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[9];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[10];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[11];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[12];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[13];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[14];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[15];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[16];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[17];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[18];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[19];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[l & 0x3f];
    j += keySchedule[i & 0x3f];
    k += keySchedule[j & 0x3f];
    l += keySchedule[k & 0x3f];
    i += keySchedule[20];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[21];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[22];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[23];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[24];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[25];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[26];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[27];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[28];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[29];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[30];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[31];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[32];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[33];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[34];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[35];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[36];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[37];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[38];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[39];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[40];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[41];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[42];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[43];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[l & 0x3f];
    j += keySchedule[i & 0x3f];
    k += keySchedule[j & 0x3f];
    l += keySchedule[k & 0x3f];
    i += keySchedule[44];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[45];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[46];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[47];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[48];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[49];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[50];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[51];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[52];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[53];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[54];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[55];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[56];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[57];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[58];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[59];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    i += keySchedule[60];
    i += l & k | ~l & j;
    i = i << 1 | (i & 0xffff) >>> 15;
    j += keySchedule[61];
    j += i & l | ~i & k;
    j = j << 2 | (j & 0xffff) >>> 14;
    k += keySchedule[62];
    k += j & i | ~j & l;
    k = k << 3 | (k & 0xffff) >>> 13;
    l += keySchedule[63];
    l += k & j | ~k & i;
    l = l << 5 | (l & 0xffff) >>> 11;
    out[outOffset] = (byte)(i & 0xff);
    out[++outOffset] = (byte)((i & 0xff00) >>> 8);
    out[++outOffset] = (byte)(j & 0xff);
    out[++outOffset] = (byte)((j & 0xff00) >>> 8);
    out[++outOffset] = (byte)(k & 0xff);
    out[++outOffset] = (byte)((k & 0xff00) >>> 8);
    out[++outOffset] = (byte)(l & 0xff);
    out[++outOffset] = (byte)((l & 0xff00) >>> 8);
    return 8;
  }

  public int decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset)
  {
    int i = in[inOffset++] & 0xff;
    i += (in[inOffset++] & 0xff) << 8;
    int j = in[inOffset++] & 0xff;
    j += (in[inOffset++] & 0xff) << 8;
    int k = in[inOffset++] & 0xff;
    k += (in[inOffset++] & 0xff) << 8;
    int l = in[inOffset++] & 0xff;
    l += (in[inOffset++] & 0xff) << 8;
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[63] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[62] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[61] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[60] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[59] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[58] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[57] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[56] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[55] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[54] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[53] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[52] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[51] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[50] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[49] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[48] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[47] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[46] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[45] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[44] + (l & k | ~l & j);
    l -= keySchedule[k & 0x3f];
    k -= keySchedule[j & 0x3f];
    j -= keySchedule[i & 0x3f];
    i -= keySchedule[l & 0x3f];
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[43] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[42] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[41] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[40] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[39] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[38] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[37] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[36] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[35] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[34] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[33] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[32] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[31] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[30] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[29] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[28] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[27] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[26] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[25] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[24] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[23] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[22] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[21] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[20] + (l & k | ~l & j);
    l -= keySchedule[k & 0x3f];
    k -= keySchedule[j & 0x3f];
    j -= keySchedule[i & 0x3f];
    i -= keySchedule[l & 0x3f];
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[19] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[18] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[17] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[16] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[15] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[14] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[13] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[12] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[11] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[10] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[9] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[8] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[7] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[6] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[5] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[4] + (l & k | ~l & j);
    l = (l & 0xffff) >>> 5 | l << 11;
    l -= keySchedule[3] + (k & j | ~k & i);
    k = (k & 0xffff) >>> 3 | k << 13;
    k -= keySchedule[2] + (j & i | ~j & l);
    j = (j & 0xffff) >>> 2 | j << 14;
    j -= keySchedule[1] + (i & l | ~i & k);
    i = (i & 0xffff) >>> 1 | i << 15;
    i -= keySchedule[0] + (l & k | ~l & j);
    out[outOffset] = (byte)(i & 0xff);
    out[++outOffset] = (byte)((i & 0xff00) >>> 8);
    out[++outOffset] = (byte)(j & 0xff);
    out[++outOffset] = (byte)((j & 0xff00) >>> 8);
    out[++outOffset] = (byte)(k & 0xff);
    out[++outOffset] = (byte)((k & 0xff00) >>> 8);
    out[++outOffset] = (byte)(l & 0xff);
    out[++outOffset] = (byte)((l & 0xff00) >>> 8);
    return 8;
  }

  public void reset()
  {
    if (engine != null) engine.reobfuscate();

  }

  public void releaseEngine() {
    if (engine != null) engine.deobfuscate();

  }

  public void clearSensitiveData() {
    super.clearSensitiveData();
    JSAFE_Obfuscator.wipe(keySchedule, engine);
    engine = null;
  }

  protected void finalize() {
    try {
      clearSensitiveData();
    } finally {
      super.finalize();
    }
  }

  // Decodes the string stored at the index derived from b1, caching the result.
  private static String decodeString(int b1, int b2) {
    int index = (b1 ^ 0xffff8f66) & 0xffff;
    if (decodedStrings[index] == null) {
      char c[] = encodedStrings[index].toCharArray();
      int k = 0;
      switch (c[0] & 0xff) {
        case 0: // '\0'
          k = 115;
          break;

        case 1: // '\001'
          k = 175;
          break;

        case 2: // '\002'
          k = 52;
          break;

        case 3: // '\003'
          k = 2;
          break;

        case 4: // '\004'
          k = 255;
          break;

        case 5: // '\005'
          k = 250;
          break;

        case 6: // '\006'
          k = 232;
          break;

        case 7: // '\007'
          k = 185;
          break;

        case 8: // '\b'
          k = 180;
          break;

        case 9: // '\t'
          k = 234;
          break;

        case 10: // '\n'
          k = 210;
          break;

        case 11: // '\013'
          k = 235;
          break;

        case 12: // '\f'
          k = 228;
          break;

        case 13: // '\r'
          k = 171;
          break;

        case 14: // '\016'
          k = 223;
          break;

        case 15: // '\017'
          k = 3;
          break;

        case 16: // '\020'
          k = 42;
          break;

        case 17: // '\021'
          k = 140;
          break;

        case 18: // '\022'
          k = 33;
          break;

        case 19: // '\023'
          k = 6;
          break;

        case 20: // '\024'
          k = 170;
          break;

        case 21: // '\025'
          k = 237;
          break;

        case 22: // '\026'
          k = 119;
          break;

        case 23: // '\027'
          k = 248;
          break;

        case 24: // '\030'
          k = 20;
          break;

        case 25: // '\031'
          k = 246;
          break;

        case 26: // '\032'
          k = 31;
          break;

        case 27: // '\033'
          k = 196;
          break;

        case 28: // '\034'
          k = 125;
          break;

        case 29: // '\035'
          k = 249;
          break;

        case 30: // '\036'
          k = 145;
          break;

        case 31: // '\037'
          k = 224;
          break;

        case 32: // ' '
          k = 116;
          break;

        case 33: // '!'
          k = 238;
          break;

        case 34: // '"'
          k = 91;
          break;

        case 35: // '#'
          k = 102;
          break;

        case 36: // '$'
          k = 12;
          break;

        case 37: // '%'
          k = 68;
          break;

        case 38: // '&'
          k = 90;
          break;

        case 39: // '\''
          k = 87;
          break;

        case 40: // '('
          k = 215;
          break;

        case 41: // ')'
          k = 23;
          break;

        case 42: // '*'
          k = 245;
          break;

        case 43: // '+'
          k = 15;
          break;

        case 44: // ','
          k = 44;
          break;

        case 45: // '-'
          k = 121;
          break;

        case 46: // '.'
          k = 34;
          break;

        case 47: // '/'
          k = 96;
          break;

        case 48: // '0'
          k = 99;
          break;

        case 49: // '1'
          k = 53;
          break;

        case 50: // '2'
          k = 155;
          break;

        case 51: // '3'
          k = 57;
          break;

        case 52: // '4'
          k = 166;
          break;

        case 53: // '5'
          k = 135;
          break;

        case 54: // '6'
          k = 198;
          break;

        case 55: // '7'
          k = 200;
          break;

        case 56: // '8'
          k = 142;
          break;

        case 57: // '9'
          k = 124;
          break;

        case 58: // ':'
          k = 105;
          break;

        case 59: // ';'
          k = 152;
          break;

        case 60: // '<'
          k = 19;
          break;

        case 61: // '='
          k = 84;
          break;

        case 62: // '>'
          k = 239;
          break;

        case 63: // '?'
          k = 214;
          break;

        case 64: // '@'
          k = 64;
          break;

        case 65: // 'A'
          k = 56;
          break;

        case 66: // 'B'
          k = 230;
          break;

        case 67: // 'C'
          k = 221;
          break;

        case 68: // 'D'
          k = 51;
          break;

        case 69: // 'E'
          k = 207;
          break;

        case 70: // 'F'
          k = 149;
          break;

        case 71: // 'G'
          k = 73;
          break;

        case 72: // 'H'
          k = 22;
          break;

        case 73: // 'I'
          k = 54;
          break;

        case 74: // 'J'
          k = 72;
          break;

        case 75: // 'K'
          k = 201;
          break;

        case 76: // 'L'
          k = 193;
          break;

        case 77: // 'M'
          k = 219;
          break;

        case 78: // 'N'
          k = 78;
          break;

        case 79: // 'O'
          k = 95;
          break;

        case 80: // 'P'
          k = 69;
          break;

        case 81: // 'Q'
          k = 176;
          break;

        case 82: // 'R'
          k = 252;
          break;

        case 83: // 'S'
          k = 8;
          break;

        case 84: // 'T'
          k = 79;
          break;

        case 85: // 'U'
          k = 21;
          break;

        case 86: // 'V'
          k = 178;
          break;

        case 87: // 'W'
          k = 213;
          break;

        case 88: // 'X'
          k = 104;
          break;

        case 89: // 'Y'
          k = 28;
          break;

        case 90: // 'Z'
          k = 222;
          break;

        case 91: // '['
          k = 35;
          break;

        case 92: // '\\'
          k = 251;
          break;

        case 93: // ']'
          k = 236;
          break;

        case 94: // '^'
          k = 157;
          break;

        case 95: // '_'
          k = 226;
          break;

        case 96: // '`'
          k = 46;
          break;

        case 97: // 'a'
          k = 194;
          break;

        case 98: // 'b'
          k = 75;
          break;

        case 99: // 'c'
          k = 41;
          break;

        case 100: // 'd'
          k = 244;
          break;

        case 101: // 'e'
          k = 25;
          break;

        case 102: // 'f'
          k = 43;
          break;

        case 103: // 'g'
          k = 76;
          break;

        case 104: // 'h'
          k = 150;
          break;

        case 105: // 'i'
          k = 227;
          break;

        case 106: // 'j'
          k = 204;
          break;

        case 107: // 'k'
          k = 158;
          break;

        case 108: // 'l'
          k = 14;
          break;

        case 109: // 'm'
          k = 117;
          break;

        case 110: // 'n'
          k = 130;
          break;

        case 111: // 'o'
          k = 86;
          break;

        case 112: // 'p'
          k = 163;
          break;

        case 113: // 'q'
          k = 7;
          break;

        case 114: // 'r'
          k = 231;
          break;

        case 115: // 's'
          k = 192;
          break;

        case 116: // 't'
          k = 60;
          break;

        case 117: // 'u'
          k = 218;
          break;

        case 118: // 'v'
          k = 199;
          break;

        case 119: // 'w'
          k = 247;
          break;

        case 120: // 'x'
          k = 183;
          break;

        case 121: // 'y'
          k = 169;
          break;

        case 122: // 'z'
          k = 173;
          break;

        case 123: // '{'
          k = 17;
          break;

        case 124: // '|'
          k = 4;
          break;

        case 125: // '}'
          k = 206;
          break;

        case 126: // '~'
          k = 174;
          break;

        case 127: // '\177'
          k = 29;
          break;

        case 128:
          k = 55;
          break;

        case 129:
          k = 156;
          break;

        case 130:
          k = 181;
          break;

        case 131:
          k = 128;
          break;

        case 132:
          k = 106;
          break;

        case 133:
          k = 132;
          break;

        case 134:
          k = 67;
          break;

        case 135:
          k = 100;
          break;

        case 136:
          k = 74;
          break;

        case 137:
          k = 205;
          break;

        case 138:
          k = 38;
          break;

        case 139:
          k = 59;
          break;

        case 140:
          k = 151;
          break;

        case 141:
          k = 9;
          break;

        case 142:
          k = 122;
          break;

        case 143:
          k = 253;
          break;

        case 144:
          k = 89;
          break;

        case 145:
          k = 190;
          break;

        case 146:
          k = 209;
          break;

        case 147:
          k = 65;
          break;

        case 148:
          k = 167;
          break;

        case 149:
          k = 111;
          break;

        case 150:
          k = 16;
          break;

        case 151:
          k = 13;
          break;

        case 152:
          k = 137;
          break;

        case 153:
          k = 217;
          break;

        case 154:
          k = 216;
          break;

        case 155:
          k = 229;
          break;

        case 156: // '\234'
          k = 47;
          break;

        case 157: // '\235'
          k = 82;
          break;

        case 158: // '\236'
          k = 103;
          break;

        case 159: // '\237'
          k = 164;
          break;

        case 160:
          k = 123;
          break;

        case 161:
          k = 92;
          break;

        case 162:
          k = 108;
          break;

        case 163:
          k = 148;
          break;

        case 164: // '¤'
          k = 40;
          break;

        case 165: // '¥'
          k = 202;
          break;

        case 166: // '¦'
          k = 141;
          break;

        case 167: // '§'
          k = 139;
          break;

        case 168: // '¨'
          k = 129;
          break;

        case 169: // '©'
          k = 58;
          break;

        case 170: // 'ª'
          k = 241;
          break;

        case 171: // '«'
          k = 143;
          break;

        case 172: // '¬'
          k = 179;
          break;

        case 173: // '­'
          k = 26;
          break;

        case 174: // '®'
          k = 24;
          break;

        case 175: // '¯'
          k = 147;
          break;

        case 176: // '°'
          k = 177;
          break;

        case 177: // '±'
          k = 94;
          break;

        case 178: // '²'
          k = 189;
          break;

        case 179: // '³'
          k = 71;
          break;

        case 180: // '´'
          k = 133;
          break;

        case 181: // 'µ'
          k = 107;
          break;

        case 182: // '¶'
          k = 162;
          break;

        case 183: // '·'
          k = 254;
          break;

        case 184: // '¸'
          k = 165;
          break;

        case 185: // '¹'
          k = 10;
          break;

        case 186: // 'º'
          k = 5;
          break;

        case 187: // '»'
          k = 168;
          break;

        case 188: // '¼'
          k = 80;
          break;

        case 189: // '½'
          k = 153;
          break;

        case 190: // '¾'
          k = 187;
          break;

        case 191: // '¿'
          k = 93;
          break;

        case 192: // 'À'
          k = 114;
          break;

        case 193: // 'Á'
          k = 97;
          break;

        case 194: // 'Â'
          k = 118;
          break;

        case 195: // 'Ã'
          k = 220;
          break;

        case 196: // 'Ä'
          k = 48;
          break;

        case 197: // 'Å'
          k = 11;
          break;

        case 198: // 'Æ'
          k = 50;
          break;

        case 199: // 'Ç'
          k = 146;
          break;

        case 200: // 'È'
          k = 195;
          break;

        case 201: // 'É'
          k = 109;
          break;

        case 202: // 'Ê'
          k = 159;
          break;

        case 203: // 'Ë'
          k = 191;
          break;

        case 204: // 'Ì'
          k = 212;
          break;

        case 205: // 'Í'
          k = 49;
          break;

        case 206: // 'Î'
          k = 160;
          break;

        case 207: // 'Ï'
          k = 39;
          break;

        case 208: // 'Ð'
          k = 184;
          break;

        case 209: // 'Ñ'
          k = 243;
          break;

        case 210: // 'Ò'
          k = 225;
          break;

        case 211: // 'Ó'
          k = 18;
          break;

        case 212: // 'Ô'
          k = 211;
          break;

        case 213: // 'Õ'
          k = 62;
          break;

        case 214: // 'Ö'
          k = 61;
          break;

        case 215: // '×'
          k = 134;
          break;

        case 216: // 'Ø'
          k = 144;
          break;

        case 217: // 'Ù'
          k = 27;
          break;

        case 218: // 'Ú'
          k = 131;
          break;

        case 219: // 'Û'
          k = 120;
          break;

        case 220: // 'Ü'
          k = 66;
          break;

        case 221: // 'Ý'
          k = 30;
          break;

        case 222: // 'Þ'
          k = 81;
          break;

        case 223: // 'ß'
          k = 138;
          break;

        case 224: // 'à'
          k = 182;
          break;

        case 225: // 'á'
          k = 242;
          break;

        case 226: // 'â'
          k = 112;
          break;

        case 227: // 'ã'
          k = 36;
          break;

        case 228: // 'ä'
          k = 172;
          break;

        case 229: // 'å'
          k = 63;
          break;

        case 230: // 'æ'
          k = 197;
          break;

        case 231: // 'ç'
          k = 98;
          break;

        case 232: // 'è'
          k = 208;
          break;

        case 233: // 'é'
          k = 188;
          break;

        case 234: // 'ê'
          k = 113;
          break;

        case 235: // 'ë'
          k = 186;
          break;

        case 236: // 'ì'
          k = 136;
          break;

        case 237: // 'í'
          k = 203;
          break;

        case 238: // 'î'
          k = 240;
          break;

        case 239: // 'ï'
          k = 1;
          break;

        case 240: // 'ð'
          k = 70;
          break;

        case 241: // 'ñ'
          k = 85;
          break;

        case 242: // 'ò'
          k = 32;
          break;

        case 243: // 'ó'
          k = 77;
          break;

        case 244: // 'ô'
          k = 110;
          break;

        case 245: // 'õ'
          k = 161;
          break;

        case 246: // 'ö'
          k = 37;
          break;

        case 247: // '÷'
          k = 45;
          break;

        case 248: // 'ø'
          k = 233;
          break;

        case 249: // 'ù'
          k = 101;
          break;

        case 250: // 'ú'
          k = 0;
          break;

        case 251: // 'û'
          k = 126;
          break;

        case 252: // 'ü'
          k = 83;
          break;

        case 253: // 'ý'
          k = 127;
          break;

        case 254: // 'þ'
          k = 88;
          break;

        default:
          k = 154;
          break;
      }
      k &= 0xff;
      int i2 = b2;
      int oval1 = i2 & 0xff;
      oval1 -= k;
      if (oval1 < 0) oval1 += 256;
      int oval2 = (i2 & 0xffff) >>> 8;
      oval2 -= k;
      if (oval2 < 0) oval2 += 256;
      for (int i1 = 0, size = c.length; i1 < size; i1++) {
        k = i1 % 2;
        if (k == 0) {
          c[i1] ^= oval1;
          oval1 = (c[i1] ^ (oval1 << 5 | oval1 >>> 3)) & 0xff;
        } else {
          c[i1] ^= oval2;
          oval2 = (c[i1] ^ (oval2 << 5 | oval2 >>> 3)) & 0xff;
        }
      }

      decodedStrings[index] = (new String(c)).intern();
    }

    return decodedStrings[index];
  }


  private static final String encodedStrings[] = new String[9];

  private static final String decodedStrings[] = new String[9];

  // Splits the packed data into length-prefixed segments and unmasks each into encodedStrings.
  static {
    String originalString = "\u0014\u009c\u00062\u00eeQ\u00b0[\u00daC\u00f3\u00c0\u008f\u00f3\u000f\u0005\u00ff\n\u00e8\u0018;\u0018e\u001bJ\u00a9\u00f9\n\u00e5~\u0000\u00ce\u00aa`d\u00bbwz\u00c3#Dw\u001c5\u00ed\u00bc\u00bc#F\u007f\u00ab\u00ed\u00ad)\u000e\u00efV\u00a0\u009a\u00d8V\u00f4\u0098\u000c\u0097x\u00ba\u0001\u00aa-al\u00a8tS\u0083G\u001c\u00d4\u0090\u000e\u00c9\u00af#\u00f4\u00d0O\u0001\u008a\"\u0089\u00d0\u001e\u00c4`|\u00ec0\u00a6\u00b2t\u000b\u008f\u00eb\"|@%\u0099\u00b8\u00a6&c\u0014\u00c0\u0005\u001c\u00c1cJ\u0080\u0016\u00a1t\u00b0wV\u00e4)\u001c\u001c\u00fa\u00d3\u0087\u007f\u00de\u009d\u00d6QEh\u00a6\u00f0\u00cd\u001e\u00a1\u009e\u00b0*VO)i\u001cT\u00d3R\u007fd\u009d\u0081Q\u00afs\u00ec\u00fbt\u00af\u00ec/\u0010\u0008\u00c1\u00ddw\u0018%\u00b6\u00ad\u00cd\u00a3\u0089\u001f\u00b3@ \u00b6n\u008e_Q\u009dx\u000c\u00b5\u00e2\u00ee\u00c8O\u009d";
    int startFrom = 3;
    int endAt = originalString.length();
    int index = 0;
    int i = -1;
    while (true) {
      char c[] = originalString.substring(++i, i + startFrom).toCharArray();
      int code = 99;
      int j = 0;
      do {
        int k = j % 7;
        switch (k) {
          case 0: // '\0'
            k = 76;
            break;

          case 1: // '\001'
            k = 62;
            break;

          case 2: // '\002'
            k = 40;
            break;

          case 3: // '\003'
            k = 58;
            break;

          case 4: // '\004'
            k = 93;
            break;

          case 5: // '\005'
            k = 7;
            break;

          default:
            k = 38;
            break;
        }
        c[j] ^= code ^ k;
        j++;
      } while (j < c.length);

      encodedStrings[index++] = (new String(c)).intern();
      if ((i += startFrom) >= endAt) break;
      startFrom = originalString.charAt(i);
    }

    originalString = "#\u008d&\u00d8\u00bf55QY\u00b0{8.R\u0001 ";
    startFrom = 16;
    endAt = originalString.length();
    i = -1;
    while (true) {
      char c[] = originalString.substring(++i, i + startFrom).toCharArray();
      int code = 105;
      int j = 0;
      do {
        int k = j % 7;
        switch (k) {
          case 0: // '\0'
            k = 76;
            break;

          case 1: // '\001'
            k = 62;
            break;

          case 2: // '\002'
            k = 40;
            break;

          case 3: // '\003'
            k = 58;
            break;

          case 4: // '\004'
            k = 93;
            break;

          case 5: // '\005'
            k = 7;
            break;

          default:
            k = 38;
            break;
        }
        c[j] ^= code ^ k;
        j++;
      } while (j < c.length);

      encodedStrings[index++] = (new String(c)).intern();
      if ((i += startFrom) >= endAt) break;
      startFrom = originalString.charAt(i);
    }

  }
}
