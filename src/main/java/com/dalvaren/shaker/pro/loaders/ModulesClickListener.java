/*
 * Turns the picked module row into an action string for the task's callback, or writes it into the
 * task's preference when no callback is set.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.DialogInterface;

import com.dalvaren.shaker.pro.util.AppEntry;

class ModulesClickListener implements DialogInterface.OnClickListener {

    final ModulesDialogTask task;

    ModulesClickListener(ModulesDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Unlike app entries this has no "activity/" prefix, only "<package>//<class>", indexed by
        // which because the dialog lists task.modules in order.
        String action = ((AppEntry) task.modules.get(which)).packageName +
                "//" + ((AppEntry) task.modules.get(which)).className;

        if (task.callback != null) {
            task.callback.onTriggered(action);
        } else {
            task.preference.setValue(action);
        }
    }
}
