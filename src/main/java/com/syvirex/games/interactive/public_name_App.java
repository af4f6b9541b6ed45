/*
 * Sets up the process: the application keeps itself in a static field, then initialises and starts
 * the attribution SDK.
 */
package com.syvirex.games.interactive;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import tracking.AppsFlyerTracker;

public class public_name_App extends Application {

    private static public_name_App instance;

    public static public_name_App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, since ApiClient and AppPrefs call getInstance() in their field
        // initialisers and would otherwise get null.
        instance = this;
        // 归因回调交给 AppsFlyerTracker
        AppsFlyerLib.getInstance().init(new AppsFlyerTracker(), this);
        AppsFlyerLib.getInstance().start(this);
    }
}
