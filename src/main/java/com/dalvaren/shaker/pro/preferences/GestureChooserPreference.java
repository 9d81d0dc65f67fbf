package com.dalvaren.shaker.pro.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.gesture.Gesture;
import com.dalvaren.shaker.pro.ui.GestureTypeAdapter;
import com.dalvaren.shaker.pro.ui.OnGestureSelectListener;

/**
 * Preference that allows to choose a gesture.
 */
public class GestureChooserPreference extends Preference implements OnGestureSelectListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;

    /**
     * Creates a new instance of the {@link GestureChooserPreference} class.
     *
     * @param context the context in which the preference is used.
     */
    public GestureChooserPreference(Context context) {
        super(context);
    }

    /**
     * Creates a new instance of the {@link GestureChooserPreference} class.
     *
     * @param context the context in which the preference is used.
     * @param attrs   a set of attributes to define the preference content.
     */
    public GestureChooserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new instance of the {@link GestureChooserPreference} class.
     *
     * @param context      the context in which the preference is used.
     * @param attrs        a set of attributes to define the preference content.
     * @param defStyleAttr an attribute to define the style of the content.
     */
    public GestureChooserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relies on onCreateView having run first, since that is where the preferences field is set; a
     * call before the view exists throws a NullPointerException.
     */
    @Override
    public void onGestureTypeSelected(Gesture type) {
        // Selections are appended to one space-separated string, so the stored value starts with a
        // space and repeated picks add the same key again; readers must split on spaces and skip
        // empty tokens.
        String keys = preferences.getString("custom_gesture_gestures", "");
        keys += " " + type.getKey();
        preferences.edit().putString("custom_gesture_gestures", keys).apply();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Set here rather than in a constructor, so the preferences field stays null until the
        // view is first created.
        preferences = PreferenceManager.getDefaultSharedPreferences(parent.getContext());

        // We inflate the view
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching is left to the preference framework, so the layout is inflated without a root
        // attachment.
        View view = inflater.inflate(R.layout.preference_gesture_chooser, parent, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.gesture_chooser_recycler_view);
        // A horizontal list so the gesture choices scroll sideways inside the preference row.
        layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // We setup the recycler view
        recyclerView.setLayoutManager(layoutManager);
        // This preference is passed as the listener, so every pick in the adapter lands in
        // onGestureTypeSelected.
        recyclerView.setAdapter(new GestureTypeAdapter(this));

        return view;
    }

}
