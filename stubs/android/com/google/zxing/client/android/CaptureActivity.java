package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the barcode scanner screen (camera hardware, not rebuilt): instead of the camera
 * picture it reads the image file named by the system property "scan.image" and decodes it with
 * zxing core. The code's text goes back as SCAN_RESULT with RESULT_OK; no image or no code gives
 * RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	/**
	 * Finishes in onCreate; zxing's scanner stays on the camera until it reads a code.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = System.getProperty("scan.image");
		Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
		if (image == null) {
			setResult(RESULT_CANCELED);
		} else {
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[width * height];
			image.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
			} catch (ReaderException e) {
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
