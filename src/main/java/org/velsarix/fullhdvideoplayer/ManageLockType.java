/*
 * Stores the lock type in Hawk under a single key. An unset key reads back as the empty string,
 * meaning no lock, and Hawk must already be initialised by MyApplication.
 */
package org.velsarix.fullhdvideoplayer;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the app lock type: "pin", "pattern", "tp" (switching between the two) or "" (none).
 */
public class ManageLockType {
    private static final String KEY = "lock_type";

    public static void setLockType(String type, Context context) {
        Hawk.put(KEY, type);
    }

    public static String getLockType() {
        return Hawk.get(KEY, "");
    }
}
