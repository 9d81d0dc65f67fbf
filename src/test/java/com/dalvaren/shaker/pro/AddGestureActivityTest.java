/*
 * Robolectric tests that drive the add-gesture screen as a user would, tapping preference rows,
 * answering their dialogs and tapping gesture images, then check the stored preferences, the
 * summaries, gestures.json and the cards on the gestures page. Phone runs AsyncTask work where it
 * is executed, so each Phone.idle() after a tap delivers loader and save results before the next
 * assertion.
 */
package com.dalvaren.shaker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.dalvaren.shaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Adding a gesture sequence: name, action (with the app and module choosers), gestures, reset.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGestureActivityTest {

    /**
     * Phone.context() also installs the inline AsyncTask executor, so this field prepares each
     * test before any activity is built.
     */
    private final Context context = Phone.context();
    private AddGestureActivity activity;

    private PreferenceFragment openAddScreen() {
        activity = Robolectric.buildActivity(AddGestureActivity.class).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the settings row at a position, as a finger on the list would. */
    private static void tapRow(PreferenceFragment screen, int position) {
        // The row view is built from the adapter rather than found on screen, since
        // performItemClick needs only a view and its position. The tests use row 0 for the name, 1
        // for the action, 2 for the gesture chooser and 4 for reset.
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Phone.idle();
    }

    /** Picks an action in the action list's dialog. */
    private static void chooseAction(PreferenceFragment screen, String value) {
        tapRow(screen, 1);
        // Finding the index by value keeps the tests independent of the displayed labels.
        int which = ((ListPreference) screen.findPreference("custom_gesture_action")).findIndexOfValue(value);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Phone.idle();
    }

    private static void tapGesture(PreferenceFragment screen, int index) {
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        // Row 2's view is created here and not attached to a window, so the chooser is measured
        // and laid out by hand; until then it has no children. The 2000 by 300 box leaves room for
        // the third image the tests tap.
        RecyclerView chooser = (RecyclerView) list.getAdapter().getView(2, null, list).findViewById(R.id.gesture_chooser_recycler_view);
        chooser.measure(0, 0);
        chooser.layout(0, 0, 2000, 300);
        chooser.getChildAt(index).findViewById(R.id.gesture_image).performClick();
        Phone.idle();
    }

    private String gesturesPreference() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("custom_gesture_gestures", null);
    }

    @Test
    public void addsASequenceFromTheGesturesPage() throws Exception {
        // Two saved sequences, so the new one must be appended after them rather than replace
        // them.
        Phone.writeFile("gestures.json", GesturesPageTest.SEQUENCES);
        ActivityController<ShakerActivity> shaker = Robolectric.buildActivity(ShakerActivity.class).setup();
        ((ViewPager) shaker.get().findViewById(R.id.pager)).setCurrentItem(1, false);
        Phone.idle();
        // The floating button on page 1 starts AddGestureActivity; the captured intent is used to
        // build that screen.
        shaker.get().findViewById(R.id.fab).performClick();
        Intent next = shadowOf(shaker.get()).getNextStartedActivity();
        assertEquals(AddGestureActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the launcher mimics it going to the background while the add screen
        // is in use.
        shaker.pause().stop();

        activity = Robolectric.buildActivity(AddGestureActivity.class, next).setup().get();
        PreferenceFragment screen = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Row 0 opens the name dialog; setting the text and pressing its positive button stores
        // Selfie.
        tapRow(screen, 0);
        ((EditTextPreference) screen.findPreference("custom_gesture_name")).getEditText().setText("Selfie");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        chooseAction(screen, "camera");
        // Images 0 and 2 are shake and screen-up, kept in the order tapped, as the summary check
        // shows.
        tapGesture(screen, 0);
        tapGesture(screen, 2);
        Phone.idle();
        assertEquals("Shake - Screen up", screen.findPreference("custom_gesture_summary").getSummary());

        ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu()
                .performIdentifierAction(R.id.action_save, 0);
        Phone.idle();
        // A successful save finishes the activity, and the file ends with Selfie after the two
        // saved sequences.
        assertTrue(activity.isFinishing());
        assertTrue(Phone.readFile("gestures.json").endsWith("{\"name\":\"Selfie\",\"action\":\"camera\",\"gestures\":"
                + "[{\"gesture\":\"ACCELEROMETER_SHAKE\"},{\"gesture\":\"ACCELEROMETER_SCREEN_UP\"}]}]}"));

        // Bringing the launcher back must reload the file, so the page lists all three cards.
        shaker.restart().start().resume();
        Phone.idle();
        assertEquals(List.of("Photo: Camera", "Call: Dialer", "Selfie: Camera"),
                GesturesPageTest.cards((RecyclerView) shaker.get().findViewById(R.id.gestures_recycler_view)));
    }

    @Test
    public void appAndModuleChoosersStoreTheirActionAndCancelKeepsTheOld() {
        // A launcher app for the application chooser to offer.
        Phone.install("com.example.notes", "com.example.notes.Main", Phone.launcher());
        PackageInfo module = new PackageInfo();
        module.packageName = "com.example.torch";
        module.applicationInfo = new ApplicationInfo();
        module.applicationInfo.packageName = module.packageName;
        ServiceInfo service = new ServiceInfo();
        service.packageName = module.packageName;
        service.name = "com.example.torch.TorchService";
        // A package with a service flagged by shaker_module meta-data, which the module chooser
        // offers.
        service.metaData = new Bundle();
        service.metaData.putBoolean("shaker_module", true);
        module.services = new ServiceInfo[]{service};
        shadowOf(context.getPackageManager()).installPackage(module);

        PreferenceFragment screen = openAddScreen();
        ListPreference action = (ListPreference) screen.findPreference("custom_gesture_action");
        chooseAction(screen, "activity");
        Phone.chooseEntry("com.example.notes");
        // An app is stored as activity/ then package//class, while the module below is just
        // package//class; the summary shows the generic label rather than the app.
        assertEquals("activity/com.example.notes//com.example.notes.Main", action.getValue());
        assertEquals("Application or module", action.getSummary());

        chooseAction(screen, "module");
        Phone.chooseEntry("com.example.torch");
        assertEquals("com.example.torch//com.example.torch.TorchService", action.getValue());

        chooseAction(screen, "activity");
        // Cancelling the app chooser must leave the module value in place.
        ShadowDialog.getLatestDialog().cancel();
        Phone.idle();
        assertEquals("com.example.torch//com.example.torch.TorchService", action.getValue());
    }

    @Test
    public void resetClearsThePickedGestures() {
        PreferenceFragment screen = openAddScreen();
        tapGesture(screen, 0);
        // Each picked key is stored after a space, so one tap gives a leading space.
        assertEquals(" ACCELEROMETER_SHAKE", gesturesPreference());
        // Row 4 empties both the stored keys and the summary.
        tapRow(screen, 4);
        assertEquals("", gesturesPreference());
        assertEquals("", screen.findPreference("custom_gesture_summary").getSummary());
    }
}
