package ycws.client.main.device;

import object.remotesecurity.client.http.HttpClient;

/**
 * Sends one device action of the device page (rename, delete, unbind) with the page's account
 * and hands the answer to its cameraListener.
 */
class DeviceActionTask implements Runnable {
    /**
     * Passed on as the answer's what; MessageHandler treats all three alike.
     */
    static final int RENAME = 1;
    static final int DELETE = 2;
    static final int UNBIND = 3;

    private final DeviceManageMainActivity activity;
    private final int what;
    private final String action;
    /**
     * Name/value pairs in order, e.g. "ipc_id", id, "ipc_name", name.
     */
    private final String[] values;

    DeviceActionTask(DeviceManageMainActivity activity, int what, String action, String... values) {
        this.activity = activity;
        this.what = what;
        this.action = action;
        this.values = values;
    }

    @Override
    public void run() {
        // The account comes from the page's intent extras at send time; getStringExtra gives null
        // for an absent extra.
        HttpClient.Result r = HttpClient.post(activity, action,
                activity.getIntent().getStringExtra("KEY_USER"),
                activity.getIntent().getStringExtra("KEY_PWD"), values);
        activity.cameraListener.onMessage(what, r.json, r.code);
    }
}
