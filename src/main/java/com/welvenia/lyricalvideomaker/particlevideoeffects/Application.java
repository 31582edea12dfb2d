/*
 * Keeps the running Application in a static field when the platform starts the app, so static code
 * can later fetch the app or its application context.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects;

import android.content.Context;

/**
 * The app's Application, declared in the manifest. It keeps itself in a static field so code
 * without a Context (AppPrefs, VolleyRequestManager) can reach the app's context.
 */
public class Application extends android.app.Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until the platform has created the app and run onCreate.
     */
    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }
}
