package galterio.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Look and notification settings: the custom background flag, the alarm ringtone and the
 * account's lock mode, kept in SharedPreferences.
 */
public class LayoutUtils {
	private static final String PREFS = "layout_utils";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The custom background follows the custom theme. */
	public static boolean useCustomBackground() {
		// Not stored here; it reads AppConfig.customTheme, which is kept in memory only.
		return AppConfig.customTheme;
	}

	/** The stored ringtone URI, or "" when none is stored (the system default). */
	public static String getRingtoneUri(Context context) {
		return prefs(context).getString("ringtone", "");
	}

	public static void saveRingtone(Context context, String uri) {
		// commit blocks until written; with a null uri, SharedPreferences removes the key.
		prefs(context).edit().putString("ringtone", uri).commit();
	}

	/** The last lock mode the server reported, or "" when none is known. */
	public static String getLockMode(Context context) {
		return prefs(context).getString("lock_mode", "");
	}

	public static void saveLockMode(Context context, String mode) {
		// Kept across starts, unlike the theme flags.
		prefs(context).edit().putString("lock_mode", mode).commit();
	}
}
