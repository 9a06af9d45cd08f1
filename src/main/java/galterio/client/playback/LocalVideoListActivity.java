/*
 * Lists a camera's locally recorded videos grouped by day. Paths come from VideoDatabase rows for
 * the camera id in the launching intent; loadVideos deletes rows whose file no longer exists,
 * groups the remaining paths by the first ten characters of the file name, and sorts those day
 * keys with DateComparator. The dates list and filesByDate map are shared with VideoListAdapter
 * and rebuilt on every start after the first. Tapping a day opens LocalVideoGridActivity with that
 * day's paths.
 */
package galterio.client.playback;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;
import object.remotesecurity.client.more.adapter.VideoListAdapter;
import galterio.client.utils.VideoDatabase;

public class LocalVideoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private int minScreenSize;

	private String tag = "LocalVideoListActivity";

	private String cameraId;

	private String cameraName;

	private ListView listView;

	private TextView emptyView;

	private Button backButton;

	/**
	 * Distinct day keys in display order; each one is also a key of filesByDate.
	 */
	private List dates;

	/**
	 * Maps each day key to an ArrayList of that day's file paths, kept in cursor order.
	 */
	private Map filesByDate;

	private VideoListAdapter adapter;

	/**
	 * Stays false until the first onStart, which skips reloading because onCreate has just loaded
	 * the videos.
	 */
	private boolean started = false;

	private VideoDatabase videoDatabase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent is read first so cameraName is set before initViews writes it into the title.
		readIntent();
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The smaller screen side sizes the adapter's items: a 720x1280 screen gives 720, and the
		// adapter gets 720 / 5 = 144.
		minScreenSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_videolist_activity);
		videoDatabase = VideoDatabase.getInstance(this);
		dates = new ArrayList();
		filesByDate = new HashMap();
		initViews();
		loadVideos();
		adapter = new VideoListAdapter(this, dates, filesByDate, minScreenSize / 5);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every start after the first reloads from the database, so missing files are dropped
		// again and new rows appear; the adapter is handed the refilled lists and refreshed.
		if (started) {
			loadVideos();
			adapter.setDates(dates);
			adapter.setFilesByDate(filesByDate);
			adapter.refresh();
		} else {
			started = true;
		}
		// A later start that finds videos shows the list again.
		if (dates.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(this.getResources().getString(R.string.nolocalvideos));
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(cameraName);
		listView = (ListView) findViewById(R.id.lv_videolist);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	private void loadVideos() {
		dates.clear();
		filesByDate.clear();
		// One row per stored video of this camera; the cursor is closed after the last row is
		// read.
		Cursor cursor = videoDatabase.queryVideosByCamera(cameraId);
		while (cursor.moveToNext()) {
			String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
			try {
				File file = new File(filePath);
				// A row whose file is gone is removed from the database and skipped, so it never
				// creates a day key.
				if (file == null || (!file.exists())) {
					videoDatabase.deleteVideo(cameraId, filePath, "video");
					continue;
				}
			} catch (Exception e) {
			}
			// The day key is the first ten characters after the last slash; a path with no slash
			// uses its whole text, and a name shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			String date = filePath.substring(filePath.lastIndexOf("/") + 1).substring(0, 10);
			Log.d("tag", "date:" + date);
			// The first path of a day creates that day's list; later paths of the same day are
			// appended to it.
			if (!dates.contains(date)) {
				dates.add(date);
				ArrayList list = new ArrayList();
				list.add(filePath);
				filesByDate.put(date, list);
			} else {
				ArrayList list = (ArrayList) filesByDate.get(date);
				list.add(filePath);
			}
		}
		cursor.close();
		// Only the day keys are sorted; paths inside each day keep the order the cursor returned
		// them in.
		Collections.sort(dates, new DateComparator(this));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_no_in, R.anim.slide_to_right_out);
	}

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

	private void readIntent() {
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the sorted dates list, which is the list the adapter displays.
		String date = (String) dates.get(position);
		ArrayList list = (ArrayList) filesByDate.get(date);
		Intent intent = new Intent(LocalVideoListActivity.this, LocalVideoGridActivity.class);
		// The camera id goes under "did" and the day's paths travel as a Serializable ArrayList.
		intent.putExtra("did", cameraId);
		intent.putExtra("list", list);
		intent.putExtra("date", date);
		intent.putExtra("camera_name",cameraName);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.slide_to_left_in, R.anim.slide_no_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dates.clear();
		dates = null;
		filesByDate.clear();
		filesByDate = null;
	}

}
