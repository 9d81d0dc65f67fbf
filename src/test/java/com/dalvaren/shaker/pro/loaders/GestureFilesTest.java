/*
 * Checks rules of the app that need no screen. Sequences and drawn 2D gestures written by the save
 * tasks must come back intact from their loaders, and loaders report onEmpty when nothing was
 * saved. GestureComparator must order saved drawings by closeness to a stroke, and ActionStrings
 * must turn stored gesture and action strings into labels. Every loader reports into a Result,
 * which implements both listener types, so the same checks serve sequences and drawings.
 */
package com.dalvaren.shaker.pro.loaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Context;

import com.dalvaren.shaker.pro.Phone;
import com.dalvaren.shaker.pro.dtw.GestureComparator;
import com.dalvaren.shaker.pro.dtw.geometry.Point;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.util.ActionStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules that need no screen: the gesture files, DTW ordering and the labels.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureFilesTest {

    private final Context context = Phone.context();

    /** Collects what a loader reports: the list, or null for onEmpty. */
    static class Result implements GesturesLoadListener, Gestures2dLoadListener {
        /**
         * Left as a raw List because one onLoaded serves both interfaces: it receives sequences
         * from one loader and drawings from the other.
         */
        List gestures;
        boolean empty;

        @Override
        public void onLoaded(List gestures) {
            this.gestures = gestures;
        }

        @Override
        public void onEmpty() {
            empty = true;
        }
    }

    @Test
    public void sequencesSurviveSaveAndLoad() {
        // Both sequences are saved in one task. The second has three gestures and an app action
        // whose package and class are split by a double slash.
        new GestureSaveTask(context, Arrays.asList(
                Phone.sequence("Photo", "camera", "ACCELEROMETER_SHAKE", "ACCELEROMETER_SCREEN_UP"),
                Phone.sequence("Call", "activity/com.example//com.example.Main", "ACCELEROMETER_Z_NEGATIVE",
                        "ACCELEROMETER_X_POSITIVE", "ACCELEROMETER_SCREEN_DOWN"))).execute();
        Phone.idle();
        Result result = new Result();
        GesturesLoader loader = new GesturesLoader(context);
        loader.setListener(result);
        loader.execute();
        Phone.idle();

        // The load keeps the saved order: index 0 is Photo and index 1 is Call.
        assertEquals(2, result.gestures.size());
        GestureSequence second = (GestureSequence) result.gestures.get(1);
        assertEquals("Call", second.getName());
        assertEquals("activity/com.example//com.example.Main", second.getAction());
        // The tag is the gesture keys joined with no separator, in sequence order.
        assertEquals("ACCELEROMETER_Z_NEGATIVEACCELEROMETER_X_POSITIVEACCELEROMETER_SCREEN_DOWN", second.getTag());
        List<String> keys = new ArrayList<>();
        // Fully qualified because the imported dtw Gesture already holds the simple name.
        for (com.dalvaren.shaker.pro.gesture.Gesture g : second.getGestures()) keys.add(g.getKey());
        assertEquals(Arrays.asList("ACCELEROMETER_Z_NEGATIVE", "ACCELEROMETER_X_POSITIVE", "ACCELEROMETER_SCREEN_DOWN"), keys);
        assertEquals("camera", ((GestureSequence) result.gestures.get(0)).getAction());
    }

    @Test
    public void drawnGesturesSurviveSaveAndLoad() {
        List<Gesture> drawn = new ArrayList<>();
        // The middle point has fractional coordinates. The later assert, with a delta of 0, shows
        // they come back exactly.
        drawn.add(new Gesture("dialer", Arrays.asList(new Point(0, 1), new Point(0.25f, 0.5f), new Point(1, 0))));
        new Gesture2dSaveTask(context, drawn).execute();
        Phone.idle();
        Result result = new Result();
        Gestures2dLoader loader = new Gestures2dLoader(context);
        loader.setListener(result);
        loader.execute();
        Phone.idle();

        Gesture loaded = (Gesture) result.gestures.get(0);
        assertEquals("dialer", loaded.getName());
        Point middle = (Point) loaded.getPoints().get(1);
        assertArrayEquals(new float[]{0.25f, 0.5f}, new float[]{middle.getX(), middle.getY()}, 0f);
        assertEquals(3, loaded.getPoints().size());
    }

    @Test
    public void missingFilesGiveOnEmpty() {
        // Nothing is saved first, so both loaders find no files in this test's fresh app data and
        // call onEmpty.
        Result sequences = new Result();
        GesturesLoader loader = new GesturesLoader(context);
        loader.setListener(sequences);
        loader.execute();
        Result drawn = new Result();
        Gestures2dLoader loader2d = new Gestures2dLoader(context);
        loader2d.setListener(drawn);
        loader2d.execute();
        Phone.idle();
        assertTrue(sequences.empty && drawn.empty);
    }

    @Test
    public void comparatorPutsTheClosestGestureFirst() {
        Gesture diagonal = new Gesture("camera", Arrays.asList(new Point(0, 0), new Point(0.5f, 0.5f), new Point(1, 1)));
        Gesture ell = new Gesture("dialer", Arrays.asList(new Point(0, 1), new Point(0, 0), new Point(1, 0)));
        Gesture flat = new Gesture("lock_device", Arrays.asList(new Point(0, 0.5f), new Point(0.5f, 0.5f), new Point(1, 0.5f)));
        List<Gesture> saved = new ArrayList<>(Arrays.asList(ell, flat, diagonal));
        // The stroke has four points and the saved drawings three, so the sort matches point lists
        // of different lengths. It rises from (0,0.1) to (1,0.9), near the diagonal, so the
        // diagonal comes first, the flat line next and the L shape last.
        Gesture stroke = new Gesture(null, Arrays.asList(new Point(0, 0.1f), new Point(0.4f, 0.5f), new Point(0.6f, 0.6f), new Point(1, 0.9f)));

        // Collections.sort orders ascending by the comparator, so whichever drawing it ranks
        // lowest against the stroke ends up first.
        Collections.sort(saved, new GestureComparator(stroke));

        assertEquals(Arrays.asList(diagonal, flat, ell), saved);
    }

    @Test
    public void labelsForGesturesAndActions() {
        // The leading space yields no empty label, and the three keys become labels joined by " -
        // ".
        assertEquals("Shake - Screen up - Axis Z-",
                ActionStrings.getGesturesLabel(" ACCELEROMETER_SHAKE ACCELEROMETER_SCREEN_UP ACCELEROMETER_Z_NEGATIVE", context));
        assertEquals("Camera", ActionStrings.getActionLabel("camera", context));
        assertEquals("No action", ActionStrings.getActionLabel("none", context));
        // An "activity/" action and a bare package//class string, the form module actions use in
        // moduleActions, are both labelled Application or module.
        assertEquals("Application or module", ActionStrings.getActionLabel("activity/a//a.B", context));
        assertEquals("Application or module", ActionStrings.getActionLabel("a//.ModuleService", context));
    }
}
