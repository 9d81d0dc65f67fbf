/*
 * Saves gesture sequences to gestures.json in app-private storage on a background thread and
 * reports the JSON and a failure flag to an optional callback. onPreExecute resets the results,
 * doInBackground builds the list and writes it, and onPostExecute delivers them. A sequence that
 * fails to encode is left out and sets the flag.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvaren.shaker.pro.gesture.Gesture;
import com.dalvaren.shaker.pro.gesture.GestureSequence;

import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GestureSaveTask extends AsyncTask<Void, Void, Void> {

	private GestureSaveCallback callback;
	private List<GestureSequence> gestureSequences;
	private Context context;
	private String json;
	private boolean failed;

	public GestureSaveTask(Context context, List<GestureSequence> gestureSequences) {
		this.context = context;
		this.gestureSequences = gestureSequences;
		this.callback = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return writeGestures(params);
	}

	@SuppressWarnings("deprecation")
	protected Void writeGestures(Void... params) {
		JSONObject root = new JSONObject();
		JSONArray gestureList = new JSONArray();

		for (GestureSequence sequence : gestureSequences) {
			try {
				JSONObject o = new JSONObject();
				// Each entry has the shape {"name", "action", "gestures": [{"gesture": key}]}.
				o.put("name", sequence.getName());
				o.put("action", sequence.getAction());
				JSONArray gestures = new JSONArray();

				// Gestures are stored by key, such as "ACCELEROMETER_SHAKE", in sequence order.
				for (Gesture g : sequence.getGestures()) {
					JSONObject sub = new JSONObject();
					sub.put("gesture", g.getKey());
					gestures.put(sub);
				}

				o.put("gestures", gestures);
				gestureList.put(o);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}

		try {
			root.put("gesture-list", gestureList);
			json = root.toString();
			// MODE_PRIVATE replaces any earlier gestures.json.
			OutputStreamWriter osw = new OutputStreamWriter(context.openFileOutput("gestures.json", Context.MODE_PRIVATE));
			osw.write(json);
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}

		return null;
	}

	public void setCallback(GestureSaveCallback callback) {
		this.callback = callback;
	}

	/**
	 * Called from onPostExecute on the main thread, after doInBackground has set json and failed.
	 */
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

		// Reset before each run so a result never carries an earlier run's values.
		json = "";
		failed = false;
	}
}
