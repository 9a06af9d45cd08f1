package ycws.client.main.speechSetting;

import android.content.DialogInterface;

/**
 * OK of the "device added, exit?" dialog: closes the sending screen.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	private final YcwsSettingWifiSendActivity activity;

	ExitDialogListener(YcwsSettingWifiSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes only the sending screen; the screens under it stay.
		activity.finish();
	}
}
