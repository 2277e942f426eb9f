package cn.play.dserv;

import android.content.Context;

/**
 * Stand-in for an outside SDK's check tool, which can't be had here: it keeps what init was given.
 */
public class CheckTool {
	public static String gameId;
	public static String channelId;

	public static void init(Context context, String gameId, String channelId) {
		CheckTool.gameId = gameId;
		CheckTool.channelId = channelId;
	}
}
