package com.rsa.jsafe;

import java.io.Serializable;

final class ArrayMask implements Serializable {
    /**
     * Element type code 0 to 3; clear sets 4, which no switch branch handles.
     */
    private int type;
    /**
     * Null until the first apply and again after clear; otherwise an array of the type code's
     * element type, as long as the key it was created for.
     */
    private Object mask;

    ArrayMask(int type) {
        this.type = type;
    }

    // XORs the given array in place with the mask, creating the mask on first use.
    void apply(Object key) {
        int[] check = JSAFE_Object.loopGuard();
        // Built only once, so later calls XOR with the same values; that is what lets one call
        // undo the previous one.
        if (this.mask == null) {
            byte[] seed = ArrayMask.seedFrom(key, this.type);
            // After seeding, the seed buffer itself is overwritten with generator output, so the
            // key-derived bytes do not stay in it.
            JSAFE_Obfuscator.random.seed(seed);
            JSAFE_Obfuscator.random.generateRandomBytes(seed, 0, seed.length);
            // The mask is drawn from the generator right after the seeding above.
            this.createMask(key);
        }
        // Each branch XORs element by element up to the key's length, so the mask must be at least
        // that long: with key {0x12} and mask {0x5A}, one call gives {0x48} and the next gives
        // {0x12} again.
        switch (this.type) {
            case 1: {
                short[] keyShorts = (short[])key;
                short[] maskShorts = (short[])this.mask;
                int index = 0;
                while (index < keyShorts.length) {
                    keyShorts[index] = (short)(keyShorts[index] ^ maskShorts[index]);
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                return;
            }
            case 0: {
                byte[] keyBytes = (byte[])key;
                byte[] maskBytes = (byte[])this.mask;
                int index = 0;
                while (index < keyBytes.length) {
                    keyBytes[index] = (byte)(keyBytes[index] ^ maskBytes[index]);
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                return;
            }
            case 3: {
                long[] keyLongs = (long[])key;
                long[] maskLongs = (long[])this.mask;
                int index = 0;
                while (index < keyLongs.length) {
                    keyLongs[index] = keyLongs[index] ^ maskLongs[index];
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                break;
            }
            case 2: {
                int[] keyInts = (int[])key;
                int[] maskInts = (int[])this.mask;
                int index = 0;
                while (index < keyInts.length) {
                    keyInts[index] = keyInts[index] ^ maskInts[index];
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Sizes the mask to the key's length and fills it from the generator: one nextLong, nextInt or
     * nextShort per element, or one generateRandomBytes call for byte keys. Only the key's length
     * is read here, not its values.
     */
    private void createMask(Object key) {
        int[] check = JSAFE_Object.loopGuard();
        switch (this.type) {
            case 3: {
                long[] maskLongs = new long[((long[])key).length];
                int index = 0;
                while (index < maskLongs.length) {
                    maskLongs[index] = JSAFE_Obfuscator.random.nextLong();
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                this.mask = maskLongs;
                break;
            }
            case 2: {
                int[] maskInts = new int[((int[])key).length];
                int index = 0;
                while (index < maskInts.length) {
                    maskInts[index] = JSAFE_Obfuscator.random.nextInt();
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                this.mask = maskInts;
                return;
            }
            case 0: {
                this.mask = JSAFE_Obfuscator.random.generateRandomBytes(((byte[])key).length);
                return;
            }
            case 1: {
                short[] maskShorts = new short[((short[])key).length];
                int index = 0;
                while (index < maskShorts.length) {
                    maskShorts[index] = JSAFE_Obfuscator.random.nextShort();
                    index++;
                    if (check == null) {
                        break;
                    }
                }
                this.mask = maskShorts;
                return;
            }
            default:
                break;
        }
    }

    // Builds the seed for the random generator from the leading bytes of the key.
    private static byte[] seedFrom(Object o, int type) {
        // The seed buffer is 56 bytes for each handled type; positions not copied from the key
        // stay zero.
        int count = 56;
        int[] check = JSAFE_Object.loopGuard();
        byte[] seed = new byte[count];
        switch (type) {
            case 1: {
                if (((short[])o).length < count / 2) {
                    count = ((short[])o).length * 2;
                    if (check == null) {
                        count /= 2;
                    }
                } else {
                    // For a key of at least 28 shorts, count becomes 28 bytes, so the loop copies
                    // 14 shorts into seed[0..27].
                    count /= 2;
                }
                int offset = 0;
                int index = 0;
                while (offset < count) {
                    // Each short is written high byte first, taking two seed bytes.
                    seed[offset] = (byte)(((short[])o)[index] >>> 8);
                    seed[offset + 1] = (byte)((short[])o)[index];
                    offset += 2;
                    ++index;
                    if (check == null) {
                        break;
                    }
                }
                return seed;
            }
            case 0: {
                // Copies min(length, 56) bytes: a 20-byte key fills seed[0..19] and leaves the
                // rest zero, while a 100-byte key gives its first 56 bytes.
                if (((byte[])o).length < count) {
                    count = ((byte[])o).length;
                }
                System.arraycopy(o, 0, seed, 0, count);
                return seed;
            }
            case 3: {
                if (((long[])o).length < count / 8) {
                    count = ((long[])o).length * 8;
                    if (check == null) {
                        count /= 8;
                    }
                } else {
                    count /= 8;
                }
                int offset = 0;
                int index = 0;
                while (offset < count) {
                    seed[index] = (byte)(((long[])o)[index] >>> 56);
                    seed[index + 1] = (byte)(((long[])o)[index] >>> 48);
                    seed[index + 2] = (byte)(((long[])o)[index] >>> 40);
                    seed[index + 3] = (byte)(((long[])o)[index] >>> 32);
                    seed[index + 4] = (byte)(((long[])o)[index] >>> 24);
                    seed[index + 5] = (byte)(((long[])o)[index] >>> 16);
                    seed[index + 6] = (byte)(((long[])o)[index] >>> 8);
                    seed[index + 7] = (byte)((long[])o)[index];
                    offset += 8;
                    ++index;
                    if (check == null) {
                        break;
                    }
                }
                return seed;
            }
            case 2: {
                if (((int[])o).length < count / 4) {
                    count = ((int[])o).length * 4;
                    if (check == null) {
                        count /= 4;
                    }
                } else {
                    count /= 4;
                }
                int offset = 0;
                int index = 0;
                while (offset < count) {
                    // Each int is written high byte first, taking four seed bytes.
                    seed[offset] = (byte)(((int[])o)[index] >>> 24);
                    seed[offset + 1] = (byte)(((int[])o)[index] >>> 16);
                    seed[offset + 2] = (byte)(((int[])o)[index] >>> 8);
                    seed[offset + 3] = (byte)((int[])o)[index];
                    offset += 4;
                    ++index;
                    if (check == null) {
                        break;
                    }
                }
                return seed;
            }
            // Codes outside 0 to 3, such as 4 after clear, yield no seed.
            default:
                return null;
        }
    }

    protected void clear() {
        if (this.mask != null) {
            JSAFE_Obfuscator.wipe(this.mask);
        }
        this.type = 4;
        this.mask = null;
    }
}
