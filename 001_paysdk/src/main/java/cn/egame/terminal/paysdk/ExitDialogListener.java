/*
 * Dialog button handler that fails the pending payment with code -101 through the shared listener.
 */
package cn.egame.terminal.paysdk;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	ExitDialogListener(EgamePayImpl impl) {
	}

	public void onClick(DialogInterface dialog, int which) {
		EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -101);
	}
}
