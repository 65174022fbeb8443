package com.rsa.jsafe;

import java.io.Serializable;

public class JA_DSAPublicKey extends JSAFE_PublicKey implements JSAFE_Key, Cloneable, Serializable {
   private byte[] prime;
   private byte[] subprime;
   private byte[] generator;
   private byte[] publicValue;
   private int primeBitLength;
   private int subprimeBitLength;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings = new String[24];

   static {
      // Unmasks the packed string table; the first segment is 19 chars long,
      // every later segment is preceded by a char holding its length.
      String[] strings = new String[24];
      int count = 0;
      int[] masks = {70, 14, 72, 10, 53, 50, 125};
      String packed = "2\u0008\u00de6n\u00184\u00d10 2\u00f61\u00ff\u00d5\u00e2~\u0096>\"\u009b\u00d9\u00dd \u00ab\u00b4,R\u0090\u00bf\u00e8\u000fH\u0000\u00a1\u00ac`\u00c5YK\u00c4\u00cb\u00ac'\u0011\u00fb\u00d0\u00ba\u008f]v\u00b8=\u00c6\u001e\u0018_M\\2(\u0094\u00bc|\u00a2\u0080NY\u00ba&\"\u00df\u00a3Z\u00cc\u00dd\u0004\u00f0[D($b\u0092\u00e9\u0012\u00fb'\u00few\u001f\u00dcA\u00b7\u00d4\u00a2\u00bb\u0014\u00a1\u0087y+g\u008f\u000cN7Q\u00d1\u009f\u00e4\nN\u00f7\u00d3\u00ca\u0088\u000f[\u00f3\u00f3I\u00cb\u00f7\u0080,\u00a6\u009f\u00e0\u0001q}\u00e3\u0018\u00aa\rB\u00be\u009e\u00d8\u00af\u00cb]@/\u009aF\u00c9e\u0089B\u00cf\u00b6{\u00eb\u00ab\u0086\u00d7\u001fR\u00f5\u00e4\u00a5\u008f\u0003\u00c0^p\u00c9\u0001\u00b1&\u00c0U\u001e\u00ee.\u00db\u001e\u00ad\u0017\u008f\u000f\u00bdo\u0081\u00f7\u00e8\u0090? \u00ae\u009d{\u00a8\u007f\u00a5\u00b6p\u00c3\u00fb\u0086\u0081R\u000f\u0094Zb\u00d3\u001cu\u0085w\u001f\u00f0\u00d0u\u00b4\u00c1\u008d\u009aC\u00f0\u0012c\u00fc\u00ed\u000c}\u00b3\rZ]\u001f\u008a\u00a3\u0087q\u00bd\u00f5\u00ffT\u0003\u001a\u00fa\u00db$t\u00ee \u00c6\u0006{\u00d3\u00d2s\u00e14s1\u0093\u001c{\u000epfC\u00c3\u00bf\u00eat\u00a1\u00ca\u009e\u0088\u0003\u009c#\u00da\u009c\u009c=\u00bf";
      int packedLength = packed.length();
      int segmentLength = 19;
      int start = -1;
      while (true) {
         start++;
         char[] chars = packed.substring(start, start + segmentLength).toCharArray();
         int pos = 0;
         do {
            chars[pos] = (char) (chars[pos] ^ (94 ^ masks[pos % 7]));
            pos++;
         } while (pos < chars.length);
         strings[count++] = new String(chars).intern();
         start += segmentLength;
         if (start >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(start);
      }

      packed = "\u00ac\u00dd}\u0097\u00f8\n)\u000bBLK\u0017zg\u0087S\u0006\u00e4\u00a7\u0083\u00f3p(F-\u0082\u009a\u00d88|%\u00ce\u00e4\u00d1U\u00c1\u0082\u00cf\u0085\u00b9\u00a7\u00a0\u00eb\u00df\u00d5\u00f7/*<\u00e7\u00f8\u0011jz\u0092\u00d4\u00ed\u00d7fM\u008b\u00c8\u0002\u00df\u0013\u00dc\u00b0\u00b7\u0095\u00f7\u00d8\u00b3}t\u0001\u000ef\u0002Y\u0007\u0082\u0090.W\u000e\u0091X\u001e\u0088\u00c2{\u0015\u0009\u00a0\u0092\u0090\u00bfx\u0089\u000c\u0010\u00a6t\u00dd\u00bb\u00c5\u00dc\u00b1\u00af;\u0097\u00c0 \u0000\\\u001a$\u00e7\u0087\u001af\u0084\u00ef\u001e\u0099\u00d4\u001d\u0083\u00a7*\u00b3\u001d\u00b8u\u00ec\nk\u00cf\u0014\u00afO\u009cK\u00bdd\u000c\u00113\u000e\u00e5\u00c0\u00d6U\u00bc\u00a89\u0095a$c\u00fcv0x\u0011\u00a8+\u00a8j\u00fb\u00b6|\u009f\u0001N\u0019b0\u00b5\u00bd\u00d5\u0091\u008dzAQMN\u0090>\u00ef\u008b\u008ekI\u000e\u00a4\u00c1\u00b8\u00bb\u0016\u001d\u008f\u00c5\u00f3\u000b\u00fa\u008c5\u00ef\u000f+JI\u00ca(3H\u0000\u000b\u00ae\u00e1\u0093\u00e5\u009b\u00c5\"\u0001\u00da:\u00f4\u00e3\u009d\u009a%\u0094\u0087\u001c\u0094\u0094\u00bc\u008b\u0093+(|l$\u001f\u00ab\u007f\u0007\u00b3\u00bc'\u00f7&\u00f9\u00b8\u0080\u00ac\"\u009d\u00d0\u00a9\u00b5\u0091\u00b5\u00d4 ]'%\u0080\u00b3>o\u00c3\u00b7\"\u00ef-V7\u00e5z\u00ce\u0013\u00853\u00d0\u00a4\u001d\u00e8\u001c\u00a6\u0003\u00b5>\u009a";
      packedLength = packed.length();
      segmentLength = 64;
      start = -1;
      while (true) {
         start++;
         char[] chars = packed.substring(start, start + segmentLength).toCharArray();
         int pos = 0;
         do {
            chars[pos] = (char) (chars[pos] ^ (1 ^ masks[pos % 7]));
            pos++;
         } while (pos < chars.length);
         strings[count++] = new String(chars).intern();
         start += segmentLength;
         if (start >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(start);
      }

      encodedStrings = strings;
   }

   public String getAlgorithm() {
      return decode(-17400, 31174);
   }

   public String[] getSupportedSetFormats() {
      return new String[]{decode(-17389, -30420), decode(-17391, -9500), decode(-17386, 10555), decode(-17393, 21832)};
   }

   public String[] getSupportedGetFormats() {
      if (this.publicValue == null) {
         return new String[0];
      }

      if (this.prime != null && this.subprime != null && this.generator != null) {
         return new String[]{decode(-17389, -30420), decode(-17391, -9500), decode(-17386, 10555), decode(-17393, 21832)};
      }

      return new String[]{decode(-17391, -9500), decode(-17386, 10555), decode(-17393, 21832)};
   }

   public void setKeyData(String whichItem, byte[][] data) throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException {
      if (whichItem.compareTo(decode(-17386, 10555)) == 0 || whichItem.compareTo(decode(-17393, 21832)) == 0) {
         this.clearPublicValue();
         if (data != null && data.length == 1) {
            DSAPublicKeyCodec.decode(this, data[0], 0);
            return;
         }

         throw new JSAFE_UnimplementedException(decode(-17394, 22598));
      }

      if (whichItem.compareTo(decode(-17389, -30420)) == 0) {
         this.setKeyData(data);
         return;
      }

      if (whichItem.compareTo(decode(-17391, -9500)) == 0) {
         this.setPublicKeyData(data);
         return;
      }

      this.clearPublicValue();
      throw new JSAFE_UnimplementedException(decode(-17407, 22259));
   }

   public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
      this.clearPublicValue();
      this.clearDomainParameters();
      if (data == null || data.length != 4) {
         throw new JSAFE_InvalidKeyException(decode(-17408, 18216));
      }

      try {
         this.setDomainParameters(-1, data[0], 0, data[0].length, data[1], 0, data[1].length, data[2], 0, data[2].length);
         this.setPublicValue(data[3], 0, data[3].length);
      } catch (NullPointerException e) {
         throw new JSAFE_InvalidKeyException(decode(-17404, 21963));
      }
   }

   private void setPublicKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
      this.clearPublicValue();
      if (data == null || data.length != 1) {
         throw new JSAFE_InvalidKeyException(decode(-17390, 22319));
      }

      if (data[0] == null) {
         throw new JSAFE_InvalidKeyException(decode(-17390, 22319));
      }

      this.setPublicValue(data[0], 0, data[0].length);
   }

