package object.remotesecurity.client.more;

import android.content.DialogInterface;

/**
 * OK of the sound wifi setup's message dialogs: closes the dialog, the screen stays.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	private final YuyinSetActivity activity;

	DismissClickListener(YuyinSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the activity is not finished, so its screen stays as it was.
		dialog.dismiss();
	}
}
