/*
 * Network settings screen that adds nothing to BaseActivity except reporting resume and pause to
 * the Umeng analytics agent.
 */
package object.remotesecurity.client.setting;

import android.os.Bundle;

import object.remotesecurity.client.BaseActivity;

public class SettingNetworkActivity extends BaseActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
