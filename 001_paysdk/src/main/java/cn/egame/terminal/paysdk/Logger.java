/*
 * Debug logging under the EgamePay tag, silent unless debug is set.
 */
package cn.egame.terminal.paysdk;

import android.util.Log;

public class Logger
{
	public static boolean debug = false;

	public static void log(String msg) {
		if (debug) {
			Log.d("EgamePay", "" + msg);
		}
	}
}
