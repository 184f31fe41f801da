package com.cyvalix.googleplay;

/** The two modes of StorageSecure's crypt. */
final class f {
	static final int a = 0; // encrypt
	static final int b = 1; // decrypt
}
