/*
 * Supplies three settings pages (general, gestures and about) to a ViewPager, creating each
 * fragment when the pager asks for it and giving each a title from string resources.
 */
package com.dalvaren.shaker.pro.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.fragments.AboutFragment;
import com.dalvaren.shaker.pro.fragments.GeneralSettingsFragment;
import com.dalvaren.shaker.pro.fragments.GesturesFragment;

public class PreferencesPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public PreferencesPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page it has no fragment for yet; any position
        // outside 0 to 2 gives null.
        switch (position){
            case 0 : return GeneralSettingsFragment.newInstance();
            case 1 : return GesturesFragment.newInstance();
            case 2 : return AboutFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem and getPageTitle.
        return 3;
    }

    /**
     * Titles follow the same order as the pages in getItem.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0 : return context.getResources().getString(R.string.preferences_general_title);
            case 1 : return context.getResources().getString(R.string.preferences_gestures_title);
            case 2 : return context.getResources().getString(R.string.preferences_about_title);
        }
        // Null for any position outside 0 to 2, which the pager does not request while getCount
        // returns 3.
        return null;
    }
}
