package object.remotesecurity.client.setting;

import android.os.Bundle;

import object.remotesecurity.client.BaseActivity;

/**
 * Only adds analytics calls on pause and resume.
 */
public class SettingNetworkActivity extends BaseActivity
{
	
	/**
	 * Does not call super.onCreate, which Android requires; the activity fails at creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.a_2.a(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.a.a_2.b(this);
	}
}
