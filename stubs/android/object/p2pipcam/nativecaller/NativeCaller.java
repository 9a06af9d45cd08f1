package object.p2pipcam.nativecaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import object.remotesecurity.client.BridgeService;

/**
 * Stand-in for the P2P camera SDK's native library (libvstc2_jni / NativeCaller): the cameras on
 * the other side of the P2P link. It holds simulated cameras read from a JSON data file (path from
 * the system property "p2p.cameras", default "stubs/cameras.json" relative to the working
 * directory) and answers each call as the native library would: later, on its own worker thread,
 * through BridgeService's static CallBack_* methods, once a BridgeService has registered itself
 * with PPPPSetCallbackContext.
 *
 * A camera answers only when it is online; an unknown or offline id never answers a command.
 */
public class NativeCaller {

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "p2p-native");
		t.setDaemon(true);
		return t;
	});

	/** Simulated cameras by id; each holds its state as the data file describes it. */
	private static Map<String, JSONObject> cameras;
	/** Ids with an open P2P session (StartPPPP with the right login). */
	private static final Set<String> sessions = new HashSet<String>();
	private static Object callbackContext;
	private static boolean searching;

	private static synchronized Map<String, JSONObject> cameras() {
		if (cameras == null) {
			reload();
		}
		return cameras;
	}

	/**
	 * Reads the data file again: every simulated camera restarts with the settings it holds (a
	 * power cycle of all of them). Also used by tests to start from the file's state.
	 */
	public static synchronized void reload() {
		String path = System.getProperty("p2p.cameras", "stubs/cameras.json");
		Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
		try {
			InputStream in = new FileInputStream(new File(path));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray list = new JSONObject(out.toString("UTF-8")).getJSONArray("cameras");
			for (int i = 0; i < list.length(); i++) {
				JSONObject cam = list.getJSONObject(i);
				map.put(cam.getString("id"), cam);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read simulated cameras from " + path, e);
		}
		cameras = map;
		sessions.clear();
	}

	/** Test hook: the live state of one simulated camera (null when there is no such camera). */
	public static synchronized JSONObject state(String did) {
		return cameras().get(did);
	}

	/** The camera when it exists and can be reached, else null (no answer then). */
	private static synchronized JSONObject reachable(String did) {
		JSONObject cam = cameras().get(did);
		if (cam == null || !cam.optBoolean("online")) {
			return null;
		}
		return cam;
	}

	/** Runs an answer later on the library's own thread, only while a context is registered. */
	private static void answer(Runnable r) {
		worker.execute(() -> {
			if (callbackContext != null) {
				r.run();
			}
		});
	}

	/** BridgeService registers itself here; answers go to it from then on (null stops them). */
	public static void PPPPSetCallbackContext(Object context) {
		callbackContext = context;
	}

	/**
	 * Opens a session: status CONNECTING, then ON_LINE, or WRONG_USER_PWD, CONNECT_FAILED
	 * (unknown id) or DEVICE_NOT_ON_LINE (camera not reachable).
	 */
	public static int StartPPPP(final String did, String user, String pwd) {
		final JSONObject cam;
		synchronized (NativeCaller.class) {
			cam = cameras().get(did);
		}
		final int status;
		if (cam == null) {
			status = BridgeService.PPPP_STATUS_CONNECT_FAILED;
		} else if (!cam.optBoolean("online")) {
			status = BridgeService.PPPP_STATUS_DEVICE_NOT_ON_LINE;
		} else if (!cam.optString("user").equals(user) || !cam.optString("pwd").equals(pwd)) {
			status = BridgeService.PPPP_STATUS_WRONG_USER_PWD;
		} else {
			status = BridgeService.PPPP_STATUS_ON_LINE;
			synchronized (NativeCaller.class) {
				sessions.add(did);
			}
		}
		answer(() -> {
			BridgeService.CallBack_PPPPMsgNotifyData(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS,
					BridgeService.PPPP_STATUS_CONNECTING);
			BridgeService.CallBack_PPPPMsgNotifyData(did, BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, status);
		});
		return 0;
	}

	/** Closes the session; the camera reports DISCONNECT when one was open. */
	public static int StopPPPP(final String did) {
		boolean had;
		synchronized (NativeCaller.class) {
			had = sessions.remove(did);
		}
		if (had) {
			answer(() -> BridgeService.CallBack_PPPPMsgNotifyData(did,
					BridgeService.MSG_NOTIFY_TYPE_PPPP_STATUS, BridgeService.PPPP_STATUS_DISCONNECT));
		}
		return 0;
	}

	/** Every reachable camera on the local network ("lan") answers the search once. */
	public static void StartSearch() {
		synchronized (NativeCaller.class) {
			searching = true;
		}
		for (final JSONObject cam : cameras().values()) {
			if (cam.optBoolean("online") && cam.optBoolean("lan")) {
				answer(() -> {
					synchronized (NativeCaller.class) {
						if (!searching) {
							return;
						}
					}
					BridgeService.CallBack_SearchResult(0, cam.optString("mac"), cam.optString("alias"),
							cam.optString("id"), cam.optString("type"), 0);
				});
			}
		}
	}

	public static void StopSearch() {
		synchronized (NativeCaller.class) {
			searching = false;
		}
	}

	/**
	 * Asks a camera for one group of parameters: PARAM_TYPE_RECORD_SD (22) answers with
	 * CallBack_RecordSdParams, PARAM_TYPE_WIFI with CallBack_WifiParams, PARAM_TYPE_DATETIME with
	 * CallBack_DatetimeParams.
	 */
	public static int PPPPGetSystemParams(final String did, final int type) {
		final JSONObject cam = reachable(did);
		if (cam == null) {
			return -1;
		}
		answer(() -> {
			synchronized (NativeCaller.class) {
				try {
					if (type == BridgeService.PARAM_TYPE_RECORD_SD) {
						sendRecordParams(did, cam);
					} else if (type == BridgeService.PARAM_TYPE_WIFI) {
						JSONObject w = cam.getJSONObject("wifi");
						BridgeService.CallBack_WifiParams(did, w.getString("ssid"), w.getString("pwd"),
								w.getInt("authtype"));
					} else if (type == BridgeService.PARAM_TYPE_DATETIME) {
						JSONObject t = cam.getJSONObject("time");
						long now = System.currentTimeMillis() / 1000 + t.getLong("offset");
						BridgeService.CallBack_DatetimeParams(did, now, t.getInt("tz"), t.getInt("ntp"),
								t.getString("ntp_server"));
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}

	private static void sendRecordParams(String did, JSONObject cam) throws JSONException {
		JSONObject r = cam.getJSONObject("record");
		JSONObject sd = cam.getJSONObject("sd");
		JSONArray days = r.getJSONArray("days");
		int[] d = new int[21];
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 3; j++) {
				d[i * 3 + j] = days.getJSONArray(i).getInt(j);
			}
		}
		int total = sd.getInt("total");
		BridgeService.CallBack_RecordSdParams(did, r.getInt("cover"), r.getInt("record_time"), r.getInt("size"),
				r.getInt("enable"), d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9], d[10], d[11],
				d[12], d[13], d[14], d[15], d[16], d[17], d[18], d[19], d[20], sd.getInt("status"), total,
				total - sd.getInt("used"));
	}

	/** Applies a change to a reachable camera and answers CallBack_SetResult (1 done, 0 refused). */
	private interface Change {
		boolean apply(JSONObject cam) throws JSONException;
	}

	private static int set(final String did, final int type, final Change change) {
		final JSONObject cam = reachable(did);
		if (cam == null) {
			return -1;
		}
		answer(() -> {
			boolean done;
			synchronized (NativeCaller.class) {
				try {
					done = change.apply(cam);
				} catch (JSONException e) {
					done = false;
				}
			}
			BridgeService.CallBack_SetResult(did, type, done ? 1 : 0);
		});
		return 0;
	}

	public static int PPPPSetAlias(String did, final String alias) {
		return set(did, BridgeService.SET_TYPE_ALIAS, cam -> {
			cam.put("alias", alias);
			return true;
		});
	}

	/** Camera control; param 14 is the alarm switch (value 0 off, 1 on). */
	public static int PPPPCameraControl(String did, final int param, final int value) {
		return set(did, BridgeService.SET_TYPE_CONTROL, cam -> {
			if (param == 14) {
				cam.put("alarm", value);
				return true;
			}
			return false;
		});
	}

	/**
	 * Record settings. A value of -1 leaves that setting as it is; the days come as flag, start
	 * and end per day from Sunday to Saturday. The camera accepts a record time of 5 to 120 only.
	 */
	public static int PPPPSDRecordSetting(String did, final int cover, final int recordTime, final int size,
			final int enable, final int... days) {
		return set(did, BridgeService.SET_TYPE_RECORD, cam -> {
			JSONObject r = cam.getJSONObject("record");
			if (recordTime != -1 && (recordTime < 5 || recordTime > 120)) {
				return false;
			}
			if (cover != -1) {
				r.put("cover", cover);
			}
			if (recordTime != -1) {
				r.put("record_time", recordTime);
			}
			if (size != -1) {
				r.put("size", size);
			}
			if (enable != -1) {
				r.put("enable", enable);
			}
			JSONArray dayList = r.getJSONArray("days");
			for (int i = 0; i < days.length && i < 21; i++) {
				if (days[i] != -1) {
					dayList.getJSONArray(i / 3).put(i % 3, days[i]);
				}
			}
			return true;
		});
	}

	/** Formats the SD card: nothing is used any more. Refused when no card is in (status 0). */
	public static int PPPPFormatSD(String did) {
		return set(did, BridgeService.SET_TYPE_FORMAT, cam -> {
			JSONObject sd = cam.getJSONObject("sd");
			if (sd.getInt("status") == 0) {
				return false;
			}
			sd.put("used", 0);
			return true;
		});
	}

	/** Joins the camera to a wifi network; refused for an empty ssid. */
	public static int PPPPWifiSetting(String did, final String ssid, final String pwd, final int authtype) {
		return set(did, BridgeService.SET_TYPE_WIFI, cam -> {
			if (ssid == null || ssid.length() == 0) {
				return false;
			}
			JSONObject w = cam.getJSONObject("wifi");
			w.put("ssid", ssid);
			w.put("pwd", pwd);
			w.put("authtype", authtype);
			return true;
		});
	}

	/** Sets the camera clock (seconds since 1970), its timezone offset (seconds) and NTP use. */
	public static int PPPPDatetimeSetting(String did, final long now, final int tz, final int ntp,
			final String ntpServer) {
		return set(did, BridgeService.SET_TYPE_DATETIME, cam -> {
			JSONObject t = cam.getJSONObject("time");
			t.put("offset", now - System.currentTimeMillis() / 1000);
			t.put("tz", tz);
			t.put("ntp", ntp);
			t.put("ntp_server", ntpServer);
			return true;
		});
	}

	/** Infrared lamp: 1 on, 0 off. */
	public static int PPPPInfraredSwitch(String did, final int on) {
		return set(did, BridgeService.SET_TYPE_INFRARED, cam -> {
			cam.put("infrared", on);
			return true;
		});
	}

	/** Infrared remote: the camera learns a code. */
	public static int PPPPInfraredLearn(String did) {
		return set(did, BridgeService.SET_TYPE_INFRARED, cam -> {
			cam.put("ir_learned", 1);
			return true;
		});
	}

	/** Infrared remote: the camera forgets its learned code; refused when it holds none. */
	public static int PPPPInfraredDelete(String did) {
		return set(did, BridgeService.SET_TYPE_INFRARED, cam -> {
			if (cam.getInt("ir_learned") == 0) {
				return false;
			}
			cam.put("ir_learned", 0);
			return true;
		});
	}

	// ---- Live stream, audio, talk, PTZ and alarm events ----
	// While a camera's live stream runs ("livestream" in its state) it sends a YUV420 frame of
	// video_width x video_height (default 160 x 120) every STREAM_PERIOD ms; while its audio runs
	// ("audio") 16-bit mono PCM at 8000 Hz for the same time. Talk audio is counted in
	// "talk_bytes" while talking ("talk"); a PTZ move changes "pan" / "tilt".

	/** PTZ commands of PPPPPTZControl (the stop commands follow each move: 1, 3, 5, 7). */
	public static final int PTZ_UP = 0;
	public static final int PTZ_DOWN = 2;
	public static final int PTZ_LEFT = 4;
	public static final int PTZ_RIGHT = 6;
	public static final int PTZ_STEP = 10;

	private static final int STREAM_PERIOD = 100;
	private static Thread streamer;

	/** Sets one of a camera's stream flags when it has an open session; false when it has none. */
	private static synchronized boolean setStream(String did, String key, boolean on) {
		JSONObject cam = reachable(did);
		if (cam == null || !sessions.contains(did)) {
			return false;
		}
		try {
			cam.put(key, on);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (on && streamer == null) {
			streamer = new Thread(NativeCaller::stream, "p2p-stream");
			streamer.setDaemon(true);
			streamer.start();
		}
		return true;
	}

	public static int StartPPPPLivestream(String did, int streamType) {
		return setStream(did, "livestream", true) ? 0 : -1;
	}

	public static int StopPPPPLivestream(String did) {
		return setStream(did, "livestream", false) ? 0 : -1;
	}

	public static int PPPPStartAudio(String did) {
		return setStream(did, "audio", true) ? 0 : -1;
	}

	public static int PPPPStopAudio(String did) {
		return setStream(did, "audio", false) ? 0 : -1;
	}

	public static int PPPPStartTalk(String did) {
		return setStream(did, "talk", true) ? 0 : -1;
	}

	public static int PPPPStopTalk(String did) {
		return setStream(did, "talk", false) ? 0 : -1;
	}

	/** The camera plays talk audio only while talking; it counts what it received. */
	public static synchronized int PPPPTalkAudioData(String did, byte[] data, int length) {
		JSONObject cam = reachable(did);
		if (cam == null || !sessions.contains(did) || !cam.optBoolean("talk")) {
			return -1;
		}
		try {
			cam.put("talk_bytes", cam.optLong("talk_bytes") + length);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	/** Moves the camera one step: PTZ_LEFT / PTZ_RIGHT change "pan", PTZ_UP / PTZ_DOWN "tilt". */
	public static synchronized int PPPPPTZControl(String did, int command) {
		JSONObject cam = reachable(did);
		if (cam == null || !sessions.contains(did)) {
			return -1;
		}
		try {
			if (command == PTZ_LEFT || command == PTZ_RIGHT) {
				cam.put("pan", cam.optInt("pan") + (command == PTZ_LEFT ? -PTZ_STEP : PTZ_STEP));
			} else if (command == PTZ_UP || command == PTZ_DOWN) {
				cam.put("tilt", cam.optInt("tilt") + (command == PTZ_UP ? PTZ_STEP : -PTZ_STEP));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	/**
	 * The camera raises an alarm of the given type (BridgeService.ALARM_TYPE_*): when its alarm
	 * switch ("alarm") is on, it reports the event through BridgeService.CallBack_AlarmNotify.
	 */
	public static int RaiseAlarm(final String did, final int alarmType) {
		final JSONObject cam = reachable(did);
		if (cam == null) {
			return -1;
		}
		answer(() -> {
			synchronized (NativeCaller.class) {
				if (cam.optInt("alarm") == 0) {
					return;
				}
			}
			((BridgeService) callbackContext).CallBack_AlarmNotify(did, alarmType);
		});
		return 0;
	}

	/** The streaming thread: sends each running camera's frames and audio, as the library would. */
	private static void stream() {
		int count = 0;
		while (true) {
			try {
				Thread.sleep(STREAM_PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			count++;
			Map<String, JSONObject> running = new LinkedHashMap<String, JSONObject>();
			synchronized (NativeCaller.class) {
				for (Map.Entry<String, JSONObject> e : cameras().entrySet()) {
					JSONObject cam = e.getValue();
					if (sessions.contains(e.getKey()) && (cam.optBoolean("livestream") || cam.optBoolean("audio"))) {
						running.put(e.getKey(), cam);
					}
				}
			}
			if (callbackContext == null) {
				continue;
			}
			for (Map.Entry<String, JSONObject> e : running.entrySet()) {
				JSONObject cam = e.getValue();
				if (cam.optBoolean("livestream")) {
					int width = cam.optInt("video_width", 160);
					int height = cam.optInt("video_height", 120);
					byte[] frame = new byte[width * height * 3 / 2];
					// The picture brightens frame by frame, so each frame differs from the last.
					java.util.Arrays.fill(frame, 0, width * height, (byte) count);
					java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
					BridgeService.CallBack_VideoData(e.getKey(), frame, 1, frame.length, width, height);
				}
				if (cam.optBoolean("audio")) {
					byte[] pcm = new byte[8000 * 2 * STREAM_PERIOD / 1000];
					for (int i = 0; i < pcm.length / 2; i++) {
						short sample = (short) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 8000);
						pcm[2 * i] = (byte) sample;
						pcm[2 * i + 1] = (byte) (sample >> 8);
					}
					BridgeService.CallBack_AudioData(e.getKey(), pcm, pcm.length);
				}
			}
		}
	}
}
