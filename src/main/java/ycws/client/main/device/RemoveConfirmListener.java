package ycws.client.main.device;

import android.content.DialogInterface;

import object.p2pipcam.bean.CameraInfo;

/**
 * OK in the unbind dialog: unbinds the device from its alarm host on the server (ipc_unbind).
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {
    private final DeviceManageMainActivity activity;
    private final CameraInfo cameraInfo;

    RemoveConfirmListener(DeviceManageMainActivity activity, CameraInfo cameraInfo) {
        this.activity = activity;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The post waits on the network, so it runs on its own thread; only the camera id is sent,
        // and the answer comes back as UNBIND.
        new Thread(new DeviceActionTask(activity, DeviceActionTask.UNBIND, "ipc_unbind",
                "ipc_id", cameraInfo.getCameraId())).start();
    }
}
