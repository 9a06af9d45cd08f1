package galterio.client.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Scans Wi-Fi networks and reads the current connection through the system WifiManager.
 */
public class WifiHelper {
	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		// The application context keeps the system service off any one screen's lifetime.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * True when the system took the request; the networks arrive later through getScanResults.
	 */
	public boolean startScan() {
		return wifiManager.startScan();
	}

	/** The results of the latest scan the system has. */
	public List<ScanResult> getScanResults() {
		return wifiManager.getScanResults();
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}
}
