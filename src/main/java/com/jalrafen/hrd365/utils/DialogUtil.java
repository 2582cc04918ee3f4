/*
 * Builds the app's alert dialogs with the AlertDialog builder. One kind only informs and closes.
 * The other handles an expired session: its OK clears the stored sign-in and cookies and restarts
 * at the login screen. Neither keeps state, and each call creates and shows a new dialog.
 */
package com.jalrafen.hrd365.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.jalrafen.hrd365.activity.LoginActivity;

/**
 * The app's plain alert dialogs.
 */
public class DialogUtil {

    /**
     * An alert with one OK button that only closes it. An empty title shows none.
     */
    public static void showOkButtonDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // TextUtils.isEmpty is true for null and empty, so setTitle is skipped and the dialog
        // shows no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Session expired: OK signs out (logged-in flag, FedAuth/rtFa values, cookies) and opens
     * LoginActivity as a new task.
     */
    public static void showLogoutDialog(final Activity activity, String message) {
        // setCancelable(false) blocks back and outside taps, which leaves OK, and the sign-out it
        // runs, as the way out.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The logged-in flag and both token values are reset before LoginActivity
                        // starts, so the new screen finds a signed-out state.
                        Constant.setBooleanPreferences(activity, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN, false);
                        Constant.setStringPreferences(activity, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH, "");
                        Constant.setStringPreferences(activity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA, "");
                        CookieManager cookieManager = CookieManager.getInstance();
                        // Passing null skips the completion callback. flush then writes the
                        // emptied cookie store to storage, so the sign-out survives a process
                        // restart.
                        cookieManager.removeAllCookies(null);
                        cookieManager.flush();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // from LoginActivity cannot return to a signed-in screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .show();
    }
}
