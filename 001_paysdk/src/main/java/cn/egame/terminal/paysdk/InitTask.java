/*
 * Background step keyed by the fee file's game id and the channel id; it reads EgamePayImpl
 * statics, so those must be set before it runs.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 取服务器配置存入EGAME_PAY_SDK/sdk_config，配置中有尚未下载的插件时下载
 */
class InitTask implements Runnable
{
	private final EgamePayImpl impl;
	private final Context context;

	InitTask(EgamePayImpl impl, Context context) {
		this.impl = impl;
		this.context = context;
	}

	public void run() {
		String config = ReportClient.get("config?gameId=" + EgamePayImpl.feeInfo.gameId + "&channel=" + EgamePayImpl.channelId);
		// When there is no answer, the previously stored config stays as it was.
		if (config == null) {
			return;
		}
		// The config is stored before it is parsed, so a config that fails to parse is still kept.
		context.getSharedPreferences("EGAME_PAY_SDK", 0).edit().putString("sdk_config", config).commit();
		try {
			JSONObject plugin = new JSONObject(config).optJSONObject("plugin");
			String dir = context.getDir("plugin", 0).getPath();
			// The download is skipped when a file of that name already exists in the app's plugin
			// directory; a missing key throws and is only logged.
			if (plugin != null && !EgamePayImpl.fileExists(dir, plugin.getString("name"))) {
				impl.downloadPlugin(plugin.getString("url"), dir, plugin.getString("name"), plugin.getString("md5"), plugin.getString("signature"));
			}
		} catch (Exception e) {
			Logger.log("InitTask error:" + e.getMessage());
		}
	}
}
