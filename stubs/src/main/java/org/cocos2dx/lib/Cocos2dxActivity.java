package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it makes the GL view.
 */
public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a plain view is set here, whereas Cocos2d-x's own onCreate also loads the native
		// engine.
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
