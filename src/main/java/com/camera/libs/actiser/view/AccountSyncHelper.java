/*
 * Makes sure one account of the app's own type exists, with automatic sync turned on for it. Any
 * later call returns early, so only the first call on a device adds the account.
 */
package com.camera.libs.actiser.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

/**
 * Keeps one account of this app (type = package name) with automatic sync turned on.
 */
public class AccountSyncHelper {

    public static void setupSyncAccount(Context context) {
        String type = context.getPackageName();
        AccountManager am = AccountManager.get(context);
        // If any account of this type already exists, the method stops here, so it never adds a
        // second account or changes sync settings again.
        if (am.getAccountsByType(type).length > 0) {
            return;
        }
        // The account name is the app's label, and the sync authority used below is also the
        // package name.
        Account account = new Account(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), type);
        // Sync is turned on only when the account was actually added.
        if (am.addAccountExplicitly(account, null, null)) {
            ContentResolver.setSyncAutomatically(account, type, true);
        }
    }
}
