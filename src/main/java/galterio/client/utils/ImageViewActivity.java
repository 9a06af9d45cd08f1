/*
 * Shows one image, whose path arrives as the "bitmap" intent extra, in a LocalGallery backed by a
 * GalleryImageAdapter over a one-entry list. onCreate fills that list and looks up the gallery
 * before setupGallery runs. onConfigurationChanged calls setupGallery again to bind a fresh
 * adapter to the same list. Tapping the close button finishes the activity with a custom close
 * transition.
 */
package galterio.client.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import object.remotesecurity.client.R;
import object.p2pipcam.adapter.GalleryImageAdapter;
import galterio.client.customComponent.LocalGallery;
import galterio.client.customComponent.OnMyTouchListener;

public class ImageViewActivity extends Activity implements View.OnClickListener, OnMyTouchListener
{
  /**
   * Raw list of maps, one per image; onCreate adds exactly one entry, so the gallery holds a
   * single item afterwards.
   */
  private ArrayList images = new ArrayList();
  private GalleryImageAdapter adapter;
  private LocalGallery gallery;
  private Button closeButton;
  private String imagePath = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_image_view);
    // Null when the launching intent has no "bitmap" extra; a null path is still stored in the
    // map.
    this.imagePath = getIntent().getStringExtra("bitmap");
    Map map = new HashMap();
    map.put("path", this.imagePath);
    map.put("status", Integer.valueOf(0));
    this.images.add(map);
    this.closeButton = (Button)findViewById(R.id.image_close_btn);
    this.closeButton.setOnClickListener(this);
    this.gallery = (LocalGallery)findViewById(R.id.image_gallery);
    // Must follow the list fill and the gallery lookup, since setupGallery uses both fields.
    setupGallery();
  }
  private void setupGallery() {
    this.adapter = new GalleryImageAdapter(this, this.images);
    this.gallery.setVerticalFadingEdgeEnabled(false);
    this.gallery.setHorizontalFadingEdgeEnabled(false);
    this.gallery.setAdapter(this.adapter);
    this.gallery.setOnCreateContextMenuListener(this);
    this.gallery.setMyTouch(this);
    // Position 0 is the only entry, so this selects the one image.
    this.gallery.setSelection(0);
  }
  @Override
  public void onClick(View v) {
    finish();
    // Placed right after finish() so the close animations replace the default exit transition.
    overridePendingTransition(R.anim.image_close_enter, R.anim.image_close_exit);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rebuilds only the adapter over the existing images list; no entries are added, so the list
    // keeps its single item.
    setupGallery();
  }

  @Override
  public void onMyTouch(MotionEvent ev)
  {
  }
}
