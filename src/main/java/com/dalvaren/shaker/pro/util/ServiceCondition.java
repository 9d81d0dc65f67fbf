/*
 * Decides from preferences and device state whether the service should act now. Checks run in
 * order: a landscape block, then a locked-screen block, then an optional screen wake-up before
 * returning true.
 */
package com.dalvaren.shaker.pro.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class ServiceCondition {

    public static boolean shouldRunService(Context context) {
        // The orientation preference defaults to off, so landscape only blocks when the user
        // enabled it.
        if (PreferenceUtils.getBooleanPref(context, "pref_device_orientation", false) && OrientationCheck.isLandscape(context))
            return false;

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When always-running is switched off (its default is on), a keyguard-restricted state,
        // such as a locked screen, stops the service.
        if (!PreferenceUtils.getBooleanPref(context, "pref_device_always_running", true) && keyguardManager.inKeyguardRestrictedInputMode())
            return false;

        // With both preferences at their default of true, a bright wake lock that also wakes the
        // device turns the screen on. It is held for 5000 ms before the timer releases it.
        if (PreferenceUtils.getBooleanPref(context, "pref_device_always_running", true) && PreferenceUtils.getBooleanPref(context, "pref_device_wake_device", true)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Shaker wakelock");
            wl.acquire();
            // released once the timer finishes
            new WakeLockReleaser(5000, 1000, wl).start();
        }
        // Reaching this point means neither block applied.
        return true;
    }
}
