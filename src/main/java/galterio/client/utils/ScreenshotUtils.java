package galterio.client.utils;

/** Sizes the still image that replaces the live view. */
public class ScreenshotUtils {
	/**
	 * The size of a capture of the given screen: the whole screen when fullScreen is set, else the
	 * full width at a 4:3 height (the video area of the portrait screens).
	 */
	public static Size capture(Size screen, boolean fullScreen) {
		if (fullScreen) {
			return new Size(screen.width, screen.height);
		}
		// Integer division: widths of 1080 and 1081 both give 810.
		return new Size(screen.width, screen.width * 3 / 4);
	}
}
