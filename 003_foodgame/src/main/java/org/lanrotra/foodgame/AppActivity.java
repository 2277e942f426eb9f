/*
 * Hosts the game as the Cocos2d-x activity: onCreate publishes itself as app, registers with
 * MyApplication and starts SDKHelper, while onDestroy unregisters it. Every key event goes to
 * SDKHelper first, and a back press then calls MyApplication's exit. setBuyInfo reads app, so it
 * works only after onCreate has run.
 */
package org.lanrotra.foodgame;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evlarel.helper.Ed_Shared;
import com.evlarel.helper.SDKHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static AppActivity app;
	public static final Object obj = new Object();
	public static int isJiDi = 1; // 1: the carriers' base billing is on
	public static int isJiDiHeiBai = 0; // Helper sets it to 1 after the first pay

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		MyApplication.getInstance().addActivity(this);
		SDKHelper.init(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** Keeps the buy state that Helper just changed. */
	public static void setBuyInfo() {
		Ed_Shared.setGouMai(app, isJiDiHeiBai);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		SDKHelper.dispatchKeyEvent(event);
		// Checking ACTION_DOWN makes one back press call exit once, and not again when the key is
		// released.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MyApplication.getInstance().exit();
		}
		return super.dispatchKeyEvent(event);
	}
}
