package ycws.client.main.speechSetting;

import android.view.View;

/**
 * Cancel of the wifi password popup: closes the popup.
 */
class PopupCancelListener implements View.OnClickListener {
	private final YcwsSettingWifiActivity activity;

	PopupCancelListener(YcwsSettingWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only closes the popup; what was typed is not used.
		activity.popupWindow.dismiss();
	}
}
