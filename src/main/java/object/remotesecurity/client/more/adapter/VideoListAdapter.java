/*
 * Shows one row per entry of dates and counts that date's files by looking its list up in
 * filesByDate. The setters only swap references, so the list redraws after refresh. Both
 * collections are raw types: dates must hold Strings and the map's values must be Lists, or the
 * casts in getView throw.
 */
package object.remotesecurity.client.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import object.remotesecurity.client.R;

/**
 * Rows of the local recordings list: one per date, with the number of that day's files; each row
 * is at least itemSize pixels high.
 */
public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List dates;
	private Map filesByDate;
	private int itemSize;

	/**
	 * Neither collection may be null, because getCount and getView read them without a check.
	 */
	public VideoListAdapter(Context context, List dates, Map filesByDate, int itemSize) {
		this.context = context;
		this.dates = dates;
		this.filesByDate = filesByDate;
		this.itemSize = itemSize;
	}

	public void setDates(List dates) {
		this.dates = dates;
	}

	public void setFilesByDate(Map filesByDate) {
		this.filesByDate = filesByDate;
	}

	/**
	 * Needed after setDates or setFilesByDate, which do not notify the list themselves.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.local_videolist_item, parent, false);
		view.setMinimumHeight(itemSize);
		String date = (String) dates.get(position);
		// Every date in dates needs a key in filesByDate, or files is null and size() throws. For
		// example, dates [d] with map {d: [f1, f2]} shows d with a count of 2 through
		// local_video_count.
		List files = (List) filesByDate.get(date);
		((TextView) view.findViewById(R.id.video_date)).setText(date);
		((TextView) view.findViewById(R.id.video_count)).setText(
				context.getString(R.string.local_video_count, files.size()));
		return view;
	}
}
