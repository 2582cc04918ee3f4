/*
 * Runs the server check that both repeating alarms trigger. It posts the stored auth cookie values
 * and domain to the service URL. From the JSON reply it sets the subscription and news flags in
 * preferences and reschedules their alarms through AlarmUtils. The incoming intent's action is not
 * read, so either alarm leads to the same request and the same handling of both parts of the
 * reply. The request goes onto the app's shared Volley queue, and onHandleIntent returns as soon
 * as it is queued.
 */
package com.jalrafen.hrd365.utils;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckSubscriptionService extends IntentService {

    public static final String TAG = "CheckSubscriptionService";

    /**
     * IntentService needs a no-argument constructor; the name labels its worker thread.
     */
    public CheckSubscriptionService() {
        super("CheckSubscriptionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.appendLog("CheckSubscriptionService");
        // The body holds cookie name/value pairs for FedAuth and rtFa plus the stored domain,
        // which is sent three times: as spUrl and as both cookie domains.
        JSONObject object = new JSONObject();
        try {
            object.put("FedAuthName", "FedAuth");
            object.put("FedAuthValue",
                    Constant.getStringPreferences(this, "preFedAuth", "preKeyFedAuth"));
            object.put("rtFaName", "rtFa");
            object.put("rtFaValue",
                    Constant.getStringPreferences(this, "preRtfa", "preKeyRtfa"));
            object.put("spUrl",
                    Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));
            object.put("FedDomainName",
                    Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));
            object.put("rtfaDomainName",
                    Constant.getStringPreferences(this, "preDomainName", "preKeyDomainName"));

        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
        }
        // the request body carries auth cookies, so it is not logged
        LogUtil.displayErrorLog(TAG, "AUTH_CHECK");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://hrd-service.example/api/ListDetails/getOAuthTokenForHRD ", object,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.appendLog("CheckSubscriptionService AUTH_CHECK Response: " + response.toString());
                        LogUtil.displayErrorLog(TAG + " :AUTH_CHECK Response", response.toString());

                        try {
                            // Status "false" in any letter case turns the subscription flag off
                            // and leaves the alarms as they are. Any other non-empty value turns
                            // it on and reschedules from this reply's top-level endDt. A missing
                            // or empty Status changes nothing.
                            String status = response.optString("Status");
                            if (!TextUtils.isEmpty(status)) {
                                if ("false".equalsIgnoreCase(status)) {
                                    Constant.setBooleanPreferences(CheckSubscriptionService.this,
                                            "prefSubscription", "preKeySubscription", false);
                                } else {
                                    Constant.setBooleanPreferences(CheckSubscriptionService.this,
                                            "prefSubscription", "preKeySubscription", true);
                                    AlarmUtils.createAlarm(CheckSubscriptionService.this, response);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.displayException(TAG, e);
                        }
                        // A separate try block lets the news part run even when the subscription
                        // part failed.
                        try {

                            // A missing NewsTickerLic clears the news-active flag. When it is
                            // present, the news state follows the nested object's own Status.
                            JSONObject object = response.optJSONObject("NewsTickerLic");
                            if(object == null){
                                Constant.setBooleanPreferences(CheckSubscriptionService.this,
                                        "prefNewsStatusActive", "preKeyNewsStatusActive", false);
                            }else {
                                String status = object.optString("Status");
                                if (!TextUtils.isEmpty(status)) {
                                    if ("false".equalsIgnoreCase(status)) {
                                        Constant.setBooleanPreferences(CheckSubscriptionService.this,
                                                "prefNewsStatusActive", "preKeyNewsStatusActive", false);
                                    } else {
                                        // Saved before scheduling so that BootReceiver can rebuild
                                        // the news alarm from the same JSON.
                                        Constant.setStringPreferences(CheckSubscriptionService.this,
                                                "prefNewsStatus", "preKeyNewsStatus", object.toString());

                                        Constant.setBooleanPreferences(CheckSubscriptionService.this,
                                                "prefNewsStatusActive", "preKeyNewsStatusActive", true);

                                        AlarmUtils.createAlarmForNews(CheckSubscriptionService.this, object);

                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.displayException(TAG, e);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged: the flags stay as they were and any existing
                        // alarm keeps repeating, so the check runs again at the next interval.
                        VolleyLog.e(TAG, "Error: " + error.getMessage());
                        LogUtil.appendLog("CheckSubscriptionService AUTH_CHECK error: " + error.getMessage());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent; the auth values travel in the body fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            };

        };
        // The timeout starts at 120,000 ms; with Volley's default of one retry and backoff
        // multiplier 1, the retry allows 240,000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue delivers the callbacks later, after onHandleIntent has already returned.
        EmpDirectoryApp.getInstance().getRequestQueue().add(jsonObjReq);
    }
}
