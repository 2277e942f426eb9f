/*
 * Bridges a game to the pay SDK: onAppCreate passes the application to Ed_DataU.smsInit, init
 * records the activity and starts Ed_Shared and the SDK, and pay checks the SIM before charging
 * the item alias.
 */
package com.evlarel.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The helper's facade: the app starts it, the game's activity hands itself over, then the game pays
 * through the pay SDK. pay answers its Handler with what=0 when paid and what=1 when not.
 */
public class SDKHelper {
	/**
	 * Buy flag; per HelperTest, Ed_Shared.init fills it from the bwjy_config preferences on a
	 * later start.
	 */
	public static int isGouMai;
	private static Activity activity;

	public static void onAppCreate(Application app) {
		Ed_DataU.smsInit(app);
	}

	public static void init(Activity activity) {
		SDKHelper.activity = activity;
		Ed_Shared.init(activity, 0);
		EgamePay.init(activity);
	}

	public static void pay(String itemId, final Handler handler) {
		// Without a usable SIM, pay shows a toast on the UI thread and answers 1 at once, without
		// reaching the SDK.
		if (!Ed_SIMCard.isSimUsable(activity)) {
			activity.runOnUiThread(new SimToastRunnable(activity));
			handler.sendEmptyMessage(1);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("toolsAlias", itemId);
		// The error code is dropped, so the handler cannot tell one refusal from another.
		EgamePay.pay(activity, params, new EgamePayListener() {
			public void paySuccess(Map params) {
				handler.sendEmptyMessage(0);
			}

			public void payFailed(Map params, int errorCode) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * init must have run first so that the SDK's impl exists.
	 */
	public static boolean dispatchKeyEvent(KeyEvent event) {
		return EgamePay.dispatchKeyEvent(event);
	}
}
