/*
 * Drives the help screen and the notification ringtone screen under Robolectric. The help test
 * checks only that the back button finishes the activity. The ringtone test follows the label
 * through its default, picked and reopened states. A picker result updates the label and stores
 * the URI through LayoutUtils. A freshly built activity reads that stored URI back. A stored URI
 * that cannot be resolved falls back to the default label.
 */
package object.remotesecurity.client.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import galterio.client.utils.LayoutUtils;
import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class HelpAndRingtoneTest {

	@Test
	public void helpBackButtonClosesThePage() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		activity.findViewById(R.id.help_back_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ringtoneShowsDefaultThenPickedTitleWhichIsStoredAndShownAgain() {
		NotificationRingtoneActivity activity = Robolectric.buildActivity(NotificationRingtoneActivity.class).setup().get();
		TextView text = activity.findViewById(R.id.ringtone_name_text_view);
		assertEquals("报警铃声：系统默认", text.getText().toString());

		activity.findViewById(R.id.select_btn).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

		// The system default notification URI serves as the picked tone. Registering media info
		// for its data source lets the shadow media player accept it. The expected title is read
		// through the same RingtoneManager call, so the test does not hard-code it.
		Uri picked = Settings.System.DEFAULT_NOTIFICATION_URI;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, picked), new ShadowMediaPlayer.MediaInfo(1000, 0));
		String title = RingtoneManager.getRingtone(activity, picked).getTitle(activity);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals("报警铃声：" + title, text.getText().toString());
		assertEquals(picked.toString(), LayoutUtils.getRingtoneUri(activity));

		// A second activity shares no state with the first, so its label can only come from the
		// stored URI.
		NotificationRingtoneActivity again = Robolectric.buildActivity(NotificationRingtoneActivity.class).setup().get();
		assertEquals("报警铃声：" + title,
				((TextView) again.findViewById(R.id.ringtone_name_text_view)).getText().toString());

		// No media info is registered for this URI, so the next screen cannot resolve it and shows
		// the default label again.
		LayoutUtils.saveRingtone(activity, "file:///gone.ogg");
		NotificationRingtoneActivity gone = Robolectric.buildActivity(NotificationRingtoneActivity.class).setup().get();
		assertEquals("报警铃声：系统默认", ((TextView) gone.findViewById(R.id.ringtone_name_text_view)).getText().toString());
	}
}
