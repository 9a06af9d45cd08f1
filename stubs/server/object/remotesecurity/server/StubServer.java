/*
 * Stand-in for the cloud server of the home-security service (accounts, cameras, boxes, sensors,
 * positions, alarm messages, lock mode), kept in memory and seeded from stubs/server/seed.json.
 */
package object.remotesecurity.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud server stand-in. Every request is a POST of a form (user, pwd, key=value...) to
 * /{action}; every answer is JSON. Wrong user/pwd: 401 {"error":"用户名或密码错误"}; unknown action:
 * 404 {"error":..}. State per account: user, pwd, authority (1 owner, 2 guest), lock_mode, and the
 * lists ipc, box, devices (sensors), positions, alarms.
 * <pre>
 * login                          -> {"result":0,"authority":N}
 * ipc_list                       -> {"ipc":[{ipc_id,ipc_name,ipc_user,ipc_pwd,is_alarm_host,alarm_host_id,is_alarm_online,is_ipc_online}]}
 * box_list                       -> {"box":[{box_id,box_name,alarm_host_id,is_box_online}]}
 * ipc_add ipc_id,ipc_name,ipc_user,ipc_pwd,is_alarm_host,alarm_host_id
 *                                -> {"result":0} added | 201 already saved | 101 missing ipc_id
 * box_add box_id,box_name,alarm_host_id -> same codes
 * ipc_rename ipc_id,ipc_name     -> 0 | 202 not found (a box is renamed too)
 * ipc_delete ipc_id              -> 0 | 202 (removes the camera/box; its sensors lose their host)
 * ipc_unbind ipc_id              -> 0 | 202 (alarm_host_id "" on that camera/box)
 * lock_state ipc_id              -> {"state":"LOCK"|"UNLOCK"} | {"result":202}
 * device_list [alarm_host_id]    -> {"device_list":[{id,name,type,is_online,alarm_host_id,smac_result,dmac_result}]}
 * device_add id,name,type,alarm_host_id -> device_list of the account; the sensor's smac_result:
 *                                   "0" saved, "201" already saved, "102" no alarm host of the
 *                                   account, "101" id or type missing (102/101: listed, not kept)
 * device_update id,name,type     -> device_list; renames, dmac_result "0"; unknown id: no change
 * device_delete id               -> device_list; removed when its host is online, else kept with dmac_result "-1"
 * position_list [ipc_id]         -> {"position_list":[{device_id,ipc_id,position,device_name}]}
 * position_delete device_id [ipc_id] -> 0 | 202
 *                                   (these two also take the ipc_user/ipc_pwd of the camera ipc_id
 *                                   as the login of the account that holds it)
 * alarm_list                     -> {"alarm_list":[{title,alarm_time}]}
 * lock_mode_set lock_mode        -> {"lock_mode":"<new>"} | {"result":101} for a mode not in
 *                                   USER_AUTOLOCK_MODE, USER_LOCK_MODE, USER_UNLOCK_MODE
 * restore_factory ipc_id         -> 0 | 202 unknown device
 * </pre>
 */
public class StubServer {
	private static final String MODES = "|USER_AUTOLOCK_MODE|USER_LOCK_MODE|USER_UNLOCK_MODE|";
	private final HttpServer http;
	private final JSONArray accounts;

	private StubServer(HttpServer http, JSONArray accounts) {
		this.http = http;
		this.accounts = accounts;
	}

