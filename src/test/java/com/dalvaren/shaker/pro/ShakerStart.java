/*
 * Renders every page of ShakerActivity to a PNG file. It first saves two gesture sequences and one
 * drawn gesture through the app's own save tasks, so the Gestures page has content. It then
 * launches the activity with the launcher intent, selects each pager position in turn and draws
 * the window's decor view into a 480 by 800 bitmap. @GraphicsMode NATIVE has Robolectric draw with
 * real native graphics, so the files hold actual pixels.
 */
package com.dalvaren.shaker.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.dtw.geometry.Point;
import com.dalvaren.shaker.pro.dtw.model.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.loaders.Gesture2dSaveTask;
import com.dalvaren.shaker.pro.loaders.GestureSaveTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: opens ShakerActivity as the launcher does, shows each page and writes a picture of
 * the screen for each under target/. Left out of the default test run; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShakerStart {

    @Test
    public void showPages() throws Exception {
        saveExampleGestures();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ShakerActivity activity = Robolectric.buildActivity(ShakerActivity.class, launch).setup().visible().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            Phone.idle();
            // String.valueOf turns a null title into the text "null" rather than failing.
            String title = String.valueOf(pager.getAdapter().getPageTitle(page));
            // For page 0 titled General this gives target/shaker-0-General.png. The target folder
            // must already exist, since FileOutputStream doesn't create folders.
            writePicture(activity.getWindow().getDecorView(), "target/shaker-" + page + "-" + title + ".png");
        }
    }

    /** Two sequences and one 2D gesture, saved through the app's own tasks, for the Gestures page. */
    static void saveExampleGestures() {
        Context context = Phone.context();
        List<GestureSequence> sequences = new ArrayList<>();
        // Each sequence is a name, an action and its gesture keys in order.
        sequences.add(Phone.sequence("Quick photo", "camera", "ACCELEROMETER_SHAKE", "ACCELEROMETER_SCREEN_UP"));
        sequences.add(Phone.sequence("Call", "dialer", "ACCELEROMETER_X_POSITIVE", "ACCELEROMETER_X_NEGATIVE"));
        new GestureSaveTask(context, sequences).execute();
        List<Gesture> drawn = new ArrayList<>();
        // An L-shaped stroke: from (0,1) down to (0,0), then along to (1,0).
        drawn.add(new Gesture("lock_device", Arrays.asList(new Point(0, 1), new Point(0, 0), new Point(1, 0))));
        new Gesture2dSaveTask(context, drawn).execute();
        Phone.idle();
    }

    /**
     * Measures and lays the view out at exactly 480 by 800 itself, so the picture has that size
     * whatever the emulated screen. It then draws into an ARGB_8888 bitmap and writes it as PNG,
     * which is lossless, so the quality of 100 has no effect.
     */
    static void writePicture(View view, String path) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
