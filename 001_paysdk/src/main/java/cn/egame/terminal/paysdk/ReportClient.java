/*
 * Plain GET requests against PayConstants.server with 20-second timeouts; report fires its request
 * on a new thread and does not wait for it.
 */
package cn.egame.terminal.paysdk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与支付服务器（PayConstants.server）的通讯
 */
class ReportClient
{
	/**
	 * report takes at most nine values, matched to these names by position.
	 */
	private static final String[] KEYS = {"appKey", "channel", "apkVersion", "packageName", "imsi", "imei", "model", "sdk", "sdkType"};

	/** 后台上报，不使用返回结果 */
	static void report(String... values) {
		final StringBuilder query = new StringBuilder("report?");
		for (int i = 0; i < values.length; i++) {
			// A null value is sent as the text null, and every pair ends with &, which leaves one
			// at the end.
			query.append(KEYS[i]).append('=').append(URLEncoder.encode("" + values[i])).append('&');
		}
		new Thread(new Runnable() {
			public void run() {
				get(query.toString());
			}
		}).start();
	}

	/** 请求服务器，无应答时返回null */
	static String get(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(PayConstants.server + path).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream input = connection.getInputStream();
			// Any failure, including an error status, is logged and gives null.
			String answer = new String(input.readAllBytes(), "UTF-8");
			input.close();
			return answer;
		} catch (Exception e) {
			Logger.log("ReportClient " + path + " error:" + e.getMessage());
			return null;
		}
	}
}
