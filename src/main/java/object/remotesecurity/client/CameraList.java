package object.remotesecurity.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import object.p2pipcam.bean.CameraInfo;

/** The account's cameras and boxes, filled by the start; BridgeService updates their P2P state. */
public class CameraList {
	/**
	 * Copy-on-write: iterating sees a snapshot, so BridgeService can loop while the list changes.
	 * Every write copies the array.
	 */
	public static List<CameraInfo> cameras = new CopyOnWriteArrayList<CameraInfo>();
}
