package ycws.client.main.speechSetting;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

import object.remotesecurity.client.R;

/**
 * OK of the account password dialog: a wrong password sends nothing; the right one lowers the
 * volume and starts sending.
 */
class PasswordDialogListener implements DialogInterface.OnClickListener {
	private final YcwsSettingWifiSendActivity activity;
	private final EditText editText;

	PasswordDialogListener(YcwsSettingWifiSendActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Exact, case-sensitive match; the dialog still closes on a mismatch, and nothing starts.
		if (!editText.getText().toString().equals(activity.password)) {
			Toast.makeText(activity, R.string.txt_password_error, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.lowerVolume();
		// sending and startTime are set before startSending, since the loop and ProgressHandler
		// read them from the first round.
		activity.sending = true;
		activity.startTime = new Date();
		activity.sendButton.setText(R.string.txt_stop_sending);
		activity.startSending();
	}
}
