/*
 * Opens the network settings screen, finishes it and drives it through pause, stop and destroy,
 * checking that it ends destroyed.
 */
package object.remotesecurity.client.setting;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingNetworkActivityTest {

	@Test
	public void opensAndCloses() {
		ActivityController<SettingNetworkActivity> controller = Robolectric.buildActivity(SettingNetworkActivity.class).setup();
		controller.get().finish();
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
