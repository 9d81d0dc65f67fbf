/*
 * Reads saved 2D gestures from the private file gestures2d.json in the background and reports them
 * to an optional listener on the main thread. onPreExecute resets the list and the not-found flag,
 * doInBackground parses each entry into a Gesture built from an action and a list of points, and
 * onPostExecute chooses between onEmpty and onLoaded. A parsing error stops the loop but keeps the
 * gestures parsed before it.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvaren.shaker.pro.dtw.geometry.Point;
import com.dalvaren.shaker.pro.dtw.model.Gesture;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Gestures2dLoader extends AsyncTask<Void, Integer, Void> {

    private boolean notFound;
    private Context context;
    private List gestures;
    private Gestures2dLoadListener listener;

    public Gestures2dLoader(Context context) {
        this.context = context;
        this.listener = null;
    }

    protected Void loadGestures(Void... params) {
        try {

            FileInputStream fis = context.openFileInput("gestures2d.json");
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
            // The array is looked up again on every pass; an entry without gesture or action
            // throws and ends parsing, leaving earlier gestures in the list.
            for (int i = 0; i < object.getJSONArray("gesture-list").length(); i++) {

                JSONObject gestureObject = object.getJSONArray("gesture-list").getJSONObject(i);

                String gestureString = gestureObject.getString("gesture");
                String action = gestureObject.getString("action");

                List points = new ArrayList<Point>();

                // Points are joined by "AND", each in brackets with x and y split by ";", so
                // "[1.5;2]AND[3;4]" yields the points (1.5, 2) and (3, 4).
                String[] pointTexts = gestureString.split("AND");
                for (int j = 0; j < pointTexts.length; j++) {
                    String[] coordinates = pointTexts[j].
                            replace("[", "").
                            replace("]", "").
                            split(";");
                    points.add(
                            new Point(
                                    Float.parseFloat(coordinates[0]),
                                    Float.parseFloat(coordinates[1])));

                }

                Gesture g = new Gesture(action, points);
                gestures.add(g);
            }

        } catch (FileNotFoundException e) {
            // A missing file sets notFound, so deliverResult reports empty instead of loaded.
            notFound = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setListener(Gestures2dLoadListener listener) {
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
        gestures = new ArrayList();
        notFound = false;
    }
}
