package com.evlarel.helper;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toasts need a thread with a Looper, so run this on the UI thread.
 */
class SimToastRunnable implements Runnable {
	private final Activity activity;

	SimToastRunnable(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, "检测不到信号卡，获取失败",
				Toast.LENGTH_SHORT)
		.show();
	}
}
