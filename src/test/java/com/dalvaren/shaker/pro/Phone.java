package com.dalvaren.shaker.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.loaders.GesturesLoader;
import com.dalvaren.shaker.pro.util.AppEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * What the tests share: the app's files and the main looper, with AsyncTasks' background work run
 * where they are executed so that idling the main looper delivers their results.
 */
public final class Phone {

    public static Context context() {
        // Background work runs on the thread that executes the task. It is set on every call, so
        // tests that take the context in a field initializer have it before any task starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app whose activity answers a filter. */
    public static ComponentName install(String packageName, String className, IntentFilter filter) {
        ComponentName app = new ComponentName(packageName, className);
        // The activity is added first and then given its filter, so intents matching the filter
        // resolve to it.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, filter);
        return app;
    }

    public static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /** Picks, in the latest apps' or modules' chooser, the entry of a package. */
    public static void chooseEntry(String packageName) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every entry of the package is clicked. With no match nothing is picked, but the looper
        // still idles.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AppEntry) list.getAdapter().getItem(i)).packageName.equals(packageName)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void writeFile(String name, String text) throws Exception {
        // MODE_PRIVATE overwrites the file rather than appending.
        try (FileOutputStream out = context().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A sequence of predefined gestures, built as GesturesLoader builds one. */
    public static GestureSequence sequence(String name, String action, String... keys) {
        // The tag is the keys joined with no separator, as in buildSequence.
        GestureSequence sequence = new GestureSequence(String.join("", keys));
        sequence.setName(name);
        sequence.setAction(action);
        for (String key : keys) {
            GesturesLoader.addGesture(sequence.getGestures(), key);
        }
        return sequence;
    }

    public static String readFile(String name) throws Exception {
        try (FileInputStream in = context().openFileInput(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
