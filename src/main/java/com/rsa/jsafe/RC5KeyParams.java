/*
 * Defines secret-key parameters whose constructor passes the parent a fixed algorithm name, built
 * once in a static initializer, together with the values 1 and 1024. normalizeKeyLength replaces
 * the -1 length with 128 bits.
 */
package com.rsa.jsafe;

import java.io.Serializable;

public class RC5KeyParams extends JSAFE_SecretKey implements Serializable, Cloneable {

   private static final String algorithmName;

   static {
      // Each stored character is XORed with keySeed and with one of seven values chosen by index
      // mod 7. Since keySeed is nonzero, the inner loop handles one character per pass, and the
      // outer loop repeats until index reaches the length.
      char[] chars = "\u00123'".toCharArray();
      int keyLen = chars.length;
      int keyOff = 0, keySeed = 29, index = 0;
      boolean beginLoop = keyLen <= 1;
      while (1 == 1) {
         if (beginLoop) {
            while (1 == 1) {
               chars[keyOff] ^= keySeed ^ (index % 7 == 0 ? 93 :
                                           index % 7 == 1 ? 109 :
                                           index % 7 == 2 ? 8 :
                                           index % 7 == 3 ? 60 :
                                           index % 7 == 4 ? 7 :
                                           index % 7 == 5 ? 115 : 112);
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

      // intern returns the canonical String, so an equal name from elsewhere is the identical
      // object.
      algorithmName = new String(chars).intern();
   }

/**
 * Creates an RC5KeyParams object.
 */
   public RC5KeyParams() {
      super(algorithmName, 1, 1024);
   }

   // An unspecified length (-1) defaults to 128 bits.
   int normalizeKeyLength(int nbits) {
      // Only exactly -1 is replaced. Other values, including 0 and other negatives, pass through
      // unchanged, so 256 stays 256.
      return (nbits == -1) ? 128 : nbits;
   }
}
