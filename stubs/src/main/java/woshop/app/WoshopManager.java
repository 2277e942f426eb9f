package woshop.app;

import android.content.Context;

/**
 * Stand-in for the woshop SDK, which can't be had here: it keeps what it was given.
 */
public class WoshopManager {
	private static final WoshopManager instance = new WoshopManager();
	public Context context;
	public boolean showUI;

	public static WoshopManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void isShowUI(boolean showUI) {
		this.showUI = showUI;
	}
}