   public void setKeyValue(byte[] keyValue, int keyLength) throws JSAFE_InvalidKeyException {
      this.clearPublicValue();
      DSAPublicKeyCodec.decode(this, keyValue, keyLength);
   }

   void setDomainParameters(int maxPrimeLength, byte[] p, int pStart, int pLen, byte[] q, int qStart, int qLen, byte[] g, int gStart, int gLen) throws JSAFE_InvalidKeyException {
      // The loops below stop after a single step when this is null.
      int[] flags = JSAFE_Object.loopGuard();
      this.clearDomainParameters();

      while (p[pStart] == 0) {
         --pLen;
         ++pStart;
         if (flags == null) {
            break;
         }
      }

      this.prime = new byte[pLen];
      System.arraycopy(p, pStart, this.prime, 0, pLen);
      this.primeBitLength = this.prime.length * 8;

      for (int whichBit = this.prime[0] & 255; (whichBit & 128) == 0; whichBit <<= 1) {
         --this.primeBitLength;
         if (flags == null) {
            break;
         }
      }

      if (maxPrimeLength != -1 && this.primeBitLength > maxPrimeLength) {
         throw new JSAFE_InvalidKeyException(decode(-17398, -9962));
      }

      if (this.primeBitLength < 512 || this.primeBitLength > 4096) {
         throw new JSAFE_InvalidKeyException(decode(-17405, 3331));
      }

      while (q[qStart] == 0) {
         --qLen;
         ++qStart;
         if (flags == null) {
            break;
         }
      }

      this.subprime = new byte[qLen];
      System.arraycopy(q, qStart, this.subprime, 0, qLen);
      this.subprimeBitLength = this.subprime.length * 8;

      for (int whichBit = this.subprime[0] & 255; (whichBit & 128) == 0; whichBit <<= 1) {
         --this.subprimeBitLength;
         if (flags == null) {
            break;
         }
      }

      if (this.subprimeBitLength < 160 || this.subprimeBitLength > 160) {
         throw new JSAFE_InvalidKeyException(decode(-17403, 17043));
      }

      while (g[gStart] == 0) {
         --gLen;
         ++gStart;
         if (flags == null) {
            break;
         }
      }

      this.generator = new byte[gLen];
      System.arraycopy(g, gStart, this.generator, 0, gLen);
      if (this.generator.length > this.prime.length) {
         throw new JSAFE_InvalidKeyException(decode(-17399, -5813));
      }

      // The generator has to be smaller than the prime.
      if (this.generator.length == this.prime.length) {
         int index = 0;

         while (index < this.generator.length) {
            if ((this.generator[index] & 255) < (this.prime[index] & 255)) {
               break;
            }

            if ((this.generator[index] & 255) > (this.prime[index] & 255)) {
               throw new JSAFE_InvalidKeyException(decode(-17392, 21802));
            }

            ++index;
            if (flags == null) {
               break;
            }
         }

         if (index >= this.generator.length) {
            throw new JSAFE_InvalidKeyException(decode(-17392, 21802));
         }
      }
   }

