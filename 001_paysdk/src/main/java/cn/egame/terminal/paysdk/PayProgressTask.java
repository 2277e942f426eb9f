/*
 * Main-thread step after an order request: it closes the progress dialog, then fails with -1 when
 * no serial number came back, or otherwise starts the payment through impl.
 */
package cn.egame.terminal.paysdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

class PayProgressTask implements Runnable
{
	private final EgamePayImpl impl;
	private final ProgressDialog dialog;
	private final Context context;

	PayProgressTask(EgamePayImpl impl, ProgressDialog dialog, Context context) {
		this.impl = impl;
		this.dialog = dialog;
		this.context = context;
	}

	public void run() {
		dialog.dismiss();
		if (TextUtils.isEmpty(EgamePayImpl.paySerialNumber)) {
			EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -1);
		} else {
			impl.startPay(context);
		}
	}
}
