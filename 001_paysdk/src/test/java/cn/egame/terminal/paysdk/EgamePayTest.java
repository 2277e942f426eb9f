/*
 * Robolectric tests that drive the SDK through its static entry against a local stub server. Each
 * test starts from an init whose config InitTask has already stored, then checks broadcasts, sent
 * SMS texts, listener results and dialog outcomes. Static state in EgamePayImpl and PayConstants
 * survives between tests, so setUp resets it.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class EgamePayTest {
	private PayServer server;
	private Application app;
	private Activity activity;
	private final Map<String, String> params = new HashMap<String, String>();
	/**
	 * The most recent results reported to listener; failed is cleared only by payAgain.
	 */
	private Map succeeded;
	private Integer failed;
	private final EgamePayListener listener = new EgamePayListener() {
		public void paySuccess(Map payParams) {
			succeeded = payParams;
		}

		public void payFailed(Map payParams, int errorCode) {
			failed = errorCode;
		}
	};

	@Before
	public void setUp() throws Exception {
		// Starts the stub server at the address the SDK's requests reach.
		server = PayServer.start("http://127.0.0.1:18106/");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A telecom IMSI, which the single-game SMS text later carries as its serial.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460030123456789");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Resets statics that an earlier test may have changed.
		EgamePayImpl.isXmlChange = false;
		PayConstants.gameStatus = 0;
		// An empty config means NORMAL risk and SMS priority.
		useConfig("{}");
		// In the test fee file, alias 13 is priced 600.
		params.put("toolsAlias", "13");
	}

	/** A fresh init (the SDK refuses a second pay within a second), then one pay. */
	private Integer payAgain(GameType gameType, Map payParams) {
		EgamePay.init(activity);
		EgamePayImpl.gameType = gameType;
		// Cleared so that the return value shows only this pay's failure, or null when it did not
		// fail at once.
		failed = null;
		EgamePay.pay(activity, payParams, listener);
		return failed;
	}

	/** Init with this config from the server, once InitTask has kept it. */
	private void useConfig(final String config) throws Exception {
		server.answers.put("config", config);
		EgamePay.init(activity);
		// InitTask runs in the background, so the test polls until the stored config matches
		// before any pay reads it.
		waitFor(() -> config.equals(app.getSharedPreferences("EGAME_PAY_SDK", 0).getString("sdk_config", "")));
	}

	/** Runs EgamePayActivity as pay started it; the phone answers the SMS with resultCode. */
	private ShadowSmsManager.TextSmsParams sendSms(int resultCode) throws Exception {
		Intent started = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(EgamePayActivity.class, started).create();
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		// Plays the radio's answer by firing the sent PendingIntent with the chosen result code.
		sms.getSentIntent().send(app, resultCode, null);
		// The receiver runs on the main looper, so that looper is idled before the asserts.
		ShadowLooper.idleMainLooper();
		return sms;
	}

	/**
	 * Clicks the negative button of the newest dialog, then runs the pending main-thread work.
	 */
	private void pressDialog() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	private Intent lastBroadcast() {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		return intents.get(intents.size() - 1);
	}

	@Test
	public void initBroadcastsSavesChannelAndReports() throws Exception {
		// setUp's init has already run, so the last broadcast is its actionType 1 and the
		// meta-data channel has been saved.
		assertEquals(1, lastBroadcast().getIntExtra("actionType", 0));
		assertEquals("10000000", app.getSharedPreferences("cn_egame_sdk_log", 0).getString("channel", null));
		waitFor(() -> !server.reports.isEmpty());
		assertTrue(server.reports.get(0).contains("appKey=5000001"));
	}

	@Test
	public void singleGamePaysBySms() throws Exception {
		EgamePay.pay(activity, params, listener);
		ShadowSmsManager.TextSmsParams sms = sendSms(Activity.RESULT_OK);
		assertEquals(PayConstants.egameSmsNumber, sms.getDestinationAddress());
		// Single games use the IMSI as the serial: alias 13, price 600.
		assertEquals("13#600#460030123456789", sms.getText());
		assertEquals(params, succeeded);

		// A fresh init avoids the refusal of a repeat pay within one second.
		payAgain(GameType.SINGLE_GAME, params);
		sendSms(Activity.RESULT_CANCELED);
		assertEquals(-101, (int) failed);
	}

	@Test
	public void onlineGamePaysByPriceWithServerSerial() throws Exception {
		// Online games find the fee point by toolsPrice and take the serial from the order
		// request.
		EgamePayImpl.gameType = GameType.ONLINE_GAME;
		params.put("toolsPrice", "600");
		params.put("cpParams", "order1");
		EgamePay.pay(activity, params, listener);
		// The order is fetched on another thread and resumes on the main looper, so the test keeps
		// idling until the SMS activity has been started.
		waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		ShadowSmsManager.TextSmsParams sms = sendSms(Activity.RESULT_OK);
		assertFalse(EgamePayImpl.paySerialNumber.isEmpty());
		assertEquals("13#600#" + EgamePayImpl.paySerialNumber, sms.getText());
		assertEquals(params, succeeded);
	}

	@Test
	public void exitBroadcastsExit() {
		EgamePay.exit(activity);
		assertEquals(2, lastBroadcast().getIntExtra("actionType", 0));
	}

	@Test
	public void backKeyReportsExitAndIsNotConsumed() {
		assertFalse(EgamePay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, lastBroadcast().getIntExtra("actionType", 0));
	}

	@Test
	public void pluginIsWrittenOnlyWhenItsMd5Matches() throws Exception {
		// The stub serves the jar bytes with this signature; the stored file is expected to hold
		// the five-byte content asserted below, not the jar bytes.
		server.setPlugin("plug", "jar".getBytes(), "aGVsbG8=");
		EgamePay.init(activity);
		final File dir = app.getDir("plugin", 0);
		waitFor(() -> new File(dir, "plug").length() == 5);
		assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(dir, "plug").toPath())));

		// With md5 00, nothing may be written under either name.
		new EgamePayImpl("").downloadPlugin("http://127.0.0.1:18106/plugin", dir.getPath(), "other", "00",
				"aGVsbG8=");
		assertFalse(new File(dir, "other.jar").exists());
		assertFalse(new File(dir, "other").exists());
	}

	@Test
	public void payRefusals() throws Exception {
		// Refusal codes in order: null params -205, an impl that was never initialised -200, a
		// repeat within a second -206, no alias -105, unknown alias -202, alias big -101, online
		// price 0 -106, online price 600 without cpParams -205, changed fee file -200, and a
		// non-telecom IMSI -104.
		EgamePay.pay(activity, null, listener);
		assertEquals(-205, (int) failed);
		new EgamePayImpl("").pay(activity, params, listener);
		assertEquals(-200, (int) failed);
		EgamePay.pay(activity, params, listener);
		EgamePay.pay(activity, params, listener);
		assertEquals(-206, (int) failed);
		assertEquals(-105, (int) payAgain(GameType.SINGLE_GAME, new HashMap()));
		params.put("toolsAlias", "none");
		assertEquals(-202, (int) payAgain(GameType.SINGLE_GAME, params));
		params.put("toolsAlias", "big");
		assertEquals(-101, (int) payAgain(GameType.SINGLE_GAME, params));
		params.put("toolsPrice", "0");
		assertEquals(-106, (int) payAgain(GameType.ONLINE_GAME, params));
		params.put("toolsPrice", "600");
		assertEquals(-205, (int) payAgain(GameType.ONLINE_GAME, params));

		server.answers.put("checksum", "changed");
		// Runs the checksum check on this thread; a server md5 that differs sets isXmlChange.
		new SingleGameTask(null).run();
		assertEquals(-200, (int) payAgain(GameType.SINGLE_GAME, params));
		// Reset so that the next case sees only the IMSI change.
		EgamePayImpl.isXmlChange = false;

		// An IMSI starting with 46000, which ImsiType reads as China Mobile.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		assertEquals(-104, (int) payAgain(GameType.SINGLE_GAME, params));
	}

	@Test
	public void dialogsAnswerTheGame() throws Exception {
		// Risk level 3 fails with -3 once the dialog is pressed.
		useConfig("{\"riskLevel\":3}");
		EgamePay.pay(activity, params, listener);
		pressDialog();
		assertEquals(-3, (int) failed);

		// Risk level 2 answers success after the dialog, for a single game and also, with other
		// priority, for an online game.
		useConfig("{\"riskLevel\":2}");
		EgamePay.pay(activity, params, listener);
		pressDialog();
		assertEquals(params, succeeded);
		succeeded = null;
		params.put("toolsPrice", "600");
		params.put("cpParams", "order1");
		useConfig("{\"riskLevel\":2,\"payPriority\":\"other\"}");
		EgamePayImpl.gameType = GameType.ONLINE_GAME;
		EgamePay.pay(activity, params, listener);
		pressDialog();
		assertEquals(params, succeeded);

		// Risk level 1 fails with -101.
		useConfig("{\"riskLevel\":1}");
		EgamePay.pay(activity, params, listener);
		pressDialog();
		assertEquals(-101, (int) failed);

		// Seeds two changes today under a different IMSI, so this pay counts a third change and is
		// refused with -1.
		app.getSharedPreferences("EGAME_PAY_SDK", 0).edit().putString("imsi", "460030000000000")
				.putLong("imsi_day", System.currentTimeMillis() / 86400000L).putInt("imsi_changes", 2).commit();
		payAgain(GameType.SINGLE_GAME, params);
		pressDialog();
		assertEquals(-1, (int) failed);

		// Status 2 from the stub; init starts StatusTask, and after the dialog the pay fails with
		// -2.
		server.answers.put("status", "{\"status\":2,\"message\":\"closed\"}");
		EgamePay.init(activity);
		waitFor(() -> PayConstants.gameStatus == 2);
		EgamePay.pay(activity, params, listener);
		pressDialog();
		assertEquals(-2, (int) failed);
	}
}
