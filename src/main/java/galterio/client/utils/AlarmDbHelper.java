package galterio.client.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The alarm log: table {@code alarmlog} with {@code _id}, {@code did} (the camera id),
 * {@code content} (what the camera reported) and {@code createtime} ("yyyy-MM-dd HH:mm:ss").
 * BridgeService adds a row on each alarm event; AlarmLogActivity lists and trims them.
 */
public class AlarmDbHelper extends SQLiteOpenHelper {
	public static final String TABLE = "alarmlog";

	private static AlarmDbHelper instance;
	private final Context context;

	private AlarmDbHelper(Context context) {
		// Version 1, and onUpgrade does nothing, so raising the version alone leaves the existing
		// table as it is.
		super(context, "alarmlog.db", null, 1);
		this.context = context;
	}

	public static synchronized AlarmDbHelper getInstance(Context context) {
		// One per application (a new application, as in each test, opens its own).
		if (instance == null || instance.context != context.getApplicationContext()) {
			// Keeps the application context, so the cached instance holds no activity and the
			// check above compares like with like.
			instance = new AlarmDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps _id rising, so of several rows with equal times the lowest _id is
		// the one inserted first.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT,"
				+ " content TEXT, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertAlarmLog(String did, String content, String createTime) {
		ContentValues values = new ContentValues();
		values.put("did", did);
		values.put("content", content);
		values.put("createtime", createTime);
		return getWritableDatabase().insert(TABLE, null, values);
	}

	/** The camera's logs, newest first. */
	public Cursor queryAlarmLogs(String did) {
		// The fixed-width createtime text sorts in time order, and _id breaks ties.
		return getReadableDatabase().query(TABLE, null, "did = ?", new String[] { did }, null, null,
				"createtime DESC, _id DESC");
	}

	/** Deletes one row: the camera's oldest with that time. */
	public int deleteAlarmLog(String did, String createTime) {
		// Removes at most one row even when several share the time; returns 0 when none matches.
		return getWritableDatabase().delete(TABLE, "_id = (SELECT MIN(_id) FROM " + TABLE
				+ " WHERE did = ? AND createtime = ?)", new String[] { did, createTime });
	}
}
