package ycws.client.ui;

import android.app.ProgressDialog;
import android.content.Context;

import object.remotesecurity.client.R;

/**
 * A plain progress dialog shown while a load runs; callers show and cancel it.
 */
public class LoadingDialog extends ProgressDialog
{
  public LoadingDialog(Context context) {
    super(context);
    setIndeterminate(true);
    // Back presses never close it. The caller must cancel it.
    setCancelable(false);
    setMessage(context.getString(R.string.loading));
  }
}
