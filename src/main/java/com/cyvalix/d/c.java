package com.cyvalix.d;

/** Layouts. */
public final class c {
	public static final int a = com.cyvalix.unblockme.R.layout.a;
}
