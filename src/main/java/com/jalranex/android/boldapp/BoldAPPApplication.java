/*
 * Application subclass whose startup only runs the default platform initialization.
 */
package com.jalranex.android.boldapp;

import android.app.Application;

public class BoldAPPApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