   void setPublicValue(byte[] y, int yStart, int yLen) throws JSAFE_InvalidKeyException {
      int[] flags = JSAFE_Object.loopGuard();
      this.clearPublicValue();

      while (y[yStart] == 0) {
         --yLen;
         ++yStart;
         if (flags == null) {
            break;
         }
      }

      this.publicValue = new byte[yLen];
      System.arraycopy(y, yStart, this.publicValue, 0, yLen);
      if (this.prime == null || this.subprime == null || this.generator == null) {
         return;
      }

      if (this.publicValue.length > this.prime.length) {
         throw new JSAFE_InvalidKeyException(decode(-17385, -14307));
      }

      // The public value has to be smaller than the prime.
      if (this.publicValue.length == this.prime.length) {
         int index = 0;

         while (index < this.publicValue.length) {
            if ((this.publicValue[index] & 255) < (this.prime[index] & 255)) {
               break;
            }

            if ((this.publicValue[index] & 255) > (this.prime[index] & 255)) {
               throw new JSAFE_InvalidKeyException(decode(-17388, -13149));
            }

            ++index;
            if (flags == null) {
               break;
            }
         }

         if (index >= this.publicValue.length) {
            throw new JSAFE_InvalidKeyException(decode(-17388, -13149));
         }
      }
   }

