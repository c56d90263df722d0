/*
 * Shows the leave-editor question and routes its two buttons to a ConfirmCallback.
 */
package com.syneno.funny.art.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * Asks whether to leave the editor and lose the edits: OK calls onConfirm, Cancel onCancel.
     */
    public static void showConfirm(Activity activity, final ConfirmCallback callback) {
        // A button press runs its callback on the main thread. Closing the dialog with Back calls
        // neither method, since no cancel listener is set.
        new AlertDialog.Builder(activity)
                .setMessage("Leave and lose your edits?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
