package cn.egame.terminal.paysdk;

import org.json.JSONObject;

/**
 * 取游戏状态：{"status":0,"message":""}
 */
class StatusTask implements Runnable
{
	StatusTask(EgamePayImpl impl) {
	}

	public void run() {
		try {
			// A null answer makes JSONObject throw, so a failed request keeps the previous status;
			// status 0 means normal.
			JSONObject status = new JSONObject(ReportClient.get("status?gameId=" + EgamePayImpl.feeInfo.gameId));
			PayConstants.gameStatus = status.optInt("status");
			PayConstants.gameStatusMessage = status.optString("message");
		} catch (Exception e) {
			Logger.log("StatusTask error:" + e.getMessage());
		}
	}
}
