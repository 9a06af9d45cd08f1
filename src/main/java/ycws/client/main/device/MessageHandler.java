package ycws.client.main.device;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import object.remotesecurity.client.R;

/**
 * Shows the answer of a rename, delete or unbind on the main thread. A done action ("result" 0)
 * asks every device list to refresh; anything else shows the server's error or the failure.
 */
class MessageHandler extends Handler {
    private final DeviceManageMainActivity activity;

    MessageHandler(DeviceManageMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The failure text stays for a null answer, bad JSON, or an error without an "error"
        // field.
        String text = activity.getString(R.string.device_action_failed);
        try {
            if (msg.obj != null) {
                JSONObject json = new JSONObject((String) msg.obj);
                // A missing result reads as -1, so only an explicit 0 counts as done.
                if (json.optInt("result", -1) == 0) {
                    Toast.makeText(activity, R.string.device_action_done, Toast.LENGTH_SHORT).show();
                    // The action must match the device list receivers' filter, or they do not
                    // refresh.
                    activity.sendBroadcast(new Intent(
                            "galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST"));
                    return;
                }
                text = json.optString("error", text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
