/*
 * Reads a boolean from the app's default shared preferences, giving defValue when the key is
 * absent.
 */
package com.dalvaren.shaker.pro.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static boolean getBooleanPref(Context context, String name, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(name, defValue);
    }
}
