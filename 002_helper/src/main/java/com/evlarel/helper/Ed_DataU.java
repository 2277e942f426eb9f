package com.evlarel.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.cgame.client.CasgameDataUInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class Ed_DataU {
	/**
	 * A plain text scan for "key": value, not a JSON parser. The value runs from the first colon
	 * after the key to the nearer of the next comma or closing brace, and one quote is trimmed
	 * from each end. Returns null when the key is missing or sits at offset 0. Values that contain
	 * commas come back cut short, and spaces are kept.
	 */
	private static String getStrValue(Context context, String strKey) {
        String quotedKey = "\"" + strKey + "\"";
	    // The asset is opened and decoded again on every lookup, and smsInit does this once per
	    // key.
	    String strData = gettxt(context);
	    int index = strData.indexOf(quotedKey);
	    if (index > 0) {
	        int i1 = strData.indexOf(":", index) + 1;
	        int i2 = strData.indexOf(",", index);
	        int i3 = strData.indexOf("}", index);
	    	int end = Math.min(i2 < 0 ? strData.length() : i2, i3);
	    	String value = strData.substring(i1, end);
	    	if (value.startsWith("\"")) {
	    		value = value.substring(1);
	    	}
        	if (value.endsWith("\"")) {
        		value = value.substring(0, value.length() - 1);
        	}
	    	return value;
	    }
	    return null;
	}

	private static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			// The asset text is decoded as GBK.
			inputStreamReader = new InputStreamReader(inputStream, "gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			// readLine strips line breaks, so one newline is added back after each line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String gettxt(Context context) {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("DataU.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return getString(inputStream);
	}

	/**
	 * "theme" and "versionCode" must parse as integers, or NumberFormatException is thrown before
	 * the SDK is initialised.
	 */
	public static void smsInit(Context context) {
		CasgameDataUInterface.smsInit(context, 
				getStrValue(context, "appid"), 
				getStrValue(context, "programID"), 
				getStrValue(context, "channel"), 
				Integer.parseInt(getStrValue(context, "theme")), 
				getStrValue(context, "label"), 
				getStrValue(context, "contextName"), 
				getStrValue(context, "packageName"), 
				Integer.parseInt(getStrValue(context, "versionCode")), 
				getStrValue(context, "versionName"), 
				getStrValue(context, "sdkVersion"), 
				getStrValue(context, "mmVersion"));
				Log.i("smsInit", "出现这句表示成功。初始化启动用户数：    "
						+ getStrValue(context, "appid") + 
				"    " + getStrValue(context, "programID") + 
				"    " + getStrValue(context, "channel") + 
				"    " + Integer.parseInt(getStrValue(context, "theme")) + 
				"    " + getStrValue(context, "label") + 
				"    " + getStrValue(context, "contextName") + 
				"    " + getStrValue(context, "packageName") + 
				"    " + Integer.parseInt(getStrValue(context, "versionCode")) + 
				"    " + getStrValue(context, "versionName") + 
				"    " + getStrValue(context, "sdkVersion") + 
				"    " + getStrValue(context, "mmVersion"));
	}
}
