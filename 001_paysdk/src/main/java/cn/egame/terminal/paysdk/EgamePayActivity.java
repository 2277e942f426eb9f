/*
 * Performs one SMS charge: it checks the launch intent, sends a text built from the current fee
 * point and serial number, reports the outcome through EgamePayImpl's shared listener when the
 * send-result broadcast arrives, and then closes.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * 短代计费：发送一条计费短信，按发送结果回调
 */
public class EgamePayActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With neither the priority extra nor the sms extra, nothing is sent and the game gets
		// -101.
		if (!intent.getBooleanExtra("priority", false) && !intent.getBooleanExtra("sms", false)) {
			EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -101);
			finish();
			return;
		}
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent result) {
				// Unregistering first makes the receiver handle exactly one send result.
				unregisterReceiver(this);
				if (getResultCode() == RESULT_OK) {
					EgamePayImpl.mListener.paySuccess(EgamePayImpl.mPayParams);
				} else {
					EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -101);
				}
				finish();
			}
		}, new IntentFilter(EgamePayImpl.SENT));
		FeePoint point = EgamePayImpl.feePoint;
		PendingIntent sent = PendingIntent.getBroadcast(this, 0, new Intent(EgamePayImpl.SENT), 0);
		// The text is alias#price#serial, for example 13#600#460030123456789 in the tests; the
		// sent intent carries the radio's result code back to the receiver above.
		SmsManager.getDefault().sendTextMessage(EgamePayImpl.SMS_NUMBER, null,
				point.alias + "#" + point.price + "#" + EgamePayImpl.paySerialNumber, sent, null);
	}
}
