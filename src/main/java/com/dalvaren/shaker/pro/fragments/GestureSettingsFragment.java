/*
 * Edits the name, action and recorded gestures of a custom gesture, all kept in the default shared
 * preferences. The fragment listens for preference changes from onCreate until onDestroy and
 * refreshes all three summaries after each change. Choosing the action value "activity" or
 * "module" starts a picker task instead of storing that value. A separate click listener clears
 * the recorded gestures through the package-visible preferences and summaryPreference fields.
 */
package com.dalvaren.shaker.pro.fragments;

import static com.dalvaren.shaker.pro.util.ActionStrings.getActionLabel;
import static com.dalvaren.shaker.pro.util.ActionStrings.getGesturesLabel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.loaders.AppsDialogTask;
import com.dalvaren.shaker.pro.loaders.ModulesDialogTask;

public class GestureSettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener {

        private ListPreference actionPreference;
        private EditTextPreference namePreference;
        /**
         * Package-visible so ResetGestureClickListener can blank its summary directly.
         */
        Preference summaryPreference;
        private Preference resetPreference;
    /**
     * Set in onCreate and shared with ResetGestureClickListener; it is null before onCreate runs.
     */
    SharedPreferences preferences;
        
        public static GestureSettingsFragment newInstance() {
                return new GestureSettingsFragment();
        }

        /**
         * The name falls back to a string resource when unset, while the action and gestures turn
         * their stored strings into labels, with an empty string when unset; any exception is
         * caught and ignored, so a failure part way through leaves the later summaries as they
         * were.
         */
        private void updateSummaries() {
                        try {
                                namePreference.setSummary(preferences.getString("custom_gesture_name", getActivity().getString(R.string.custom_gesture_settings_name_summary)));
                                actionPreference.setSummary(getActionLabel(preferences.getString("custom_gesture_action", ""), getActivity()));
                                summaryPreference.setSummary(getGesturesLabel(preferences.getString("custom_gesture_gestures", ""), getActivity()));
                        } catch (Exception e) {}
                }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                addPreferencesFromResource(R.xml.preference_custom_gesture);

                // Must be assigned before the registration and updateSummaries below, since both
                // use it.
                preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Registered here and unregistered in onDestroy.
                preferences.registerOnSharedPreferenceChangeListener(this);
                
                actionPreference = (ListPreference) findPreference("custom_gesture_action");
                namePreference = (EditTextPreference) findPreference("custom_gesture_name");
                summaryPreference = findPreference("custom_gesture_summary");
                resetPreference = findPreference("custom_gesture_reset_gesture");
                // The listener gets the fragment itself so it can reach preferences and
                // summaryPreference.
                resetPreference.setOnPreferenceClickListener(new ResetGestureClickListener(this));
                
                actionPreference.setOnPreferenceChangeListener(this);
                
                // Fills the summaries once at creation, because the change listener only fires on
                // later changes.
                updateSummaries();
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
                View view = super.onCreateView(inflater, container, savedInstanceState);
                if(view != null) {
                        ListView listView = (ListView) view.findViewById(android.R.id.list);
                        listView.setPadding(0, 0, 0, 0);
                }
                return view;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Example: picking "activity" starts AppsDialogTask on this list and returns
                // false, so "activity" is not stored; any other value returns true, is saved, and
                // then triggers onSharedPreferenceChanged.
                if (newValue.equals("activity")) {
                        ListPreference listPreference = (ListPreference) preference;
                        new AppsDialogTask(getActivity(), listPreference).execute();
                } else if (newValue.equals("module")) {
                        ListPreference listPreference = (ListPreference) preference;
                        new ModulesDialogTask(getActivity(), listPreference).execute();
                } else return true;
                return false;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Any changed key, not only the three shown, refreshes all summaries.
                updateSummaries();
        }

        @Override
        public void onDestroy() {
                // Undoes the registration from onCreate so change callbacks stop once the fragment
                // is destroyed.
                preferences.unregisterOnSharedPreferenceChangeListener(this);
                super.onDestroy();
        }
}
