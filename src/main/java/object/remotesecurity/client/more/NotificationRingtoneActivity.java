/*
 * Lets the user choose the sound for alarm notifications and shows its name. onCreate reads the
 * stored URI through LayoutUtils and shows either the system default label or that ringtone's
 * title. The select button opens the system notification ringtone picker, and onActivityResult
 * shows the picked ringtone's title and stores its URI with LayoutUtils.
 */
package object.remotesecurity.client.more;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import galterio.client.utils.LayoutUtils;

public class NotificationRingtoneActivity extends BaseActivity implements
		OnClickListener {

	private Button backButton;
	private Button ringtoneButton;
	private TextView ringtoneText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.notification_ringtone_activity);

		backButton = (Button) findViewById(R.id.ringtone_back_btn);
		backButton.setOnClickListener(this);

		ringtoneButton = (Button) findViewById(R.id.select_btn);
		ringtoneButton.setOnClickListener(this);

		ringtoneText = (TextView) findViewById(R.id.ringtone_name_text_view);

		String uriString = LayoutUtils.getRingtoneUri(this);
		// A blank or whitespace-only stored string shows the default label without looking up any
		// ringtone.
		if (uriString.trim().length() < 1) {
			ringtoneText.setText(this.getResources().getString(
					R.string.ringtone_prefix)
					+ this.getResources().getString(
							R.string.ringtone_system_default));
		} else {
			Ringtone ringtone = RingtoneManager.getRingtone(
					NotificationRingtoneActivity.this, Uri.parse(uriString));

			// getRingtone returns null for a URI that no longer resolves: the system default shows.
			String title = ringtone == null ? getString(R.string.ringtone_system_default)
					: ringtone.getTitle(NotificationRingtoneActivity.this);

			ringtoneText.setText(this.getResources().getString(
					R.string.ringtone_prefix)
					+ title);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ringtone_back_btn) {
			finish();
		} else if (v.getId() == R.id.select_btn) {
			// 开启系统铃声选择
			final int requestCode = 2;
			// Request code 2 is the value matched by case 2 in onActivityResult.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);

			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置报警通知铃声");

			// Hides the silent entry, so the picker offers only actual sounds.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

			startActivityForResult(intent, requestCode);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks change nothing, and super.onActivityResult runs only on RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				try {
					Uri uri = (Uri) data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

					// A null URI leaves both the text and the stored setting as they were.
					if (uri != null) {
						Ringtone ringtone = RingtoneManager.getRingtone(
								NotificationRingtoneActivity.this, uri);
						String title = ringtone.getTitle(NotificationRingtoneActivity.this);
						ringtoneText.setText(this.getResources().getString(
								R.string.ringtone_prefix)
								+ title);

						// Saved only after the title is shown, so any exception before this point
						// leaves the stored URI unchanged.
						LayoutUtils.saveRingtone(this, uri.toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

}
