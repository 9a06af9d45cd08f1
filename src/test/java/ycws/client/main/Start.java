package ycws.client.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.R;
import object.remotesecurity.server.TestServer;
import org.robolectric.Robolectric;

/** Test support: the app started from its launcher (against the TestServer rule's server). */
public class Start {
	/**
	 * Set by each launch and read by tests after it returns. The last launch wins.
	 */
	public static YcwsMainActivity launcher;

	/** Runs the launcher (account in the intent when user is not null); returns what it opens, or null. */
	public static Intent launch(String user, String pwd) throws Exception {
		NativeCaller.reload();
		// no live view is open (one of an earlier test in this JVM may still be registered)
		BridgeService.setPlayInterface(null);
		Intent intent = new Intent();
		// With a null user no extras are put, so the launcher has to use the stored login.
		if (user != null) {
			intent.putExtra("KEY_USER", user).putExtra("KEY_PWD", pwd);
		}
		// the service the start asks for, running before the cameras answer as on Android
		Robolectric.buildService(BridgeService.class).create();
		launcher = Robolectric.buildActivity(YcwsMainActivity.class, intent).setup().get();
		// The lambda cannot assign a local variable, so the started intent is kept in a
		// one-element array.
		Intent[] next = new Intent[1];
		View progress = launcher.findViewById(R.id.start_progress);
		// Ends when an activity was started or the progress view went hidden. Null is returned
		// when the start stayed on the launcher, and also on timeout.
		TestServer.waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null || !progress.isShown());
		return next[0];
	}
}
