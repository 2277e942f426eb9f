package cn.egame.terminal.paysdk;

import android.os.Handler;
import android.os.Looper;

import java.net.URLEncoder;

/**
 * 网游：向服务器取订单号，再回到主线程执行PayProgressTask
 */
class PayThread implements Runnable
{
	private final PayProgressTask task;

	PayThread(EgamePayImpl impl, PayProgressTask task) {
		this.task = task;
	}

	public void run() {
		// A failed request stores null, which PayProgressTask reports as -1; a missing cpParams is
		// sent as the text null.
		EgamePayImpl.paySerialNumber = ReportClient.get("order?gameId=" + EgamePayImpl.feeInfo.gameId + "&price=" + EgamePayImpl.feePoint.price
				+ "&imsi=" + EgamePayImpl.imsi + "&cpParams=" + URLEncoder.encode("" + EgamePayImpl.mPayParams.get("cpParams")));
		// The task dismisses a dialog, so it is posted to the main looper.
		new Handler(Looper.getMainLooper()).post(task);
	}
}
