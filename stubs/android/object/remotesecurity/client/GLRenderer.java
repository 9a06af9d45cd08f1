// Stand-in for the app's OpenGL video renderer (a YUV420 -> texture drawer, not rebuilt here):
// it keeps the last frame it is given, which is what a renderer would draw next.
package object.remotesecurity.client;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
	private final GLSurfaceView view;
	private byte[] frame = null;
	private int frameWidth = 0;
	private int frameHeight = 0;

	public GLRenderer(GLSurfaceView view) {
		this.view = view;
	}

	/** Takes a YUV420 frame of the given size (copied) and asks the view to draw it. */
	public synchronized void writeSample(byte[] data, int width, int height) {
		int length = Math.min(data.length, width * height * 3 / 2);
		frame = new byte[length];
		System.arraycopy(data, 0, frame, 0, length);
		frameWidth = width;
		frameHeight = height;
		view.requestRender();
	}

	public synchronized byte[] getFrame() {
		return frame;
	}

	public synchronized int getFrameWidth() {
		return frameWidth;
	}

	public synchronized int getFrameHeight() {
		return frameHeight;
	}

	public synchronized void release() {
		frame = null;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Only clears the color buffer; the kept frame is never drawn in this stub.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
