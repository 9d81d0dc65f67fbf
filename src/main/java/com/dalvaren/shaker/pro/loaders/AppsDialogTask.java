/*
 * Loads the launchable apps off the main thread and then shows them in a picker dialog.
 * onPreExecute shows a loading toast, doInBackground fills apps, and onPostExecute builds an
 * AlertDialog whose rows come from ModuleAdapter over that list. The package-private fields
 * preference, apps and callback are shared with AppsClickListener and AppsCancelListener, which
 * read them when the user picks or cancels. setCallback should run before the user picks, so that
 * the choice goes to the callback instead of the preference.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.ListPreference;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dalvaren.shaker.R;
import com.dalvaren.shaker.pro.ui.ModuleAdapter;
import com.dalvaren.shaker.pro.util.ActionLauncher;
import com.dalvaren.shaker.pro.util.ActionListener;

import java.util.List;

public class AppsDialogTask extends AsyncTask {

    private Context context;
    ListPreference preference;
    List apps;
    ActionListener callback;

    public AppsDialogTask(Context context, ListPreference preference) {
        this.context = context;
        this.preference = preference;
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        //Get a list of apps to start.
        apps = ActionLauncher.getLauncherApps(context);

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Runs on the main thread after doInBackground, so apps is already filled when the adapter
        // and click listener read it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.gestures_apps_loaded);
        builder.setAdapter(
                new ModuleAdapter(context, apps),
                new AppsClickListener(AppsDialogTask.this)
        );
        builder.setOnCancelListener(
                new AppsCancelListener(AppsDialogTask.this)
        );
        builder.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the background lookup starts, so the user sees feedback while apps load.
        Toast.makeText(context, R.string.gestures_loading_apps, Toast.LENGTH_SHORT).show();
    }
}
