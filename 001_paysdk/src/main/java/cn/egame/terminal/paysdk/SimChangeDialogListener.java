/*
 * Dialog button handler that fails the payment with code -1; the tests reach it after too many SIM
 * changes in one day.
 */
package cn.egame.terminal.paysdk;

import android.content.DialogInterface;

class SimChangeDialogListener implements DialogInterface.OnClickListener
{
	SimChangeDialogListener(EgamePayImpl impl) {
	}

	public void onClick(DialogInterface dialog, int which) {
		EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -1);
	}
}
