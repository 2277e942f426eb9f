/*
 * Dialog button handler that fails the payment with the negated game status, so status 2 gives -2.
 */
package cn.egame.terminal.paysdk;

import android.content.DialogInterface;

class GameStatusDialogListener implements DialogInterface.OnClickListener
{
	GameStatusDialogListener(EgamePayImpl impl) {
	}

	public void onClick(DialogInterface dialog, int which) {
		EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -PayConstants.gameStatus);
	}
}
