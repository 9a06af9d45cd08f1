/*
 * Keeps app-wide settings in one private SharedPreferences file, "app_config": the alarm state,
 * the stored login and the server address. The four public theme flags are plain static fields
 * held only in memory, so they start as false in each new process. Every save uses commit, which
 * writes on the calling thread.
 */
package galterio.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings: theme flags, the alarm switch state, the stored login and the server
 * address, kept in SharedPreferences.
 */
public class AppConfig {
	public static boolean darkTheme = false;
	public static boolean customTheme = false;
	public static boolean alternateSkin = false;
	public static boolean isLightTheme = false;

	private static final String PREFS = "app_config";
	public static final String DEFAULT_SERVER = "http://localhost:8080";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveAlarmState(Context context, int state) {
		prefs(context).edit().putInt("alarm_state", state).commit();
	}

	public static int getAlarmState(Context context) {
		// The alarm state reads as 0 until saveAlarmState has stored a value.
		return prefs(context).getInt("alarm_state", 0);
	}

	public static void saveLogin(Context context, String user, String password) {
		// The user and password are written in one commit, so they are saved together.
		prefs(context).edit().putString("login_user", user).putString("login_password", password).commit();
	}

	public static String getLoginUser(Context context) {
		return prefs(context).getString("login_user", "");
	}

	public static String getLoginPassword(Context context) {
		return prefs(context).getString("login_password", "");
	}

	public static void setServerAddress(Context context, String address) {
		prefs(context).edit().putString("server_address", address).commit();
	}

	public static String getServerAddress(Context context) {
		// This falls back to DEFAULT_SERVER until setServerAddress has stored an address.
		return prefs(context).getString("server_address", DEFAULT_SERVER);
	}
}
