/*
 * Process-wide Application that loads native libraries and initializes the billing SDKs before any
 * activity starts. It keeps a static instance and tracks registered activities, so exit can finish
 * them all and end the process.
 */
package org.lanrotra.foodgame;

import android.app.Activity;
import android.app.Application;

import com.evlarel.helper.SDKHelper;
import com.unicom.dcLoader.Utils;

import java.util.LinkedList;
import java.util.List;

import woshop.app.WoshopManager;

public class MyApplication extends Application {
	private List<Activity> list = new LinkedList<Activity>();
	private static MyApplication instance;
	public static final int ShuaNet = 0x1;
	public static final int FourNet = 0x1;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		System.loadLibrary("megjb");
		System.loadLibrary("cgame161");
		WoshopManager.getInstance().init(MyApplication.this);
		// The listener given at init ignores every result; purchase results go to the listener
		// Helper passes to each pay call.
		Utils.getInstances().initSDK(MyApplication.this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int resultCode, int cmCode,
					String result) {
			}
		});
		SDKHelper.onAppCreate(MyApplication.this);
	}
	public static MyApplication getInstance() {
		return instance;
	}
	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		list.add(activity);
	}
	// 从容器中移除已销毁的Activity
	public void removeActivity(Activity activity) {
		list.remove(activity);
	}
	public void exit() {
		for (Activity activity : list) {
			activity.finish();
		}
		System.exit(0);
	}
}
