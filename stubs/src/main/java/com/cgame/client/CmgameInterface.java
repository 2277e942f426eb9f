package com.cgame.client;

import android.content.Context;

/**
 * Stand-in for the SMS aggregator's China Mobile start-up, which can't be had here.
 */
public class CmgameInterface {
	public static boolean showUI;

	public static void initCmgame(Context context, boolean showUI) {
		CmgameInterface.showUI = showUI;
	}
}
