/*
 * Loads an account on a worker thread and collects the server's cameras, boxes and sensors on the
 * main thread. It then puts the cameras in CameraList, starts a P2P connection for each entry that
 * is not flagged as a box, and opens the device page. The account comes from the intent or the
 * stored login and is saved back; a refresh broadcast repeats the load. Server answers arrive
 * through onHttpResult, which posts them to StartHandler; that handler calls the add and save
 * methods here, and calls finishLoad once the device list arrives.
 */
package ycws.client.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import object.p2pipcam.bean.CameraInfo;
import object.p2pipcam.nativecaller.NativeCaller;
import object.remotesecurity.client.BridgeService;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.CameraStatusCallback;
import object.remotesecurity.client.R;
import object.remotesecurity.client.http.HttpResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galterio.client.utils.AppConfig;
import ycws.client.main.device.DeviceManageMainActivity;

/**
 * The start: takes the account, loads its cameras, boxes and sensors, connects the cameras and
 * opens the device page. Holds the local device database the device screens read.
 */
public class YcwsCameraMainFragment extends Fragment
  implements HttpResultListener, CameraStatusCallback
{
  /**
   * Set in onCreate to the most recently created fragment; onDestroy does not clear it.
   */
  public static YcwsCameraMainFragment instance;

  private DeviceDatabase database;
  private Context appContext;
  String userName;
  String password;
  int authority;
  private TextView statusText;
  private ProgressBar progressBar;
  /**
   * Filled by addCameras and addBoxes during one load and emptied by load(), so a reload does not
   * keep entries the server no longer lists.
   */
  private final ArrayList<CameraInfo> loadedCameras = new ArrayList<CameraInfo>();
  /**
   * Makes finishLoad start DeviceManageMainActivity only once; later loads only ask it to redraw.
   */
  private boolean pageOpened = false;
  private RefreshListReceiver refreshReceiver;
  /**
   * Runs on the main looper, so answers posted from the worker thread touch the views on the UI
   * thread.
   */
  private Handler handler = new StartHandler(this);

  public DeviceDatabase getDatabase()
  {
    return this.database;
  }

  /**
   * The account comes from the intent (KEY_USER, KEY_PWD, AUTHORITY), else from the stored
   * login; the one used is stored.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    this.appContext = getActivity().getApplicationContext();
    this.database = new DeviceDatabase(this.appContext);
    this.appContext.startService(new Intent(this.appContext, BridgeService.class));
    Intent intent = getActivity().getIntent();
    this.userName = intent.getStringExtra("KEY_USER");
    this.password = intent.getStringExtra("KEY_PWD");
    this.authority = intent.getIntExtra("AUTHORITY", 0);
    // A missing user extra falls back to both stored values. When a user is given, the intent's
    // password is kept even if it is null.
    if (this.userName == null) {
      this.userName = AppConfig.getLoginUser(this.appContext);
      this.password = AppConfig.getLoginPassword(this.appContext);
    }
    AppConfig.saveLogin(this.appContext, this.userName, this.password);
    this.refreshReceiver = new RefreshListReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST");
    // Registered on the application context, so onDestroy must unregister on that same context.
    this.appContext.registerReceiver(this.refreshReceiver, filter);
    load();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_camera_main, container, false);
    this.statusText = ((TextView)view.findViewById(R.id.start_status));
    this.progressBar = ((ProgressBar)view.findViewById(R.id.start_progress));
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.appContext.unregisterReceiver(this.refreshReceiver);
  }

  final void load()
  {
    // Cleared before the task starts, so entries from the previous load are not counted twice.
    this.loadedCameras.clear();
    new Thread(new AccountLoadTask(this.appContext, this, this.userName, this.password)).start();
  }

  @Override
  public void onHttpResult(int id, String json, int code)
  {
    // Packs the request id as what and the HTTP code as arg1. StartHandler reads these to route
    // the JSON or to show an error when the code is not 200.
    this.handler.obtainMessage(id, code, 0, json).sendToTarget();
  }

  /**
   * A camera's P2P state changed (BridgeService has put it on its CameraInfo): redraw the page.
   */
  @Override
  public void onCameraStatus(String did, int state, int param)
  {
    // The device page may not be open yet or may be closed; in that case nothing is redrawn.
    if (DeviceManageMainActivity.instance != null) {
      DeviceManageMainActivity.instance.refreshHandler.sendEmptyMessage(0);
    }
  }

  /**
   * Shows the server's refusal (its "error" text), or that it could not be reached.
   */
  final void showError(String json)
  {
    // Null JSON means no answer, so the unreachable text stays. An answer that is not JSON, or
    // that has no "error" key, is shown as it came.
    String text = getString(R.string.start_server_unreachable);
    if (json != null) {
      try {
        text = new JSONObject(json).getString("error");
      } catch (JSONException e) {
        text = json;
      }
    }
    this.progressBar.setVisibility(View.GONE);
    this.statusText.setText(text);
  }

  final void readAuthority(String json)
  {
    try {
      // On a parse failure the authority taken in onCreate stays.
      this.authority = new JSONObject(json).getInt("authority");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  final void addCameras(String json)
  {
    try {
      // A parse error stops the loop but keeps the entries already added; addBoxes below behaves
      // the same way for "box".
      JSONArray ipc = new JSONObject(json).getJSONArray("ipc");
      for (int i = 0; i < ipc.length(); i++) {
        this.loadedCameras.add(CameraInfo.fromIpc(ipc.getJSONObject(i)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  final void addBoxes(String json)
  {
    try {
      JSONArray box = new JSONObject(json).getJSONArray("box");
      for (int i = 0; i < box.length(); i++) {
        this.loadedCameras.add(CameraInfo.fromBox(box.getJSONObject(i)));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  final void saveDevices(String json)
  {
    try {
      // If any entry fails to parse, DeviceDatabase's transaction is not marked successful, so the
      // delete is undone and the previous rows stay.
      this.database.saveDevices(new JSONObject(json).getJSONArray("device_list"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts the loaded cameras and boxes in CameraList, connects each camera, then opens the device
   * page the first time, or redraws it on a reload.
   */
  final void finishLoad()
  {
    CameraList.cameras.clear();
    // CameraList is replaced as a whole, so it holds the cameras and boxes of this load only.
    CameraList.cameras.addAll(this.loadedCameras);
    // Registers this fragment for status callbacks before the connections start.
    BridgeService.setActiveProcessInterface(this);
    for (CameraInfo camera : this.loadedCameras) {
      // Entries whose box flag is 1 are skipped. Every other entry is connected with its own id
      // and login.
      if (camera.getBoxFlag() != 1) {
        NativeCaller.StartPPPP(camera.getCameraId(), camera.getUserName(), camera.getPassword());
      }
    }
    this.progressBar.setVisibility(View.GONE);
    // The count covers cameras and boxes together: 3 from ipc and 2 from box shows 5.
    this.statusText.setText(getString(R.string.start_loaded, this.loadedCameras.size()));
    if (!this.pageOpened) {
      this.pageOpened = true;
      // Passes on the account and the authority, which the login answer may have replaced.
      Intent intent = new Intent(getActivity(), DeviceManageMainActivity.class);
      intent.putExtra("KEY_USER", this.userName);
      intent.putExtra("KEY_PWD", this.password);
      intent.putExtra("AUTHORITY", this.authority);
      startActivity(intent);
    } else if (DeviceManageMainActivity.instance != null) {
      DeviceManageMainActivity.instance.refreshHandler.sendEmptyMessage(0);
    }
  }
}