	/** Starts a server with fresh state from the seed on 127.0.0.1 (port 0 = any free port). */
	public static StubServer start(int port) throws IOException {
		String seed;
		File file = new File("stubs/server/seed.json");
		if (file.isFile()) {
			seed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} else {
			try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json")) {
				seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		try {
			StubServer server = new StubServer(http, new JSONObject(seed).getJSONArray("accounts"));
			http.createContext("/", server::handle);
			http.start();
			return server;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(Integer.parseInt(args[0]));
		System.out.println("StubServer on http://127.0.0.1:" + server.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> form = new HashMap<>();
		for (String pair : (body.toString("UTF-8") + "&" + (query == null ? "" : query)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int code = 200;
		String text;
		synchronized (this) {
			try {
				Object answer = answer(ex.getRequestURI().getPath().substring(1), form);
				if (answer instanceof Integer) {
					code = (Integer) answer;
					answer = new JSONObject().put("error", code == 401 ? "用户名或密码错误" : "未知操作");
				}
				text = answer.toString();
			} catch (JSONException e) {
				code = 500;
				text = JSONObject.quote(e.toString());
			}
		}
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The JSON answer of one action, or the HTTP error status (401, 404) as an Integer. */
	private Object answer(String action, Map<String, String> f) throws JSONException {
		JSONObject acc = null;
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			JSONObject c = action.startsWith("position_") ? find(a.getJSONArray("ipc"), "ipc_id", f.getOrDefault("ipc_id", "")) : null;
			if (a.getString("user").equals(f.get("user")) && a.getString("pwd").equals(f.get("pwd"))
					|| c != null && c.getString("ipc_user").equals(f.get("user")) && c.getString("ipc_pwd").equals(f.get("pwd"))) {
				acc = a;
			}
		}
		if (acc == null) {
			return 401;
		}
		JSONArray ipc = acc.getJSONArray("ipc"), box = acc.getJSONArray("box");
		JSONArray devices = acc.getJSONArray("devices"), positions = acc.getJSONArray("positions");
		String id = f.getOrDefault("ipc_id", "");
		JSONObject cam = find(ipc, "ipc_id", id), dev = find(box, "box_id", id);
		JSONObject unit = cam != null ? cam : dev;
		switch (action) {
		case "login":
			return new JSONObject().put("result", 0).put("authority", acc.getInt("authority"));
		case "ipc_list":
			return new JSONObject().put("ipc", ipc);
		case "box_list":
			return new JSONObject().put("box", box);
		case "ipc_add":
			return add(acc, ipc, new JSONObject().put("ipc_id", id).put("ipc_name", f.getOrDefault("ipc_name", ""))
					.put("ipc_user", f.getOrDefault("ipc_user", "")).put("ipc_pwd", f.getOrDefault("ipc_pwd", ""))
					.put("is_alarm_host", f.getOrDefault("is_alarm_host", "0")).put("alarm_host_id", f.getOrDefault("alarm_host_id", ""))
					.put("is_alarm_online", "1".equals(f.get("is_alarm_host")) ? 1 : 0).put("is_ipc_online", 1).put("state", "UNLOCK"));
		case "box_add":
			String boxId = f.getOrDefault("box_id", "");
			return add(acc, box, new JSONObject().put("box_id", boxId).put("box_name", f.getOrDefault("box_name", ""))
					.put("alarm_host_id", f.getOrDefault("alarm_host_id", "")).put("is_box_online", 1));
		case "ipc_rename":
			if (unit != null) {
				unit.put(cam != null ? "ipc_name" : "box_name", f.getOrDefault("ipc_name", ""));
			}
			return result(unit == null ? 202 : 0);
		case "ipc_delete":
			if (unit != null) {
				remove(cam != null ? ipc : box, unit);
				for (int i = 0; i < devices.length(); i++) {
					if (id.equals(devices.getJSONObject(i).getString("alarm_host_id"))) {
						devices.getJSONObject(i).put("alarm_host_id", "");
					}
				}
			}
			return result(unit == null ? 202 : 0);
		case "ipc_unbind":
			if (unit != null) {
				unit.put("alarm_host_id", "");
			}
			return result(unit == null ? 202 : 0);
		case "lock_state":
			return cam == null ? result(202) : new JSONObject().put("state", cam.getString("state"));
		case "device_list":
			JSONArray list = new JSONArray();
			for (int i = 0; i < devices.length(); i++) {
				if (!f.containsKey("alarm_host_id") || f.get("alarm_host_id").equals(devices.getJSONObject(i).getString("alarm_host_id"))) {
					list.put(devices.getJSONObject(i));
				}
			}
			return new JSONObject().put("device_list", list);
		case "device_add":
			return deviceAdd(acc, f);
		case "device_update":
			JSONObject sensor = find(devices, "id", f.getOrDefault("id", ""));
			if (sensor != null) {
				sensor.put("name", f.getOrDefault("name", "")).put("dmac_result", "0");
				if (f.containsKey("type") && !f.get("type").isEmpty()) {
					sensor.put("type", f.get("type"));
				}
			}
			return new JSONObject().put("device_list", devices);
		case "device_delete":
			JSONObject gone = find(devices, "id", f.getOrDefault("id", ""));
			if (gone != null) {
				if (hostOnline(acc, gone.getString("alarm_host_id"))) {
					remove(devices, gone);
				} else {
					gone.put("dmac_result", "-1");
				}
			}
			return new JSONObject().put("device_list", devices);
		case "position_list":
			return new JSONObject().put("position_list", positions);
		case "position_delete":
			JSONObject pos = find(positions, "device_id", f.getOrDefault("device_id", ""));
			if (pos != null) {
				remove(positions, pos);
			}
			return result(pos == null ? 202 : 0);
		case "alarm_list":
			return new JSONObject().put("alarm_list", acc.getJSONArray("alarms"));
		// Only the account's lock_mode is stored; no camera's "state" changes, so lock_state keeps
		// giving what ipc_add or the seed set.
		case "lock_mode_set":
			String mode = f.getOrDefault("lock_mode", "");
			if (mode.isEmpty() || !MODES.contains("|" + mode + "|")) {
				return result(101);
			}
			acc.put("lock_mode", mode);
			return new JSONObject().put("lock_mode", mode);
		case "restore_factory":
			// Nothing is reset in this stub; the answer only tells whether the id names a camera
			// or box of the account.
			return result(unit == null ? 202 : 0);
		default:
			return 404;
		}
	}

	private Object add(JSONObject acc, JSONArray list, JSONObject item) throws JSONException {
		String id = item.has("ipc_id") ? item.getString("ipc_id") : item.getString("box_id");
		if (id.isEmpty()) {
			return result(101);
		}
		if (find(acc.getJSONArray("ipc"), "ipc_id", id) != null || find(acc.getJSONArray("box"), "box_id", id) != null) {
			return result(201);
		}
		list.put(item);
		return result(0);
	}

	private Object deviceAdd(JSONObject acc, Map<String, String> f) throws JSONException {
		JSONArray devices = acc.getJSONArray("devices");
		String id = f.getOrDefault("id", ""), type = f.getOrDefault("type", ""), host = f.getOrDefault("alarm_host_id", "");
		JSONObject old = find(devices, "id", id);
		JSONObject cam = find(acc.getJSONArray("ipc"), "ipc_id", host);
		JSONArray answer = new JSONArray();
		for (int i = 0; i < devices.length(); i++) {
			answer.put(devices.getJSONObject(i));
		}
		if (!id.isEmpty() && old != null) {
			old.put("smac_result", "201");
			return new JSONObject().put("device_list", answer);
		}
		JSONObject sensor = new JSONObject().put("id", id).put("name", f.getOrDefault("name", "")).put("type", type)
				.put("is_online", hostOnline(acc, host) ? 1 : 0).put("alarm_host_id", host).put("dmac_result", "0");
		if (id.isEmpty() || type.isEmpty()) {
			sensor.put("smac_result", "101");
		} else if (cam == null || !"1".equals(cam.getString("is_alarm_host"))) {
			sensor.put("smac_result", "102");
		} else {
			devices.put(sensor.put("smac_result", "0"));
		}
		return new JSONObject().put("device_list", answer.put(sensor));
	}

	private static boolean hostOnline(JSONObject acc, String host) throws JSONException {
		JSONObject cam = find(acc.getJSONArray("ipc"), "ipc_id", host), box = find(acc.getJSONArray("box"), "box_id", host);
		return cam != null ? cam.getInt("is_alarm_online") == 1 : box != null && box.getInt("is_box_online") == 1;
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static void remove(JSONArray list, JSONObject item) {
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == item) {
				list.remove(i);
				return;
			}
		}
	}

	private static JSONObject result(int code) throws JSONException {
		return new JSONObject().put("result", code);
	}
}
