/*
 * Builds and shows an AlertDialog on the given activity, with one OK button that only dismisses
 * it. Each call to show creates a new dialog.
 */
package com.syneno.funny.art.controls;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog with a title, a message and one OK button.
 */
public class MessageDialog {
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String message) {
        // Like any AlertDialog, this needs the main thread and an activity that is still running.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
