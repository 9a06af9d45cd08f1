package ycws.client.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import object.remotesecurity.client.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import object.remotesecurity.server.TestServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ycws.client.main.device.DeviceManageMainActivity;

/**
 * The README's run (mvn -B -q test -Dtest=AppRun [-Dapp.user=.. -Dapp.pwd=..]): the app started
 * from its launcher against the server and camera stand-ins; prints the texts of the screen it
 * reaches. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void run() throws Exception {
		// Without -Dapp.user and -Dapp.pwd this runs as demo / demo123.
		Intent next = Start.launch(System.getProperty("app.user", "demo"), System.getProperty("app.pwd", "demo123"));
		Activity screen = Start.launcher;
		// A null next means the launcher stayed on its own screen, for example after a refused
		// login, so the launcher's texts are printed instead.
		if (next != null) {
			screen = Robolectric.buildActivity(DeviceManageMainActivity.class, next).setup().get();
			TextView status = screen.findViewById(R.id.camera_status);
			// Waits until the status has left the "getting camera info" text, so the printout
			// shows the camera's answer. After about 5 s it prints whatever is there.
			TestServer.waitFor(() -> !status.getText().toString().equals(status.getContext().getString(R.string.get_camera_info)));
		}
		StringBuilder out = new StringBuilder("\n== " + screen.getClass().getSimpleName() + "\n");
		print(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/**
	 * Depth first over the view tree. Only shown, non-empty TextViews are printed, and buttons and
	 * edit texts count as TextViews.
	 */
	private static void print(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
