package ycws.client.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local device database: the account's sensors as the server's device_list gives them, one
 * row each, read by alarm host and type code.
 */
public class DeviceDatabase extends SQLiteOpenHelper
{
  public DeviceDatabase(Context context)
  {
    // One file, devices.db, at schema version 1. onCreate runs only when that file does not exist
    // yet.
    super(context, "devices.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // There is no key or unique constraint, so the same device id can be stored twice.
    db.execSQL("CREATE TABLE device (id TEXT, name TEXT, type TEXT, is_online INTEGER, alarm_host_id TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  /**
   * Replaces every row with the entries of a device_list answer.
   */
  public void saveDevices(JSONArray deviceList) throws JSONException
  {
    SQLiteDatabase db = getWritableDatabase();
    // The delete and the inserts share one transaction. If any entry lacks a field, getString or
    // getInt throws, endTransaction rolls back, and the old rows stay.
    db.beginTransaction();
    try {
      db.delete("device", null, null);
      for (int i = 0; i < deviceList.length(); i++) {
        JSONObject obj = deviceList.getJSONObject(i);
        db.execSQL("INSERT INTO device (id, name, type, is_online, alarm_host_id) VALUES (?, ?, ?, ?, ?)",
            new Object[] { obj.getString("id"), obj.getString("name"), obj.getString("type"),
                obj.getInt("is_online"), obj.getString("alarm_host_id") });
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The sensors of one alarm host with one type code, each a map of "id", "name" and "is_online".
   */
  public List<Map<String, String>> queryDevices(String alarmHostId, String typeCode)
  {
    List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
    // Both arguments are bound as text. is_online, stored as INTEGER, comes back through getString
    // as text such as "1".
    Cursor cursor = getReadableDatabase().rawQuery(
        "SELECT id, name, is_online FROM device WHERE alarm_host_id = ? AND type = ? ORDER BY id",
        new String[] { alarmHostId, typeCode });
    try {
      while (cursor.moveToNext()) {
        Map<String, String> device = new HashMap<String, String>();
        device.put("id", cursor.getString(0));
        device.put("name", cursor.getString(1));
        device.put("is_online", cursor.getString(2));
        devices.add(device);
      }
    } finally {
      // The cursor is closed even when a read throws.
      cursor.close();
    }
    return devices;
  }
}
