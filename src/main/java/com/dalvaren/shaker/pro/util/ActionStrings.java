/*
 * Turns stored action and gesture strings into user-facing text from string resources.
 * getActionLabel maps fixed keywords to labels. getGesturesLabel splits a space-separated list of
 * accelerometer gesture tokens and appends each token's label followed by " - ". It then trims the
 * leading and trailing separators with replaceFirst and replaceLast.
 */
package com.dalvaren.shaker.pro.util;

import android.content.Context;

import com.dalvaren.shaker.R;

public class ActionStrings {

    /**
     * An empty string and "none" share the summary text. Any other unmatched value, including app
     * and module actions, gets the generic complex label; a null action throws.
     */
    public static String getActionLabel (String action, Context context) {
        if (action.equals(""))
            return context.getString(R.string.custom_gesture_settings_action_summary);

        else if (action.equals("none"))
            return context.getString(R.string.custom_gesture_settings_action_summary);

        else if (action.equals("camera"))
            return context.getString(R.string.actions_camera);

        else if (action.equals("shaker_2d_gesture"))
            return context.getString(R.string.actions_shaker_2d_gesture);

        else if (action.equals("dialer"))
            return context.getString(R.string.actions_dialer);

        else if (action.equals("lock_device"))
            return context.getString(R.string.actions_lock_device);

        else if (action.equals("shaker_settings"))
            return context.getString(R.string.actions_shaker_settings);

        else return context.getString(R.string.actions_complex);
    }

    /**
     * Replaces only the last occurrence. For "a - b - ", lastIndexOf finds index 5 and the tail "
     * - " becomes "", giving "a - b". toReplace is applied as a regular expression by
     * replaceFirst, which is harmless for " - ".
     */
    private static String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        // With no occurrence the string is returned unchanged.
        if (pos > -1) {
            return string.substring(0, pos)
                    + string.substring(pos).replaceFirst(toReplace, replacement);
        } else {
            return string;
        }
    }

    public static String getGesturesLabel(String gesture, Context context) {
        // Splitting on a single space turns a leading space or doubled spaces into empty tokens.
        String[] labels = gesture.split(" ");
        String actual_label = "";
        for (String label:labels) {
            // Unrecognised tokens, including empty ones, add no text but still receive a separator
            // below.
            switch (label) {
                case "ACCELEROMETER_SHAKE":
                    actual_label+=context.getResources().getString(R.string.gesture_shake);
                    break;
                case "ACCELEROMETER_X_POSITIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_x_positive);
                    break;
                case "ACCELEROMETER_X_NEGATIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_x_negative);
                    break;
                case "ACCELEROMETER_Y_POSITIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_y_positive);
                    break;
                case "ACCELEROMETER_Y_NEGATIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_y_negative);
                    break;
                case "ACCELEROMETER_Z_POSITIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_z_positive);
                    break;
                case "ACCELEROMETER_Z_NEGATIVE":
                    actual_label+=context.getResources().getString(R.string.gesture_axis_z_negative);
                    break;
                case "ACCELEROMETER_SCREEN_UP":
                    actual_label+=context.getResources().getString(R.string.gesture_screen_up);
                    break;
                case "ACCELEROMETER_SCREEN_DOWN":
                    actual_label+=context.getResources().getString(R.string.gesture_screen_down);
                    break;
            }
            actual_label+=" - ";
        }
        // The stored value starts with a space, so for " A B" the built string is
        // " - Shake - X+ - ". Removing the first and the last " - " gives "Shake - X+".
        actual_label = actual_label.replaceFirst(" - ", "");
        actual_label = replaceLast(actual_label, " - ", "");
        return actual_label;
    }
}
