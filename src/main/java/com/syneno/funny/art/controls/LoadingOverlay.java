/*
 * Holds one static dialog reference. hide dismisses it and clears the field, so a second call does
 * nothing.
 */
package com.syneno.funny.art.controls;

import android.app.Dialog;

/**
 * The loading overlay of the editors; they only ever take it down.
 */
public class LoadingOverlay {
    private static Dialog dialog;

    /**
     * Dismisses the overlay if one is up.
     */
    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
