package object.remotesecurity.client.common;

/**
 * Gives the default display name of a sensor type code (the app's codes LL, DS, MA, SK, PD, SF,
 * IK); an unknown code is shown as it is, a missing one as "".
 */
public class TypeFormatter {

	/**
	 * Matching is case-sensitive, so "ll" comes back unchanged. Null gives "" so the result can go
	 * straight into a view.
	 */
	public static String format(String type) {
		if (type == null) {
			return "";
		}
		if (type.equals("LL")) {
			return "漏水探测";
		} else if (type.equals("DS")) {
			return "门磁";
		} else if (type.equals("MA")) {
			return "红外探测";
		} else if (type.equals("SK")) {
			return "烟雾探测";
		} else if (type.equals("PD")) {
			return "紧急按钮";
		} else if (type.equals("SF")) {
			return "遥控器";
		} else if (type.equals("IK")) {
			return "智能设备";
		}
		return type;
	}
}
