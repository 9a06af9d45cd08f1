package object.p2pipcam.bean;

/** A camera's SD card record settings and card space, as PPPPGetSystemParams(did, 22) reports them. */
public class RecordSettings {
	private String did;
	/**
	 * Every field is 0 until set, which getStatus reads as no card.
	 */
	private int cover;
	private int recordTime;
	private int size;
	private int enable;
	private int status;
	private int sdTotal;
	private int sdFree;

	public void setDid(String did) {
		this.did = did;
	}

	/** 1: overwrite the oldest recordings when the card is full. */
	public int getCover() {
		return cover;
	}

	public void setCover(int cover) {
		this.cover = cover;
	}

	/** Minutes per recording file (the camera takes 5 to 120). */
	public int getRecordTime() {
		return recordTime;
	}

	/**
	 * Stored as given; the 5 to 120 range is not checked here.
	 */
	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	/** SD card status: 0 no card. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** MB. */
	public int getSdTotal() {
		// Used space is total minus free: 7600 total and 1900 free is 5700 MB used.
		return sdTotal;
	}

	public void setSdTotal(int sdTotal) {
		this.sdTotal = sdTotal;
	}

	/** MB. */
	public int getSdFree() {
		return sdFree;
	}

	public void setSdFree(int sdFree) {
		this.sdFree = sdFree;
	}
}
