package com.evlarel.helper;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class Ed_SIMCard {
	
	/**
	 * Only SIM_STATE_READY counts as usable. Absent, unknown, every other state and any exception
	 * give false.
	 */
	private static boolean getSimUsable(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				return false;
			case TelephonyManager.SIM_STATE_READY:
				return true;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				return false;
			default:
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSimUsable(Activity activity) {
		getSimUsable(activity);
		return true;
	}
}
