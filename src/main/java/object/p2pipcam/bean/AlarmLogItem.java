package object.p2pipcam.bean;

/** One stored alarm log row as the alarm log list shows it. */
public class AlarmLogItem {
	/**
	 * All fields stay null until set, and the adapter shows each of them as it is.
	 */
	private String content;
	private String createTime;
	private String cameraName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
}
