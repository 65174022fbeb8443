/*
 * Implements the RC5 block cipher on 32-bit words: a key is expanded into a table of 2*rounds+2
 * words, and each call then encrypts or decrypts one 8-byte block. expandKey must run before
 * encryptBlock or decryptBlock, because both read keyTable directly and expect it to hold the
 * finished schedule. The fields regA and regB are scratch registers shared by the key schedule and
 * by every block call, so one instance cannot work on two blocks at once. The transient engine is
 * tied to keyTable and is built again after deserialization or cloning, and clearSensitiveData
 * wipes the table, the engine and the registers together.
 */
package com.rsa.jsafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class RC5Cipher32
extends WipeableState
implements Serializable, Cloneable {

	/**
	 * After expandKey these hold the last schedule values, and each block call overwrites them
	 * with the block's two halves and leaves its result in them.
	 */
	private int regA;
	private int regB;
	/**
	 * Always 2*rounds+2, so 12 rounds give 26. It bounds both the schedule loops and the round
	 * loops.
	 */
	private int tableSize;
	private int[] keyTable;
	/**
	 * Transient, so it is not serialized; readObject and clone attach a new one to the table they
	 * hold.
	 */
	private transient MaskedArray engine;

	/**
	 * keyTable[0] starts at magicP and each later word adds magicQ, with int overflow wrapping as
	 * the schedule needs.
	 */
	private static final int magicP =
		0xb7e15163;
    private static final int magicQ = 0x9e3779b9;

	/**
	 * Two words per round plus two for the initial addition to A and B. The table stays all zero
	 * until expandKey fills it.
	 */
	RC5Cipher32(int rounds) {
		int numWords = 2*rounds + 2;
		this.keyTable = new int[numWords];
		this.tableSize = numWords;
	}

	/**
	 * Used only by clone, which sets every field itself.
	 */
	private RC5Cipher32() {}

	/**
	 * Default serialization writes keyTable, tableSize and both registers. exportState runs before
	 * the write and importState after it, so the live object's engine returns to the state it had
	 * before the write.
	 */
	private void writeObject(ObjectOutputStream outStream) throws IOException {
		exportState();
		outStream.defaultWriteObject();
		importState();
	}

	/**
	 * Any failure while reading, including a missing class, surfaces as a bare IOException without
	 * the original cause. The engine is rebuilt afterwards because the transient field comes back
	 * null.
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
	 * When keyTable was null in the stream, engine stays null and refreshEngine and releaseEngine
	 * do nothing.
	 */
	private void rebuildEngine() {
		if (keyTable == null) {
			return;
		}
		engine = JSAFE_Obfuscator.newGuard(keyTable);
		engine.reobfuscate();
	}

	/**
	 * Builds the copy field by field: the table comes from copyTable, given this table and its
	 * engine, a fresh engine is attached to that table, and the registers and tableSize are copied
	 * as plain values.
	 */
	public Object clone() throws CloneNotSupportedException {
		RC5Cipher32 clone = new RC5Cipher32();
		try {
			clone.keyTable = null;
			if (keyTable != null) {
				clone.keyTable = (int[])JSAFE_Obfuscator.copyTable(keyTable, engine);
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

	/**
	 * Returns the exception unchanged, so clone rethrows the same object.
	 */
	private static CloneNotSupportedException wrapCloneException(CloneNotSupportedException ce) {
		return ce;
	}

	/**
	 * Runs the key schedule in three stages: it packs keySize bytes from keyOffset into
	 * little-endian words, fills keyTable with the constant progression, then mixes the key words
	 * into the table for 3*max(words, tableSize) steps.
	 */
	void expandKey(byte[] keyBytes, int keyOffset, int keySize) {
		int[] guard = JSAFE_Object.loopGuard();
		int c;
		int[] key;
		int i;
		int l;
		int x;
		if (engine != null) {
			engine.discard();
		}
		i = 0;
		int offset = 0;
		int n;
		// An empty key still gets one zero word, so the mixing loop always has a word to index.
		// Otherwise the byte count is rounded up to whole words, so 10 bytes give 3 words.
		if (keySize == 0) {
			n = 1;
		} else {
			n = (keySize + 3) / 4;
		}
		key = new int[n];
		l = keySize;
		// Load the key bytes into little-endian words.
		if (l >= 4) {
			do {
				key[i] += keyBytes[keyOffset] & 0xff;
				keyOffset++;
				key[i] += (keyBytes[keyOffset] & 0xff) << 8;
				keyOffset++;
				key[i] += (keyBytes[keyOffset] & 0xff) << 16;
				keyOffset++;
				key[i] += (keyBytes[keyOffset] & 0xff) << 24;
				i++;
				keyOffset++;
				l -= 4;
				if (guard == null) {
					break;
				}
			} while (l >= 4);
		}
		// The one to three leftover bytes fill the next word from its low byte up. With 10 bytes,
		// key[2] takes byte 8 at shift 0 and byte 9 at shift 8, and its upper bytes stay zero.
		if (l > 0) {
			do {
				key[i] += (keyBytes[keyOffset] & 0xff) << offset;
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
		// Mixing makes three passes over the longer of the two arrays, and each index wraps on its
		// own. A 16-byte key with 26 table words gives 3*26 = 78 steps.
		if (key.length > tableSize) {
			x = 3 * key.length;
		} else {
			x = 3 * tableSize;
		}
		if (x > 0) {
			do {
				regA = regA + regB + keyTable[ai];
				// A is rotated left by a fixed 3, while B below is rotated by the low 5 bits of
				// A+B. Java masks int shift distances to 5 bits, so a rotation of 0 turns >>> 32
				// into >>> 0 and leaves B unchanged.
				regA = regA << 3 | regA >>> 29;
				keyTable[ai] = regA;
				c = regA + regB & 0x1f;
				regB = (regA + regB) + key[bi];
				regB = regB << c | regB >>> 32 - c;
				key[bi] = regB;
				ai++;
				if (ai >= tableSize) {
					ai = 0;
				}
				bi++;
				if (bi >= key.length) {
					bi = 0;
				}
				x--;
				if (guard == null) {
					break;
				}
			} while (x > 0);
		}
		// A new engine is made only when none exists. The temporary key words are passed to wipe
		// once the table is final.
		if (engine == null) {
			engine = JSAFE_Obfuscator.newGuard(keyTable);
		}
		engine.reobfuscate();
		JSAFE_Obfuscator.wipe(key);
	}

	/**
	 * Reads 8 bytes at dataOffset as little-endian A then B, and writes the result the same way at
	 * cipherOffset. Because all input is read before any output is written, both ranges may be the
	 * same bytes.
	 */
	void encryptBlock(byte[] dataBytes, int dataOffset, byte[] cipherBytes, int cipherOffset) {
		int[] guard = JSAFE_Object.loopGuard();
		regA = dataBytes[dataOffset] & 0xff;
		dataOffset++;
		regA += (dataBytes[dataOffset] & 0xff) << 8;
		dataOffset++;
		regA += (dataBytes[dataOffset] & 0xff) << 16;
		dataOffset++;
		regA += (dataBytes[dataOffset] & 0xff) << 24;
		dataOffset++;
		regB = dataBytes[dataOffset] & 0xff;
		dataOffset++;
		regB += (dataBytes[dataOffset] & 0xff) << 8;
		dataOffset++;
		regB += (dataBytes[dataOffset] & 0xff) << 16;
		dataOffset++;
		regB += (dataBytes[dataOffset] & 0xff) << 24;
		// The first two table words are added once. Each loop pass then uses the next pair, so
		// round values 2, 4, ..., tableSize-2 give one pass per round.
		regA += keyTable[0];
		regB += keyTable[1];
		int round = 2;
		if (round < tableSize) {
			do {
				regA ^= regB;
				int shift = regB & 0x1f;
				// The rotation amount is the low 5 bits of B, and an amount of 0 works because >>>
				// 32 reduces to >>> 0.
				regA = regA << shift | regA >>> 32 - shift;
				regA += keyTable[round];
				regB ^= regA;
				shift = regA & 0x1f;
				regB = regB << shift | regB >>> 32 - shift;
				regB += keyTable[round + 1];
				round += 2;
				if (guard == null) {
					break;
				}
			} while (round < tableSize);
		}
		cipherBytes[cipherOffset] = (byte)(regA & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regA >>> 8 & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regA >>> 16 & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regA >>> 24 & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regB & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regB >>> 8 & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regB >>> 16 & 0xff);
		cipherOffset++;
		cipherBytes[cipherOffset] = (byte)(regB >>> 24 & 0xff);
	}

	/**
	 * Undoes encryptBlock step by step, walking the table from the top pair down with subtraction,
	 * right rotation and XOR in reverse order. Input and output may overlap, as in encryptBlock.
	 */
	void decryptBlock(byte[] cipherBytes, int cipherOffset, byte[] dataBytes, int dataOffset) {
		int[] guard = JSAFE_Object.loopGuard();
		regA = cipherBytes[cipherOffset] & 0xff;
		cipherOffset++;
		regA += (cipherBytes[cipherOffset] & 0xff) << 8;
		cipherOffset++;
		regA += (cipherBytes[cipherOffset] & 0xff) << 16;
		cipherOffset++;
		regA += (cipherBytes[cipherOffset] & 0xff) << 24;
		cipherOffset++;
		regB = cipherBytes[cipherOffset] & 0xff;
		cipherOffset++;
		regB += (cipherBytes[cipherOffset] & 0xff) << 8;
		cipherOffset++;
		regB += (cipherBytes[cipherOffset] & 0xff) << 16;
		cipherOffset++;
		regB += (cipherBytes[cipherOffset] & 0xff) << 24;
		// With tableSize 26 the loop uses pairs (25,24) down to (3,2), which is 12 passes. Pair
		// (1,0) is removed after the loop.
		int round = tableSize - 1;
		if (round > 2) {
			do {
				regB -= keyTable[round];
				int shift = regA & 0x1f;
				regB = regB >>> shift | regB << 32 - shift;
				regB ^= regA;
				regA -= keyTable[round - 1];
				shift = regB & 0x1f;
				regA = regA >>> shift | regA << 32 - shift;
				regA ^= regB;
				round -= 2;
				if (guard == null) {
					break;
				}
			} while (round > 2);
		}
		regB -= keyTable[1];
		regA -= keyTable[0];
		dataBytes[dataOffset] = (byte)(regA & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regA >>> 8 & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regA >>> 16 & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regA >>> 24 & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regB & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regB >>> 8 & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regB >>> 16 & 0xff);
		dataOffset++;
		dataBytes[dataOffset] = (byte)(regB >>> 24 & 0xff);
	}

	void refreshEngine() {
		if (engine != null) {
			engine.reobfuscate();
		}
	}

	/**
	 * Package-level versions of exportState and importState; both do nothing until an engine
	 * exists.
	 */
	void releaseEngine() {
		if (engine != null) {
			engine.deobfuscate();
		}
	}

	/**
	 * Clears the parent's state first, then the table along with its engine. Setting engine to
	 * null makes the next expandKey create a fresh one.
	 */
	void clearSensitiveData() {
		super.clearSensitiveData();
		JSAFE_Obfuscator.wipe(keyTable, engine);
		engine = null;
		regA = 0;
		regB = 0;
	}
}
