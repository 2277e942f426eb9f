package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cocos2d-x engine's Lua side, which is not rebuilt here: it keeps and logs what the
 * game's scripts would receive, as "function ID: value" or "globalName: value".
 */
public class Cocos2dxLuaJavaBridge {
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return receive("function " + luaFunctionId + ": " + value);
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		return receive(luaFunctionName + ": " + value);
	}

	/**
	 * Frees nothing, whereas Cocos2d-x releases the function's Lua reference.
	 */
	public static int releaseLuaFunction(int luaFunctionId) {
		return 0;
	}

	private static int receive(String call) {
		Log.i("Lua", call);
		received.add(call);
		return 0;
	}
}
