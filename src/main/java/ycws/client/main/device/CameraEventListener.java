package ycws.client.main.device;

import object.remotesecurity.client.callback.DeviceCallback;

/**
 * Takes the device page's server answers from the worker threads and hands them to the page's
 * MessageHandler: what says which request answered, arg is the HTTP status.
 */
class CameraEventListener implements DeviceCallback {
    private final DeviceManageMainActivity activity;

    CameraEventListener(DeviceManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(int what, String json, int arg) {
        // arg goes to arg1 and json to obj; sendToTarget queues it on the handler's main looper,
        // so this may be called from any thread.
        activity.messageHandler.obtainMessage(what, arg, 0, json).sendToTarget();
    }
}
