package ycws.client.main.speechSetting;

/**
 * The send button's action: stops a running send, else asks for the account password first.
 */
class SendStarter implements Runnable {
	private final YcwsSettingWifiSendActivity activity;

	SendStarter(YcwsSettingWifiSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// One button toggles: a running send stops at once, without asking for the password.
		if (activity.sending) {
			activity.stopSending();
		} else {
			activity.showPasswordDialog();
		}
	}
}
