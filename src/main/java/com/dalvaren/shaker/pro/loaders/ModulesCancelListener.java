/*
 * Forwards cancellation of the module picker dialog to the task's callback when one is set;
 * otherwise cancelling changes nothing.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.DialogInterface;

class ModulesCancelListener implements DialogInterface.OnCancelListener {

    final ModulesDialogTask task;

    ModulesCancelListener(ModulesDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task.callback != null) {
            task.callback.onCancelled();
        }
    }
}
