/*
 * Shows one managed device at a time from the shared CameraList.cameras list: its name, id,
 * connection status and counts of linked devices by type. The user steps between devices with the
 * prev/next buttons or a horizontal swipe. currentIndex and currentCamera hold the selection, and
 * selectNext, selectPrevious and initViews all redraw through refreshCameraInfo. A slide-in menu,
 * built lazily by toggleMenu, offers rename, delete, unbind and quick setup; while menuOpen is
 * true most main-screen clicks are ignored. The login name, password and authority arrive as
 * intent extras and are forwarded to the screens this page opens, except alarm host settings,
 * which gets the device's own credentials.
 */
package ycws.client.main.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import object.p2pipcam.bean.CameraInfo;
import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.CameraList;
import object.remotesecurity.client.R;
import object.remotesecurity.client.callback.DeviceCallback;
import object.remotesecurity.client.setting.SettingAlarmDeviceActivity;

import galterio.client.ipcManage.ScanIDActivity;
import galterio.client.utils.AppConfig;

import ycws.client.main.YcwsCameraMainFragment;
import ycws.client.main.alarmhosSetting.AlarmHostSettingActivity;
import ycws.client.main.speechSetting.YcwsSettingWifiActivity;

public class DeviceManageMainActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    private String userName;
    private String password;
    /**
     * Read from the AUTHORITY extra, defaulting to 0; the value 2 makes every editing action show
     * a no-permission toast instead of running.
     */
    private int authority = 0;

    private RelativeLayout emptyLayout;
    private RelativeLayout cameraLayout;
    private TextView cameraNameText;
    private TextView cameraIdText;
    private Button prevButton;
    private Button nextButton;

    private Button alarmSettingButton;
    private Button wifiSettingButton;
    private ImageButton menuButton;

    private TextView sameStateText;
    private TextView cameraStatusText;

    private TextView llCountText;
    private TextView dsCountText;
    private TextView maCountText;
    private TextView skCountText;
    private TextView pdCountText;
    private TextView sfCountText;
    private TextView ikCountText;

    /**
     * Starts at -1 meaning nothing selected; refreshCameraInfo sets it to 0 the first time it
     * finds a non-empty list while currentCamera is still null.
     */
    int currentIndex = -1;
    CameraInfo currentCamera;
    /**
     * Set by refreshCameraInfo when the current entry has neither the box flag nor the alarm flag
     * set to 1, and checked by the quick setup menu item to refuse with an offline toast.
     */
    private boolean isOffline = false;

    RelativeLayout menuPanel;
    private MenuAnimator menuAnimator;
    /**
     * True while the slide-in menu is shown; prev/next, add, swipe-independent buttons and the
     * per-type device rows all check it so taps behind the open menu do nothing.
     */
    boolean menuOpen = false;

    private RefreshReceiver refreshReceiver;

    DeviceCallback cameraListener = new CameraEventListener(this);
    Handler messageHandler = new MessageHandler(this);

    public static DeviceManageMainActivity instance;
    Context context;

    public Handler refreshHandler = new RefreshHandler(this);


    /**
     * X position recorded on ACTION_DOWN so onTouch can compare it with the ACTION_UP position and
     * decide the swipe direction.
     */
    private float touchStartX = 0;

    /**
     * Prefills the edit box with the current name and puts the cursor at its end; the new name is
     * applied only if the user presses OK, by RenameConfirmListener, which receives both the edit
     * box and the device.
     */
    private void showRenameDialog(final CameraInfo cameraInfo) {
        final EditText nameEdit = new EditText(DeviceManageMainActivity.this);
        nameEdit.setText(cameraInfo.getName());
        nameEdit.setSelection(cameraInfo.getName().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DeviceManageMainActivity.this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.dialog_device_name)
                .setView(nameEdit)
                .setPositiveButton(R.string.btn_ok,
                        new RenameConfirmListener(this, nameEdit, cameraInfo))
                .setNegativeButton(R.string.btn_cancel, null);
        builder.create().show();
    }

    /**
     * Binds every view, wires the list rows and their inner buttons to the same onClick so either
     * target triggers the action, applies dark colors when AppConfig.darkTheme is set, and ends by
     * drawing the first device page.
     */
    private void initViews() {
        emptyLayout = (RelativeLayout) this.findViewById(R.id.empty_layout);
        cameraLayout = (RelativeLayout) this.findViewById(R.id.camera_layout);
        cameraNameText = (TextView) this.findViewById(R.id.camera_name);
        cameraIdText = (TextView) this.findViewById(R.id.camera_id);
        cameraStatusText = (TextView) this.findViewById(R.id.camera_status);
        prevButton = (Button) this.findViewById(R.id.prev_button);
        nextButton = (Button) this.findViewById(R.id.next_button);
        alarmSettingButton = (Button) this.findViewById(R.id.alarm_btn);
        wifiSettingButton = (Button) this.findViewById(R.id.wifi_btn);

        sameStateText = (TextView) this
                .findViewById(R.id.same_status_count_text);
        llCountText = (TextView) this.findViewById(R.id.led_count);
        dsCountText = (TextView) this.findViewById(R.id.ds_count);
        maCountText = (TextView) this.findViewById(R.id.ma_count);
        skCountText = (TextView) this.findViewById(R.id.sk_count);
        pdCountText = (TextView) this.findViewById(R.id.pd_count);
        sfCountText = (TextView) this.findViewById(R.id.sf_count);
        ikCountText = (TextView) this.findViewById(R.id.ik_count);

        ImageView addButton = (ImageView) this.findViewById(R.id.add_camera);
        menuButton = (ImageButton) this.findViewById(R.id.btnMenu);
        Button btnStationManage = (Button) findViewById(R.id.alarm_state);
        Button btnLLManage = (Button) findViewById(R.id.btnTrack);
        Button btnDSManage = (Button) findViewById(R.id.btnPlayback);
        Button btnMAManage = (Button) findViewById(R.id.btnFriends);
        Button btnSKManage = (Button) findViewById(R.id.btnForgetAlarm);
        Button btnPDManage = (Button) findViewById(R.id.btnTraffic);
        Button btnSFManage = (Button) findViewById(R.id.btnTeam);
        Button btnIKManage = (Button) findViewById(R.id.btnShopping);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        RelativeLayout prevLayout = (RelativeLayout) this.findViewById(R.id.prev_layout);
        prevLayout.setOnClickListener(this);
        RelativeLayout nextLayout = (RelativeLayout) this.findViewById(R.id.next_layout);
        nextLayout.setOnClickListener(this);
        alarmSettingButton.setOnClickListener(this);
        wifiSettingButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        RelativeLayout menuLayout = (RelativeLayout) this.findViewById(R.id.device_menu);
        menuLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        RelativeLayout sameStation = (RelativeLayout) this.findViewById(R.id.rlstation);
        sameStation.setOnClickListener(this);
        btnStationManage.setOnClickListener(this);
        RelativeLayout led = (RelativeLayout) findViewById(R.id.rlled);
        led.setOnClickListener(this);
        btnLLManage.setOnClickListener(this);
        RelativeLayout ds = (RelativeLayout) findViewById(R.id.rlds);
        ds.setOnClickListener(this);
        btnDSManage.setOnClickListener(this);
        RelativeLayout ma = (RelativeLayout) findViewById(R.id.rlma);
        ma.setOnClickListener(this);
        btnMAManage.setOnClickListener(this);
        RelativeLayout sk = (RelativeLayout) findViewById(R.id.rlsk);
        sk.setOnClickListener(this);
        btnSKManage.setOnClickListener(this);
        RelativeLayout pad = (RelativeLayout) findViewById(R.id.rlpad);
        pad.setOnClickListener(this);
        btnPDManage.setOnClickListener(this);
        RelativeLayout cd = (RelativeLayout) findViewById(R.id.rlcd);
        cd.setOnClickListener(this);
        btnSFManage.setOnClickListener(this);
        RelativeLayout ik = (RelativeLayout) findViewById(R.id.rlik);
        ik.setOnClickListener(this);
        btnIKManage.setOnClickListener(this);
        // swiping on these areas switches between devices
        RelativeLayout infoLayout = (RelativeLayout) this.findViewById(R.id.camera_info_layout);
        infoLayout.setOnTouchListener(this);
        RelativeLayout countLayout = (RelativeLayout) this.findViewById(R.id.device_count_layout);
        countLayout.setOnTouchListener(this);
        // Only recolors when the dark theme is on; the light look comes from the layout itself, so
        // nothing is reset when the flag is off.
        if (AppConfig.darkTheme) {
            RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.big_layout);
            layout.setBackgroundResource(R.drawable.big_bg_night);
            LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);
            mainLayout.setBackgroundColor(Color.BLACK);
            cameraNameText.setTextColor(Color.WHITE);
            cameraStatusText.setTextColor(Color.WHITE);
            alarmSettingButton.setTextColor(Color.WHITE);
            TextView stationText = (TextView) this.findViewById(R.id.station_text);
            stationText.setTextColor(Color.WHITE);
            sameStateText.setTextColor(Color.WHITE);
            TextView ledText = (TextView) this.findViewById(R.id.led_text);
            ledText.setTextColor(Color.WHITE);
            llCountText.setTextColor(Color.WHITE);
            TextView dsText = (TextView) this.findViewById(R.id.ds_text);
            dsText.setTextColor(Color.WHITE);
            dsCountText.setTextColor(Color.WHITE);

            TextView maText = (TextView) this.findViewById(R.id.ma_text);
            maText.setTextColor(Color.WHITE);
            maCountText.setTextColor(Color.WHITE);

            TextView skText = (TextView) this.findViewById(R.id.sk_text);
            skText.setTextColor(Color.WHITE);
            skCountText.setTextColor(Color.WHITE);

            TextView pdText = (TextView) this.findViewById(R.id.pad_text);
            pdText.setTextColor(Color.WHITE);
            pdCountText.setTextColor(Color.WHITE);

            TextView sfText = (TextView) this.findViewById(R.id.sf_text);
            sfText.setTextColor(Color.WHITE);
            sfCountText.setTextColor(Color.WHITE);

            TextView ikText = (TextView) this.findViewById(R.id.ik_text);
            ikText.setTextColor(Color.WHITE);
            ikCountText.setTextColor(Color.WHITE);
        }
        // Must run last, after all text views are bound, because refreshCameraInfo writes into
        // them.
        refreshCameraInfo();
    }

    /**
     * Deletion itself happens in DeleteConfirmListener when OK is pressed; Cancel passes a null
     * listener, which just dismisses the dialog.
     */
    private void showDeleteDialog(final CameraInfo cameraInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DeviceManageMainActivity.this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.dialog_delete_device)
                .setPositiveButton(R.string.btn_ok,
                        new DeleteConfirmListener(this, cameraInfo))
                .setNegativeButton(R.string.btn_cancel, null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Each branch matches both a row layout id and its inner button id, so the two targets
        // behave the same.
        int id = v.getId();
        // At the first device selectPrevious does nothing, so extra taps at either end are
        // harmless.
        if (id == R.id.prev_layout || id == R.id.prev_button) {//上一个设备
            if (!menuOpen) {
                selectPrevious(currentIndex);
            }
        } else if (id == R.id.next_layout || id == R.id.next_button) {//下一个设备
            if (!menuOpen) {
                selectNext(currentIndex);
            }
        } else if (id == R.id.add_camera) {//添加摄像头
            if (!menuOpen) {
                if (authority == 2) {
                    Toast.makeText(this, R.string.toast_system_no_superpower,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent goToScan = new Intent(this, ScanIDActivity.class);
                    goToScan.putExtra("KEY_USER", userName);
                    goToScan.putExtra("KEY_PWD", password);
                    startActivity(goToScan);
                }
            }
        } else if (id == R.id.rl_rename_camera || id == R.id.rename_camera) {//重命名设备
            if (authority == 2) {
                Toast.makeText(this, R.string.toast_system_no_superpower,
                        Toast.LENGTH_SHORT).show();
            } else {
                toggleMenu(v, false);
                showRenameDialog(currentCamera);
            }
        } else if (id == R.id.rl_remove_camera || id == R.id.remove_camera) {//删除设备
            if (authority == 2) {
                Toast.makeText(this, R.string.toast_system_no_superpower,
                        Toast.LENGTH_SHORT).show();
            } else {
                toggleMenu(v, false);
                showDeleteDialog(currentCamera);
            }
        } else if (id == R.id.rl_easy_setting || id == R.id.easy_setting) {//快捷设置
            if (authority == 2) {
                Toast.makeText(this, R.string.toast_system_no_superpower,
                        Toast.LENGTH_SHORT).show();
            } else if (isOffline) {
                Toast.makeText(this, R.string.device_offline,
                        Toast.LENGTH_SHORT).show();
            } else {
                toggleMenu(v, false);
                Intent goToEasySetup = new Intent(this,
                        SettingAlarmDeviceActivity.class);
                goToEasySetup.putExtra("KEY_USER", userName);
                goToEasySetup.putExtra("KEY_PWD", password);
                goToEasySetup.putExtra("alarmHostName", currentCamera.getName());
                goToEasySetup.putExtra("alarmHostID", currentCamera.getHostId());
                // The same host id is sent under both alarmHostID and cameraid.
                goToEasySetup.putExtra("cameraid", currentCamera.getHostId());
                startActivity(goToEasySetup);
            }
        } else if (id == R.id.rl_remove_alarm_host || id == R.id.remove_alarm_host) {//解绑通道
            if (authority == 2) {
                Toast.makeText(this, R.string.toast_system_no_superpower,
                        Toast.LENGTH_SHORT).show();
            } else {
                toggleMenu(v, false);
                showUnbindDialog(currentCamera);
            }
        } else if (id == R.id.alarm_btn) {//报警设置
            if (!menuOpen) {
                // Alarm settings are allowed when the device type is 2 or the connection type is
                // 1; only when both differ does the not-supported toast appear.
                if (currentCamera.getDeviceType() != 2
                        && currentCamera.getConnectionType() != 1) {
                    Toast.makeText(this, R.string.alarm_setting_not_support,
                            Toast.LENGTH_SHORT).show();
                } else {
                    openAlarmHostSettings(currentCamera);
                }
            }
        } else if (id == R.id.wifi_btn) {//无线配置
            if (!menuOpen) {
                if (authority == 2) {
                    Toast.makeText(this, R.string.toast_system_no_superpower,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent goToWifiSetting = new Intent(this,
                            YcwsSettingWifiActivity.class);
                    goToWifiSetting.putExtra("KEY_USER", userName);
                    goToWifiSetting.putExtra("KEY_PWD", password);
                    startActivity(goToWifiSetting);
                }
            }
        } else if (id == R.id.device_menu || id == R.id.btnMenu) {
            toggleMenu(v, false);
        } else if (id == R.id.rlstation || id == R.id.alarm_state) {
            if (!menuOpen) {
                Intent goToManageAlarmHost = new Intent(this, DeviceManagerAlarmHostActivity.class);
                goToManageAlarmHost.putExtra("KEY_USER", userName);
                goToManageAlarmHost.putExtra("KEY_PWD", password);
                goToManageAlarmHost.putExtra("AUTHORITY", authority);
                goToManageAlarmHost.putExtra("TYPE", "camera_device");
                goToManageAlarmHost.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToManageAlarmHost);
            }
        } else if (id == R.id.btnTrack || id == R.id.rlled) {
            if (!menuOpen) {
                Intent goToLLManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToLLManage.putExtra("cameraid", "");
                goToLLManage.putExtra("camera_name", "");
                goToLLManage.putExtra("KEY_USER", userName);
                goToLLManage.putExtra("KEY_PWD", password);
                goToLLManage.putExtra("AUTHORITY", authority);
                goToLLManage.putExtra("TYPE", "LL");
                goToLLManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToLLManage);
            }
        } else if (id == R.id.btnPlayback || id == R.id.rlds) {
            if (!menuOpen) {
                Intent goToDSManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToDSManage.putExtra("cameraid", "");
                goToDSManage.putExtra("camera_name", "");
                goToDSManage.putExtra("KEY_USER", userName);
                goToDSManage.putExtra("KEY_PWD", password);
                goToDSManage.putExtra("AUTHORITY", authority);
                goToDSManage.putExtra("TYPE", "DS");
                goToDSManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToDSManage);
            } 
        } else if (id == R.id.btnFriends || id == R.id.rlma) {
            if (!menuOpen) {
                Intent goToMAManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToMAManage.putExtra("cameraid", "");
                goToMAManage.putExtra("camera_name", "");
                goToMAManage.putExtra("KEY_USER", userName);
                goToMAManage.putExtra("KEY_PWD", password);
                goToMAManage.putExtra("AUTHORITY", authority);
                goToMAManage.putExtra("TYPE", "MA");
                goToMAManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToMAManage);
            }
        } else if (id == R.id.btnForgetAlarm || id == R.id.rlsk) {
            if (!menuOpen) {
                Intent goToSKManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToSKManage.putExtra("cameraid", "");
                goToSKManage.putExtra("camera_name", "");
                goToSKManage.putExtra("KEY_USER", userName);
                goToSKManage.putExtra("KEY_PWD", password);
                goToSKManage.putExtra("AUTHORITY", authority);
                goToSKManage.putExtra("TYPE", "SK");
                goToSKManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToSKManage);
            } 
        } else if (id == R.id.btnTraffic || id == R.id.rlpad) {
            if (!menuOpen) {
                Intent goToPDManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToPDManage.putExtra("cameraid", "");
                goToPDManage.putExtra("camera_name", "");
                goToPDManage.putExtra("KEY_USER", userName);
                goToPDManage.putExtra("KEY_PWD", password);
                goToPDManage.putExtra("AUTHORITY", authority);
                goToPDManage.putExtra("TYPE", "PD");
                goToPDManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToPDManage);
            } 
        } else if (id == R.id.btnTeam || id == R.id.rlcd) {
            if (!menuOpen) {
                Intent goToSFManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToSFManage.putExtra("cameraid", "");
                goToSFManage.putExtra("camera_name", "");
                goToSFManage.putExtra("KEY_USER", userName);
                goToSFManage.putExtra("KEY_PWD", password);
                goToSFManage.putExtra("AUTHORITY", authority);
                goToSFManage.putExtra("TYPE", "SF");
                goToSFManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToSFManage);
            }
        } else if (id == R.id.rlik || id == R.id.btnShopping) {//智能设备
            if (!menuOpen) {
                Intent goToIKManage = new Intent(this, DeviceManagerOtherDeviceActivity.class);
                goToIKManage.putExtra("cameraid", "");
                goToIKManage.putExtra("camera_name", "");
                goToIKManage.putExtra("KEY_USER", userName);
                goToIKManage.putExtra("KEY_PWD", password);
                goToIKManage.putExtra("AUTHORITY", authority);
                goToIKManage.putExtra("TYPE", "IK");
                goToIKManage.putExtra("alarmHostID", currentCamera.getHostId());
                startActivity(goToIKManage);
            }
        }
    }

    /**
     * An alarm flag of 0 means there is nothing to unbind, so only a long toast is shown; any
     * other value opens the confirmation dialog, and RemoveConfirmListener does the unbinding.
     */
    private void showUnbindDialog(final CameraInfo cameraInfo) {
        if (cameraInfo.getAlarmFlag() == 0) {
            Toast.makeText(this,
                    R.string.camera_no_bind, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    DeviceManageMainActivity.this);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.dialog_unbind_alarm_host)
                    .setPositiveButton(R.string.btn_ok,
                            new RemoveConfirmListener(this, cameraInfo))
                    .setNegativeButton(R.string.btn_cancel, null);
            builder.create().show();
        }
    }

    /**
     * Redraws the page for currentIndex: shows the empty layout when CameraList.cameras is empty,
     * otherwise fills in the name, id, status, menu icon and per-type counts. When the current
     * entry has neither the box flag nor the alarm flag at 1, the method returns early after
     * hiding the add menu, so the counts keep their previous text.
     */
    public void refreshCameraInfo() {
        // The size is read once and reused by the same-station loop further down.
        int size = CameraList.cameras.size();
        boolean needShowOfflineAlarmHost = false;
        if (size > 0) {
            CameraInfo cameraInfo = CameraList.cameras.get(0);
            if (cameraInfo.getBoxFlag() != 1
                    && cameraInfo.getAlarmFlag() == 1) {
                needShowOfflineAlarmHost = true;
            }
            if (currentCamera == null) {
                currentIndex = 0;
            }
            // With a non-empty list the flag ends up true whatever the first entry's flags are, so
            // any non-empty list shows the device page.
            needShowOfflineAlarmHost = true;
        }

        if (needShowOfflineAlarmHost) {
            // If the list shrank below currentIndex, for example after a delete, the page moves
            // to the last device still in the list.
            currentIndex = Math.min(currentIndex, CameraList.cameras.size() - 1);
            if (currentIndex < CameraList.cameras.size()) {
                currentCamera = CameraList.cameras.get(currentIndex);
                emptyLayout.setVisibility(View.GONE);
                cameraLayout.setVisibility(View.VISIBLE);
                cameraNameText.setText(currentCamera.getName());
                // Prefixing an empty string turns the id into text for setText.
                cameraIdText.setText("" + currentCamera.getCameraId());
                // Connection type 1 reports a live state: 1 shows online, 0 offline, and any other
                // value shows the fetching-info text. Other types only show the normal alarm host
                // text when the alarm flag is 1, and blank otherwise.
                if (currentCamera.getConnectionType() == 1) {
                    if (currentCamera.getConnectionState() == 1) {
                        //在线
                        cameraStatusText.setText(getResources().getString(R.string.camera_online));
                    } else if (currentCamera.getConnectionState() == 0) {
                        //离线
                        cameraStatusText.setText(getResources().getString(R.string.camera_offline));
                    } else {
                        //获取状态
                        cameraStatusText.setText(getResources().getString(R.string.get_camera_info));
                    }
                } else {
                    if (currentCamera.getAlarmFlag() == 1) {
                        // Uses the context field, which onCreate sets before initViews triggers
                        // the first refresh; reversing that order would make this line fail.
                        cameraStatusText.setText(context.getResources().getString(R.string.alarm_host_normal));
                    } else {
                        cameraStatusText.setText("");
                    }
                }
                // Reset on every refresh so a device that was offline does not keep blocking quick
                // setup after switching to another one.
                isOffline = false;
                LinearLayout addMenu = (LinearLayout) this
                        .findViewById(R.id.add_camera_menu);
				addMenu.setVisibility(View.VISIBLE);
                // The menu icon follows the entry's kind: a box flag of 1 shows the device icon,
                // an alarm flag of 1 the station icon, and otherwise the add icon, in which case
                // the add menu is hidden and the method returns.
                if (currentCamera.getBoxFlag() == 1) {
                    menuButton.setBackgroundResource(R.drawable.manage_title_device);
                } else {
                    if (currentCamera.getAlarmFlag() == 1) {
                        menuButton.setBackgroundResource(R.drawable.manage_title_station);
                    } else {
                        isOffline = true;
                        menuButton.setBackgroundResource(R.drawable.manage_title_add);
                        addMenu.setVisibility(View.GONE);
                        return;
                    }

                }
                // Counts the entries, including the current one if it qualifies, whose box and
                // alarm flags are both not 1 and whose host id equals the current device's host
                // id; for example, with two such entries on host A and one on host B, a device on
                // host A shows 2.
                int samestation = 0;
                for (int i = 0; i < size; i++) {
                    CameraInfo cameraInfo = CameraList.cameras.get(i);
                    if (cameraInfo.getBoxFlag() != 1 && cameraInfo.getAlarmFlag() != 1) {
                        if (cameraInfo.getHostId().equals(currentCamera.getHostId())) {
                            samestation++;
                        }
                    }

                }
                sameStateText.setText(samestation + getResources().getString(R.string.item));
                // Each count comes from the database held by YcwsCameraMainFragment.instance,
                // queried by host id and type code, so that static instance must be set before a
                // device page with flags is drawn.
                int llCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "LL").size();
                llCountText.setText(llCount
                        + getResources().getString(R.string.item));
                int dsCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "DS").size();
                dsCountText.setText(dsCount
                        + getResources().getString(R.string.item));
                int maCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "MA")
                        .size();
                maCountText.setText(maCount
                        + getResources().getString(R.string.item));
                int skCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "SK").size();
                skCountText.setText(skCount
                        + getResources().getString(R.string.item));
                int pdCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "PD").size();
                pdCountText.setText(pdCount
                        + getResources().getString(R.string.item));
                int sfCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "SF").size();
                sfCountText.setText(sfCount
                        + getResources().getString(R.string.item));
                int ikCount = YcwsCameraMainFragment.instance.getDatabase()
                        .queryDevices(currentCamera.getHostId(),
                                "IK")
                        .size();
                ikCountText.setText(ikCount
                        + getResources().getString(R.string.item));
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the login name, password and authority from the launching intent before initViews,
     * since the first refresh and the click handlers rely on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tag", "TalkActivity  onCreate");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_main);
        // Exposes this activity through a static field so other code can reach it.
        this.instance = this;
        context = this;
        Intent intent = this.getIntent();
        userName = intent.getStringExtra("KEY_USER");
        password = intent.getStringExtra("KEY_PWD");
        authority = intent.getIntExtra("AUTHORITY", 0);
        initViews();
        // Registers for the refresh-list broadcast; onDestroy unregisters the same receiver so it
        // does not outlive the activity.
        refreshReceiver = new RefreshReceiver(DeviceManageMainActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("galterio.client.utils.MESSAGE_BROADCAST_REFRESH_DM_ALARM_LIST");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Builds the animator and wires the menu's four items on first use only, so later calls reuse
     * the same panel and listeners. With closeMenu true the menu is only shut if it is open; with
     * false it flips state, opening when closed and closing when open.
     */
    public void toggleMenu(View v, boolean closeMenu) {
        if (menuAnimator == null) {
            menuAnimator = new MenuAnimator(this);
            menuAnimator.attach(this);
        }
        if (menuPanel == null) {
            menuPanel = (RelativeLayout) findViewById(R.id.menu_panel);
            menuPanel.setOnTouchListener(new MenuTouchListener(DeviceManageMainActivity.this));
            RelativeLayout menuRename = (RelativeLayout) this
                    .findViewById(R.id.rl_rename_camera);
            menuRename.setOnClickListener(this);
            Button buttonRename = (Button) this.findViewById(R.id.rename_camera);
            buttonRename.setOnClickListener(this);

            RelativeLayout menuDelete = (RelativeLayout) this
                    .findViewById(R.id.rl_remove_camera);
            menuDelete.setOnClickListener(this);
            Button buttonDelete = (Button) this.findViewById(R.id.remove_camera);
            buttonDelete.setOnClickListener(this);

            RelativeLayout menuUnbind = (RelativeLayout) this
                    .findViewById(R.id.rl_remove_alarm_host);
            menuUnbind.setOnClickListener(this);
            Button buttonUnbind = (Button) this
                    .findViewById(R.id.remove_alarm_host);
            buttonUnbind.setOnClickListener(this);

            RelativeLayout menuEasySetting = (RelativeLayout) this
                    .findViewById(R.id.rl_easy_setting);
            menuEasySetting.setOnClickListener(this);
            Button buttonEasySetting = (Button) this.findViewById(R.id.easy_setting);
            buttonEasySetting.setOnClickListener(this);
        }

        if (closeMenu) {
            if (menuOpen) {
                // The state is flipped here only when a close really happened, so a close request
                // on an already closed menu changes nothing.
                menuAnimator.close(menuPanel, 300);
                menuOpen = !menuOpen;
            }
        } else {
            if (!menuOpen) {
                menuAnimator.open(menuPanel, 300);
            } else {
                menuAnimator.close(menuPanel, 300);
            }
            menuOpen = !menuOpen;
        }
        // When opening, the panel is made visible at once; when closing, a background thread runs
        // MenuCloseRunnable instead of hiding it directly here.
        if (menuOpen) {
            menuPanel.setVisibility(View.VISIBLE);
        } else {
            new Thread(new MenuCloseRunnable(this)).start();
        }
    }

    /**
     * Moves forward only while index is below the last position; for example with three devices
     * and index 2, 2 < 2 is false, so nothing changes.
     */
    private void selectNext(int index) {
        if (index < CameraList.cameras.size() - 1) {
            currentIndex = index + 1;
            refreshCameraInfo();
        }
    }

    /**
     * Moves back only from index 1 or higher, so at the first device the page stays put.
     */
    private void selectPrevious(int index) {
        if (index > 0) {
            currentIndex = index - 1;
            refreshCameraInfo();
        }
    }

    /**
     * Pause and resume are reported to MobclickAgent so usage analytics track time spent on this
     * page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    Handler timerHandler = new TimerHandler(this);

    /**
     * Treats a horizontal move of more than 10 pixels between press and release as a swipe. For
     * example, pressing at x=200 and releasing at x=150 gives 50 > 10, so the next device is
     * shown; releasing at x=195 gives 5, so nothing happens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float touchEndX = event.getX();
                if ((touchStartX - touchEndX) > 10) {
                    this.selectNext(currentIndex);
                }
                if ((touchEndX - touchStartX) > 10) {
                    this.selectPrevious(currentIndex);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which Android requires for the same view to receive
        // the matching ACTION_UP.
        return true;
    }

    /**
     * Sends the device's own user name and password rather than this screen's login, and passes
     * the box flag as text, so a flag of 1 arrives as "1".
     */
    private void openAlarmHostSettings(CameraInfo cameraInfo) {
        if (authority == 2) {
            Toast.makeText(this, R.string.toast_system_no_superpower,
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, AlarmHostSettingActivity.class);
            intent.putExtra("KEY_USER", cameraInfo.getUserName());
            intent.putExtra("KEY_PWD", cameraInfo.getPassword());
            intent.putExtra("cameraid", cameraInfo.getCameraId());
            intent.putExtra("camera_name", cameraInfo.getName());
            intent.putExtra("IS_BOX", "" + cameraInfo.getBoxFlag());
            startActivity(intent);
        }
    }
}
