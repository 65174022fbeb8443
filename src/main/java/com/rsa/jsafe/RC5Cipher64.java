/*
 * Implements RC5 on 64-bit words with 16-byte blocks: expandKey turns a key into a table of
 * 2*rounds+2 longs, and encryptBlock and decryptBlock each process one block using that table.
 * expandKey must run first, because both block methods read keyTable directly. The fields regA and
 * regB are scratch registers shared by the schedule and by every block call, so one instance
 * handles one block at a time. The transient engine is tied to keyTable and is recreated by
 * readObject, clone and expandKey, and clearSensitiveData wipes the table, the engine and the
 * registers together.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class RC5Cipher64
extends WipeableState
implements Serializable, Cloneable {

	/**
	 * After expandKey these hold the last schedule values, and each block call leaves its result
	 * in them.
	 */
	private long regA;
	private long regB;
	/**
	 * Always 2*rounds+2, so 12 rounds give 26 longs. It bounds the schedule and round loops.
	 */
	private int tableSize;
	private long[] keyTable;
	/**
	 * Not serialized; it is rebuilt for whatever table an instance holds.
	 */
	private transient MaskedArray engine;

	/**
	 * These seed the table: word 0 is magicP and each later word adds magicQ, wrapping on long
	 * overflow.
	 */
	private static final long magicP = 0xb7e151628aed2a6bL;
    private static final long magicQ = 0x9e3779b97f4a7c15L;

	/**
	 * The table is all zero until expandKey fills it.
	 */
	RC5Cipher64(int rounds) {
		int numWords = 2*rounds + 2;
		this.keyTable = new long[numWords];
		this.tableSize = numWords;
	}

	/**
	 * Used only by clone, which assigns every field.
	 */
	private RC5Cipher64() {}

	/**
	 * Default serialization writes the table, tableSize and registers between exportState and
	 * importState, so the live object's engine is restored after the write.
	 */
	private void writeObject(ObjectOutputStream outStream) throws IOException {
		exportState();
		outStream.defaultWriteObject();
		importState();
	}

	/**
	 * Every read failure becomes an IOException with no cause. The transient engine comes back
	 * null and is rebuilt afterwards.
	 */
	private void readObject(ObjectInputStream inStream) throws IOException {
		try {
			inStream.defaultReadObject();
		}
		catch (Exception ex) {
			throw new IOException();
		}
		rebuildEngine();
	}
	
	private void exportState() {
		if (engine != null) {
			engine.deobfuscate();
		}
	}

	private void importState() {
		if (engine != null) {
			engine.reobfuscate();
		}
	}

	/**
	 * When keyTable is null, engine stays null and the refresh and release calls do nothing.
	 */
	private void rebuildEngine() {
		if (keyTable == null) {
			return;
		}
		engine = JSAFE_Obfuscator.newGuard(keyTable);
		engine.reobfuscate();
	}

	/**
	 * The copy's table comes from copyTable, given this table and its engine, and gets a new
	 * engine of its own; scalar fields are copied directly.
	 */
	public Object clone() throws CloneNotSupportedException {
		RC5Cipher64 clone = new RC5Cipher64();
		try {
			clone.keyTable = null;
			if (keyTable != null) {
				clone.keyTable = (long[])JSAFE_Obfuscator.copyTable(keyTable, engine);
			}
		}
		catch (CloneNotSupportedException ce) {
			throw wrapCloneException(ce);
		}
		clone.engine = JSAFE_Obfuscator.attachEngine(clone.keyTable);
		clone.regA = regA;
		clone.regB = regB;
		clone.tableSize = tableSize;
		return clone;
	}

	private static CloneNotSupportedException wrapCloneException(CloneNotSupportedException ce) {
		return ce;
	}

	/**
	 * Runs the key schedule: it packs keySize bytes from keyOffset into little-endian longs, lays
	 * down the constant progression, and mixes both arrays for 3*max(key words, tableSize) steps.
	 */
	void expandKey(byte[] keyBytes, int keyOffset, int keySize) {
		int[] guard = JSAFE_Object.loopGuard();
		int c;
		long[] key;
		int i ;
		int l;
		int j;
		if (engine != null) {
			engine.discard();
		}
		i = 0;
		int offset = 0;
		int n;
		// A zero-length key still yields one zero word so the mixing index has a target. Otherwise
		// the byte count is rounded up to 8-byte words, so 20 bytes give 3 words.
		if (keySize == 0) {
			n = 1;
		} else {
			n = (keySize + 7) / 8;
		}
		key = new long[n];
		l = keySize;
		// Load the key bytes into little-endian words.
		if (l >= 8) {
			do {
				// The & 0xffL mask makes each byte an unsigned long before the shift. An int mask
				// would let shifts of 32 or more wrap, and without any mask a byte of 0x80 or
				// above would sign-extend into the higher bytes.
				key[i] += keyBytes[keyOffset] & 0xffL;
				key[i] += (keyBytes[keyOffset + 1] & 0xffL) << 8;
				key[i] += (keyBytes[keyOffset + 2] & 0xffL) << 16;
				key[i] += (keyBytes[keyOffset + 3] & 0xffL) << 24;
				key[i] += (keyBytes[keyOffset + 4] & 0xffL) << 32;
				key[i] += (keyBytes[keyOffset + 5] & 0xffL) << 40;
				key[i] += (keyBytes[keyOffset + 6] & 0xffL) << 48;
				key[i] += (keyBytes[keyOffset + 7] & 0xffL) << 56;
				i++;
				keyOffset += 8;
				l -= 8;
				if (guard == null) {
					break;
				}
			} while (l >= 8);
		}
		// The one to seven leftover bytes fill the next word from its low byte up. With 20 bytes,
		// key[2] takes bytes 16 to 19 at shifts 0, 8, 16 and 24.
		if (l > 0) {
			do {
				key[i] += (keyBytes[keyOffset] & 0xffL) << offset;
				l--;
				keyOffset++;
				offset += 8;
				if (guard == null) {
					break;
				}
			} while (l > 0);
		}
		keyTable[0] = magicP;
		i = 1;
		if (i < tableSize) {
			do {
				keyTable[i] = keyTable[i - 1] + magicQ;
				i++;
				if (guard == null) {
					break;
				}
			} while (i < tableSize);
		}
		int ai = 0;
		int bi = 0;
		regA = 0;
		regB = 0;
		// A 20-byte key has 3 words against 26 table words, so mixing runs 3*26 = 78 steps with
		// both indices wrapping.
		if (key.length > tableSize) {
			j = 3 * key.length;
		} else {
			j = 3 * tableSize;
		}
		if (j > 0) {
			do {
				regA = regA + regB + keyTable[ai];
				// A is rotated left by a fixed 3, since 3 + 61 = 64.
				regA = regA << 3 | regA >>> 61;
				keyTable[ai] = regA;
				// The variable rotation uses the low 6 bits of A+B. Long shift distances are
				// masked to 6 bits, so a rotation of 0 turns >>> 64 into >>> 0 and leaves B
				// unchanged.
				c = (int)((regA + regB) & 0x3fL);
				regB = (regA + regB) + key[bi];
				regB = regB << c | regB >>> 64L - c;
				key[bi] = regB;
				ai++;
				if (ai >= tableSize) {
					ai = 0;
				}
				bi++;
				if (bi >= key.length) {
					bi = 0;
				}
				j--;
				if (guard == null) {
					break;
				}
			} while (j > 0);
		}
		// A new engine is made only if none exists. The temporary key words are passed to wipe at
		// the end.
		if (engine == null) {
			engine = JSAFE_Obfuscator.newGuard(keyTable);
		}
		engine.reobfuscate();
		JSAFE_Obfuscator.wipe(key);
	}

	/**
	 * Reads 16 bytes at dataOffset as little-endian A then B, and writes 16 at cipherOffset. All
	 * input is read before any output is written, so both ranges may be the same bytes.
	 */
	void encryptBlock(byte[] dataBytes, int dataOffset, byte[] cipherBytes, int cipherOffset) {
		int[] guard = JSAFE_Object.loopGuard();
		regA = dataBytes[dataOffset] & 0xffL;
		regA += (dataBytes[dataOffset + 1] & 0xffL) << 8;
		regA += (dataBytes[dataOffset + 2] & 0xffL) << 16;
		regA += (dataBytes[dataOffset + 3] & 0xffL) << 24;
		regA += (dataBytes[dataOffset + 4] & 0xffL) << 32;
		regA += (dataBytes[dataOffset + 5] & 0xffL) << 40;
		regA += (dataBytes[dataOffset + 6] & 0xffL) << 48;
		regA += (dataBytes[dataOffset + 7] & 0xffL) << 56;
		regB = dataBytes[dataOffset + 8] & 0xffL;
		regB += (dataBytes[dataOffset + 9] & 0xffL) << 8;
		regB += (dataBytes[dataOffset + 10] & 0xffL) << 16;
		regB += (dataBytes[dataOffset + 11] & 0xffL) << 24;
		regB += (dataBytes[dataOffset + 12] & 0xffL) << 32;
		regB += (dataBytes[dataOffset + 13] & 0xffL) << 40;
		regB += (dataBytes[dataOffset + 14] & 0xffL) << 48;
		regB += (dataBytes[dataOffset + 15] & 0xffL) << 56;
		// The first pair of table words is added once. The loop then uses pairs (2,3), (4,5) and
		// so on, one pass per round.
		regA += keyTable[0];
		regB += keyTable[1];
		int round = 2;
		if (round < tableSize) {
			do {
				regA ^= regB;
				int shift = (int)(regB & 0x3fL);
				// The rotation amount is the low 6 bits of B, and a zero amount is handled by the
				// 6-bit masking of >>> 64.
				regA = regA << shift | regA >>> 64L - shift;
				regA += keyTable[round];
				regB ^= regA;
				shift = (int)(regA & 0x3fL);
				regB = regB << shift | regB >>> 64L - shift;
				regB += keyTable[round + 1];
				round += 2;
				if (guard == null) {
					break;
				}
			} while (round < tableSize);
		}
		// Casting through int to byte keeps only the low 8 bits of each shifted value.
		cipherBytes[cipherOffset] = (byte)(int)(regA & 0xffL);
		cipherBytes[cipherOffset + 1] = (byte)(int)(regA >>> 8 & 0xffL);
		cipherBytes[cipherOffset + 2] = (byte)(int)(regA >>> 16 & 0xffL);
		cipherBytes[cipherOffset + 3] = (byte)(int)(regA >>> 24 & 0xffL);
		cipherBytes[cipherOffset + 4] = (byte)(int)(regA >>> 32 & 0xffL);
		cipherBytes[cipherOffset + 5] = (byte)(int)(regA >>> 40 & 0xffL);
		cipherBytes[cipherOffset + 6] = (byte)(int)(regA >>> 48 & 0xffL);
		cipherBytes[cipherOffset + 7] = (byte)(int)(regA >>> 56 & 0xffL);
		cipherBytes[cipherOffset + 8] = (byte)(int)(regB & 0xffL);
		cipherBytes[cipherOffset + 9] = (byte)(int)(regB >>> 8 & 0xffL);
		cipherBytes[cipherOffset + 10] = (byte)(int)(regB >>> 16 & 0xffL);
		cipherBytes[cipherOffset + 11] = (byte)(int)(regB >>> 24 & 0xffL);
		cipherBytes[cipherOffset + 12] = (byte)(int)(regB >>> 32 & 0xffL);
		cipherBytes[cipherOffset + 13] = (byte)(int)(regB >>> 40 & 0xffL);
		cipherBytes[cipherOffset + 14] = (byte)(int)(regB >>> 48 & 0xffL);
		cipherBytes[cipherOffset + 15] = (byte)(int)(regB >>> 56 & 0xffL);
	}

	/**
	 * Undoes encryptBlock in reverse order, using subtraction, right rotation and XOR, and allows
	 * the same in-place use.
	 */
	void decryptBlock(byte[] cipherBytes, int cipherOffset, byte[] dataBytes, int dataOffset) {
		regA = cipherBytes[cipherOffset] & 0xffL;
		regA += (cipherBytes[cipherOffset + 1] & 0xffL) << 8;
		regA += (cipherBytes[cipherOffset + 2] & 0xffL) << 16;
		regA += (cipherBytes[cipherOffset + 3] & 0xffL) << 24;
		regA += (cipherBytes[cipherOffset + 4] & 0xffL) << 32;
		regA += (cipherBytes[cipherOffset + 5] & 0xffL) << 40;
		regA += (cipherBytes[cipherOffset + 6] & 0xffL) << 48;
		regA += (cipherBytes[cipherOffset + 7] & 0xffL) << 56;
		regB = cipherBytes[cipherOffset + 8] & 0xffL;
		int[] guard = JSAFE_Object.loopGuard();
		regB += (cipherBytes[cipherOffset + 9] & 0xffL) << 8;
		regB += (cipherBytes[cipherOffset + 10] & 0xffL) << 16;
		regB += (cipherBytes[cipherOffset + 11] & 0xffL) << 24;
		regB += (cipherBytes[cipherOffset + 12] & 0xffL) << 32;
		int[] loopGuard = guard;
		regB += (cipherBytes[cipherOffset + 13] & 0xffL) << 40;
		regB += (cipherBytes[cipherOffset + 14] & 0xffL) << 48;
		regB += (cipherBytes[cipherOffset + 15] & 0xffL) << 56;
		// With 26 words the loop takes pairs (25,24) down to (3,2), 12 passes, and the first pair
		// is subtracted after it.
		int round = tableSize - 1;
		if (round > 2) {
			do {
				regB -= keyTable[round];
				int shift = (int)(regA & 0x3fL);
				regB = regB >>> shift | regB << 64L - shift;
				regB ^= regA;
				regA -= keyTable[round - 1];
				shift = (int)(regB & 0x3fL);
				regA = regA >>> shift | regA << 64L - shift;
				regA ^= regB;
				round -= 2;
				if (loopGuard == null) {
					break;
				}
			} while (round > 2);
		}
		regB -= keyTable[1];
		regA -= keyTable[0];
		dataBytes[dataOffset] = (byte)(int)(regA & 0xffL);
		dataBytes[dataOffset + 1] = (byte)(int)(regA >>> 8 & 0xffL);
		dataBytes[dataOffset + 2] = (byte)(int)(regA >>> 16 & 0xffL);
		dataBytes[dataOffset + 3] = (byte)(int)(regA >>> 24 & 0xffL);
		dataBytes[dataOffset + 4] = (byte)(int)(regA >>> 32 & 0xffL);
		dataBytes[dataOffset + 5] = (byte)(int)(regA >>> 40 & 0xffL);
		dataBytes[dataOffset + 6] = (byte)(int)(regA >>> 48 & 0xffL);
		dataBytes[dataOffset + 7] = (byte)(int)(regA >>> 56 & 0xffL);
		dataBytes[dataOffset + 8] = (byte)(int)(regB & 0xffL);
		dataBytes[dataOffset + 9] = (byte)(int)(regB >>> 8 & 0xffL);
		dataBytes[dataOffset + 10] = (byte)(int)(regB >>> 16 & 0xffL);
		dataBytes[dataOffset + 11] = (byte)(int)(regB >>> 24 & 0xffL);
		dataBytes[dataOffset + 12] = (byte)(int)(regB >>> 32 & 0xffL);
		dataBytes[dataOffset + 13] = (byte)(int)(regB >>> 40 & 0xffL);
		dataBytes[dataOffset + 14] = (byte)(int)(regB >>> 48 & 0xffL);
		dataBytes[dataOffset + 15] = (byte)(int)(regB >>> 56 & 0xffL);
	}

	void refreshEngine() {
		if (engine != null) {
			engine.reobfuscate();
		}
	}

	/**
	 * Package-level versions of exportState and importState; both do nothing without an engine.
	 */
	void releaseEngine() {
		if (engine != null) {
			engine.deobfuscate();
		}
	}

	/**
	 * Clears the parent's state, then the table with its engine. A null engine makes the next
	 * expandKey create one.
	 */
	void clearSensitiveData() {
		super.clearSensitiveData();
		JSAFE_Obfuscator.wipe(keyTable, engine);
		engine = null;
		regA = 0;
		regB = 0;
	}
}
