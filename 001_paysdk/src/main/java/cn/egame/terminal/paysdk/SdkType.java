/*
 * Picks the SDK type from manifest meta-data.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

public enum SdkType
{
	EGAME_SDK("0"), APAY_OTHER_PAY_SDK("1"), EGAME_OTHER_PAY_SDK("2");

	private final String value;

	SdkType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** meta-data EGAME_SDK_TYPE，未设置时为EGAME_SDK */
	public static SdkType fromContext(Context context) {
		// A missing key becomes the text null, which matches nothing, so the result is EGAME_SDK;
		// a numeric value such as 1 is compared in its string form.
		String value = String.valueOf(PayUtils.metaData(context).get("EGAME_SDK_TYPE"));
		for (SdkType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return EGAME_SDK;
	}
}
