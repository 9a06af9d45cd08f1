package ycws.client.main.device;

import android.content.DialogInterface;

import object.p2pipcam.bean.CameraInfo;

/**
 * OK in the delete dialog: removes the device from the account on the server (ipc_delete).
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DeviceManageMainActivity activity;
    private final CameraInfo cameraInfo;

    DeleteConfirmListener(DeviceManageMainActivity activity, CameraInfo cameraInfo) {
        this.activity = activity;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The post waits on the network, so it runs on its own thread; the answer comes back
        // through DeviceActionTask as DELETE.
        new Thread(new DeviceActionTask(activity, DeviceActionTask.DELETE, "ipc_delete",
                "ipc_id", cameraInfo.getCameraId())).start();
    }
}
