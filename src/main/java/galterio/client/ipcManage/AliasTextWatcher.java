package galterio.client.ipcManage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Copies the text of the alias field (viewId) into the screen's cameraName as it is typed. */
class AliasTextWatcher implements TextWatcher {
	private final SettingAliasActivity activity;
	private final int viewId;

	AliasTextWatcher(SettingAliasActivity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the view, not s, so viewId must be the field this watcher is attached to.
		activity.cameraName = ((TextView) activity.findViewById(viewId)).getText().toString();
	}
}
