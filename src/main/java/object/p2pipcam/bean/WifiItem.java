package object.p2pipcam.bean;

/**
 * One scanned Wi-Fi network as the wifi lists show it: its name, a signal score (100 plus the
 * level in dBm), its security capabilities, and whether it is the marked row.
 */
public class WifiItem {
	private String ssid;
	private int signal;
	private String capabilities;
	private boolean selected;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getSignal() {
		return signal;
	}

	/**
	 * Stored as given. Example: a level of -65 dBm is a score of 35.
	 */
	public void setSignal(int signal) {
		this.signal = signal;
	}

	/** The scan result's capabilities ("[WPA2-PSK-CCMP][ESS]"...); same value as setCapabilities. */
	public void setSecurity(String security) {
		// Both setters write the same field, so the later call wins.
		this.capabilities = security;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
