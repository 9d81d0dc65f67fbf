/*
 * Builds the about screen from two preference XML resources, one after the other, and puts a fixed
 * version string on the version entry. That entry gets a click listener that reads and updates
 * lastClickTime, and the list padding is cleared once the view exists.
 */
package com.dalvaren.shaker.pro.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvaren.shaker.R;

public class AboutFragment extends PreferenceFragment {

    private Preference versionPreference;
    /**
     * Package-visible so AboutClickListener can compare each click against it and then overwrite
     * it; it starts at the creation time.
     */
    long lastClickTime;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_about);
        addPreferencesFromResource(R.xml.preferences_translators);

        lastClickTime = System.currentTimeMillis();
        versionPreference = findPreference("app_version");
        // The summary is a fixed string here, not a value read at runtime.
        versionPreference.setSummary("3.0.0");
        versionPreference.setOnPreferenceClickListener(new AboutClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may return null, so the list is only looked up when there is a view.
        if(view != null) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setPadding(0, 0, 0, 0);
        }
        return view;
    }

}
