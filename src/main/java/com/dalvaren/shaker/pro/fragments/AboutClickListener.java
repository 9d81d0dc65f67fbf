/*
 * Handles clicks on the version entry of the about screen, timing each click against the last one
 * through the lastClickTime field it reads and writes on the fragment.
 */
package com.dalvaren.shaker.pro.fragments;

import android.preference.Preference;

import com.dalvaren.shaker.pro.util.EasterEgg;

class AboutClickListener implements Preference.OnPreferenceClickListener {

    final AboutFragment fragment;

    AboutClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Two clicks within a second trigger the easter egg.
        if (System.currentTimeMillis() - fragment.lastClickTime < 1000)
            EasterEgg.showEasterEgg(fragment.getActivity());
        // Stored after the check so the next click compares against this one; the fragment also
        // sets it at creation, so a click within a second of opening counts too.
        fragment.lastClickTime = System.currentTimeMillis();
        // Returns false, so the click is reported as not handled.
        return false;
    }
}
