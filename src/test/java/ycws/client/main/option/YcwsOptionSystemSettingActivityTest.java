/*
 * Checks that the system settings screen ignores a tap on its settings row and closes when its
 * back control is tapped.
 */
package ycws.client.main.option;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class YcwsOptionSystemSettingActivityTest {

	@Test
	public void settingsRowDoesNothingAndBackCloses() {
		Intent intent = new Intent().putExtra("KEY_USER", "demo").putExtra("KEY_PWD", "demo123");
		YcwsOptionSystemSettingActivity activity = Robolectric.buildActivity(YcwsOptionSystemSettingActivity.class, intent).setup().get();
		activity.findViewById(R.id.system_settings_layout).performClick();
		// Checked before back is tapped, so a finish caused by the row tap cannot hide behind the
		// one that back causes.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.system_setting_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
