/*
 * Static facade over a single EgamePayImpl: init builds the impl from the activity's package name
 * and its EGAME_SERVER meta-data, and pay, exit and key dispatch all forward to that impl.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import java.util.Map;

/**
 * The static entry a game calls: init once from its activity, then pay, exit and key events.
 */
public class EgamePay
{
	private static String packageName;
	private static EgamePayImpl impl;

	public static void init(Activity activity) {
		packageName = activity.getPackageName();
		// Set before the impl is built because every ReportClient request starts with this
		// address; a missing key leaves it null.
		PayConstants.server = PayUtils.metaData(activity).getString("EGAME_SERVER");
		impl = new EgamePayImpl(packageName);
		impl.init(activity);
		impl.sdkOnCreate(activity, null);
	}

	public static String getPackageName() {
		return packageName;
	}

	/**
	 * init must run first, since impl stays null until then.
	 */
	public static void pay(Activity activity, Map payParams, EgamePayListener listener) {
		impl.pay(activity, payParams, listener);
	}

	public static void exit(Context context) {
		impl.exit(context);
	}

	public static boolean dispatchKeyEvent(KeyEvent event) {
		return impl.sdkDispatchKeyEvent(event);
	}
}
