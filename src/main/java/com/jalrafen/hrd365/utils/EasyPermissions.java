/*
 * Wraps runtime permission requests so that one call works for an Activity or an androidx
 * Fragment. Private helpers switch on the receiver's type to check rationale, request, start
 * activities and find the host activity. requestPermissions starts the flow. Results reach this
 * class only when the caller passes its own onRequestPermissionsResult arguments to the static
 * method of that name. That method sorts the results, calls PermissionCallbacks and, when
 * everything was granted, uses reflection to run matching annotated methods.
 * checkDeniedPermissionsNeverAskAgain then handles permissions the system will no longer ask for.
 */
package com.jalrafen.hrd365.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper for activities and androidx fragments. Results are handed back
 * through PermissionCallbacks and methods annotated with AfterPermissionGranted.
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Every permission must be granted: the first missing one returns false at once, and an empty
     * perms array returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms; when the platform says a rationale is due, shows it first and asks on OK.
     */
    public static void requestPermissions(final Object object, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission needing a rationale is enough, and once it is true the || stops
            // calling shouldShowRationale for the rest.
            showRationale = showRationale || shouldShowRationale(object, perm);
        }
        // One rationale covers the whole set. Cancel closes it without requesting, so no result
        // callback follows.
        if (showRationale) {
            new AlertDialog.Builder(getActivity(object))
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // All permissions are requested together under one requestCode, so
                            // their results arrive as one batch.
                            executePermissionsRequest(object, perms, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            executePermissionsRequest(object, perms, requestCode);
        }
    }

    /**
     * Splits the result into granted and denied, calls the receivers' callbacks, and when all were
     * granted runs their @AfterPermissionGranted(requestCode) methods.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        // Indexes grantResults by the position in permissions, as the platform delivers them. A
        // cancelled request delivers empty arrays, which leaves both lists empty and calls nothing
        // below.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object object : receivers) {
            // A receiver that does not implement PermissionCallbacks skips the callbacks but can
            // still have its annotated methods run below.
            if (object instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run only when nothing was denied. For example, camera granted and
            // contacts denied calls both callbacks but runs no annotated method.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    /**
     * When a denied permission can no longer be asked for, shows rationale with a button that
     * opens the app's settings screen, and returns true.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String rationale, int positiveButton,
                                                              int negativeButton, DialogInterface.OnClickListener negativeListener,
                                                              List<String> deniedPerms) {
        // Stops at the first denied permission for which the platform no longer wants a rationale,
        // so at most one dialog appears.
        for (String perm : deniedPerms) {
            if (!shouldShowRationale(object, perm)) {
                final Activity activity = getActivity(object);
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                // Settings opens through the fragment or activity that was passed
                                // in, the same object the request used.
                                startActivity(object, intent);
                            }
                        })
                        .setNegativeButton(negativeButton, negativeListener)
                        .show();
                // True tells the caller a settings dialog is on screen. False means every denied
                // permission still wants a rationale, or the list was empty.
                return true;
            }
        }
        return false;
    }

    private static boolean shouldShowRationale(Object object, String perm) {
        // A receiver that is neither an androidx Fragment nor an Activity fails the Activity cast
        // with ClassCastException, and the helpers below follow the same rule.
        if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
    }

    private static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        }
    }

    private static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            // Returns null for a fragment that is not attached, and the dialog builders above need
            // a non-null activity.
            return ((Fragment) object).getActivity();
        }
        return (Activity) object;
    }

    private static void startActivity(Object object, Intent intent) {
        if (object instanceof Fragment) {
            ((Fragment) object).startActivity(intent);
        } else {
            ((Activity) object).startActivity(intent);
        }
    }

    // Runs the receiver's no-argument methods marked @AfterPermissionGranted(requestCode).
    private static void runAnnotatedMethods(Object object, int requestCode) {
        // getDeclaredMethods covers only the receiver's own class, private methods included but
        // inherited ones not. setAccessible lets private ones be invoked.
        for (Method method : object.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            // Methods that take parameters are skipped even when their annotation value matches.
            if (annotation != null && annotation.value() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (Exception e) {
                    LogUtil.displayException(TAG, e);
                }
            }
        }
    }
}
