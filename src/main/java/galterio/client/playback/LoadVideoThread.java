package galterio.client.playback;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the recording at the activity's filePath: sends its length in seconds to the SeekHandler
 * (message 1, arg1) and its first frame to the PlayHandler (message 1) as the still shown before
 * playing. Starting a load makes the threads of any earlier load or play stop.
 *
 * <p>The recorded file is a plain sequence of frame records, each made of four little-endian 32-bit
 * ints (read with ShowLocalVideoActivity.bytesToInt) followed by the frame:
 * <pre>
 *   int length   number of frame bytes that follow the header
 *   int width    frame width in pixels
 *   int height   frame height in pixels
 *   int time     milliseconds from the start of the recording
 *   byte[length] the frame, YUV420 planar as the camera sends it
 * </pre>
 * The recording lasts as long as its last frame's time (rounded up to whole seconds). A file that
 * cannot be read, or a cut-off last record, ends the list there.
 */
class LoadVideoThread extends Thread {
	/** One frame record of a recorded file. */
	static class Frame {
		byte[] data;
		int width;
		int height;
		int time;
	}

	/**
	 * Raised by each new load; volatile so that playing threads see the change without locking.
	 */
	private static volatile int generation = 0;

	private final ShowLocalVideoActivity activity;
	private final String path;

	LoadVideoThread(ShowLocalVideoActivity activity) {
		this.activity = activity;
		// Taken now, so a later change of filePath does not affect this load.
		this.path = activity.filePath;
		// Set in the constructor, before start, so older ProgressThreads see the new generation at
		// once.
		activity.running = true;
		generation++;
	}

	/** The current load's number: threads of older loads see a different one and stop. */
	static int generation() {
		return generation;
	}

	static List<Frame> readFrames(String path) {
		List<Frame> frames = new ArrayList<Frame>();
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(path));
			// A single 16-byte header buffer of four ints is reused for every record.
			byte[] header = new byte[16];
			byte[] word = new byte[4];
			while (true) {
				// readFully throws EOFException at the end of the file or inside a cut-off record,
				// and the catch turns that into the end of the list.
				in.readFully(header);
				Frame frame = new Frame();
				int length = intAt(header, 0, word);
				frame.width = intAt(header, 4, word);
				frame.height = intAt(header, 8, word);
				frame.time = intAt(header, 12, word);
				frame.data = new byte[length];
				in.readFully(frame.data);
				frames.add(frame);
			}
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return frames;
	}

	private static int intAt(byte[] src, int offset, byte[] word) {
		System.arraycopy(src, offset, word, 0, 4);
		return ShowLocalVideoActivity.bytesToInt(word);
	}

	static int totalSeconds(List<Frame> frames) {
		// Rounded up: a last frame at 61001 ms gives 62 seconds, and a last frame at 0 ms gives 0.
		return frames.isEmpty() ? 0 : (frames.get(frames.size() - 1).time + 999) / 1000;
	}

	@Override
	public void run() {
		List<Frame> frames = readFrames(path);
		// Sent even for an empty or unreadable file, with 0 seconds.
		activity.seekHandler.obtainMessage(1, totalSeconds(frames), 0).sendToTarget();
		if (!frames.isEmpty()) {
			// Only the first frame is sent here; ProgressThread reads the file again to play it.
			activity.playHandler.obtainMessage(1, frames.get(0)).sendToTarget();
		}
	}
}
