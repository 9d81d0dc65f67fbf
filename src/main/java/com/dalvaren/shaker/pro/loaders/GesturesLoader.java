/*
 * Reads saved accelerometer gesture sequences from the private file gestures.json in the
 * background and reports them to an optional listener on the main thread. Each list entry carries
 * a name, an action and an ordered array of gesture keys. addGesture maps each key to a predefined
 * gesture, and the keys joined together become the sequence tag. onPreExecute resets state,
 * doInBackground parses, and onPostExecute chooses between onEmpty and onLoaded.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvaren.shaker.pro.gesture.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenDownGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ScreenUpGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ShakeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.XPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.YPositiveGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZNegativeGesture;
import com.dalvaren.shaker.pro.gesture.predefined.ZPositiveGesture;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GesturesLoader extends AsyncTask<Void, Integer, Void> {

    private boolean notFound;
    private Context context;
    private List gestures;
    private GesturesLoadListener listener;

    public GesturesLoader(Context context) {
        this.context = context;
        this.listener = null;
    }

    protected Void loadGestures(Void... params) {
        try {

            FileInputStream fis = context.openFileInput("gestures.json");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            String json = sb.toString();
            isr.close();

            final JSONObject object = new JSONObject(json);
            for (int i = 0; i < object.getJSONArray("gesture-list").length(); i++) {
                JSONObject gestureObject = object.getJSONArray("gesture-list").getJSONObject(i);

                final String name = gestureObject.getString("name");
                final String action = gestureObject.getString("action");

                List<Gesture> sequenceGestures = new ArrayList<>();
                // The tag is the plain concatenation of the keys in order, so ACCELEROMETER_SHAKE
                // then ACCELEROMETER_SCREEN_UP give "ACCELEROMETER_SHAKEACCELEROMETER_SCREEN_UP".
                String tag = "";

                for (int j = 0; j < gestureObject.getJSONArray("gestures").length(); j++) {

                    JSONObject subGestureObject = gestureObject.getJSONArray("gestures").getJSONObject(j);

                    // The key joins the tag even when addGesture does not recognise it, so the tag
                    // can name a gesture that the sequence does not hold.
                    tag = tag + subGestureObject.getString("gesture");
                    addGesture(sequenceGestures, subGestureObject.getString("gesture"));
                }

                // Gestures are added only after the whole key array is read, because the finished
                // tag is passed to the constructor.
                GestureSequence gestureSequence = new GestureSequence(tag);
                gestureSequence.setName(name);
                gestureSequence.setAction(action);

                for (Gesture gesture : sequenceGestures) {
                    gestureSequence.addGesture(gesture);
                }

                gestures.add(gestureSequence);
            }
        } catch (FileNotFoundException e) {
            // A missing file sets notFound so the listener hears onEmpty; other failures, such as
            // a missing name, action or gestures field, end parsing and keep the sequences read so
            // far.
            notFound = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the predefined gesture that a key names to the list.
     */
    public static void addGesture(List<Gesture> gestures, String key) {
        // A String switch throws NullPointerException on a null key; an unknown key matches no
        // case and adds nothing.
        switch (key) {
            case "ACCELEROMETER_SHAKE":
                gestures.add(new ShakeGesture());
                break;
            case "ACCELEROMETER_SCREEN_UP":
                gestures.add(new ScreenUpGesture());
                break;
            case "ACCELEROMETER_SCREEN_DOWN":
                gestures.add(new ScreenDownGesture());
                break;
            case "ACCELEROMETER_X_POSITIVE":
                gestures.add(new XPositiveGesture());
                break;
            case "ACCELEROMETER_X_NEGATIVE":
                gestures.add(new XNegativeGesture());
                break;
            case "ACCELEROMETER_Y_POSITIVE":
                gestures.add(new YPositiveGesture());
                break;
            case "ACCELEROMETER_Y_NEGATIVE":
                gestures.add(new YNegativeGesture());
                break;
            case "ACCELEROMETER_Z_POSITIVE":
                gestures.add(new ZPositiveGesture());
                break;
            case "ACCELEROMETER_Z_NEGATIVE":
                gestures.add(new ZNegativeGesture());
                break;
        }
    }

    public void setListener(GesturesLoadListener listener) {
        this.listener = listener;
    }

    protected void deliverResult(Void aVoid) {
        super.onPostExecute(aVoid);

        // Both a missing file and a file with no entries lead to onEmpty; with no listener the
        // result is dropped.
        if(listener != null && (notFound || gestures.size() == 0)) {
            listener.onEmpty();
        }
        else if(listener != null) {
            listener.onLoaded(gestures);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadGestures(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the main thread before doInBackground appends to it.
        gestures = new ArrayList<>();
        notFound = false;
    }
}
