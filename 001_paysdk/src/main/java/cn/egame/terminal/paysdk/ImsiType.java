/*
 * Finds the carrier from MCC-MNC prefixes.
 */
package cn.egame.terminal.paysdk;

public enum ImsiType
{
	CHINA_TELECOM("46003", "46005", "46011"), CHINA_MOBILE("46000", "46002", "46007"), CHINA_UNICOM("46001", "46006"), NOT_DEFINE;

	private final String[] prefixes;

	ImsiType(String... prefixes) {
		this.prefixes = prefixes;
	}

	/** 按MCC-MNC前缀判断运营商，依次看imsi、SIM运营商、网络运营商 */
	public static ImsiType fromImsi(String... codes) {
		// Codes are tried in argument order, and the first one that matches any prefix wins; null
		// codes are skipped and no match gives NOT_DEFINE. For example, 460030123456789 gives
		// CHINA_TELECOM.
		for (String code : codes) {
			for (ImsiType type : values()) {
				for (String prefix : type.prefixes) {
					if (code != null && code.startsWith(prefix)) {
						return type;
					}
				}
			}
		}
		return NOT_DEFINE;
	}
}
