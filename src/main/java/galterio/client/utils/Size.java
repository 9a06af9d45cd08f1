package galterio.client.utils;

/** A width and height in pixels. */
public class Size {
	/**
	 * Public and mutable; capture returns a new Size and leaves screen unchanged.
	 */
	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
