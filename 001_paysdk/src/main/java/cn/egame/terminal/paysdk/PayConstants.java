/*
 * Shared mutable settings: SMS numbers and the price limit, the game status written by StatusTask,
 * and the server address set in EgamePay.init.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

public class PayConstants
{
	public static int maxSmsPrice = 3000; //短代单次最高金额（分）
	public static String egameSmsNumber = "10659811";
	public static String channelSmsNumber = "10659812";
	public static String provinceSmsNumber = "10659813";
	public static int gameStatus = 0; //StatusTask取得的游戏状态，0为正常
	public static String gameStatusMessage = "";
	static String server; //支付服务器地址，取自meta-data EGAME_SERVER

	/**
	 * Returns a fixed value and ignores the context.
	 */
	public static int getSdkVersion(Context context) {
		return 106;
	}
}
