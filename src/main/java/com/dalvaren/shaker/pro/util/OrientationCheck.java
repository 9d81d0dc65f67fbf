/*
 * True when the current resource configuration reports landscape orientation; ServiceCondition
 * consults it.
 */
package com.dalvaren.shaker.pro.util;

import android.content.Context;
import android.content.res.Configuration;

public class OrientationCheck {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
