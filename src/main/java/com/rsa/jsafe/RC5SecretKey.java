package com.rsa.jsafe;

import java.io.Serializable;

public class RC5SecretKey extends KeyBase implements Serializable, Cloneable {

   private static final String algorithmName;

   static {
      char[] chars = "\\V0\u0016\u0010\u0004MU*".toCharArray();
      int keyLen = chars.length;
      int keyOff = 0, keySeed = 110, index = 0;
      boolean beginLoop = keyLen <= 1;
      while (1 == 1) {
         if (beginLoop) {
            while (1 == 1) {
               chars[keyOff] ^= keySeed ^ (index % 7 == 0 ? 122 :
                                           index % 7 == 1 ? 117 :
                                           index % 7 == 2 ? 31 :
                                           index % 7 == 3 ? 59 :
                                           index % 7 == 4 ? 83 :
                                           index % 7 == 5 ? 57 : 107);
               keyOff++;
               index++;
               if (keySeed != 0) break;
               keyOff = keySeed;
               keySeed = keySeed;
            }
            beginLoop = false;
         }
         else {
            if (keyLen <= index) break;
            beginLoop = true;
         }
      }

      algorithmName = new String(chars).intern();
   }

/**
 * Creates a key from the specified raw key data.
 *
 * @param keyBytes The raw key data.
 */
   public RC5SecretKey(byte[] keyBytes) {
      super(keyBytes);
   }

   protected RC5SecretKey() {
   }

/**
 * Returns the algorithm name of this key.
 *
 * @return The algorithm name.
 */
   public String getAlgorithm() {
      return algorithmName;
   }

   public JA_SHA1 createDigest() {
      return new SHA1Digest();
   }

   protected KeyBase createInstance() {
      return new RC5SecretKey();
   }
}
