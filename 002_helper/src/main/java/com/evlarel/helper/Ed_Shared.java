package com.evlarel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Ed_Shared {
	/**
	 * 是否初始化
	 */
	private static boolean isInited = false;
	/**
	 * SharedPreferences
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;

	/**
	 * Runs once per process. Later calls return at once, so the default from the first call is the
	 * one kept.
	 */
	public static void init(Activity activity, final int value) {
		if (isInited) {
			return;
		}

		sharedPreferences = activity.getSharedPreferences("bwjy_config",
				Context.MODE_PRIVATE);

		editor = sharedPreferences.edit();

		isInited = true;
		// 设置准备读取
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					SDKHelper.isGouMai = sharedPreferences.getInt(
							"isGouMai", value);
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 设置是否已储存的计费点信息记录
	 * @param value
	 */
	public static void setGouMai(Activity activity, int value) {
		// init also starts the background read, with this value as the default.
		if (editor == null) {
			init(activity, value);
		}

		// 保存购买状态
		editor.putInt("isGouMai", value);

		// commit writes to disk synchronously on the calling thread.
		editor.commit();
	}
}
