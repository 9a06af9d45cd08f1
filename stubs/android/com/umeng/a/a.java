package com.umeng.a;

import android.content.Context;

/** Stand-in for the umeng analytics SDK (its obfuscated page calls): does nothing. */
public class a {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
