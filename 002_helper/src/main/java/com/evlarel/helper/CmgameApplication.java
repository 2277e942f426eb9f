package com.evlarel.helper;

import android.app.Application;
import android.content.Context;

import com.unicom.dcLoader.Utils;

import woshop.app.WoshopManager;

public class CmgameApplication extends Application {
    private static int phoneType;
    public static boolean cuInit;
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both native libraries are loaded before anything else in this process is set up.
        System.loadLibrary("cgame161");
        System.loadLibrary("megjb");

        phoneType = TelephoneUtils.getProvidersType(this);
        // Only provider type 2 initialises the shop and payment SDKs. Otherwise cuInit stays
        // false, so other code can check it first.
        if (phoneType == 2) {
            WoshopManager.getInstance().init(this);
            Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(final String paycode, final int resultCode, final int cmCode, final String result) {
                }
            });
            cuInit = true;
        }
    }
}
