/*
 * Receives the choice made in the leave-editor confirmation dialog.
 */
package com.syneno.funny.art.utils;

/**
 * Answer to the dialog of DialogHelper.showConfirm.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
