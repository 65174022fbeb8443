package com.rsa.jsafe;

// How many primes a modulus of a size may have: 2 below 1024 bits, 3 below 4096, 4 below 8192, else 5.
final class JA_MultiPrimeCount {
    static boolean isAllowed(int primeCount, int modulusBits) {
        int max = modulusBits < 1024 ? 2 : modulusBits < 4096 ? 3 : modulusBits < 8192 ? 4 : 5;
        return primeCount >= 2 && primeCount <= max;
    }
}
