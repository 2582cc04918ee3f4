/*
 * Decides, at launch, which screen opens next, based on subscription and news licence status. In
 * onCreate, a launch whose "BirthDay" extra matches a stored employee opens that employee's detail
 * screen straight away. Any other launch calls checkSubscription. When online, it posts the stored
 * auth cookie values and domain to the backend and turns the reply into two flags,
 * isSubscriptionAvailable and isNewsAvailable. When offline, it derives the same flags from status
 * strings cached by earlier replies. The flags are saved to the "subscription" preferences and
 * passed to MainActivity, or an expiry message is shown when both are false; request failures are
 * sent to ErrorLogService.
 */
package com.jalrafen.hrd365.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.model.AllEmployee_Table;
import com.jalrafen.hrd365.model.ErrorLog;
import com.jalrafen.hrd365.utils.AlarmUtils;
import com.jalrafen.hrd365.utils.CommonUtils;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.DialogUtil;
import com.jalrafen.hrd365.utils.ErrorLogService;
import com.jalrafen.hrd365.utils.LogUtil;
import com.jalrafen.hrd365.utils.MemoryUtils;
import com.jalrafen.hrd365.utils.NetworkDetector;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Launcher-style gate with no user interaction of its own: it either forwards to another activity
 * and finishes, or stays open behind a dialog.
 */
public class CheckActivity extends AppCompatActivity {
    private static final String TAG = CheckActivity.class.getSimpleName();
    /**
     * Both flags start false and are only raised by checkSubscription; their final values choose
     * between MainActivity and the expiry message.
     */
    private boolean isSubscriptionAvailable = false, isNewsAvailable = false;
    /**
     * Created only on the online path, so every dismiss call checks it for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * isFromNotification later decides whether MainActivity is asked to open the news section;
     * isFrom is recorded here but not read again in this class.
     */
    private boolean isFrom = false, isFromNotification = false, isBirthDayNotification = false;
    /**
     * Starts empty so that isEmpty and get are well-defined even when no "BirthDay" extra arrives;
     * the query on the birthday path replaces it.
     */
    ArrayList<AllEmployee> userT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Removing Title Bar **/
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
         /*** Setting LayoutView ***/
        setContentView(R.layout.activity_splash);
        userT = new ArrayList<>();
        // Extras are inspected before any routing, because the birthday branch below must run
        // instead of the network check, not after it.
        if (getIntent() != null) {
            if (getIntent().hasExtra("From"))
                isFrom = true;
            // An intent carrying both "To" and "BirthDay" falls into the else branch, so the
            // birthday lookup takes priority over the notification flag.
            if (getIntent().hasExtra("To") && !getIntent().hasExtra("BirthDay"))
                isFromNotification = true;
            else {
                if (getIntent().hasExtra("BirthDay")) {
                    // The "BirthDay" extra is a work email. Only the first matching stored
                    // employee is shown; with no match the launch goes on as an ordinary one.
                    userT = (ArrayList<AllEmployee>) SQLite.select().from(AllEmployee.class)
                            .where(AllEmployee_Table.workEmail.eq(getIntent().getStringExtra("BirthDay"))).queryList();
                    isBirthDayNotification = !userT.isEmpty();
                }
            }
        }

