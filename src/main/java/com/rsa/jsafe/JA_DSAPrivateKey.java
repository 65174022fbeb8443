package com.rsa.jsafe;

/**
 * This class holds the DSA values p, q and g and the private
 * value x.  The private value x is stored in masked form.
 */
public class JA_DSAPrivateKey extends JSAFE_PrivateKey
  implements JSAFE_Key, Cloneable, java.io.Serializable
{
    /* ----------------------------------------------
       Instance variables.
       ---------------------------------------------- */
    private int  pBits;
    private int  qBits;

    /** Contains the key data information (a big-endian order integer). */
    private byte[] p;
    private byte[] q;
    private byte[] gParam;

    private transient MaskedArray mask;
    private byte[] maskedX;

     /**
     * Returns the name of the algorithm.
     *
     * @return String containing the name of the algorithm
     */
    public String getAlgorithm() {
        return decode(12158, -17616);
    }

    /**
     * Returns the key formats supported for setKeyData.
     *
     * @return the key data formats supported for setKeyData.
     */
    public String[] getSupportedSetFormats(){
        return new String[]{ decode(12145, -8460),
                             decode(12144, -4806),
                             decode(12137, 1160),
                             decode(12143, -16564)};
    }

    /**
     * Returns the key formats supported for getKeyData. Returns an empty
     * array if this key contains no key data to retrieve.
     *
     * @return the key data formats supported for getKeyData.
     */
    public String[] getSupportedGetFormats() {
        if (maskedX == null) {
            return new String[0];
        }
        else if (p == null || q == null || gParam == null) {
            return new String[]{ decode(12144, -4806),
                                 decode(12137, 1160),
                                 decode(12143, -16564)};
        }
        else {
            return new String[]{ decode(12145, -8460),
                                 decode(12144, -4806),
                                 decode(12137, 1160),
                                 decode(12143, -16564) };
        }
    }

    /**
     * Set the DSA private key from its specified format.
     *
     * @param format the name of the key encoding format
     * @param data the key encoding value
     * @exception JSAFE_UnimplementedException if the specified format is not supported
     * @exception JSAFE_InvalidKeyException
     *    if the information that describes the key is invalid
     */
    public void setKeyData(String format, byte[][] data)
      throws JSAFE_UnimplementedException, JSAFE_InvalidKeyException {
        if (format.compareTo(decode(12155, 8361)) == 0
            || format.compareTo(decode(12149, -14087)) == 0) {
            clearPrivateValue();
            if (data.length != 1) {
                throw new JSAFE_InvalidKeyException(decode(12140, -2970));
            }
            DSAPrivateKeyCodec.decode(this, data[0], 0);
        }
        else if (format.compareTo(decode(12142, -8114)) == 0) {
            setKeyData(data);
        }
        else if (format.compareTo(decode(12154, -6362)) == 0) {
            setPrivateKeyData(data);
        }
        else {
            throw new JSAFE_UnimplementedException(decode(12138, -26747));
        }
    }

    /**
     * Set the DSA private key with parameters and encoded x value.
     *
     * @param data the key data values p, q, g and x
     * @exception JSAFE_InvalidKeyException
     *    if the values of p, q, g and x are invalid
     */
    public void setKeyData(byte[][] data) throws JSAFE_InvalidKeyException {
        clearPrivateValue();
        clearParameters();
        if (data == null || data.length != 4)
            throw new JSAFE_InvalidKeyException(decode(12150, 13115));

        try {
            setParameters(-1,
                          /*DSA_P*/ data[0], 0, data[0].length,
                          /*DSA_Q*/ data[1], 0, data[1].length,
                          /*DSA_G*/ data[2], 0, data[2].length);
            setPrivateValue(/*DSA_X*/
                            data[3], 0, data[3].length);
        } catch (NullPointerException e) {
            throw new JSAFE_InvalidKeyException(decode(12139, 12170));
        }
    }

    /**
     * Set the DSA private value x alone.
     *
     * @param data the private value x
     * @exception JSAFE_InvalidKeyException
     *    if the private value is missing or invalid
     */
    private void setPrivateKeyData(byte[][] data)
            throws JSAFE_InvalidKeyException {
        clearPrivateValue();
        if (data == null || data.length != 1)
            throw new JSAFE_InvalidKeyException(decode(12146, 21240));

        if (data[0] == null) {
            throw new JSAFE_InvalidKeyException(decode(12146, 21240));
        }

        setPrivateValue(data[0], 0, data[0].length);
    }


    /**
     * Set key information from an encoded value.
     *
     * @exception JSAFE_InvalidKeyException
     *    if the information that describes the key is invalid
     */
    public void setRawKey(byte[] data, int length)
      throws JSAFE_InvalidKeyException {
        clearPrivateValue();
        DSAPrivateKeyCodec.decode(this, data, length);
    }

    /**
     * Set the DSA parameters p, q and g.
     *
     * @param maxSize the maximum acceptable bit length for p.
     *                 If -1, no maximum is imposed.
     * @param pBuf the prime modulus
     * @param qBuf the prime divisor
     * @param gBuf the generator
     * @exception JSAFE_InvalidKeyException
     *    if the information that describes the key is invalid
     */
    void setParameters
      (int maxSize,
       byte[] pBuf, int pOffset, int pLength,
       byte[] qBuf, int qOffset, int qLength,
       byte[] gBuf, int gOffset, int gLength)
      throws JSAFE_InvalidKeyException
    {
        int[] retainParameter_ = JSAFE_Object.loopGuard();
        clearParameters();

        // p
        while (pBuf[pOffset] == 0) {
            pLength--;
            pOffset++;
            if (retainParameter_ == null)	break;
        }
        p = new byte[pLength];
        System.arraycopy(pBuf, pOffset, p, 0, pLength);
        // Calculate bits
        pBits = p.length * 8;
        int i = (p[0] & 0xff) & 0x80;
        while (i == 0x0) {
            pBits--;
            i = p[0] << (p.length * 8 - pBits);
            i &= 0x80;
            if (retainParameter_ == null)	break;
        }
        // check max
        if (maxSize != -1 && pBits > maxSize) {
            throw new JSAFE_InvalidKeyException(decode(12141, -649));
        }
        // check within range
        if (pBits < 512 ||
            pBits > 4096) {
            throw new JSAFE_InvalidKeyException(decode(12153, 16277));
        }

        // q
        while (qBuf[qOffset] == 0) {
            qLength--;
            qOffset++;
            if (retainParameter_ == null)	break;
        }
        q = new byte[qLength];
        System.arraycopy(qBuf, qOffset, q, 0, qLength);
        // Calculate bits
        qBits = q.length * 8;
        i = (q[0] & 0xff) & 0x80;
        while (i == 0) {
            qBits--;
            i = q[0] << (q.length * 8 - qBits);
            i &= 0x80;
            if (retainParameter_ == null)	break;
        }
        // check q length
        if ((qBits < 160) || (qBits > 160)) {
            throw new JSAFE_InvalidKeyException(decode(12136, -13989));
        }

        // g
        while (gBuf[gOffset] == 0) {
            gLength--;
            gOffset++;
            if (retainParameter_ == null)	break;
        }
        gParam = new byte[gLength];
        System.arraycopy(gBuf, gOffset, gParam, 0, gLength);

        // Since p, q and g are now set, check 
        // that g is in the right range.
        // It must not be longer than p
        // and must be less than the value of p.
        if (gParam.length > p.length)
            throw new JSAFE_InvalidKeyException(decode(12157, 17918));
        if (gParam.length == p.length) {
             i = 0;
             while (i < gParam.length) {
                 if ((gParam[i] & 0xff) < ((p[i] & 0xff)))
                     break;
                 if ((gParam[i] & 0xff) > ((p[i] & 0xff)))
                     throw new JSAFE_InvalidKeyException(decode(12159, -7621));
                 i++;
                 if (retainParameter_ == null)	break;
             }
             // g cannot equal p
             if (i >= gParam.length)
                 throw new JSAFE_InvalidKeyException(decode(12159, -7621));
        }

    }

    /**
     * Set the DSA private value x.
     *
     * @param xBuf the private value x
     * @param xOffset the offset in buf where the encoding begins
     * @param xLength the length of the x value in buf
     * @exception JSAFE_InvalidKeyException
     *    if the information that describes the key is invalid
     */
    void setPrivateValue(byte[] xBuf, int xOffset, int xLength)
      throws JSAFE_InvalidKeyException {
        int[] retainParameter_ = JSAFE_Object.loopGuard();
        clearPrivateValue();

        // x
        while (xBuf[xOffset] == 0) {
            xLength--;
            xOffset++;
            if (retainParameter_ == null)	break;
        }
        maskedX = new byte[xLength];
        System.arraycopy(xBuf, xOffset, maskedX, 0, xLength);
        if (p != null
            && q != null
            && gParam != null) {
            if (maskedX.length > q.length)
                throw new JSAFE_InvalidKeyException
                    (decode(12148, -32330));
            if (maskedX.length == q.length) {
                int i = 0;
                while (i < maskedX.length) {
                    if ((maskedX[i] & 0xff) < ((q[i] & 0xff)))
                        break;
                    if ((maskedX[i] & 0xff) > ((q[i] & 0xff)))
                        throw new JSAFE_InvalidKeyException
                            (decode(12151, -26727));
                    i++;
                    if (retainParameter_ == null)	break;
                }
                // x cannot equal q
                if (i >= maskedX.length)
                    throw new JSAFE_InvalidKeyException
                        (decode(12151, -26727));
            }
        }
        mask = JSAFE_Obfuscator.attachGuard(maskedX);
        mask.reobfuscate();
    }

    public int getMaximumKeyLength() {
        return /* largest accepted bit length of p */
          4096;
    }
    public int getMinimumKeyLength() {
        return /* Minimum allowed length is 512 bits */
            512;
    }

    public byte[][] getKeyData(String format)
      throws JSAFE_UnimplementedException {

        if (format.compareTo(decode(12137, 1160)) == 0) {
            return exportKeyData((String)null);
        }
        else if (format.compareTo(decode(12143, -16564)) == 0) {
            return exportKeyData(decode(12147, 20044));
        }
        else if (format.compareTo(decode(12144, -4806)) == 0) {
            return getPrivateValueCopy();
        }
        else if (format.compareTo(decode(12145, -8460)) == 0) {
            return getKeyData();
        }
        else
          throw new JSAFE_UnimplementedException(decode(12156, -24702));
    }

    /** Return copies of p, q, g and x. */
    public byte[][] getKeyData() {
        if (p == null
            || q == null
            || gParam == null
            || maskedX == null)
            return new byte[0][];

        byte[] pCopy = new byte[p.length];
        System.arraycopy(p, 0, pCopy, 0, p.length);
        byte[] qCopy = new byte[q.length];
        System.arraycopy(q, 0, qCopy, 0, q.length);
        byte[] gCopy = new byte[gParam.length];
        System.arraycopy(gParam, 0, gCopy, 0, gParam.length);
        byte[] xCopy = new byte[maskedX.length];

        mask.deobfuscate();
        System.arraycopy(maskedX, 0, xCopy, 0, maskedX.length);
        mask.reobfuscate();

        return new byte[][]{ pCopy, qCopy, gCopy, xCopy };
    }

    private byte[][] getPrivateValueCopy() {
        if (maskedX == null)
            return new byte[0][];
            
        byte[] xCopy = new byte[maskedX.length];
      
        mask.deobfuscate();
        System.arraycopy(maskedX, 0, xCopy, 0, maskedX.length);
        mask.reobfuscate();

        return new byte[][]{ xCopy };

    }

    /* Encodes the key; x is unmasked only while encoding. */
    private byte[][] exportKeyData(String level) {
        if (maskedX == null) {
            return new byte[0][];
        }
        mask.deobfuscate();
        try {
            byte[] value = DSAPrivateKeyCodec.encode
                (level, p, q, gParam, maskedX);

            return new byte[][]{ value };
        }
        catch (JSAFE_Exception e) {
            return new byte[0][];
        }
        finally {
            mask.reobfuscate();
        }
    }

    private void writeObject(java.io.ObjectOutputStream out)
      throws java.io.IOException
        {
            unmaskPrivateValue();
            out.defaultWriteObject();
            maskPrivateValue();
	}

    private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException
        {
	    try {
		in.defaultReadObject();
	    }
	    catch (Exception e) {
		throw new java.io.IOException();
	    }
            restorePrivateValue();
	}

    protected void unmaskPrivateValue() {
        if (mask != null)
            mask.deobfuscate();
    }

    protected void maskPrivateValue() {
        if (mask != null)
            mask.reobfuscate();
    }

    protected void restorePrivateValue() {
        if (maskedX != null) {
            mask = JSAFE_Obfuscator.attachGuard(maskedX);
            mask.reobfuscate();
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof JA_DSAPrivateKey))
            return false;

        return dataEquals(o);
    }

    public boolean dataEquals(Object o) {
        int[] retainParameter_ = JSAFE_Object.loopGuard();
        byte kd[][] = null;
        
        try {
            final JSAFE_PrivateKey other = (JSAFE_PrivateKey)o;
            if (this.maskedX == null) {
                // Without a private value, only a key of the same
                // algorithm that offers no full key data matches.
                if (other.getAlgorithm().compareTo(decode(12152, 28690)) != 0) {
                    return false;
                }
                String[] autoFormats = other.getSupportedGetFormats();
                int i = 0;
                while (i < autoFormats.length) {
                    if (autoFormats[i].equals(decode(12145, -8460))) {
                        return false;
                    }
                    i++;
                    if (retainParameter_ == null)	break;
                }
                return true;
            }
            if ((this.p == null)
                || (this.q == null) || (this.gParam == null)) {
                // Without parameters, the other key must not offer
                // the full key format.
                String[] autoFormats = other.getSupportedGetFormats();
                int i = 0;
                while (i < autoFormats.length) {
                    if (autoFormats[i].compareTo
                        (decode(12145, -8460)) == 0)
                        break;
                    i++;
                    if (retainParameter_ == null)	break;
                }
                if (i != autoFormats.length) {
                    return false;
                }
                kd = other.getKeyData(decode(12144, -4806));
                if (retainParameter_ == null) {
                    kd = other.getKeyData(decode(12145, -8460));
                }
            }
            else {
                kd = other.getKeyData(decode(12145, -8460));
            }
            int index = 0;
            if (kd.length > 1) {
                if (!arraysMatch(this.p, null, kd[0], null)) {
                    return false;
                }
                if (!arraysMatch(this.q, null, kd[1], null)) {
                    return false;
                }
                if (!arraysMatch(this.gParam, null, kd[2], null)) {
                    return false;
                }
                index = 3;
            }
            if (arraysMatch(this.maskedX, this.mask, kd[index], null)) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
        finally {
            if (kd != null) {
                if (kd.length == 1) {
                    overwrite(kd[0]);
                }
                else if (kd.length == 4) {
                    overwrite(kd[3]);
                }
            }
        }
    }
    
    public Object clone() throws CloneNotSupportedException {
        JA_DSAPrivateKey r = new JA_DSAPrivateKey();
        copyTo(r);
        return r;
    }

    protected void copyTo(JA_DSAPrivateKey r) throws CloneNotSupportedException {
        if (this.p != null) {
            r.p = this.p.clone();
        }
        if (this.q != null) {
            r.q = this.q.clone();
        }
        if (this.gParam != null) {
            r.gParam = this.gParam.clone();
        }
        if (this.maskedX != null) {
            r.maskedX = (byte[])JSAFE_Obfuscator.copyValue(this.maskedX, this.mask);
            r.mask = JSAFE_Obfuscator.attachGuard(r.maskedX);
        }
        r.pBits = this.pBits;
        r.qBits = this.qBits;
        r.copyBaseFrom(this);
    }

    private void clearPrivateValue() {
        if (maskedX == null) return;
        JSAFE_Obfuscator.wipe(maskedX, mask);
        maskedX = null;
        mask = null;
    }

    private void clearParameters() {
        overwrite(p);
        overwrite(gParam);
        overwrite(q);

        p = null;
        q = null;
        gParam = null;
        pBits = 0;
        qBits = 0;
    }

    public void clearSensitiveData() {
        super.clearSensitiveData();
        clearPrivateValue();
        clearParameters();
    }

    protected void finalize() {
        try {
            clearSensitiveData();
        }
        finally {
            super.finalize();
        }
    }

    private static String decode(int offset_hash, int length_size) {
        int offset = (offset_hash ^ 0x2f7c) & 0xffff ;
        if (stringCache[offset] == null) {
            char chars[] = strings[offset].toCharArray();
            int  key_base = 0;
            switch(chars[0]&0xff) {
            case 0x00: key_base = 81; break;
            case 0x01: key_base = 209; break;
            case 0x02: key_base = 230; break;
            case 0x03: key_base = 65; break;
            case 0x04: key_base = 12; break;
            case 0x05: key_base = 184; break;
            case 0x06: key_base = 152; break;
            case 0x07: key_base = 131; break;
            case 0x08: key_base = 25; break;
            case 0x09: key_base = 85; break;
            case 0x0a: key_base = 207; break;
            case 0x0b: key_base = 36; break;
            case 0x0c: key_base = 52; break;
            case 0x0d: key_base = 14; break;
            case 0x0e: key_base = 26; break;
            case 0x0f: key_base = 0; break;
            case 0x10: key_base = 251; break;
            case 0x11: key_base = 76; break;
            case 0x12: key_base = 51; break;
            case 0x13: key_base = 196; break;
            case 0x14: key_base = 101; break;
            case 0x15: key_base = 172; break;
            case 0x16: key_base = 129; break;
            case 0x17: key_base = 208; break;
            case 0x18: key_base = 245; break;
            case 0x19: key_base = 227; break;
            case 0x1a: key_base = 153; break;
            case 0x1b: key_base = 166; break;
            case 0x1c: key_base = 94; break;
            case 0x1d: key_base = 57; break;
            case 0x1e: key_base = 244; break;
            case 0x1f: key_base = 162; break;
            case 0x20: key_base = 68; break;
            case 0x21: key_base = 86; break;
            case 0x22: key_base = 186; break;
            case 0x23: key_base = 233; break;
            case 0x24: key_base = 56; break;
            case 0x25: key_base = 62; break;
            case 0x26: key_base = 211; break;
            case 0x27: key_base = 135; break;
            case 0x28: key_base = 74; break;
            case 0x29: key_base = 253; break;
            case 0x2a: key_base = 183; break;
            case 0x2b: key_base = 95; break;
            case 0x2c: key_base = 182; break;
            case 0x2d: key_base = 154; break;
            case 0x2e: key_base = 159; break;
            case 0x2f: key_base = 100; break;
            case 0x30: key_base = 17; break;
            case 0x31: key_base = 214; break;
            case 0x32: key_base = 235; break;
            case 0x33: key_base = 181; break;
            case 0x34: key_base = 72; break;
            case 0x35: key_base = 197; break;
            case 0x36: key_base = 161; break;
            case 0x37: key_base = 120; break;
            case 0x38: key_base = 1; break;
            case 0x39: key_base = 97; break;
            case 0x3a: key_base = 82; break;
            case 0x3b: key_base = 142; break;
            case 0x3c: key_base = 145; break;
            case 0x3d: key_base = 78; break;
            case 0x3e: key_base = 169; break;
            case 0x3f: key_base = 255; break;
            case 0x40: key_base = 144; break;
            case 0x41: key_base = 24; break;
            case 0x42: key_base = 150; break;
            case 0x43: key_base = 33; break;
            case 0x44: key_base = 143; break;
            case 0x45: key_base = 173; break;
            case 0x46: key_base = 111; break;
            case 0x47: key_base = 46; break;
            case 0x48: key_base = 7; break;
            case 0x49: key_base = 44; break;
            case 0x4a: key_base = 171; break;
            case 0x4b: key_base = 109; break;
            case 0x4c: key_base = 105; break;
            case 0x4d: key_base = 167; break;
            case 0x4e: key_base = 191; break;
            case 0x4f: key_base = 189; break;
            case 0x50: key_base = 104; break;
            case 0x51: key_base = 226; break;
            case 0x52: key_base = 225; break;
            case 0x53: key_base = 222; break;
            case 0x54: key_base = 107; break;
            case 0x55: key_base = 38; break;
            case 0x56: key_base = 15; break;
            case 0x57: key_base = 28; break;
            case 0x58: key_base = 217; break;
            case 0x59: key_base = 250; break;
            case 0x5a: key_base = 119; break;
            case 0x5b: key_base = 91; break;
            case 0x5c: key_base = 224; break;
            case 0x5d: key_base = 243; break;
            case 0x5e: key_base = 108; break;
            case 0x5f: key_base = 49; break;
            case 0x60: key_base = 9; break;
            case 0x61: key_base = 112; break;
            case 0x62: key_base = 220; break;
            case 0x63: key_base = 53; break;
            case 0x64: key_base = 19; break;
            case 0x65: key_base = 178; break;
            case 0x66: key_base = 232; break;
            case 0x67: key_base = 30; break;
            case 0x68: key_base = 70; break;
            case 0x69: key_base = 66; break;
            case 0x6a: key_base = 47; break;
            case 0x6b: key_base = 155; break;
            case 0x6c: key_base = 29; break;
            case 0x6d: key_base = 48; break;
            case 0x6e: key_base = 34; break;
            case 0x6f: key_base = 234; break;
            case 0x70: key_base = 236; break;
            case 0x71: key_base = 3; break;
            case 0x72: key_base = 98; break;
            case 0x73: key_base = 198; break;
            case 0x74: key_base = 27; break;
            case 0x75: key_base = 8; break;
            case 0x76: key_base = 177; break;
            case 0x77: key_base = 88; break;
            case 0x78: key_base = 63; break;
            case 0x79: key_base = 165; break;
            case 0x7a: key_base = 134; break;
            case 0x7b: key_base = 79; break;
            case 0x7c: key_base = 200; break;
            case 0x7d: key_base = 158; break;
            case 0x7e: key_base = 246; break;
            case 0x7f: key_base = 80; break;
            case 0x80: key_base = 6; break;
            case 0x81: key_base = 228; break;
            case 0x82: key_base = 96; break;
            case 0x83: key_base = 242; break;
            case 0x84: key_base = 179; break;
            case 0x85: key_base = 195; break;
            case 0x86: key_base = 117; break;
            case 0x87: key_base = 89; break;
            case 0x88: key_base = 252; break;
            case 0x89: key_base = 54; break;
            case 0x8a: key_base = 128; break;
            case 0x8b: key_base = 40; break;
            case 0x8c: key_base = 170; break;
            case 0x8d: key_base = 41; break;
            case 0x8e: key_base = 231; break;
            case 0x8f: key_base = 175; break;
            case 0x90: key_base = 37; break;
            case 0x91: key_base = 215; break;
            case 0x92: key_base = 110; break;
            case 0x93: key_base = 194; break;
            case 0x94: key_base = 219; break;
            case 0x95: key_base = 113; break;
            case 0x96: key_base = 140; break;
            case 0x97: key_base = 10; break;
            case 0x98: key_base = 146; break;
            case 0x99: key_base = 202; break;
            case 0x9a: key_base = 22; break;
            case 0x9b: key_base = 149; break;
            case 0x9c: key_base = 114; break;
            case 0x9d: key_base = 118; break;
            case 0x9e: key_base = 216; break;
            case 0x9f: key_base = 164; break;
            case 0xa0: key_base = 59; break;
            case 0xa1: key_base = 139; break;
            case 0xa2: key_base = 180; break;
            case 0xa3: key_base = 192; break;
            case 0xa4: key_base = 229; break;
            case 0xa5: key_base = 50; break;
            case 0xa6: key_base = 176; break;
            case 0xa7: key_base = 148; break;
            case 0xa8: key_base = 141; break;
            case 0xa9: key_base = 137; break;
            case 0xaa: key_base = 58; break;
            case 0xab: key_base = 122; break;
            case 0xac: key_base = 35; break;
            case 0xad: key_base = 61; break;
            case 0xae: key_base = 60; break;
            case 0xaf: key_base = 67; break;
            case 0xb0: key_base = 4; break;
            case 0xb1: key_base = 254; break;
            case 0xb2: key_base = 116; break;
            case 0xb3: key_base = 147; break;
            case 0xb4: key_base = 157; break;
            case 0xb5: key_base = 203; break;
            case 0xb6: key_base = 31; break;
            case 0xb7: key_base = 210; break;
            case 0xb8: key_base = 83; break;
            case 0xb9: key_base = 123; break;
            case 0xba: key_base = 71; break;
            case 0xbb: key_base = 77; break;
            case 0xbc: key_base = 69; break;
            case 0xbd: key_base = 136; break;
            case 0xbe: key_base = 5; break;
            case 0xbf: key_base = 11; break;
            case 0xc0: key_base = 103; break;
            case 0xc1: key_base = 13; break;
            case 0xc2: key_base = 102; break;
            case 0xc3: key_base = 42; break;
            case 0xc4: key_base = 84; break;
            case 0xc5: key_base = 75; break;
            case 0xc6: key_base = 238; break;
            case 0xc7: key_base = 205; break;
            case 0xc8: key_base = 174; break;
            case 0xc9: key_base = 92; break;
            case 0xca: key_base = 90; break;
            case 0xcb: key_base = 73; break;
            case 0xcc: key_base = 168; break;
            case 0xcd: key_base = 21; break;
            case 0xce: key_base = 248; break;
            case 0xcf: key_base = 124; break;
            case 0xd0: key_base = 241; break;
            case 0xd1: key_base = 125; break;
            case 0xd2: key_base = 151; break;
            case 0xd3: key_base = 163; break;
            case 0xd4: key_base = 32; break;
            case 0xd5: key_base = 87; break;
            case 0xd6: key_base = 204; break;
            case 0xd7: key_base = 199; break;
            case 0xd8: key_base = 190; break;
            case 0xd9: key_base = 223; break;
            case 0xda: key_base = 127; break;
            case 0xdb: key_base = 247; break;
            case 0xdc: key_base = 39; break;
            case 0xdd: key_base = 99; break;
            case 0xde: key_base = 185; break;
            case 0xdf: key_base = 221; break;
            case 0xe0: key_base = 121; break;
            case 0xe1: key_base = 240; break;
            case 0xe2: key_base = 64; break;
            case 0xe3: key_base = 23; break;
            case 0xe4: key_base = 188; break;
            case 0xe5: key_base = 239; break;
            case 0xe6: key_base = 2; break;
            case 0xe7: key_base = 206; break;
            case 0xe8: key_base = 132; break;
            case 0xe9: key_base = 115; break;
            case 0xea: key_base = 18; break;
            case 0xeb: key_base = 16; break;
            case 0xec: key_base = 130; break;
            case 0xed: key_base = 43; break;
            case 0xee: key_base = 193; break;
            case 0xef: key_base = 160; break;
            case 0xf0: key_base = 45; break;
            case 0xf1: key_base = 93; break;
            case 0xf2: key_base = 106; break;
            case 0xf3: key_base = 201; break;
            case 0xf4: key_base = 213; break;
            case 0xf5: key_base = 138; break;
            case 0xf6: key_base = 187; break;
            case 0xf7: key_base = 126; break;
            case 0xf8: key_base = 133; break;
            case 0xf9: key_base = 249; break;
            case 0xfa: key_base = 237; break;
            case 0xfb: key_base = 55; break;
            case 0xfc: key_base = 218; break;
            case 0xfd: key_base = 156; break;
            case 0xfe: key_base = 20; break;
            case 0xff: key_base = 212; break;
            }
            int  length = (length_size&0xff) - key_base;
            if (length < 0) {
                length += 256;
            }
            int  length2 = (((length_size&0xffff)>>>8) - key_base);
            if (length2 < 0) {
                length2 += 256;
            }
            int  pos     = 0;
            while (pos < chars.length) {
                if ((pos%2) == 0) {
                    chars[pos] ^= length;
                    length = (((length >>> 3) | (length << 5))
                              ^ chars[pos])&0xff;
                }
                else {
                    chars[pos] ^= length2;
                    length2 = (((length2 >>> 3) | (length2 << 5))
                               ^ chars[pos])&0xff;
                }
                pos++;
            }
            stringCache[offset] = new String(chars).intern();
        }
        return stringCache[offset];
    }

    private static final String strings[];

    private static final String stringCache[];

    static {
        String s[] = new String[24];
        int count = 0;

        // Each packed block holds length-prefixed parts, each
        // XOR-scrambled with a position-dependent key.
        String packed = "\u0003?\u000b\u00e5\u00ad\u009c\u009a\u00f0k\u00f22.\u00ff\u00f6Wb\u00a5\u000fx\u00c4*S6'\u0098%\u0091&\u001aB5\u00ed\u009a(\u00a0 \u00870\u00ea\u00eb\u001cc\u00a1\u00eb\u00ee\u00cc\u001e}\n\u0084\u00e4\u0017W\u00a7c\u0003`\u00a7]$/U\u0082\u00fbSlY\u00b9\u00c7E\u00e8\u00e6\u001a\u0001\u00f0\u00ccZ\u00cc\u00edd\u0092\u00d2%\u0010\u0012GX\u0019RK\u00c0j\u00e1:\u00b2\u00e2\u0003\u00cf\u0091\u00a8 \u0003\u0017\u00a5\u00a0\u000b\u0013.\u009e\u00b0^\u00b1\u00cc]o\u00f62\u00feG\u00d6\u0089\u00b4f\u009d\u00a6\u00b3\u00f7 \u00ae\u008aI\u00d7\n\u000f\u009c\u00e5\u00c2\u00c1\u00eb]Y\u00926\u00a6~\u00d4i\u00cc\u00b5\u0010\u009f^\u00a2\u00b6\u00e7\u00b3\u00d8O\u0006\u001de\u00a7\u00a1\u0011;\u00ab!?:\"\u0005\u00fb\u00bc4G\u007f\u00eeD0\nP\u00d9 V\u0014x\u0085\u00d2\u0003\u00b6$\u0083\"\u008dk\u00ef\u001a\u00b7\u00f5\u00b6\u0014\u001br23\u00f5\u0003\u009aYN\u00dfl\u00ff\u0080\u0000c\u00b7\u00993\u000fh";
        int packedLength = packed.length();
        int partLength = '\u001c';
        int index = -1;
        do {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0: salt = 51; break;
                    case 1: salt = 28; break;
                    case 2: salt = 50; break;
                    case 3: salt = 31; break;
                    case 4: salt = 102; break;
                    case 5: salt = 61; break;
                    default: salt = 42; break;
                }
                chars[pos] = (char) (chars[pos] ^ (45 ^ salt));
                pos++;
            } while (pos < chars.length);
            s[count++] = new String(chars).intern();
            index += partLength;
            if (index < packedLength) {
                partLength = packed.charAt(index);
            }
        } while (index < packedLength);

        packed = "\u00b7\u00beD\u001f'\u00c5#\u00bdZ~;\u00e1\u00abZ\u00c4\u00ee\u007fEz\u0095\u00cc\u0093\u0002Ui\u009c\u009f\u00c2\u0011>K4\u0019\u00a8\u00efsL\u00cbn\u00f3\u0011_\u00dfT\u00bd\u008b\u000f\u00ac'\u00f1\u00ac\u00b8\u00c5\u0006\u00b4\u00e8W\u0090\u00df\u0081\u0098\u009d\r\u00fe\u00d0\u00bbR\u00f1\u001a/O\u00cd()4\u001d!\u00ae\u00db\u0087\u001f\u00d4\u00d6\u00d6\u00b9\u001b\u0012j\u0005\u0091\u00be\u00cf\u000b\u0094\u00bb\u00a2Q\u0093/L(\u00ff\u00fc\u00f9\u00c0\u0000\u00b4\u00cb8\u0003\u000c\u00f1\u00f9\u0000\u00fd\u00b5\u00f0\u00bc\u001f\u00c7\u00a6Q\u00f3\u001e\u00cfX\u00c9\u000b<\u00bf\u0090A\u00b3m\u001d\u009a\u000ccC\u000e\u00a2c#XRP\u00e4\u0004>\u00b5\u00f2\u00d2*\u00fb\u001b/\u00fb\u0015\u0008(3\u007f\u00af\u00aeW{\u0092\u00ca\u00f0\u0099\u00b2\u0096\u00ecD\u0093\u0011\u0013\u00e7\u0005K\u00da\u00f7\rz\u00f4+\u00d6\u00e3\u008am]\u0085j |<\u0014`\u00abh=\u008b\u00f7`\u00f2$\u009f\u0014\u00c2\u00ba\u0092\u0011\u00d0\u00e2\u00eaUf\u001fk\u00ea?9\u00c0\u0015< ?\u00fa\u0097\u00e3q\u009f\u0003%\u00d86)\u0098\u00e6{6~\u00f5u\r\u00a1\u00c5\u008af\u0010g\u00db\u00883\u00976\u00e3\u00caT\u0098\u001a\"{\u0094U.\u0012\u00cd+\u00c4\u0089l\u0086:@k\u00a03`5\u001cW\u0088^\u0084\u0018\u00901\u00f9F\u00ddB\u00d2$\"A\u00bf\u008e\u00d1^+\u00abw\u00f4$\u0099\u00acK\u00be7";
        packedLength = packed.length();
        partLength = '\u001c';
        index = -1;
        do {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0: salt = 51; break;
                    case 1: salt = 28; break;
                    case 2: salt = 50; break;
                    case 3: salt = 31; break;
                    case 4: salt = 102; break;
                    case 5: salt = 61; break;
                    default: salt = 42; break;
                }
                chars[pos] = (char) (chars[pos] ^ (87 ^ salt));
                pos++;
            } while (pos < chars.length);
            s[count++] = new String(chars).intern();
            index += partLength;
            if (index < packedLength) {
                partLength = packed.charAt(index);
            }
        } while (index < packedLength);

        strings = s;
        stringCache = new String[24];
    }
}
