/*
 * Turns the picked app row into an action string and hands it to the task's callback, or stores it
 * in the task's preference when no callback is set.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.DialogInterface;

import com.dalvaren.shaker.pro.util.AppEntry;

class AppsClickListener implements DialogInterface.OnClickListener {

    final AppsDialogTask task;

    AppsClickListener(AppsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Builds "activity/<package>//<class>"; which is the row index, and it matches apps
        // because the dialog adapter lists that same list in order.
        String action = "activity/" + ((AppEntry) task.apps.get(which)).packageName +
                "//" + ((AppEntry) task.apps.get(which)).className;

        if (task.callback != null) {
            task.callback.onTriggered(action);
        } else {
            task.preference.setValue(action);
        }
    }
}
