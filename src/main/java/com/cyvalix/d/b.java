package com.cyvalix.d;

/** View ids. */
public final class b {
	public static final int a = com.cyvalix.unblockme.R.id.a;
}
