/*
 * Dialog button handler that reports the payment as succeeded through the shared listener, so the
 * game hands out the item.
 */
package cn.egame.terminal.paysdk;

import android.content.DialogInterface;

class GiveToolsDialogListener implements DialogInterface.OnClickListener
{
	GiveToolsDialogListener(EgamePayImpl impl) {
	}

	public void onClick(DialogInterface dialog, int which) {
		EgamePayImpl.mListener.paySuccess(EgamePayImpl.mPayParams); //关闭计费并赠送道具
	}
}
