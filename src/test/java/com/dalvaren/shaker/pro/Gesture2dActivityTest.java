/*
 * Robolectric tests for the 2D stroke screen in both modes. Strokes are fed as touch events to the
 * drawing view, then the action dialog and choosers are answered; the checks read gestures2d.json,
 * the launcher's gesture cards, the intent started for a recognised stroke and the latest toast.
 * Recording is reached through AddGestureActivity's menu and recognition through the
 * shaker_2d_gesture action, so each test also covers how the screen is opened.
 */
package com.dalvaren.shaker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.util.ActionLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The 2D screen: recording a stroke with its action, and recognising a drawn stroke by DTW.
 */
@RunWith(RobolectricTestRunner.class)
public class Gesture2dActivityTest {

    /**
     * Down the screen, then right, in five points. Recorded, it is saved as
     * [0.0;1.0]AND[0.0;0.0]AND[0.5;0.0]AND[1.0;0.0], so the top-left start maps to y 1.0 and the
     * bottom row to y 0.0.
     */
    static final float[][] ELL = {{100, 100}, {100, 250}, {100, 400}, {250, 400}, {400, 400}};
    /**
     * From bottom left to top right.
     */
    static final float[][] DIAGONAL = {{100, 400}, {200, 300}, {300, 200}, {400, 100}};

    /**
     * Initialising through Phone also installs its inline AsyncTask executor.
     */
    private final Context context = Phone.context();

