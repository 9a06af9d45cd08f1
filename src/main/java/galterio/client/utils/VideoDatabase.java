package galterio.client.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local recordings database: one row per recorded file, table {@code video} with the columns
 * {@code _id}, {@code did} (the camera id), {@code filepath} (the file on storage, whose name
 * starts with its date, see LocalVideoListActivity), {@code type} ("video") and {@code createtime}.
 * The recorder adds the rows; the screens read them per camera and delete those whose file is gone.
 */
public class VideoDatabase extends SQLiteOpenHelper {
	public static final String TABLE = "video";

	/**
	 * The one shared helper, replaced when a caller brings a different application context.
	 */
	private static VideoDatabase instance;
	private final Context context;

	private VideoDatabase(Context context) {
		// Version 1. onUpgrade is empty, so raising the version alone leaves the old table as it
		// is.
		super(context, "videos.db", null, 1);
		// Kept only so getInstance can compare it with the caller's application context.
		this.context = context;
	}

	public static synchronized VideoDatabase getInstance(Context context) {
		// One per application (a new application, as in each test, opens its own).
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new VideoDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, did TEXT,"
				+ " filepath TEXT, type TEXT, createtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The camera's recordings, in the order they were stored. */
	public Cursor queryVideosByCamera(String did) {
		// _id is AUTOINCREMENT and never reused, so sorting by it gives the order the rows were
		// added.
		return getReadableDatabase().query(TABLE, null, "did = ?", new String[] { did }, null, null, "_id");
	}

	/**
	 * All three columns must match. Returns the number of rows removed, which is 0 when any of
	 * them differs.
	 */
	public int deleteVideo(String did, String filePath, String type) {
		return getWritableDatabase().delete(TABLE, "did = ? AND filepath = ? AND type = ?",
				new String[] { did, filePath, type });
	}
}
