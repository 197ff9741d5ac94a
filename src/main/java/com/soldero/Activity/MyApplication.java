/*
 * Runs once per process, before any activity starts, and sets up the shared RestClient instance.
 */
package com.soldero.Activity;

import android.app.Application;

import com.soldero.Activity.webservice.RestClient;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RestClient.getInst().setup();
    }
}
