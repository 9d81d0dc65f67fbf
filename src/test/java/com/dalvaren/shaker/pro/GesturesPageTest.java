/*
 * Robolectric tests of the launcher's second page, whose list shows sequences from gestures.json
 * and then drawn gestures from gestures2d.json. Each test writes those files, opens ShakerActivity
 * on that page, and reads or clicks the cards; a deletion must rewrite only the file its card came
 * from, and a failed write must show the save-failed message. The static helpers are shared with
 * the other screen tests.
 */
package com.dalvaren.shaker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvaren.shaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Gestures page: both kinds of gesture listed, and a card's delete button.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturesPageTest {

    /**
     * Two sequences of one predefined gesture each; their cards read Photo: Camera and Call:
     * Dialer.
     */
    static final String SEQUENCES = "{\"gesture-list\":["
            + "{\"name\":\"Photo\",\"action\":\"camera\",\"gestures\":[{\"gesture\":\"ACCELEROMETER_SHAKE\"}]},"
            + "{\"name\":\"Call\",\"action\":\"dialer\",\"gestures\":[{\"gesture\":\"ACCELEROMETER_SCREEN_UP\"}]}]}";
    /**
     * Drawn cards are titled 2D gesture with the action's label, here Lock the device and Shaker
     * settings.
     */
    static final String DRAWN = "{\"gesture-list\":["
            + "{\"action\":\"lock_device\",\"gesture\":\"[0.0;1.0]AND[0.0;0.0]AND[1.0;0.0]\"},"
            + "{\"action\":\"shaker_settings\",\"gesture\":\"[0.0;0.0]AND[1.0;1.0]\"}]}";

    private final Context context = Phone.context();
    private ShakerActivity activity;

    private RecyclerView openGesturesPage() {
        // Page 1 holds the gestures list; idling lets its loading finish before the list is read.
        activity = Robolectric.buildActivity(ShakerActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        Phone.idle();
        return (RecyclerView) activity.findViewById(R.id.gestures_recycler_view);
    }

    /** Each card's title and action label, in order. */
    static List<String> cards(RecyclerView list) {
        // Children exist only after layout; 480 by 2000 is tall enough for every card these tests
        // make, and only laid-out children are counted.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            cards.add(((TextView) card.findViewById(R.id.gesture_card_title)).getText() + ": "
                    + ((TextView) card.findViewById(R.id.gesture_card_action_text)).getText());
        }
        return cards;
    }

    static void delete(RecyclerView list, int position) {
        // position is a child index, which matches the order cards() returns.
        list.getChildAt(position).findViewById(R.id.gesture_card_button_delete).performClick();
        Phone.idle();
    }

    static boolean shows(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Searches the tree depth-first, so a message added anywhere under the decor view is
        // found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void listsSequencesThenDrawnGestures() throws Exception {
        Phone.writeFile("gestures.json", SEQUENCES);
        Phone.writeFile("gestures2d.json", DRAWN);
        assertEquals(List.of("Photo: Camera", "Call: Dialer", "2D gesture: Lock the device", "2D gesture: Shaker settings"),
                cards(openGesturesPage()));
    }

    @Test
    public void deletingASequenceRewritesOnlyItsFile() throws Exception {
        Phone.writeFile("gestures.json", SEQUENCES);
        Phone.writeFile("gestures2d.json", DRAWN);
        RecyclerView list = openGesturesPage();
        delete(list, 0);
        assertFalse(Phone.readFile("gestures.json").contains("Photo"));
        assertTrue(Phone.readFile("gestures.json").contains("Call"));
        // The drawn file must stay byte for byte as written.
        assertEquals(DRAWN, Phone.readFile("gestures2d.json"));
        assertEquals(List.of("Call: Dialer", "2D gesture: Lock the device", "2D gesture: Shaker settings"), cards(list));
    }

    @Test
    public void deletingADrawnGestureWithNoSequenceSaved() throws Exception {
        Phone.writeFile("gestures2d.json", DRAWN);
        RecyclerView list = openGesturesPage();
        // With no sequence file, the first card is the first drawn gesture.
        delete(list, 0);
        assertFalse(Phone.readFile("gestures2d.json").contains("lock_device"));
        assertTrue(Phone.readFile("gestures2d.json").contains("shaker_settings"));
        assertEquals(List.of("2D gesture: Shaker settings"), cards(list));
    }

    @Test
    public void aFailedSaveShowsTheSnackbar() throws Exception {
        Phone.writeFile("gestures.json", SEQUENCES);
        RecyclerView list = openGesturesPage();
        File file = context.getFileStreamPath("gestures.json");
        // Replacing the file with a directory of the same name makes the next write fail.
        assertTrue(file.delete() && file.mkdir());
        delete(list, 0);
        assertTrue(shows(activity.getWindow().getDecorView(), context.getString(R.string.action_save_failed)));
    }
}
