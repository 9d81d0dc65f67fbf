/*
 * Saves drawn 2D gestures to gestures2d.json in app-private storage on a background thread, then
 * hands the JSON text and a failure flag to an optional callback. onPreExecute resets both
 * results, doInBackground builds and writes the file, and onPostExecute reports. A gesture that
 * fails to encode is left out and sets the flag, while the others are still written.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStreamWriter;
import java.util.List;

import com.dalvaren.shaker.pro.dtw.geometry.Point;
import com.dalvaren.shaker.pro.dtw.model.Gesture;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gesture2dSaveTask extends AsyncTask<Void, Void, Void> {

	private Gesture2dSaveCallback callback;
	private Context context;
	private List<Gesture> gestures;
	private String json;
	private boolean failed;

	/**
	 * The callback stays null until setCallback; without one, the result is not reported.
	 */
	public Gesture2dSaveTask(Context context, List<Gesture> gestures) {
		this.context = context;
		this.gestures = gestures;
		this.callback = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return writeGestures2d(params);
	}

	@SuppressWarnings("deprecation")
	protected Void writeGestures2d(Void... params) {
		JSONObject root = new JSONObject();
		JSONArray gestureList = new JSONArray();
		for (Gesture g : gestures) {
			try {
				JSONObject o = new JSONObject();
				o.put("action", g.getName());
				String gesture2D = "";
				// Points are cast to Point; any other element throws and is caught below.
				for (Object pointObj : g.getPoints()) {
					Point point = (Point) pointObj;
					gesture2D += "[";
					gesture2D += point.getX();
					gesture2D += ";";
					gesture2D += point.getY();
					gesture2D += "]";
					// Points are joined as "[x1;y1]AND[x2;y2]".
					gesture2D += "AND";
				}
				// Removes the trailing "AND". A gesture with no points leaves an empty string,
				// substring throws, and the catch skips that gesture with failed set.
				gesture2D = gesture2D.substring(0, gesture2D.length() - 3);
				o.put("gesture", gesture2D);
				gestureList.put(o);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}

		try {
			root.put("gesture-list", gestureList);
			json = root.toString();

			// MODE_PRIVATE replaces any previous contents of the file.
			OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput("gestures2d.json", Context.MODE_PRIVATE));
			osw.write(json);
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}

		return null;
	}

	public void setCallback(Gesture2dSaveCallback callback) {
		this.callback = callback;
	}

	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onSaveResult(json, failed);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Reset on the main thread before the background work starts, so each run reports only its
		// own results.
		json = "";
		failed = false;
	}
}
