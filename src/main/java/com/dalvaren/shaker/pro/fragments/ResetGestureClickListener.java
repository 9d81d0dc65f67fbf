/*
 * Clears the recorded gestures of the custom gesture when the reset entry is clicked.
 */
package com.dalvaren.shaker.pro.fragments;

import android.preference.Preference;

class ResetGestureClickListener implements Preference.OnPreferenceClickListener {

    final GestureSettingsFragment fragment;

    ResetGestureClickListener(GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.preferences.edit().putString("custom_gesture_gestures", "").apply();
        // The summary is blanked here directly, without waiting for the fragment's change listener
        // to recompute it.
        fragment.summaryPreference.setSummary("");
        return false;
    }

}
