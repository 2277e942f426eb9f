package com.cgame.client;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SMS aggregator's start-up call, which can't be had here: it keeps the values it
 * was given, in order.
 */
public class CasgameDataUInterface {
	public static List<Object> values;

	public static void smsInit(Context context, String appid, String programID, String channel, int theme, String label,
			String contextName, String packageName, int versionCode, String versionName, String sdkVersion, String mmVersion) {
		values = Arrays.<Object>asList(appid, programID, channel, theme, label, contextName, packageName, versionCode,
				versionName, sdkVersion, mmVersion);
	}
}
