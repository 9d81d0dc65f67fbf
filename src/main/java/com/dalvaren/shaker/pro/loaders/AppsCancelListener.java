/*
 * Forwards cancellation of the app picker dialog to the task's callback when one is set; with no
 * callback, cancelling does nothing.
 */
package com.dalvaren.shaker.pro.loaders;

import android.content.DialogInterface;

class AppsCancelListener implements DialogInterface.OnCancelListener {

    final AppsDialogTask task;

    AppsCancelListener(AppsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task.callback != null) {
            task.callback.onCancelled();
        }
    }
}
