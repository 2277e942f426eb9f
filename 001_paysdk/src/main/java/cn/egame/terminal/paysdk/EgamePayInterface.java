/*
 * Contract for a payment entry that takes a context, a parameter map and a result listener.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public interface EgamePayInterface
{
	void pay(Context context, Map payParams, EgamePayListener listener);
}
