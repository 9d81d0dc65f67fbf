/*
 * Shows the general settings screen from one preference XML resource, with the list padding set to
 * zero once its view exists.
 */
package com.dalvaren.shaker.pro.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvaren.shaker.R;

public class GeneralSettingsFragment extends PreferenceFragment {

    /**
     * Takes no arguments; each call returns a new instance.
     */
    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_general);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may return null, so the list is only looked up when a view exists; the
        // padding is then cleared on all four sides.
        if(view != null) {
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setPadding(0, 0, 0, 0);
        }
        return view;
    }

}
