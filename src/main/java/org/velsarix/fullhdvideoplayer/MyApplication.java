/*
 * Application entry point: it initialises Hawk before any activity runs and holds a static list of
 * promoted apps that the start screen refills.
 */
package org.velsarix.fullhdvideoplayer;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Sets up Hawk, which the static helpers (lock type, security settings) store their values in,
 * and holds the promoted apps that the start screen loads.
 */
public class MyApplication extends Application {

    public static ArrayList<AdData> adDataStartList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Hawk.put or Hawk.get. Application.onCreate runs before the first
        // activity is created.
        Hawk.init(this).build();
    }
}
