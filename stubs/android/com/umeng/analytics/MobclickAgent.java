package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the umeng analytics SDK: the app's page calls do nothing. */
public class MobclickAgent {
	/**
	 * Records nothing, unlike umeng's agent, which tracks page sessions.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
