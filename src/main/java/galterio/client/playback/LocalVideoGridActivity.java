/*
 * Shows one day's recordings of a camera in a grid, labelled by each file's start time, and opens
 * the tapped file in ShowLocalVideoActivity. The camera name, the list of file paths and the date
 * come from the intent. The labels are built in the same order as files, so a tapped position
 * indexes files directly. The whole day's list is passed on with that position.
 */
package galterio.client.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import object.remotesecurity.client.BaseActivity;
import object.remotesecurity.client.R;

/**
 * One day's recordings of a camera (extras did, list of file paths, date, camera_name), each shown
 * by its start time; a tap plays that file in ShowLocalVideoActivity with the day's list.
 */
public class LocalVideoGridActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String cameraName;

	private ArrayList<String> files;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_videogrid_activity);
		Intent intent = getIntent();
		cameraName = intent.getStringExtra("camera_name");
		files = (ArrayList<String>) intent.getSerializableExtra("list");
		// A missing list gives an empty grid rather than a null list for the loop and the click
		// handler.
		if (files == null) {
			files = new ArrayList<String>();
		}
		((TextView) findViewById(R.id.title)).setText(cameraName + " " + intent.getStringExtra("date"));
		findViewById(R.id.back).setOnClickListener(this);
		// A file name starts "yyyy-MM-dd_HH_mm", so characters 11 to 15 give the start time.
		ArrayList<String> times = new ArrayList<String>();
		for (String path : files) {
			String name = path.substring(path.lastIndexOf("/") + 1);
			// Characters 11 to 15 such as "14_05" are shown as "14:05". A name shorter than 16
			// characters is shown whole.
			times.add(name.length() >= 16 ? name.substring(11, 16).replace("_", ":") : name);
		}
		GridView grid = (GridView) findViewById(R.id.gv_videogrid);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, times));
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each path is wrapped as a one-entry map under "path", in grid order, so the "position"
		// extra indexes this list too.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String path : files) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("path", path);
			list.add(map);
		}
		Intent intent = new Intent(this, ShowLocalVideoActivity.class);
		intent.putExtra("filepath", files.get(position));
		intent.putExtra("camera_name", cameraName);
		intent.putExtra("arrayList", list);
		intent.putExtra("position", position);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_to_left_in, R.anim.slide_no_out);
	}

	@Override
	public void onClick(View v) {
		// R.id.back is the only view given this listener, so any click here closes the screen with
		// the slide-out animation.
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
}
