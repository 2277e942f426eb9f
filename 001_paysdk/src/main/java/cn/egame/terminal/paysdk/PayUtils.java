/*
 * Helpers around the SDK: they read manifest meta-data, store the channel, limit SIM swaps per day
 * and parse the fee file from assets. An instance also holds an activity so the back key can
 * report exit.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.codec.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PayUtils
{
	static final String FEE_FILE = "egame_fee.xml";
	/**
	 * Set by onCreate; dispatchKeyEvent passes it to EgamePay.exit, so onCreate must come first.
	 */
	private Activity activity;

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	/** 返回键上报退出，不消费事件 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			EgamePay.exit(activity);
		}
		// Always false, so the activity still handles the key itself.
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}

	/**
	 * Never returns null: a lookup error, or an app without meta-data, gives an empty Bundle, so
	 * callers can read keys directly.
	 */
	static Bundle metaData(Context context) {
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (bundle != null) {
				return bundle;
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
		return new Bundle();
	}

	/** meta-data EGAME_CHANNEL：8位渠道号 */
	public static String getChannel(Context context) {
		Object channel = metaData(context).get("EGAME_CHANNEL");
		// Numeric meta-data values come back as Integer, hence String.valueOf; 10000000 becomes
		// "10000000".
		return channel == null ? null : String.valueOf(channel);
	}

	public static void saveChannel(Context context, String channel) {
		context.getSharedPreferences("cn_egame_sdk_log", 0).edit().putString("channel", channel).commit();
	}

	/** 一天内换卡超过两次则不允许计费 */
	public static boolean isImsiChangeAllowed(Context context, String imsi) {
		SharedPreferences sp = context.getSharedPreferences("EGAME_PAY_SDK", 0);
		// Day number counted from the epoch in UTC; a count stored under an earlier day is
		// dropped.
		long day = System.currentTimeMillis() / 86400000L;
		int changes = sp.getLong("imsi_day", -1) == day ? sp.getInt("imsi_changes", 0) : 0;
		// On the first call no imsi is stored, so the default equals imsi and nothing is counted.
		if (!sp.getString("imsi", imsi).equals(imsi)) {
			changes++;
		}
		sp.edit().putString("imsi", imsi).putLong("imsi_day", day).putInt("imsi_changes", changes).commit();
		// Example: a stored count of 2 today plus a different imsi gives 3, which is refused. The
		// new imsi is saved anyway, so later calls with it do not count again but stay refused
		// until the day changes.
		return changes <= 2;
	}

	/**
	 * 读取游戏assets中的计费文件，缺失或无法解析时返回null：
	 * feeInfo(appKey, gameId, gameName, gameType, packageName) / feePoint(id, price, type, name, alias)
	 */
	public static FeeInfo loadFeeInfo(Context context) {
		try {
			InputStream in = context.getAssets().open(FEE_FILE);
			byte[] data = in.readAllBytes();
			in.close();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			FeeInfo info = new FeeInfo();
			info.appKey = root.getAttribute("appKey");
			info.gameId = Integer.parseInt(root.getAttribute("gameId"));
			info.gameName = root.getAttribute("gameName");
			info.gameTypeValue = Integer.parseInt(root.getAttribute("gameType"));
			info.packageName = root.getAttribute("packageName");
			// The md5 covers the raw file bytes, which SingleGameTask compares with the server's
			// checksum.
			info.md5 = MD5.getMD5String(data);
			NodeList points = root.getElementsByTagName("feePoint");
			for (int i = 0; i < points.getLength(); i++) {
				Element point = (Element) points.item(i);
				// A missing numeric attribute reads as an empty string, which parseInt rejects, so
				// the whole file is treated as unreadable and null is returned.
				info.feePoints.add(new FeePoint(Integer.parseInt(point.getAttribute("id")), Integer.parseInt(point.getAttribute("price")),
						Integer.parseInt(point.getAttribute("type")), point.getAttribute("name"), point.getAttribute("alias")));
			}
			return info;
		} catch (Exception e) {
			Logger.log("loadFeeInfo error:" + e.getMessage());
			return null;
		}
	}
}
