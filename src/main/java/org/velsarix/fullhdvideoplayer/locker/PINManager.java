/*
 * Writes and reads one PIN string in a private SharedPreferences file under a fixed key; savePin
 * overwrites any earlier PIN.
 */
package org.velsarix.fullhdvideoplayer.locker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app lock's PIN, which SetNormalPIN sets and the PIN screens check.
 */
public class PINManager {
    private static final String PREFS = "pin_manager";
    private static final String KEY = "pin";

    public static void savePin(String pin, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the new value is visible to getPin at once.
        prefs.edit().putString(KEY, pin).apply();
    }

    public static String getPin(Context context) {
        // Null until savePin has run once.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