        if (isBirthDayNotification) {
            Intent intent = new Intent(CheckActivity.this, EmpDetailActivity.class);
            Bundle mBundle = new Bundle();
            // isBirthDayNotification is only true when the query returned at least one row, so
            // index 0 exists here.
            mBundle.putSerializable("Emp", userT.get(0));
            intent.putExtras(mBundle);
            // Marks the detail screen as opened from this launch path; the subscription check is
            // skipped entirely here.
            intent.putExtra("ManageBack","YES");
            startActivity(intent);
            // Finishing removes the splash screen from the back stack before the detail screen
            // appears.
            finish();
        } else {
            // Only non-birthday launches reach the subscription check, whether online or offline.
            checkSubscription();
        }
        /** Analytics **/
        EmpDirectoryApp.getInstance().trackScreenView("Handler screen");


    }

    /**
     * checking subscription is available get related news
     **/
    private void checkSubscription() {
        /** Network checking **/
        if (NetworkDetector.checkNetworkStatus(this)) {
            /**low memory checking **/
            if (MemoryUtils.getAvailableMemory(this) != null) {
                // The request is only sent when memory info is returned and not flagged as low; a
                // null result and a low-memory result both show the same alert and leave the user
                // on this screen.
                if (!MemoryUtils.getAvailableMemory(this).lowMemory) {
                    progressDialog = new ProgressDialog(this);
                    // Not cancelable, so the user cannot leave the splash while the request is in
                    // flight; each response path dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.show();

                    JSONObject object = new JSONObject();
                    // If any put throws, the exception is only logged and the request is still
                    // sent with whatever fields were added before it.
                    try {
                        object.put("FedAuthName", "FedAuth");
                        object.put("FedAuthValue", Constant.getStringPreferences(this, "preFedAuth", "preKeyFedAuth"));
                        object.put("rtFaName", "rtFa");
                        object.put("rtFaValue", Constant.getStringPreferences(this, "preRtfa", "preKeyRtfa"));
                        // spUrl, FedDomainName and rtfaDomainName all carry the same stored
                        // domain-name preference.
                        object.put("spUrl", Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));
                        object.put("FedDomainName", Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));
                        object.put("rtfaDomainName", Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));
                    } catch (Exception e) {
                        LogUtil.displayException(TAG, e);
                    }

                    // auth cookie values are left out of the log
                    LogUtil.displayErrorLog(TAG, "AUTH_CHECK: " + object.optString("spUrl"));

                    // Volley delivers both listeners on the main thread, so the callbacks below
                    // can touch the dialog and start activities directly.
                    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://app-backend.example/api/ListDetails/getOAuthTokenForHRD ", object,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    LogUtil.displayErrorLog("AUTH_CHECK Response", response.toString());

                                    try {
                                        // Dismissed before any navigation, so the dialog is gone
                                        // before the next activity starts; the finally block
                                        // repeats this for every exit path.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        String status, message;
                                        status = response.optString("Status");
                                        message = response.optString("Message");
                                        // An empty or missing Status leaves
                                        // isSubscriptionAvailable at its current value and the
                                        // stored preferences untouched. A Status of "false" in any
                                        // letter case, such as "False", clears the flag. Any other
                                        // non-empty value, such as "true", goes on to the date
                                        // check.
                                        if (!TextUtils.isEmpty(status)) {
                                            if ("false".equalsIgnoreCase(status)) {
                                                Constant.setBooleanPreferences(CheckActivity.this, "prefSubscription", "preKeySubscription", false);
                                                isSubscriptionAvailable = false;
                                            } else {
                                                // The full reply is stored before
                                                // isSubscriptionDateExpired runs, so the date check
                                                // sees the newest status, and the offline path can
                                                // reuse it later.
                                                Constant.setStringPreferences(CheckActivity.this, "prefSubscriptionStatus", "preKeySubscriptionStatus", response.toString());
                                                if (!CommonUtils.isSubscriptionDateExpired(CheckActivity.this)) {
                                                    Constant.setBooleanPreferences(CheckActivity.this, "prefSubscription", "preKeySubscription", true);
                                                    isSubscriptionAvailable = true;

                                                    // An alarm is scheduled only when the subscription
                                                    // is valid and not expired.
                                                    AlarmUtils.createAlarm(CheckActivity.this, response);
                                                } else {
                                                    Constant.setBooleanPreferences(CheckActivity.this, "prefSubscription", "preKeySubscription", false);
                                                    isSubscriptionAvailable = false;
                                                }

                                            }
                                        }
                                        // The news licence is evaluated independently of the main
                                        // subscription, so either one alone is enough to enter the
                                        // app.
                                        JSONObject newsObject = response.optJSONObject("NewsTickerLic"); // checking subscription details for news
                                        if (newsObject != null) {
                                            String newsStatus;
                                            newsStatus = newsObject.optString("Status");
                                            // An empty news Status clears only the in-memory flag
                                            // and leaves the stored prefNewsStatusActive value
                                            // unchanged, unlike a missing NewsTickerLic object,
                                            // which clears both.
                                            if (!TextUtils.isEmpty(newsStatus)) {
                                                if ("false".equalsIgnoreCase(newsStatus)) {
                                                    Constant.setBooleanPreferences(CheckActivity.this, "prefNewsStatusActive", "preKeyNewsStatusActive", false);
                                                    isNewsAvailable = false;
                                                } else {
                                                    // Same order as the subscription branch: the news
                                                    // object is cached first, then its expiry date is
                                                    // checked.
                                                    Constant.setStringPreferences(CheckActivity.this, "prefNewsStatus", "preKeyNewsStatus", newsObject.toString());
                                                    if (!CommonUtils.isNewsDateExpired(CheckActivity.this)) {
                                                        Constant.setBooleanPreferences(CheckActivity.this, "prefNewsStatusActive", "preKeyNewsStatusActive", true);
                                                        isNewsAvailable = true;

                                                        AlarmUtils.createAlarmForNews(CheckActivity.this, newsObject);
                                                    } else {
                                                        Constant.setBooleanPreferences(CheckActivity.this, "prefNewsStatusActive", "preKeyNewsStatusActive", false);
                                                        isNewsAvailable = false;
                                                    }
                                                }
                                            } else {
                                                isNewsAvailable = false;
                                            }
                                        } else {
                                            Constant.setBooleanPreferences(CheckActivity.this, "prefNewsStatusActive", "preKeyNewsStatusActive", false);
                                            isNewsAvailable = false;
                                        }

                                        // When neither licence is valid, the server's Message text
                                        // is shown and the activity is not finished, so the user
                                        // stays on the splash.
                                        if (!isSubscriptionAvailable && !isNewsAvailable) {
                                            CommonUtils.displaySubscriptionExpireMsg(CheckActivity.this, message, TAG);
                                        } else {
                                            if (isBirthDayNotification) {
                                                Intent intent = new Intent(CheckActivity.this, EmpDetailActivity.class);
                                                Bundle mBundle = new Bundle();
                                                mBundle.putSerializable("Emp", userT.get(0));
                                                intent.putExtras(mBundle);
                                                startActivity(intent);
                                            } else {
                                                LogUtil.displayErrorLog(TAG, "From Notification");
                                                Intent intent = new Intent(CheckActivity.this, MainActivity.class);
                                                // The "To"="News" extra is only added when the app
                                                // was opened from a notification and the news
                                                // licence is valid; otherwise MainActivity opens
                                                // normally.
                                                if (isNewsAvailable && isFromNotification) {
                                                    intent.putExtra("To", "News");
                                                }
                                                Log.d("isNewsAvailableCheck", String.valueOf(isNewsAvailable));
                                                // The flags are both persisted and sent as extras,
                                                // so MainActivity receives them and they also
                                                // outlast this launch.
                                                SharedPreferences.Editor editor = getSharedPreferences("subscription", MODE_PRIVATE).edit();
                                                editor.putBoolean("isSubscriptionAvailable", isSubscriptionAvailable);
                                                editor.putBoolean("isNewsAvailable", isNewsAvailable);
                                                editor.apply();
                                                intent.putExtra("isSubscriptionAvailable", isSubscriptionAvailable);
                                                intent.putExtra("isNewsAvailable", isNewsAvailable);
                                                startActivity(intent);
                                                // Finishing here keeps back navigation from
                                                // MainActivity from returning to the splash.
                                                finish();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.displayException(TAG, e);
                                        DialogUtil.showOkButtonDialog(CheckActivity.this, getString(R.string.alert), getString(R.string.something_went_wrong));

                                    /* Report the error through ErrorLogService */
                                        try {
                                            ErrorLog errorLog = new ErrorLog();
                                            errorLog.setDomainName(Constant.getStringPreferences(CheckActivity.this, "preDomainName", "preKeyDomainName"));
                                            errorLog.setErrorAPIName("getOAuthToken");
                                            errorLog.setErrorMessageOnDevice(getString(R.string.something_went_wrong));
                                            // Falls back to the exception's class name when its
                                            // message is null or empty, so the report always has
                                            // some text.
                                            errorLog.setErrorMessageActual(TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
                                            // The error is reported as a server error ("1"), even
                                            // though the failure here came from processing on the
                                            // device.
                                            errorLog.setIsServerError("1");
                                            errorLog.setScreenName("Handler screen");
                                            errorLog.setDeviceModel(Constant.DEVICE_INFO);
                                            errorLog.setDeviceType("Android_Hrd");

                                            ArrayList<ErrorLog> errorLogArrayList = new ArrayList<>();
                                            errorLogArrayList.add(errorLog);

                                            Intent intent = new Intent(CheckActivity.this, ErrorLogService.class);
                                            intent.putExtra("ERROR_LIST", errorLogArrayList);
                                            // The report is handed to ErrorLogService as a
                                            // one-element list under "ERROR_LIST"; a failure while
                                            // building or sending it is only logged.
                                            startService(intent);
                                        } catch (Exception ex) {
                                            LogUtil.displayException(TAG, ex);
                                        }
                                    } finally {
                                        // Runs on every exit from onResponse, including one
                                        // through the catch block, so the non-cancelable dialog
                                        // cannot stay on screen.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                LogUtil.displayException(TAG, e);
                            }
                            // error.getMessage() may be null, so the log line can read "Error:
                            // null".
                            VolleyLog.e(TAG, "Error: " + error.getMessage());

                            /* Report the error through ErrorLogService */
                            try {
                                ErrorLog errorLog = new ErrorLog();
                                errorLog.setDomainName(Constant.getStringPreferences(CheckActivity.this, "preDomainName", "preKeyDomainName"));
                                errorLog.setErrorAPIName("getOAuthToken");
                                errorLog.setErrorMessageOnDevice(getString(R.string.something_went_wrong));
                                // Same fallback as the success path: the VolleyError class name
                                // stands in when it has no message.
                                errorLog.setErrorMessageActual(TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage());
                                errorLog.setIsServerError("1");
                                errorLog.setScreenName("Handler screen");
                                errorLog.setDeviceModel(Constant.DEVICE_INFO);
                                errorLog.setDeviceType("Android_Hrd");

                                ArrayList<ErrorLog> errorLogArrayList = new ArrayList<>();
                                errorLogArrayList.add(errorLog);

                                Intent intent = new Intent(CheckActivity.this, ErrorLogService.class);
                                intent.putExtra("ERROR_LIST", errorLogArrayList);
                                startService(intent);
                            } catch (Exception ex) {
                                LogUtil.displayException(TAG, ex);
                            }
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<>();
                            return headers;
                        }
                    };

                    // 1000 * 120 = 120000 ms, a two-minute timeout per attempt, with Volley's
                    // default retry count and backoff multiplier.
                    jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(1000 * 120, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // The request goes on the app-wide queue, so it keeps running after this
                    // method returns; the result arrives only through the listeners above.
                    EmpDirectoryApp.getInstance().getRequestQueue().add(jsonObjReq);
                } else {
                    DialogUtil.showOkButtonDialog(this, getString(R.string.alert), getString(R.string.low_memory_msg));
                }
            } else {
                DialogUtil.showOkButtonDialog(this, getString(R.string.alert), getString(R.string.low_memory_msg));
            }
        } else { // network not available
            // checking subscription
            if (!TextUtils.isEmpty(Constant.getStringPreferences(CheckActivity.this, "prefSubscriptionStatus", "preKeySubscriptionStatus"))) {
                // Only the in-memory flag is set here; unlike the online path, the
                // prefSubscription boolean is not rewritten and no alarm is scheduled.
                if (!CommonUtils.isSubscriptionDateExpired(CheckActivity.this)) {
                    isSubscriptionAvailable = true;
                } else {
                    isSubscriptionAvailable = false;
                }
            } else {
                isSubscriptionAvailable = false;
            }

            // checking news subscription
            if (!TextUtils.isEmpty(Constant.getStringPreferences(CheckActivity.this, "prefNewsStatus", "preKeyNewsStatus"))) {
                if (!CommonUtils.isNewsDateExpired(CheckActivity.this)) {
                    isNewsAvailable = true;
                } else {
                    isNewsAvailable = false;
                }
            } else {
                isNewsAvailable = false;
            }

            // The offline expiry message has no server text, so an empty string is passed.
            if (!isSubscriptionAvailable && !isNewsAvailable) {
                CommonUtils.displaySubscriptionExpireMsg(CheckActivity.this, "", TAG);
            } else {
                SharedPreferences.Editor editor = getSharedPreferences("subscription", MODE_PRIVATE).edit();
                editor.putBoolean("isSubscriptionAvailable", isSubscriptionAvailable);
                editor.putBoolean("isNewsAvailable", isNewsAvailable);
                editor.apply();
                // The offline launch never adds the "To" extra, so a notification launch without
                // network opens MainActivity at its default screen.
                Intent intent = new Intent(CheckActivity.this, MainActivity.class);
                intent.putExtra("isSubscriptionAvailable", isSubscriptionAvailable);
                intent.putExtra("isNewsAvailable", isNewsAvailable);
                startActivity(intent);
                finish();
            }
        }
    }
}
