package object.p2pipcam.bean;

/**
 * One alarm message of the account: its title and the time it was raised, as the server lists them.
 */
public class AlarmMessage {
	private String title;
	/**
	 * Kept as the server's text; nothing here parses it.
	 */
	private String alarmTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
}
