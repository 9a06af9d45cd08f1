/*
 * Runs the app's scanner inside a test. It renders the text as a 200x200 QR png and passes its
 * path in the scan.image system property. It then builds the CaptureActivity the screen started
 * for a result and hands that activity's result code and intent back to the screen.
 */
package com.google.zxing.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: runs the scanner the screen started on a QR png of text (null: no image). */
public class QrScan {
	public static void scan(Activity screen, String text) throws Exception {
		// Cleared first, so a null text leaves no image behind from an earlier call.
		System.clearProperty("scan.image");
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			// Set modules are drawn black and the rest white.
			for (int x = 0; x < 200; x++)
				for (int y = 0; y < 200; y++)
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			File f = File.createTempFile("scan", ".png");
			f.deleteOnExit();
			ImageIO.write(img, "png", f);
			System.setProperty("scan.image", f.getPath());
		}
		// The screen must already have started the scanner for a result before this helper is
		// called.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		shadowOf(screen).receiveResult(started.intent, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
	}
}
