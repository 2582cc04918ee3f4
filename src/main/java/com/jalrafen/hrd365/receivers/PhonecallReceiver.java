/*
 * Reacts to phone broadcasts by following call-state changes and showing a small overlay dialog
 * with the name and number of a matching employee while a call rings or starts. Each broadcast
 * reloads the employee table into a static list and builds a new dialog. An outgoing-call
 * broadcast only records the dialled number, and the first other broadcast registers a single
 * PhoneStateListener. That listener turns each state change, compared with the previous state kept
 * in static fields, into one of the on* callbacks. Those callbacks look the number up, then show
 * or dismiss the dialog.
 */
package com.jalrafen.hrd365.receivers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public abstract class PhonecallReceiver extends BroadcastReceiver {

    //Call state is kept in static fields so it is shared between receiver instances

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;
    /** One call-state listener per process; a listener per broadcast would report each change again. */
    private static boolean isListening;

    private Dialog dialog;
    /** Static so the one listener, made by an earlier instance, looks callers up in the current table. */
    static ArrayList<AllEmployee> userT;
/**
 * The matched employee's phone exactly as stored, and that employee's preferred name; both are
 * reset to empty while the search finds no match.
 */
String savedNO="";
String savedName="";
    @Override
    public void onReceive(final Context context, Intent intent) {

        // A fresh dialog per broadcast; only the listener's own instance ever shows or dismisses it.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_call_dialog);

        //extract list of employees from DB
        userT = new ArrayList<>();
        userT.addAll(SQLite.select().from(AllEmployee.class).queryList());

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // An outgoing-call broadcast neither builds the listener nor fires callbacks; it only
        // stores the number for the OFFHOOK branch to use later.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        } else if (!isListening) {
            // The first other broadcast registers the call-state listener; it keeps its reference
            // to this instance's dialog.
            isListening = true;
            telephony.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);

                    Log.d("TESTLOG", "incomingNumber: number" + incomingNumber);

                    // State pairs map to callbacks: IDLE then RINGING is a new incoming call,
                    // RINGING then OFFHOOK is an answer, IDLE then OFFHOOK is an outgoing call,
                    // RINGING then IDLE is a miss, and OFFHOOK then IDLE ends the call with
                    // isIncoming picking the incoming or outgoing end.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING: //phone is ringing
                            isIncoming = true;
                            callStartTime = new Date();
                            // Kept so the later answered, missed or ended callbacks get the number
                            // even though they run on other state changes.
                            savedNumber = incomingNumber;
                            onIncomingCallReceived(context, incomingNumber, callStartTime);
                            Log.d("TESTLOG", "CALL_STATE_RINGING: number" + incomingNumber);
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            // lastState still holds the previous state here, because it is only
                            // updated after the switch.
                            if (lastState != TelephonyManager.CALL_STATE_RINGING) { //phone is off hook, call has started
                                isIncoming = false;
                                callStartTime = new Date();
                                onOutgoingCallStarted(context, savedNumber, callStartTime);
                                Log.d("TESTLOG", "CALL_STATE_OFFHOOK: number" + incomingNumber);
                            } else { //was ringing: incoming call answered
                                isIncoming = true;
                                callStartTime = new Date();
                                onIncomingCallAnswered(context, savedNumber, callStartTime);
                                Log.d("TESTLOG", "onIncomingCallAnswered: Else" + incomingNumber);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:

                            if (lastState == TelephonyManager.CALL_STATE_RINGING) { //ring but no pickup-  a miss
                                onMissedCall(context, savedNumber, callStartTime);
                                Log.d("TESTLOG", "CALL_STATE_IDLE: number" + incomingNumber);
                            } else if (isIncoming) {
                                // Reached after OFFHOOK of an answered call, because the answered
                                // branch set isIncoming to true.
                                onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                            } else {
                                onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                            }
                            break;
                    }
                    // Updated last so that every branch above compares against the state before
                    // this change.
                    lastState = state;
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Reads a JSON string stored under key in the default preferences and parses it with Gson into
     * an employee list; if the key is absent the JSON is null and Gson returns null.
     */
    public ArrayList<AllEmployee> getArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);;
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
            Type type = new TypeToken<ArrayList<AllEmployee>>() {}.getType();
            return gson.fromJson(json, type);
            }

    /**
     * Dismisses any dialog still showing, then searches the employee list for the caller and, on a
     * match, sizes and shows the overlay.
     */
    private void onIncomingCallReceived(Context ctx, String number, Date start){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        for (int i = 0; i < userT.size(); i++) {
         // Only '-', '.', '^', ':' and ',' are stripped from the stored phone before an exact
         // comparison, so "050-123.4567" matches "0501234567", while a stored space or different
         // country prefix prevents a match.
         if ( userT.get(i).mobilePhone.replaceAll("[-.^:,]","").equals(number)) {
             Log.d("rgvfkd",""+i);
             savedNO=userT.get(i).mobilePhone;
             savedName=userT.get(i).preferredName;
             break;
         } else {
             // When the list has entries, a non-matching one clears the fields and a match breaks
             // out with its values, so after the loop they hold either the match or empty strings.
             savedNO="";
             savedName="";
         }
        }
        Log.d("rgvfkd",""+userT.size());
        if (savedNO != null && !savedNO.equals("")) {
            TextView userName = dialog.findViewById(R.id.userName);
            userName.setText(savedName);

            TextView userContectNo = dialog.findViewById(R.id.userContactNo);
            userContectNo.setText(savedNO);

            ImageView buttonCancel = dialog.findViewById(R.id.btnClose);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(wlp);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width and a fixed height of 150 dp converted to pixels, for example 300 px on a
            // screen with density 2.0.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, ctx.getResources().getDisplayMetrics());
            window.setAttributes(layoutParams);
            // These checks run in sequence and a later setType overrides an earlier one: API 23
            // ends with TYPE_SYSTEM_ALERT, 24 and 25 keep TYPE_TOAST, 26 and above get
            // TYPE_APPLICATION_OVERLAY, and below 23 only TYPE_SYSTEM_ALERT applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Without overlay permission nothing is shown and nothing reports it.
            if (Settings.canDrawOverlays(ctx)) {
                dialog.show();
            }
        }
    }
    /**
     * Dismisses without an isShowing check, unlike the incoming-end and missed callbacks.
     */
    protected void onIncomingCallAnswered(Context ctx, String number, Date start){
       dialog.dismiss();
        Log.d("TESTLOG", "onIncomingCallAnswered: Incoming Call"+number);
    }
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        Log.d("TESTLOG", "onIncomingCallEnded: Incoming Call"+number);
    }
    /**
     * number is savedNumber, recorded from the outgoing-call broadcast; the lookup, sizing and
     * window-type steps below are the same as for incoming calls.
     */
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){
        dialog.dismiss();
        Log.d("TESTLOG", "onOutgoingCallStarted: Incoming Call"+number);

        for (int i = 0; i < userT.size(); i++) {
            if (userT.get(i).mobilePhone.replaceAll("[-.^:,]","").equals(number)) {
                Log.d("rgvfkdo",""+i);
                savedNO=userT.get(i).mobilePhone;
                Log.d("rgvfkdo",""+savedNO);
                savedName=userT.get(i).preferredName;
                break;
            } else {
                savedNO="";
                savedName="";
            }
        }
        Log.d("rgvfkdo",""+userT.size());
        if (savedNO != null && !savedNO.equals("")) {
            TextView userName = dialog.findViewById(R.id.userName);
            userName.setText(savedName);

            TextView userContectNo = dialog.findViewById(R.id.userContactNo);
            userContectNo.setText(savedNO);

            ImageView buttonCancel = dialog.findViewById(R.id.btnClose);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(wlp);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, ctx.getResources().getDisplayMetrics());
            window.setAttributes(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // As for incoming calls, shown only when the user has granted overlay permission.
            if (Settings.canDrawOverlays(ctx)) {
                dialog.show();
            }
        }
    }
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
        dialog.dismiss();
        Log.d("TESTLOG", "onOutgoingCallEnded: Incoming Call"+number);
    }
    protected void onMissedCall(Context ctx, String number, Date start){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        Log.d("TESTLOG", "onMissedCall: Incoming Call"+number);
    }

    /**
     * Sets up the same layout and close button but shows the dialog directly, with no employee
     * lookup, sizing, window type or permission check.
     */
    private void showDialog() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_call_dialog);
        ImageView buttonCancel = dialog.findViewById(R.id.btnClose);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
