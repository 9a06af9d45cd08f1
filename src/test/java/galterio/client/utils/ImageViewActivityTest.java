/*
 * Opens the image viewer on a png path passed in the bitmap extra. It checks that the viewer shows
 * that single image as a bitmap and that the close button finishes the screen.
 */
package galterio.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import object.remotesecurity.client.R;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

	@Test
	public void showsTheImageAtThePathAndClickCloses() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snap.png");
		// This writes a blank 40x30 png, and the width check below shows it was decoded at its
		// full size.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class,
				new Intent().putExtra("bitmap", file.getPath())).setup().get();
		Gallery gallery = activity.findViewById(R.id.image_gallery);
		// One path gives exactly one gallery item.
		assertEquals(1, gallery.getAdapter().getCount());
		ImageView image = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		activity.findViewById(R.id.image_close_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
