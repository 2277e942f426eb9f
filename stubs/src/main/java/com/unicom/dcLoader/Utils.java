package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's billing SDK, which can't be had here. pay answers at once: unpaid
 * (result 2) unless a test's own call set paid (result 1).
 */
public class Utils {
	private static final Utils instance = new Utils();
	public static boolean paid;
	public Context context;
	public String payCode;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int resultCode, int cmCode, String result);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		this.context = context;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		this.payCode = payCode;
		listener.PayResult(payCode, paid ? 1 : 2, 0, paid ? "paid" : "unpaid");
	}
}
