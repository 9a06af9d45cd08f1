package object.p2pipcam.bean;

import org.json.JSONObject;

/**
 * One camera, alarm host (a camera that also runs alarm sensors) or smart box of the account,
 * filled from the server's "ipc" and "box" lists and updated with the P2P state by BridgeService.
 */
public class CameraInfo {
	private String id;
	private String name;
	private String user;
	private String password;
	private int alarmFlag;
	private String hostId;
	private int boxFlag;
	private int online;
	private int alarmOnline;
	/**
	 * -1 until BridgeService reports a P2P status for this id.
	 */
	private int connectionState = -1;
	/**
	 * -1 until fromIpc reads "state" or setLockState is called; boxes and the plain constructor
	 * leave it at -1.
	 */
	private int lockState = -1;

	/** In the order the device lists add rows: isAlarmHost, then boxFlag 1 for a box. */
	public CameraInfo(String name, String id, String user, String password, int alarmFlag,
			String hostId, int boxFlag, int online) {
		// Note that name comes first and id second, the reverse of the field order.
		this.name = name;
		this.id = id;
		this.user = user;
		this.password = password;
		this.alarmFlag = alarmFlag;
		this.hostId = hostId;
		this.boxFlag = boxFlag;
		this.online = online;
	}

	/** From one entry of the server's "ipc" list. */
	public static CameraInfo fromIpc(JSONObject ipc) {
		// optString gives "" and optInt gives 0 for a missing key. is_alarm_host counts only as
		// the string "1".
		CameraInfo camera = new CameraInfo(ipc.optString("ipc_name"), ipc.optString("ipc_id"),
				ipc.optString("ipc_user"), ipc.optString("ipc_pwd"),
				"1".equals(ipc.optString("is_alarm_host")) ? 1 : 0, ipc.optString("alarm_host_id"), 0,
				ipc.optInt("is_ipc_online"));
		// Only set here; boxes and the plain constructor keep 0.
		camera.alarmOnline = ipc.optInt("is_alarm_online");
		String state = ipc.optString("state");
		// Any other value, including a missing "state", gives -1.
		camera.lockState = "LOCK".equals(state) ? 1 : "UNLOCK".equals(state) ? 0 : -1;
		return camera;
	}

	/** From one entry of the server's "box" list; a box has no camera login of its own. */
	public static CameraInfo fromBox(JSONObject box) {
		return new CameraInfo(box.optString("box_name"), box.optString("box_id"), "", "", 0,
				box.optString("alarm_host_id"), 1, box.optInt("is_box_online"));
	}

	/** ipc_id or box_id. */
	public String getId() {
		return id;
	}

	/** Same as getId. */
	public String getDeviceId() {
		return id;
	}

	/** Same as getId. */
	public String getCameraId() {
		return id;
	}

	/** ipc_name or box_name. */
	public String getName() {
		return name;
	}

	/** ipc_user: the camera's P2P login. */
	public String getUser() {
		return user;
	}

	/** Same as getUser. */
	public String getUserName() {
		return user;
	}

	/** ipc_pwd: the camera's P2P password. */
	public String getPassword() {
		return password;
	}

	/** Same as getPassword. */
	public String getSecret() {
		return password;
	}

	/** is_alarm_host: 1 for an alarm host. */
	public int getAlarmFlag() {
		return alarmFlag;
	}

	/** Same as getAlarmFlag: 1 when the device works as an alarm host. */
	public int getHostMode() {
		return alarmFlag;
	}

	/** alarm_host_id: the alarm host this device is bound to ("" when none). */
	public String getHostId() {
		return hostId;
	}

	/** 1 for an entry of the "box" list, else 0. */
	public int getBoxFlag() {
		return boxFlag;
	}

	/** From the list it came from: 1 camera ("ipc"), 2 smart box ("box"). */
	public int getDeviceType() {
		// boxFlag 1 gives 2; 0, or any other value, gives 1.
		return boxFlag == 1 ? 2 : 1;
	}

	/** Same as getDeviceType. */
	public int getType() {
		return getDeviceType();
	}

	/**
	 * is_ipc_online or is_box_online (is_alarm_online in the alarm host list): 1 when the server
	 * reports the device online.
	 */
	public int getHostStatus() {
		return online;
	}

	/** Same as getHostStatus. */
	public int getFlag() {
		return online;
	}

	/** 1 when the device is bound to an alarm host other than itself (alarm_host_id). */
	public int getAlarmMode() {
		// Example: hostId "H" with id "H" gives 0, since the device is its own host. hostId "H"
		// with id "C" gives 1. A null or empty hostId gives 0.
		return hostId != null && hostId.length() > 0 && !hostId.equals(id) ? 1 : 0;
	}

	/** is_alarm_online: 1 when the server reports the device's alarm host online. */
	public int getAlarmStatus() {
		return alarmOnline;
	}

	/**
	 * 1 when the device is reached over P2P: a camera (not a box) that the server reports online,
	 * so the start connects it; else 0.
	 */
	public int getConnectionType() {
		// Example: a camera with online 1 gives 1. A box gives 0 even when online.
		return boxFlag != 1 && online == 1 ? 1 : 0;
	}

	/** P2P state from BridgeService: 1 online, 0 offline or refused, -1 not known yet. */
	public int getConnectionState() {
		return connectionState;
	}

	public void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
	}

	/** Server lock state ("state" / lock_state): 1 LOCK, 0 UNLOCK, -1 unknown. */
	public int getLockState() {
		return lockState;
	}

	public void setLockState(int lockState) {
		this.lockState = lockState;
	}
}
