/*
 * launch is shared with FoodGameTest: it starts the pay server and sets the SIM before the
 * activity is built, so both are in place when AppActivity.onCreate starts SDKHelper. start is a
 * manual run: after the pay it drives any SMS pay screen that was started, reports the SMS as
 * failed, then prints the toast and the Lua log.
 */
package org.lanrotra.foodgame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePayActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import stubs.PayServer;

/**
 * The start: the game under Robolectric (the Android host), MyApplication and AppActivity from the
 * app's manifest, a SIM of the carrier given as -Dsim (MCC-MNC: 46000 China Mobile, 46001 China
 * Unicom, 46003 China Telecom) and the pay server stand-in. Then it plays the Lua script's part once:
 * Helper.pay for the item given as -Ditem, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static AppActivity launch(String sim) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The address is read from the manifest's EGAME_SERVER meta-data, so the server listens at
		// the address the app itself is given.
		PayServer.start(app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("EGAME_SERVER"));
		// Granted so that the SIM operator and subscriber ID set below can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setSimOperator(sim);
		// The subscriber ID is the sim code followed by ten digits: 46003 gives 460030123456789,
		// which is fifteen digits, as an IMSI has.
		phone.setSubscriberId(sim + "0123456789");
		// setup runs create, start and resume, so onCreate and SDKHelper.init have both run by the
		// time this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void start() throws Exception {
		AppActivity activity = launch(System.getProperty("sim", "46003"));
		Helper.pay(activity, System.getProperty("item", "13"), 1);
		ShadowLooper.idleMainLooper();
		Intent smsPay = shadowOf(activity).getNextStartedActivity();
		// A started activity is the SMS pay screen; null means this pay started none.
		if (smsPay != null) {
			Robolectric.buildActivity(EgamePayActivity.class, smsPay).create();
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			System.out.println("SMS to " + sms.getDestinationAddress() + ": " + sms.getText());
			sms.getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null); // not delivered
			// Runs the work posted by the failure report before the toast and the Lua log are
			// printed.
			ShadowLooper.idleMainLooper();
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.received);
	}
}
