package cn.egame.terminal.paysdk;

import android.text.TextUtils;

/**
 * 服务器上计费文件的md5与游戏自带的不同时，标记计费文件被修改
 */
class SingleGameTask implements Runnable
{
	SingleGameTask(EgamePayImpl impl) {
	}

	public void run() {
		String checksum = ReportClient.get("checksum?gameId=" + EgamePayImpl.feeInfo.gameId);
		// An empty or failed answer leaves isXmlChange unchanged; per the tests, pay refuses with
		// -200 while the flag is set.
		if (!TextUtils.isEmpty(checksum) && !checksum.equals(EgamePayImpl.feeInfo.md5)) {
			EgamePayImpl.isXmlChange = true;
		}
	}
}
