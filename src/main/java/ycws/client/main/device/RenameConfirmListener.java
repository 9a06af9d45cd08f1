/*
 * Runs on the dialog's OK press and starts a new thread with a DeviceActionTask so the network
 * post stays off the main thread. The answer comes back tagged RENAME.
 */
package ycws.client.main.device;

import android.content.DialogInterface;
import android.widget.EditText;

import object.p2pipcam.bean.CameraInfo;

/**
 * OK in the rename dialog: sends the typed name for the device to the server (ipc_rename).
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    private final DeviceManageMainActivity activity;
    private final EditText nameEdit;
    private final CameraInfo cameraInfo;

    RenameConfirmListener(DeviceManageMainActivity activity, EditText nameEdit, CameraInfo cameraInfo) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name is read when OK is pressed, and an empty field is sent as it is.
        new Thread(new DeviceActionTask(activity, DeviceActionTask.RENAME, "ipc_rename",
                "ipc_id", cameraInfo.getCameraId(),
                "ipc_name", nameEdit.getText().toString())).start();
    }
}
