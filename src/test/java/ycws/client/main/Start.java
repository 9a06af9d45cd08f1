package ycws.client.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import galterio.client.utils.AppConfig;
import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.server.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: a fresh server stand-in and the app started from its launcher. */
public class Start {
	public static StubServer server;
	public static YcwsMainActivity launcher;

	/** Runs the launcher (account in the intent when user is not null); returns what it opens, or null. */
	public static Intent launch(String user, String pwd) throws Exception {
		server = StubServer.start(0);
		AppConfig.setServerAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port());
		NativeCaller.reload();
		Intent intent = new Intent();
		if (user != null) {
			intent.putExtra("KEY_USER", user).putExtra("KEY_PWD", pwd);
		}
		// the service the start asks for, running before the cameras answer as on Android
		Robolectric.buildService(BridgeService.class).create();
		launcher = Robolectric.buildActivity(YcwsMainActivity.class, intent).setup().get();
		Intent[] next = new Intent[1];
		View progress = launcher.findViewById(R.id.start_progress);
		waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null || !progress.isShown());
		return next[0];
	}

	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
