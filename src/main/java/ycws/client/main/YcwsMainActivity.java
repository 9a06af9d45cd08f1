package ycws.client.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import object.remotesecurity.client.R;

/**
 * The start: holds YcwsCameraMainFragment, which loads the account and opens the device page.
 */
public class YcwsMainActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come before setContentView; Android throws if a window feature is requested after
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_ycws_main);
    // On recreation the fragment manager restores the fragment itself, so adding it again would
    // make two.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .add(R.id.main_fragment_container, new YcwsCameraMainFragment()).commit();
    }
  }
}
