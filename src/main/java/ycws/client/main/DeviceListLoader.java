package ycws.client.main;

import object.remotesecurity.client.http.HttpClient;

/**
 * Fetches the account's devices on a worker thread and hands the answer to the screen.
 */
class DeviceListLoader implements Runnable
{
  static final int ID = 1;
  private final YcwsMoreDeviceListActivity activity;

  DeviceListLoader(YcwsMoreDeviceListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // A blocking HTTP call, so it runs on the worker thread. The answer goes back under ID 1.
    HttpClient.Result r = HttpClient.post(this.activity, "device_list", this.activity.userName, this.activity.password);
    this.activity.onHttpResult(ID, r.json, r.code);
  }
}