   public int getMaximumKeyLength() {
      return 4096;
   }

   public int getMinimumKeyLength() {
      return 512;
   }

   public byte[][] getKeyData(String whichItem) throws JSAFE_UnimplementedException {
      if (whichItem.compareTo(decode(-17401, -24907)) == 0) {
         return this.computeKeyData((String) null);
      }

      if (whichItem.compareTo(decode(-17406, 28883)) == 0) {
         return this.computeKeyData(decode(-17395, 9592));
      }

      if (whichItem.compareTo(decode(-17396, 18903)) == 0) {
         return this.getPublicValueData();
      }

      if (whichItem.compareTo(decode(-17402, 20012)) != 0) {
         throw new JSAFE_UnimplementedException(decode(-17397, 21182));
      }

      return this.getKeyData();
   }

   public byte[][] getKeyData() {
      if (this.prime == null || this.subprime == null || this.generator == null || this.publicValue == null) {
         return new byte[0][];
      }

      byte[] p = new byte[this.prime.length];
      System.arraycopy(this.prime, 0, p, 0, this.prime.length);
      byte[] q = new byte[this.subprime.length];
      System.arraycopy(this.subprime, 0, q, 0, this.subprime.length);
      byte[] g = new byte[this.generator.length];
      System.arraycopy(this.generator, 0, g, 0, this.generator.length);
      byte[] y = new byte[this.publicValue.length];
      System.arraycopy(this.publicValue, 0, y, 0, this.publicValue.length);
      return new byte[][]{p, q, g, y};
   }

   private byte[][] getPublicValueData() {
      if (this.publicValue == null) {
         return new byte[0][];
      }

      byte[] y = new byte[this.publicValue.length];
      System.arraycopy(this.publicValue, 0, y, 0, this.publicValue.length);
      return new byte[][]{y};
   }

   private byte[][] computeKeyData(String algorithm) {
      if (this.publicValue == null) {
         return new byte[0][];
      }

      try {
         byte[] key = DSAPublicKeyCodec.encode(algorithm, this.prime, this.subprime, this.generator, this.publicValue);
         return new byte[][]{key};
      } catch (JSAFE_Exception e) {
         return new byte[0][];
      }
   }

   public boolean equals(Object otherKey) {
      if (!(otherKey instanceof JA_DSAPublicKey)) {
         return false;
      }

      return this.dataEquals(otherKey);
   }

