/*
 * Exposes all of JA_SHA1 under a public class name and adds no members.
 */
package com.rsa.jsafe;

public class SHA1Digest extends JA_SHA1 {
}
