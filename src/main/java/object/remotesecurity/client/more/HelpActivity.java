/*
 * Shows the static help layout without a title bar and closes the screen when its back button is
 * tapped; no other view reacts.
 */
package object.remotesecurity.client.more;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

public class HelpActivity extends BaseActivity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_activity);
		Button btn = (Button)findViewById(R.id.help_back_btn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_back_btn){
			finish();
		}
	}
	
}
