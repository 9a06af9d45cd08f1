/*
 * The native library calls the static CallBack_ methods, and each reads the listener field it
 * needs into a local and forwards the event only when a screen has registered; otherwise the event
 * is dropped. Each kind of event has one slot, and a set…Interface call replaces whatever listener
 * held it, so at most one listener of each kind receives events. The service instance is the
 * native callback context only between onCreate and onDestroy. Its instance method
 * CallBack_AlarmNotify stores each alarm and posts a notification.
 */
package object.remotesecurity.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import galterio.client.utils.AlarmDbHelper;

import object.galterio.client.SdCardCallback;
import object.p2pipcam.bean.CameraInfo;
import object.p2pipcam.nativecaller.NativeCaller;

/**
 * Receives what the camera side (NativeCaller) sends, as the native library calls its static
 * CallBack_* methods, and hands each event to the interface the open screen registered. P2P status
 * events also update the CameraInfo of that camera in CameraList.cameras.
 */
public class BridgeService extends Service {

	/** Message type of CallBack_PPPPMsgNotifyData: param is one of the PPPP_STATUS_ codes. */
	public static final int MSG_NOTIFY_TYPE_PPPP_STATUS = 0;

	/**
	 * Connecting leaves the CameraInfo connection state at -1.
	 */
	public static final int PPPP_STATUS_CONNECTING = 0;
	public static final int PPPP_STATUS_ON_LINE = 1;
	/** Unknown camera id: no camera answered. */
	public static final int PPPP_STATUS_CONNECT_FAILED = 2;
	public static final int PPPP_STATUS_DISCONNECT = 3;
	/** The camera exists but cannot be reached. */
	public static final int PPPP_STATUS_DEVICE_NOT_ON_LINE = 4;
	public static final int PPPP_STATUS_WRONG_USER_PWD = 5;

	/** Parameter groups of NativeCaller.PPPPGetSystemParams. */
	public static final int PARAM_TYPE_DATETIME = 3;
	public static final int PARAM_TYPE_WIFI = 4;
	public static final int PARAM_TYPE_RECORD_SD = 22;

	/** paramType of CallBack_SetResult: which setting answered (result 1 done, 0 refused). */
	public static final int SET_TYPE_ALIAS = 1;
	/**
	 * CallBack_SetResult forwards no answer of this type.
	 */
	public static final int SET_TYPE_CONTROL = 2;
	public static final int SET_TYPE_RECORD = 3;
	public static final int SET_TYPE_FORMAT = 4;
	public static final int SET_TYPE_WIFI = 5;
	public static final int SET_TYPE_DATETIME = 6;
	public static final int SET_TYPE_INFRARED = 7;

	/**
	 * The native callbacks read these fields while screens set them from the UI thread, and
	 * volatile makes each new listener visible to the callback thread.
	 */
	private static volatile AddCameraCallback addCameraInterface;
	private static volatile CameraStatusCallback activeProcessInterface;
	private static volatile PlayListener playInterface;
	private static volatile SdCardCallback sdCardInterface;
	private static volatile CameraSettingsCallback cameraSettingsInterface;

	public static void setAddCameraInterface(AddCameraCallback callback) {
		addCameraInterface = callback;
	}

	public static void setActiveProcessInterface(CameraStatusCallback callback) {
		activeProcessInterface = callback;
	}

	public static void setPlayInterface(PlayListener listener) {
		playInterface = listener;
	}

	public static void setSDCardInterface(SdCardCallback callback) {
		sdCardInterface = callback;
	}

	public static void setCameraSettingsInterface(CameraSettingsCallback callback) {
		cameraSettingsInterface = callback;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers this instance, which CallBack_AlarmNotify needs because it is an instance
		// method.
		NativeCaller.PPPPSetCallbackContext(this);
	}

