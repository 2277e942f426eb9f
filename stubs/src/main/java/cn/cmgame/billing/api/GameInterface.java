package cn.cmgame.billing.api;

import android.content.Context;

/**
 * Stand-in for China Mobile's base billing SDK, which can't be had here. doBilling answers at once:
 * unpaid (result 2) unless a test's own call set paid (result 1).
 */
public class GameInterface {
	public static boolean paid;
	public static String billingIndex;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms, String billingIndex, String cpParam,
			IPayCallback callback) {
		GameInterface.billingIndex = billingIndex;
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
