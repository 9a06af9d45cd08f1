package object.galterio.client;

/**
 * Receives a camera's SD card and record settings and the results of setting them
 * (BridgeService.setSDCardInterface). Days run from Sunday; a day flag of 1 means recording that day.
 */
public interface SdCardCallback {
	/** result 1 done, 0 refused. */
	void onResult(String did, int paramType, int result);

	/**
	 * Seven day triples from Sunday to Saturday, each a flag, then a start and an end. The last
	 * three values are the card's status and its total and free space.
	 */
	void onSettingsReceived(String did, int cover, int recordTime, int size, int enable,
			int sunday, int sundayStart, int sundayEnd,
			int monday, int mondayStart, int mondayEnd,
			int tuesday, int tuesdayStart, int tuesdayEnd,
			int wednesday, int wednesdayStart, int wednesdayEnd,
			int thursday, int thursdayStart, int thursdayEnd,
			int friday, int fridayStart, int fridayEnd,
			int saturday, int saturdayStart, int saturdayEnd,
			int status, int sdTotal, int sdFree);
}
