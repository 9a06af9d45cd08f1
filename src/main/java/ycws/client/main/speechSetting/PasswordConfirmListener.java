package ycws.client.main.speechSetting;

import android.view.View;

/**
 * OK of the wifi password popup: closes the popup and opens the sending screen.
 */
class PasswordConfirmListener implements View.OnClickListener {
	private final YcwsSettingWifiActivity activity;

	PasswordConfirmListener(YcwsSettingWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Dismissed first, so the popup does not stay over the sending screen.
		activity.popupWindow.dismiss();
		activity.startSendActivity();
	}
}
