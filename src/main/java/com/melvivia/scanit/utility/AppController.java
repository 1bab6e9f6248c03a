/*
 * Application subclass whose startup only runs the base Application setup.
 */
package com.melvivia.scanit.utility;

import android.app.Application;

public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
