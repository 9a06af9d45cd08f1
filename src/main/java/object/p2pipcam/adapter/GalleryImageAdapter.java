/*
 * Supplies a Gallery with one full-size, centred ImageView for each entry of the caller's list.
 * The adapter keeps a reference to that list rather than a copy, and getView decodes the image
 * file again each time a view is asked for.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/** Shows the images of a gallery: each entry is a map whose "path" is the image file. */
@SuppressWarnings("deprecation")
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList images;

	public GalleryImageAdapter(Context context, ArrayList images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; any other view is replaced by a
		// new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each entry must be a Map whose "path" value is a String, or the casts throw
		// ClassCastException.
		String path = (String) ((Map) images.get(position)).get("path");
		// A missing path gives an empty image. BitmapFactory.decodeFile also returns null for a
		// file it cannot decode, which likewise leaves the view empty.
		imageView.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
		return imageView;
	}
}