    /** Opens the 2D screen to record, from AddGestureActivity's menu. */
    private Gesture2dActivity openToRecord() {
        AddGestureActivity add = Robolectric.buildActivity(AddGestureActivity.class).setup().get();
        ((Toolbar) add.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu()
                .performIdentifierAction(R.id.action_record_2d, 0);
        // The menu item starts an intent without the recognition action, so the screen built from
        // it records.
        Intent next = shadowOf(add).getNextStartedActivity();
        return Robolectric.buildActivity(Gesture2dActivity.class, next).setup().get();
    }

    /** A finger going down at the first point, through the others, and up at the last. */
    static void draw(Activity activity, float[][] stroke) {
        draw(activity, stroke, 0);
    }

    /** The same, with the phone up for some time, each event 30 ms after the last. */
    static void draw(Activity activity, float[][] stroke, long uptimeMillis) {
        View view = activity.findViewById(R.id.gesture_drawing_view);
        for (int i = 0; i < stroke.length; i++) {
            // A one-point stroke sends only ACTION_DOWN; two points send down then up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // uptimeMillis is the down time and the base of every event time, 30 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis + i * 30, action, stroke[i][0], stroke[i][1], 0));
        }
        Phone.idle();
    }

    private static void pick(ListView list, int position) {
        // The item is clicked without a view; the position doubles as the id.
        list.performItemClick(null, position, position);
        Phone.idle();
    }

    private static ListView latestList() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void recordsStrokesWithTheirActions() throws Exception {
        Phone.install("com.example.notes", "com.example.notes.Main", Phone.launcher());

        Gesture2dActivity first = openToRecord();
        draw(first, ELL);
        // Position 1 of the action list stores camera, as the saved JSON shows.
        pick(latestList(), 1);
        assertTrue(first.isFinishing());
        // The first save creates the file with a single entry.
        assertEquals("{\"gesture-list\":[{\"action\":\"camera\",\"gesture\":\"[0.0;1.0]AND[0.0;0.0]AND[0.5;0.0]AND[1.0;0.0]\"}]}",
                Phone.readFile("gestures2d.json"));

        Gesture2dActivity second = openToRecord();
        draw(second, DIAGONAL);
        // Position 6 opens the application chooser; picking the notes app saves its activity
        // action and closes the screen.
        pick(latestList(), 6);
        Phone.chooseEntry("com.example.notes");
        assertTrue(second.isFinishing());
        // Slashes in the action appear escaped with a backslash in the saved JSON.
        assertTrue(Phone.readFile("gestures2d.json").contains(
                "{\"action\":\"activity\\/com.example.notes\\/\\/com.example.notes.Main\",\"gesture\":\"[0.0;0.0]AND"));

        ShakerActivity shaker = Robolectric.buildActivity(ShakerActivity.class).setup().get();
        ((ViewPager) shaker.findViewById(R.id.pager)).setCurrentItem(1, false);
        Phone.idle();
        // Drawn gestures show on the gestures page in saving order, each with its action label.
        assertEquals(List.of("2D gesture: Camera", "2D gesture: Application or module"),
                GesturesPageTest.cards((RecyclerView) shaker.findViewById(R.id.gestures_recycler_view)));
    }

    @Test
    public void aStrokeDrawnAfterDaysOfUptimeKeepsEachPoint() throws Exception {
        Gesture2dActivity activity = openToRecord();
        // Ten days is 864,000,000 ms, and the L keeps the product in long arithmetic. The stroke
        // must normalise exactly as one drawn at uptime zero.
        draw(activity, ELL, 10 * 24 * 3600 * 1000L);
        pick(latestList(), 1);
        assertTrue(Phone.readFile("gestures2d.json").contains("\"[0.0;1.0]AND[0.0;0.0]AND[0.5;0.0]AND[1.0;0.0]\""));
    }

    @Test
    public void cancellingTheChooserSavesNothing() {
        Gesture2dActivity activity = openToRecord();
        draw(activity, ELL);
        // Position 6 opens the app chooser, which is then cancelled.
        pick(latestList(), 6);
        ShadowDialog.getLatestDialog().cancel();
        Phone.idle();
        // No file is written and the screen stays open.
        assertFalse(context.getFileStreamPath("gestures2d.json").exists());
        assertFalse(activity.isFinishing());
    }

    /** Opens the 2D screen as the shaker_2d_gesture action does. */
    private Gesture2dActivity openToRecognise() {
        // The launched intent is checked to resolve to this screen, so recognition is tested
        // through its real entry point.
        ActionLauncher.runAction(context, "shaker_2d_gesture");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Gesture2dActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(Gesture2dActivity.class, intent).setup().get();
    }

    @Test
    public void aStrokeRunsTheActionOfTheClosestSavedOne() throws Exception {
        // The camera app answers ACTION_IMAGE_CAPTURE, so running the camera action starts this
        // component.
        ComponentName camera = Phone.install("com.example.camera", "com.example.camera.Shoot",
                new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // Three saved strokes: an L for dialer, a rising diagonal for camera and a vertical line
        // for settings.
        Phone.writeFile("gestures2d.json", "{\"gesture-list\":["
                + "{\"action\":\"dialer\",\"gesture\":\"[0.0;1.0]AND[0.0;0.0]AND[1.0;0.0]\"},"
                + "{\"action\":\"camera\",\"gesture\":\"[0.0;0.0]AND[0.5;0.5]AND[1.0;1.0]\"},"
                + "{\"action\":\"shaker_settings\",\"gesture\":\"[0.0;1.0]AND[0.0;0.5]AND[0.0;0.0]\"}]}");

        Gesture2dActivity activity = openToRecognise();
        // A wobbly rising diagonal, closest to the camera stroke.
        draw(activity, new float[][]{{90, 420}, {180, 330}, {260, 260}, {330, 150}, {410, 110}});

        assertEquals(camera, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());

        // A straight vertical stroke has no width to scale.
        draw(openToRecognise(), new float[][]{{200, 100}, {200, 200}, {200, 300}, {200, 400}});
        assertEquals(ShakerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSavedStrokeItSaysSo() {
        // With no gestures2d.json written, the empty case's toast and finish are expected.
        Gesture2dActivity activity = openToRecognise();
        draw(activity, DIAGONAL);
        assertEquals(context.getString(R.string.gestures_no_gestures), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
