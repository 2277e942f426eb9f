/*
 * Robolectric tests that drive Helper's Lua-facing calls from end to end. setUp clears the
 * recorded Lua calls and launches the activity through Start.launch with SIM 46003, and a test may
 * switch the SIM operator before calling Helper.pay. Results are read from static fields: the last
 * Lua string once the main looper has run, the last stats order, and the item, price or pay code
 * that a billing SDK was handed. Those statics outlive a test, so a test that sets a flag such as
 * GameInterface.paid resets it straight after.
 */
package org.lanrotra.foodgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePayActivity;

import com.cgame.client.CasgameDataUInterface;
import com.cgame.client.CasgameInterface;
import com.evlarel.helper.Ed_Shared;
import com.unicom.dcLoader.Utils;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FoodGameTest {
	private AppActivity activity;
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() throws Exception {
		// Without this, lastLua could answer with a string left by an earlier test.
		// CasgameInterface.orders is never cleared, so lastOrder means something only right after
		// a pay.
		Cocos2dxLuaJavaBridge.received.clear();
		activity = Start.launch("46003");
		phone = shadowOf(activity.getSystemService(TelephonyManager.class));
	}

	private static String lastLua() {
		// Cocos2dxGLSurfaceView.queueEvent posts to the main looper, so running the looper first
		// delivers calls that are still queued. An empty list throws here.
		ShadowLooper.idleMainLooper();
		List<String> received = Cocos2dxLuaJavaBridge.received;
		return received.get(received.size() - 1);
	}

	private static int lastOrder() {
		return CasgameInterface.orders.get(CasgameInterface.orders.size() - 1);
	}

	@Test
	public void gameStarts() {
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
		assertSame(activity, AppActivity.app);
		assertEquals(Arrays.<Object>asList("300000000001", "0000000001", "10000000", 1, "美食特工队",
				"org.lanrotra.foodgame.AppActivity", "org.lanrotra.foodgame", 1, "1.0", "1.6.1", "3.1.2"),
				CasgameDataUInterface.values);
		assertEquals(1, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getIntExtra("actionType", 0));
	}

	@Test
	public void giftPackIsGivenAtOnce() {
		Helper.pay(activity, "12", 4);
		assertEquals("function 4: 12", lastLua());
	}

	@Test
	public void chinaMobilePaysThroughBaseBilling() {
		// GameInterface answers unpaid unless paid is set, so item 13 first comes back to Lua as
		// 0. Once paid is set, the item id itself comes back.
		phone.setSimOperator("46000");
		Helper.pay(activity, "13", 4);
		assertEquals("002", GameInterface.billingIndex);
		assertEquals("function 4: 0", lastLua());
		assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
		assertEquals(630, lastOrder());

		GameInterface.paid = true;
		Helper.pay(activity, "13", 5);
		GameInterface.paid = false;
		assertEquals("function 5: 13", lastLua());
		assertEquals(620, lastOrder());
	}

	@Test
	public void chinaUnicomPaysThroughUnicom() {
		phone.setSimOperator("46001");
		Helper.pay(activity, "20", 4);
		assertEquals("007", Utils.getInstances().payCode);
		assertEquals("function 4: 0", lastLua());
	}

	@Test
	public void chinaTelecomPaysBySms() throws Exception {
		Helper.pay(activity, "14", 4);
		// Helper.pay only records an intent for EgamePayActivity, so the test builds that activity
		// from the intent to get the SMS sent. It then fires the SMS's sent intent with RESULT_OK
		// to report delivery.
		Robolectric.buildActivity(EgamePayActivity.class, shadowOf(activity).getNextStartedActivity()).create();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertTrue(sms.getText().startsWith("14#1001#"));
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		assertEquals("function 4: 14", lastLua());
		assertEquals(1020, lastOrder());
	}

	@Test
	public void unknownSimPaysThroughOrderView() {
		// An empty operator matches no carrier, so the pay goes to the aggregator's orderView,
		// which answers PAY_FAIL.
		phone.setSimOperator("");
		Helper.pay(activity, "13", 4);
		assertEquals("缤纷大礼包", CasgameInterface.goodName);
		assertEquals(600, CasgameInterface.price);
		assertEquals("function 4: 0", lastLua());
		assertEquals(630, lastOrder());
	}

	@Test
	public void luaCallsAreAnswered() {
		Helper.getSystemRuntime(6);
		assertTrue(lastLua().matches("function 6: \\d+"));
		assertEquals("002", Helper.jicode("13"));
		assertEquals(1001, Helper.jifunmoney(14));
		Helper.setShowMoney(2);
		assertEquals("setShowMoney: 2", lastLua());
	}

	@Test
	public void buyStateIsStored() {
		// Clears Ed_Shared's static isInited and editor so that state left by earlier tests does
		// not carry into this one.
		ReflectionHelpers.setStaticField(Ed_Shared.class, "isInited", false);
		ReflectionHelpers.setStaticField(Ed_Shared.class, "editor", null);
		AppActivity.isJiDiHeiBai = 1;
		AppActivity.setBuyInfo();
		assertEquals(1, activity.getSharedPreferences("bwjy_config", 0).getInt("isGouMai", 0));
	}
}
