package galterio.client.ipcManage;

import android.content.DialogInterface;

/** OK of the exit dialog: lets finish() through again and closes the screen. */
class ExitDialogListener implements DialogInterface.OnClickListener {

	private final ActiveProcessActivity activity;

	ExitDialogListener(ActiveProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This must come before finish(), since clearing it is what lets finish() through.
		activity.dialogBuilder = null;
		dialog.dismiss();
		activity.finish();
	}
}
