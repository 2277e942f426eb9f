/*
 * Dialog button handler that fails the payment with the negated code of EgamePayImpl.useRiskLevel,
 * for example -3.
 */
package cn.egame.terminal.paysdk;

import android.content.DialogInterface;

class RiskLevelDialogListener implements DialogInterface.OnClickListener
{
	RiskLevelDialogListener(EgamePayImpl impl) {
	}

	public void onClick(DialogInterface dialog, int which) {
		EgamePayImpl.mListener.payFailed(EgamePayImpl.mPayParams, -EgamePayImpl.useRiskLevel.getCode());
	}
}
