package com.cyvalix.googleplay;

/** The two modes of StorageSecure's crypt. */
final class CryptMode {
	/**
	 * Plain int constants compared by value; the two must stay distinct.
	 */
	static final int ENCRYPT = 0;
	static final int DECRYPT = 1;
}