	@Override
	public void onDestroy() {
		// Removes the registration before the service is torn down.
		NativeCaller.PPPPSetCallbackContext(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	public static void CallBack_PPPPMsgNotifyData(String did, int type, int param) {
		if (type == MSG_NOTIFY_TYPE_PPPP_STATUS) {
			int state = -1;
			// For example, param 1 gives state 1 and param 0 keeps -1, while 2 to 5, or any other
			// value, give 0.
			if (param == PPPP_STATUS_ON_LINE) {
				state = 1;
			} else if (param != PPPP_STATUS_CONNECTING) {
				state = 0;
			}
			// Every entry with that id is updated, because the loop does not stop at the first
			// match. Iterating the CopyOnWriteArrayList walks a snapshot, so entries added at the
			// same time cause no error.
			for (CameraInfo camera : CameraList.cameras) {
				if (camera.getId().equals(did)) {
					camera.setConnectionState(state);
				}
			}
		}
		// Reading the field once means a screen that unregisters between the check and the call
		// cannot cause a NullPointerException; the other callbacks follow the same pattern.
		CameraStatusCallback status = activeProcessInterface;
		if (status != null) {
			// Both listeners receive every notice, not only the status type.
			status.onCameraStatus(did, type, param);
		}
		PlayListener play = playInterface;
		if (play != null) {
			play.onMessageNotify(did, type, param);
		}
	}

	public static void CallBack_SearchResult(int status, String mac, String name, String did,
			String deviceType, int channel) {
		AddCameraCallback callback = addCameraInterface;
		if (callback != null) {
			callback.onSearchResult(status, mac, name, did, deviceType, channel);
		}
	}

	/**
	 * The 29 values are passed through unchanged and in the same order.
	 */
	public static void CallBack_RecordSdParams(String did, int cover, int recordTime, int size, int enable,
			int sunday, int sundayStart, int sundayEnd,
			int monday, int mondayStart, int mondayEnd,
			int tuesday, int tuesdayStart, int tuesdayEnd,
			int wednesday, int wednesdayStart, int wednesdayEnd,
			int thursday, int thursdayStart, int thursdayEnd,
			int friday, int fridayStart, int fridayEnd,
			int saturday, int saturdayStart, int saturdayEnd,
			int status, int sdTotal, int sdFree) {
		SdCardCallback callback = sdCardInterface;
		if (callback != null) {
			callback.onSettingsReceived(did, cover, recordTime, size, enable,
					sunday, sundayStart, sundayEnd, monday, mondayStart, mondayEnd,
					tuesday, tuesdayStart, tuesdayEnd, wednesday, wednesdayStart, wednesdayEnd,
					thursday, thursdayStart, thursdayEnd, friday, fridayStart, fridayEnd,
					saturday, saturdayStart, saturdayEnd, status, sdTotal, sdFree);
		}
	}

	/** Record and format results go to the SD card screens, wifi and time results to the settings ones. */
	public static void CallBack_SetResult(String did, int paramType, int result) {
		// Only types 3 to 6 are forwarded; answers for alias (1), control (2) and infrared (7)
		// reach no listener.
		if (paramType == SET_TYPE_RECORD || paramType == SET_TYPE_FORMAT) {
			SdCardCallback callback = sdCardInterface;
			if (callback != null) {
				callback.onResult(did, paramType, result);
			}
		} else if (paramType == SET_TYPE_WIFI || paramType == SET_TYPE_DATETIME) {
			CameraSettingsCallback callback = cameraSettingsInterface;
			if (callback != null) {
				callback.onSetResult(did, paramType, result);
			}
		}
	}

	public static void CallBack_WifiParams(String did, String ssid, String pwd, int authtype) {
		CameraSettingsCallback callback = cameraSettingsInterface;
		if (callback != null) {
			callback.onWifiParams(did, ssid, pwd, authtype);
		}
	}

	public static void CallBack_DatetimeParams(String did, long now, int tz, int ntp, String ntpServer) {
		CameraSettingsCallback callback = cameraSettingsInterface;
		if (callback != null) {
			callback.onDatetimeParams(did, now, tz, ntp, ntpServer);
		}
	}

	/**
	 * did is not passed on, so the play listener gets frames, audio and H.264 data without the
	 * camera id.
	 */
	public static void CallBack_VideoData(String did, byte[] videobuf, int h264Data, int len, int width,
			int height) {
		PlayListener play = playInterface;
		if (play != null) {
			play.onVideoData(videobuf, h264Data, len, width, height);
		}
	}

	public static void CallBack_AudioData(String did, byte[] pcm, int size) {
		PlayListener play = playInterface;
		if (play != null) {
			play.onAudioData(pcm, size);
		}
	}

	public static void CallBack_H264Data(String did, byte[] h264Data, int type, int length) {
		PlayListener play = playInterface;
		if (play != null) {
			play.onH264Data(h264Data, type, length);
		}
	}

	// ---- Alarm events ----

	/** alarmType of CallBack_AlarmNotify. */
	public static final int ALARM_TYPE_MOTION = 1;
	public static final int ALARM_TYPE_INPUT = 2;

	private static final String ALARM_CHANNEL = "alarm";

	/**
	 * A camera raised an alarm (the native library calls this on the context registered with
	 * PPPPSetCallbackContext): the event is stored in the alarm log and notification 0 opens
	 * AlarmLogActivity for that camera.
	 */
	public void CallBack_AlarmNotify(String did, int alarmType) {
		// The name falls back to the id when no entry matches.
		String cameraName = did;
		// The loop does not break, so when several entries match, the last one's name is used.
		for (CameraInfo camera : CameraList.cameras) {
			if (camera.getId().equals(did)) {
				cameraName = camera.getName();
			}
		}
		// Any type other than motion, including unknown ones, is labelled as input.
		String content = getString(alarmType == ALARM_TYPE_MOTION ? R.string.alarm_motion : R.string.alarm_input);
		// The time is the phone's clock at the moment of the callback, and Locale.US keeps the
		// digits ASCII in any device language.
		String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		// The alarm is stored before the notification is built, so the log has it even if posting
		// fails.
		AlarmDbHelper.getInstance(this).insertAlarmLog(did, content, createTime);

		Intent intent = new Intent(this, AlarmLogActivity.class);
		intent.putExtra("cameraid", did);
		intent.putExtra("camera_name", cameraName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, alarms share one PendingIntent whose extras
		// are replaced by the latest camera's.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		// Channels exist only from Android O on. Creating the same id again on each alarm keeps
		// that single channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(ALARM_CHANNEL,
					getString(R.string.alarm_log_title), NotificationManager.IMPORTANCE_HIGH));
			// This replaces the channel-less builder, which serves older versions only.
			builder = new Notification.Builder(this, ALARM_CHANNEL);
		}
		Notification notification = builder
				.setSmallIcon(android.R.drawable.ic_dialog_alert)
				.setContentTitle(getString(R.string.alarm_notify_title, cameraName))
				.setContentText(content + " " + createTime)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes each alarm replace the previous notification instead of adding
		// another.
		nm.notify(0, notification);
	}
}
