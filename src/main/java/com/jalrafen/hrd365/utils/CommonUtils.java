/*
 * Static helpers that the screens call directly. Two licence checks parse a JSON status cached in
 * preferences and compare its end day with today. Other helpers show an alert, hide the keyboard,
 * build intents for dialling, texting, mail and chat, and read and write device contacts. The
 * helpers share no state, and each call builds its own formatters, cursors and operation lists.
 * addContact sends one batch whose data rows refer back to the raw contact inserted first, so the
 * order of operations in that batch matters.
 */
package com.jalrafen.hrd365.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: licence expiry, intents and device contacts.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * True when the cached subscription status is missing, unreadable, or its endDt day is before
     * today.
     */
    public static boolean isSubscriptionDateExpired(Context context) {
        // Both licence checks go through isExpired, so they differ only in which preference they
        // read.
        return isExpired(Constant.getStringPreferences(context, Constant.PREF_SUBSCRIPTION_STATUS,
                Constant.PREF_KEY_SUBSCRIPTION_STATUS));
    }

    /**
     * Same check on the cached news licence status.
     */
    public static boolean isNewsDateExpired(Context context) {
        return isExpired(Constant.getStringPreferences(context, Constant.PREF_NEWS_STATUS,
                Constant.PREF_KEY_NEWS_STATUS));
    }

    // endDt uses AlarmUtils' pattern; the licence holds through the whole end day.
    private static boolean isExpired(String status) {
        try {
            // A status without endDt makes the parse on the next line throw, and the catch then
            // counts it as expired.
            String endDt = new JSONObject(status).optString("endDt");
            // The pattern has no zone, so the timestamp is read in the device's default time zone.
            // parse(String) ignores any text after the seconds.
            Date endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(endDt);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and re-parsing with a day-only pattern drops the time of day, so an end
            // at 18:30 on day D becomes midnight of D.
            Date endDay = day.parse(day.format(endDate));
            // Today is cut down the same way, so both sides compare as midnights in the same zone.
            Date today = day.parse(day.format(new Date()));
            LogUtil.displayErrorLog(TAG, "endDt: " + endDt);
            // after is strict. On the end day itself, today equals endDay and the licence still
            // holds; it fails from the next day on.
            return today.after(endDay);
        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
            // A null or malformed status, or any other exception, lands here and counts as
            // expired.
            return true;
        }
    }

    /**
     * Shows message, or the default expiry text when it is empty; OK closes the activity.
     */
    public static void displaySubscriptionExpireMsg(final Activity activity, String message, String tag) {
        LogUtil.displayErrorLog(tag, "Subscription expired");
        // TextUtils.isEmpty is true for both null and the empty string, so either falls back to
        // the resource text.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.subscription_expired_msg);
        }
        // Not cancelable, so back or a tap outside cannot close it; OK, which finishes the
        // activity, is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.alert))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "03/15/1990" becomes "15 March" (month name in the device's language). Throws when the text
     * is not MM/dd/yyyy.
     */
    public static String changeDateFormat(String date) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        // Non-lenient parsing rejects out-of-range parts instead of rolling them over. For
        // example, 02/29/1991 throws because 1991 has no such day, even though the year is dropped
        // from the output.
        input.setLenient(false);
        return new SimpleDateFormat("dd MMMM").format(input.parse(date));
    }

    // The app's DialerActivity answers this dial intent.
    public static void makeCall(Context context, String number) {
        // ACTION_DIAL only fills in the number, and the user still has to start the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void sendSMS(Context context, String number) {
        // Like the other intent helpers here, startActivity throws ActivityNotFoundException to
        // the caller when no installed app handles the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        context.startActivity(intent);
    }

    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        context.startActivity(intent);
    }

    // Opens a Teams chat with that address, in the Teams app or the browser.
    public static void openMSTeamWindow(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://teams.microsoft.com/l/chat/0/0?users=" + email));
        context.startActivity(intent);
    }

    /**
     * All email addresses held by the device's contacts.
     */
    public static ArrayList<String> getEmailDetails(Context context) {
        ArrayList<String> emails = new ArrayList<>();
        // Only the ADDRESS column is requested, so index 0 below is that column. Rows come back
        // unfiltered, so an address held by two contacts appears twice in the list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
        // ContentResolver.query may return null; the result is then an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    emails.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return emails;
    }

    /**
     * Deletes every raw contact that holds email; true when at least one was deleted.
     */
    public static boolean deleteEmailDetails(String email, Context context) {
        ArrayList<Long> rawContactIds = new ArrayList<>();
        // Matches the address exactly through a bound argument. All raw contact ids are collected
        // and the cursor closed before any delete runs.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID},
                ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[]{email}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    rawContactIds.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        int deleted = 0;
        // A contact that holds the address twice yields the same id twice; the second delete
        // matches nothing and adds 0.
        for (Long id : rawContactIds) {
            // delete returns the number of rows removed, so two contacts holding the address give
            // 2 and the method returns true.
            deleted += context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(id)});
        }
        // With no matching rows, or a null cursor, deleted stays 0 and the result is false.
        return deleted > 0;
    }

    /**
     * Adds a device contact (local, no account) with the employee's name, mobile and work numbers,
     * work email and job title. Empty values are left out.
     */
    public static void addContact(AllEmployee employee, Context context) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Null account type and name make this a device-only raw contact. It must stay operation
        // 0, because every data row below refers back to that index.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // Each data row is added only when its value is non-empty. An employee with only a name
        // gets a contact with just a name row; with every value empty, the batch holds only the
        // raw contact.
        if (!TextUtils.isEmpty(employee.getPreferredName())) {
            ops.add(dataInsert(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, employee.getPreferredName())
                    .build());
        }
        if (!TextUtils.isEmpty(employee.getMobilePhone())) {
            ops.add(dataInsert(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, employee.getMobilePhone())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (!TextUtils.isEmpty(employee.getWorkPhone())) {
            ops.add(dataInsert(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, employee.getWorkPhone())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        if (!TextUtils.isEmpty(employee.getWorkEmail())) {
            ops.add(dataInsert(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, employee.getWorkEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        if (!TextUtils.isEmpty(employee.getJobTitle())) {
            ops.add(dataInsert(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, employee.getJobTitle())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        // The whole list goes to the provider in one call, and its failures reach the caller as
        // the declared RemoteException or OperationApplicationException.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    // A data row of the raw contact inserted first in the batch.
    private static ContentProviderOperation.Builder dataInsert(String mimeType) {
        // When the batch runs, the back reference fills RAW_CONTACT_ID with the id produced by
        // operation 0, the raw contact insert.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
