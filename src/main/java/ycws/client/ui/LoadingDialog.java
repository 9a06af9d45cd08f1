package ycws.client.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner shown while a screen loads. */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
