/*
 * A CountDownTimer that releases the given wake lock when its countdown ends; ticks do nothing.
 */
package com.dalvaren.shaker.pro.util;

import android.os.CountDownTimer;
import android.os.PowerManager;

final class WakeLockReleaser extends CountDownTimer
{
    final PowerManager.WakeLock wakeLock;

    WakeLockReleaser(long millisInFuture, long countDownInterval, PowerManager.WakeLock wl) {
        super(millisInFuture, countDownInterval);
        wakeLock = wl;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Runs once after millisInFuture elapses, for example 5000 ms as set by ServiceCondition.
        wakeLock.release();
    }
}
