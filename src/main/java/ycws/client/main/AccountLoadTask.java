package ycws.client.main;

import android.content.Context;

import object.remotesecurity.client.http.HttpClient;
import object.remotesecurity.client.http.HttpResultListener;

/**
 * Logs in, then fetches the account's cameras, boxes and sensors, handing each answer to the
 * start; a refused or failed step ends the load.
 */
class AccountLoadTask implements Runnable
{
  static final int LOGIN = 1;
  static final int IPC_LIST = 2;
  static final int BOX_LIST = 3;
  static final int DEVICE_LIST = 4;

  private static final String[] ACTIONS = { "login", "ipc_list", "box_list", "device_list" };

  private final Context context;
  private final HttpResultListener listener;
  private final String userName;
  private final String password;

  AccountLoadTask(Context context, HttpResultListener listener, String userName, String password)
  {
    // The application context keeps the task from holding on to an activity.
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public void run()
  {
    for (int i = 0; i < ACTIONS.length; i++) {
      HttpClient.Result r = HttpClient.post(this.context, ACTIONS[i], this.userName, this.password);
      // Answers go out as ids 1 to 4 (LOGIN + i), so the constants must follow the order of
      // ACTIONS; a failed answer is still delivered.
      this.listener.onHttpResult(LOGIN + i, r.json, r.code);
      // Only 200 goes on; any other status, or -1 for no answer, skips the later steps.
      if (r.code != 200) {
        return;
      }
    }
  }
}