   public boolean dataEquals(Object otherKey) {
      int[] flags = JSAFE_Object.loopGuard();

      try {
         JSAFE_PublicKey dsakey = (JSAFE_PublicKey) otherKey;
         if (this.publicValue == null) {
            if (dsakey.getAlgorithm().compareTo(decode(-17387, 1369)) != 0) {
               return false;
            }

            String[] getFormats = dsakey.getSupportedGetFormats();
            for (int i = 0; i < getFormats.length; ++i) {
               if (getFormats[i].equals(decode(-17389, -30420))) {
                  return false;
               }

               if (flags == null) {
                  break;
               }
            }

            return true;
         }

         byte[][] keyData;
         if (this.prime != null && this.subprime != null && this.generator != null) {
            keyData = dsakey.getKeyData(decode(-17389, -30420));
         } else {
            String[] getFormats = dsakey.getSupportedGetFormats();
            int i = 0;
            while (i < getFormats.length && getFormats[i].compareTo(decode(-17389, -30420)) != 0) {
               ++i;
               if (flags == null) {
                  break;
               }
            }

            if (i != getFormats.length) {
               return false;
            }

            keyData = dsakey.getKeyData(decode(-17391, -9500));
            if (flags == null) {
               keyData = dsakey.getKeyData(decode(-17389, -30420));
            }
         }

         int ind = 0;
         if (keyData.length > 1) {
            if (!arraysMatch(this.prime, null, keyData[0], null)) {
               return false;
            }

            if (!arraysMatch(this.subprime, null, keyData[1], null)) {
               return false;
            }

            if (!arraysMatch(this.generator, null, keyData[2], null)) {
               return false;
            }

            ind = 3;
         }

         if (!arraysMatch(this.publicValue, null, keyData[ind], null)) {
            return false;
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public Object clone() throws CloneNotSupportedException {
      JA_DSAPublicKey ds = new JA_DSAPublicKey();
      this.copyInto(ds);
      return ds;
   }

   protected void copyInto(JA_DSAPublicKey d) throws CloneNotSupportedException {
      if (this.prime != null) {
         d.prime = this.prime.clone();
      }

      if (this.subprime != null) {
         d.subprime = this.subprime.clone();
      }

      if (this.generator != null) {
         d.generator = this.generator.clone();
      }

      if (this.publicValue != null) {
         d.publicValue = this.publicValue.clone();
      }

      d.primeBitLength = this.primeBitLength;
      d.subprimeBitLength = this.subprimeBitLength;
      d.copyBaseFrom(this);
   }

   private void clearPublicValue() {
      overwrite(this.publicValue);
      this.publicValue = null;
   }

   private void clearDomainParameters() {
      overwrite(this.prime);
      overwrite(this.generator);
      overwrite(this.subprime);
      this.prime = this.generator = this.subprime = null;
      this.primeBitLength = this.subprimeBitLength = 0;
   }

   public void clearSensitiveData() {
      super.clearSensitiveData();
      this.clearPublicValue();
      this.clearDomainParameters();
   }

   protected void finalize() {
      try {
         this.clearSensitiveData();
      } finally {
         super.finalize();
      }
   }

   private static String decode(int key, int key2) {
      int val = (key ^ 0xffffbc02) & 0xffff;
      if (decodedStrings[val] == null) {
         char[] chars = encodedStrings[val].toCharArray();
         int key3;
         switch (chars[0] & 255) {
            case 0:
               key3 = 221;
               break;
            case 1:
               key3 = 83;
               break;
            case 2:
               key3 = 128;
               break;
            case 3:
               key3 = 102;
               break;
            case 4:
               key3 = 77;
               break;
            case 5:
               key3 = 138;
               break;
            case 6:
               key3 = 243;
               break;
            case 7:
               key3 = 12;
               break;
            case 8:
               key3 = 188;
               break;
            case 9:
               key3 = 36;
               break;
            case 10:
               key3 = 236;
               break;
            case 11:
               key3 = 155;
               break;
            case 12:
               key3 = 15;
               break;
            case 13:
               key3 = 72;
               break;
            case 14:
               key3 = 92;
               break;
            case 15:
               key3 = 0;
               break;
            case 16:
               key3 = 160;
               break;
            case 17:
               key3 = 240;
               break;
            case 18:
               key3 = 231;
               break;
            case 19:
               key3 = 45;
               break;
            case 20:
               key3 = 196;
               break;
            case 21:
               key3 = 127;
               break;
            case 22:
               key3 = 120;
               break;
            case 23:
               key3 = 208;
               break;
            case 24:
               key3 = 99;
               break;
            case 25:
               key3 = 218;
               break;
            case 26:
               key3 = 113;
               break;
            case 27:
               key3 = 88;
               break;
            case 28:
               key3 = 90;
               break;
            case 29:
               key3 = 189;
               break;
            case 30:
               key3 = 209;
               break;
            case 31:
               key3 = 173;
               break;
            case 32:
               key3 = 104;
               break;
            case 33:
               key3 = 192;
               break;
            case 34:
               key3 = 211;
               break;
            case 35:
               key3 = 204;
               break;
            case 36:
               key3 = 186;
               break;
            case 37:
               key3 = 42;
               break;
            case 38:
               key3 = 165;
               break;
            case 39:
               key3 = 64;
               break;
            case 40:
               key3 = 2;
               break;
            case 41:
               key3 = 142;
               break;
            case 42:
               key3 = 101;
               break;
            case 43:
               key3 = 187;
               break;
            case 44:
               key3 = 41;
               break;
            case 45:
               key3 = 152;
               break;
            case 46:
               key3 = 98;
               break;
            case 47:
               key3 = 241;
               break;
            case 48:
               key3 = 207;
               break;
            case 49:
               key3 = 75;
               break;
            case 50:
               key3 = 29;
               break;
            case 51:
               key3 = 78;
               break;
            case 52:
               key3 = 166;
               break;
            case 53:
               key3 = 229;
               break;
            case 54:
               key3 = 37;
               break;
            case 55:
               key3 = 87;
               break;
            case 56:
               key3 = 109;
               break;
            case 57:
               key3 = 31;
               break;
            case 58:
               key3 = 85;
               break;
            case 59:
               key3 = 212;
               break;
            case 60:
               key3 = 205;
               break;
            case 61:
               key3 = 23;
               break;
            case 62:
               key3 = 222;
               break;
            case 63:
               key3 = 5;
               break;
            case 64:
               key3 = 206;
               break;
            case 65:
               key3 = 141;
               break;
            case 66:
               key3 = 171;
               break;
            case 67:
               key3 = 174;
               break;
            case 68:
               key3 = 184;
               break;
            case 69:
               key3 = 217;
               break;
            case 70:
               key3 = 11;
               break;
            case 71:
               key3 = 28;
               break;
            case 72:
               key3 = 239;
               break;
            case 73:
               key3 = 115;
               break;
            case 74:
               key3 = 117;
               break;
            case 75:
               key3 = 168;
               break;
            case 76:
               key3 = 143;
               break;
            case 77:
               key3 = 202;
               break;
            case 78:
               key3 = 60;
               break;
            case 79:
               key3 = 233;
               break;
            case 80:
               key3 = 116;
               break;
            case 81:
               key3 = 86;
               break;
            case 82:
               key3 = 66;
               break;
            case 83:
               key3 = 111;
               break;
            case 84:
               key3 = 59;
               break;
            case 85:
               key3 = 107;
               break;
            case 86:
               key3 = 26;
               break;
            case 87:
               key3 = 95;
               break;
            case 88:
               key3 = 167;
               break;
            case 89:
               key3 = 17;
               break;
            case 90:
               key3 = 53;
               break;
            case 91:
               key3 = 132;
               break;
            case 92:
               key3 = 151;
               break;
            case 93:
               key3 = 161;
               break;
            case 94:
               key3 = 140;
               break;
            case 95:
               key3 = 136;
               break;
            case 96:
               key3 = 34;
               break;
            case 97:
               key3 = 118;
               break;
            case 98:
               key3 = 150;
               break;
            case 99:
               key3 = 7;
               break;
            case 100:
               key3 = 137;
               break;
            case 101:
               key3 = 35;
               break;
            case 102:
               key3 = 70;
               break;
            case 103:
               key3 = 91;
               break;
            case 104:
               key3 = 14;
               break;
            case 105:
               key3 = 203;
               break;
            case 106:
               key3 = 94;
               break;
            case 107:
               key3 = 230;
               break;
            case 108:
               key3 = 19;
               break;
            case 109:
               key3 = 129;
               break;
            case 110:
               key3 = 158;
               break;
            case 111:
               key3 = 110;
               break;
            case 112:
               key3 = 195;
               break;
            case 113:
               key3 = 133;
               break;
            case 114:
               key3 = 131;
               break;
            case 115:
               key3 = 63;
               break;
            case 116:
               key3 = 68;
               break;
            case 117:
               key3 = 126;
               break;
            case 118:
               key3 = 250;
               break;
            case 119:
               key3 = 201;
               break;
            case 120:
               key3 = 48;
               break;
            case 121:
               key3 = 43;
               break;
            case 122:
               key3 = 193;
               break;
            case 123:
               key3 = 144;
               break;
            case 124:
               key3 = 164;
               break;
            case 125:
               key3 = 255;
               break;
            case 126:
               key3 = 62;
               break;
            case 127:
               key3 = 3;
               break;
            case 128:
               key3 = 82;
               break;
            case 129:
               key3 = 180;
               break;
            case 130:
               key3 = 20;
               break;
            case 131:
               key3 = 44;
               break;
            case 132:
               key3 = 96;
               break;
            case 133:
               key3 = 228;
               break;
            case 134:
               key3 = 248;
               break;
            case 135:
               key3 = 182;
               break;
            case 136:
               key3 = 215;
               break;
            case 137:
               key3 = 8;
               break;
            case 138:
               key3 = 124;
               break;
            case 139:
               key3 = 65;
               break;
            case 140:
               key3 = 169;
               break;
            case 141:
               key3 = 4;
               break;
            case 142:
               key3 = 242;
               break;
            case 143:
               key3 = 139;
               break;
            case 144:
               key3 = 6;
               break;
            case 145:
               key3 = 55;
               break;
            case 146:
               key3 = 149;
               break;
            case 147:
               key3 = 191;
               break;
            case 148:
               key3 = 172;
               break;
            case 149:
               key3 = 198;
               break;
            case 150:
               key3 = 185;
               break;
            case 151:
               key3 = 249;
               break;
            case 152:
               key3 = 224;
               break;
            case 153:
               key3 = 235;
               break;
            case 154:
               key3 = 199;
               break;
            case 155:
               key3 = 105;
               break;
            case 156:
               key3 = 125;
               break;
            case 157:
               key3 = 10;
               break;
            case 158:
               key3 = 254;
               break;
            case 159:
               key3 = 112;
               break;
            case 160:
               key3 = 1;
               break;
            case 161:
               key3 = 67;
               break;
            case 162:
               key3 = 210;
               break;
            case 163:
               key3 = 39;
               break;
            case 164:
               key3 = 54;
               break;
            case 165:
               key3 = 57;
               break;
            case 166:
               key3 = 80;
               break;
            case 167:
               key3 = 9;
               break;
            case 168:
               key3 = 148;
               break;
            case 169:
               key3 = 50;
               break;
            case 170:
               key3 = 25;
               break;
            case 171:
               key3 = 237;
               break;
            case 172:
               key3 = 153;
               break;
            case 173:
               key3 = 58;
               break;
            case 174:
               key3 = 175;
               break;
            case 175:
               key3 = 51;
               break;
            case 176:
               key3 = 159;
               break;
            case 177:
               key3 = 253;
               break;
            case 178:
               key3 = 216;
               break;
            case 179:
               key3 = 183;
               break;
            case 180:
               key3 = 146;
               break;
            case 181:
               key3 = 81;
               break;
            case 182:
               key3 = 52;
               break;
            case 183:
               key3 = 13;
               break;
            case 184:
               key3 = 40;
               break;
            case 185:
               key3 = 220;
               break;
            case 186:
               key3 = 147;
               break;
            case 187:
               key3 = 38;
               break;
            case 188:
               key3 = 157;
               break;
            case 189:
               key3 = 100;
               break;
            case 190:
               key3 = 246;
               break;
            case 191:
               key3 = 114;
               break;
            case 192:
               key3 = 170;
               break;
            case 193:
               key3 = 84;
               break;
            case 194:
               key3 = 194;
               break;
            case 195:
               key3 = 162;
               break;
            case 196:
               key3 = 30;
               break;
            case 197:
               key3 = 119;
               break;
            case 198:
               key3 = 122;
               break;
            case 199:
               key3 = 130;
               break;
            case 200:
               key3 = 178;
               break;
            case 201:
               key3 = 79;
               break;
            case 202:
               key3 = 252;
               break;
            case 203:
               key3 = 73;
               break;
            case 204:
               key3 = 108;
               break;
            case 205:
               key3 = 245;
               break;
            case 206:
               key3 = 121;
               break;
            case 207:
               key3 = 145;
               break;
            case 208:
               key3 = 214;
               break;
            case 209:
               key3 = 225;
               break;
            case 210:
               key3 = 135;
               break;
            case 211:
               key3 = 251;
               break;
            case 212:
               key3 = 106;
               break;
            case 213:
               key3 = 97;
               break;
            case 214:
               key3 = 69;
               break;
            case 215:
               key3 = 219;
               break;
            case 216:
               key3 = 227;
               break;
            case 217:
               key3 = 244;
               break;
            case 218:
               key3 = 21;
               break;
            case 219:
               key3 = 103;
               break;
            case 220:
               key3 = 234;
               break;
            case 221:
               key3 = 49;
               break;
            case 222:
               key3 = 56;
               break;
            case 223:
               key3 = 200;
               break;
            case 224:
               key3 = 24;
               break;
            case 225:
               key3 = 76;
               break;
            case 226:
               key3 = 232;
               break;
            case 227:
               key3 = 61;
               break;
            case 228:
               key3 = 213;
               break;
            case 229:
               key3 = 247;
               break;
            case 230:
               key3 = 123;
               break;
            case 231:
               key3 = 46;
               break;
            case 232:
               key3 = 154;
               break;
            case 233:
               key3 = 16;
               break;
            case 234:
               key3 = 134;
               break;
            case 235:
               key3 = 156;
               break;
            case 236:
               key3 = 190;
               break;
            case 237:
               key3 = 181;
               break;
            case 238:
               key3 = 22;
               break;
            case 239:
               key3 = 238;
               break;
            case 240:
               key3 = 33;
               break;
            case 241:
               key3 = 176;
               break;
            case 242:
               key3 = 163;
               break;
            case 243:
               key3 = 179;
               break;
            case 244:
               key3 = 47;
               break;
            case 245:
               key3 = 74;
               break;
            case 246:
               key3 = 89;
               break;
            case 247:
               key3 = 177;
               break;
            case 248:
               key3 = 32;
               break;
            case 249:
               key3 = 27;
               break;
            case 250:
               key3 = 226;
               break;
            case 251:
               key3 = 197;
               break;
            case 252:
               key3 = 93;
               break;
            case 253:
               key3 = 223;
               break;
            case 254:
               key3 = 71;
               break;
            default:
               key3 = 18;
         }

         int evenKey = (key2 & 255) - key3;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((key2 & 0xffff) >>> 8) - key3;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int k = 0; k < chars.length; ++k) {
            if (k % 2 == 0) {
               chars[k] = (char) (chars[k] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 255;
            } else {
               chars[k] = (char) (chars[k] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 255;
            }
         }

         decodedStrings[val] = (new String(chars)).intern();
      }

      return decodedStrings[val];
   }
}
