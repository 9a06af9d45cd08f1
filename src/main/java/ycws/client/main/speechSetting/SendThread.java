package ycws.client.main.speechSetting;

import java.nio.charset.StandardCharsets;

import object.remotesecurity.client.http.HttpClient;

/**
 * While sending: plays the wifi name and password as sound, then asks the server for the
 * account's ipc and box lists (a paired camera registers itself there), a round a second at most.
 */
class SendThread implements Runnable {
	private final YcwsSettingWifiSendActivity activity;

	SendThread(YcwsSettingWifiSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Encoded once, so a wifi name or password changed after the start is not sent.
		byte[] data = (activity.wifiAccount + "\n" + activity.wifiPassword).getBytes(StandardCharsets.UTF_8);
		while (activity.sending) {
			activity.sendTask.play(data, 1.0f);
			// play may take a while; a stop during it skips the server polls.
			if (!activity.sending) {
				break;
			}
			HttpClient.Result ipc = HttpClient.post(activity, "ipc_list", activity.userName, activity.password);
			activity.onMessage(ResultHandler.IPC_LIST, ipc.json, ipc.code);
			HttpClient.Result box = HttpClient.post(activity, "box_list", activity.userName, activity.password);
			activity.onMessage(ResultHandler.BOX_LIST, box.json, box.code);
			activity.progressHandler.sendEmptyMessage(0);
			try {
				// A round lasts this second plus the time of play and both posts.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the thread even while sending is still true.
				return;
			}
		}
	}
}
