/*
 * Maps the SIM operator code to a carrier number through ImsiType.
 */
package com.evlarel.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.ImsiType;

public class TelephoneUtils {
	/**
	 * 1: China Mobile, 2: China Unicom, 3: China Telecom, 0: unknown or no SIM; from the SIM's
	 * operator code.
	 */
	public static int getProvidersType(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only getSimOperator is read; an empty code, as with no SIM, matches nothing and gives 0.
		// For example, 46003 gives 3 and 31026 gives 0.
		switch (ImsiType.fromImsi(manager.getSimOperator())) {
		case CHINA_MOBILE:
			return 1;
		case CHINA_UNICOM:
			return 2;
		case CHINA_TELECOM:
			return 3;
		default:
			return 0;
		}
	}
}
