/*
 * Drives the device manager from its main page into the sensor list screen and checks two row
 * types: one whose host has two sensors of that type, listed in the order expected, and one with
 * none, which shows the empty view.
 */
package ycws.client.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import object.remotesecurity.client.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import object.remotesecurity.server.TestServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ycws.client.main.Start;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerOtherDeviceActivityTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void listsTheHostsSensorsOfTheRowsType() throws Exception {
		// Start.launch builds the logged-in intent, and setup takes the page through create, start
		// and resume before any click.
		DeviceManageMainActivity page = Robolectric.buildActivity(DeviceManageMainActivity.class,
				Start.launch("demo", "demo123")).setup().get();
		page.findViewById(R.id.rlma).performClick();
		// The row click only records the intent in the shadow, so the list screen is built by hand
		// from that same intent and gets the page's extras.
		Intent intent = shadowOf(page).getNextStartedActivity();
		DeviceManagerOtherDeviceActivity activity = Robolectric.buildActivity(DeviceManagerOtherDeviceActivity.class, intent).setup().get();
		assertEquals("红外探测器", ((TextView) activity.findViewById(R.id.other_device_title)).getText().toString());
		ListView list = activity.findViewById(R.id.other_device_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("前门", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		assertEquals("阳台", ((Map<?, ?>) list.getAdapter().getItem(1)).get("name"));
		page.findViewById(R.id.rlled).performClick();
		activity = Robolectric.buildActivity(DeviceManagerOtherDeviceActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(activity.findViewById(R.id.other_device_empty).isShown());
	}
}
