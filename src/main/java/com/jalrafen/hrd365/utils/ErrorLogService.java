/*
 * Uploads batches of ErrorLog records, or stores them locally when they cannot be sent.
 * IntentService handles each Intent on a worker thread, one at a time. onHandleIntent reads the
 * list under PARAM_NAME, turns each record into a JSON object with null or empty fields as "", and
 * POSTs {"ErrorLogs":[...]} to URL_ERROR_LOG through the app-wide Volley queue. A response with
 * StatusCode 1 clears the whole ErrorLog table. A Volley error saves the batch to
 * DirectoryDatabase in an async DBFlow transaction, and a missing network connection takes that
 * same save path without sending anything.
 */
package com.jalrafen.hrd365.utils;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.database.DirectoryDatabase;
import com.jalrafen.hrd365.model.ErrorLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as an IntentService, so callers start it with an Intent carrying the batch and do not wait
 * for a result.
 */
public class ErrorLogService extends IntentService {
    private static final String TAG = ErrorLogService.class.getSimpleName();
    /**
     * Senders must put a Serializable ArrayList<ErrorLog> under this key; the cast below assumes
     * that exact type.
     */
    public static final String PARAM_NAME = "ERROR_LIST";

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public ErrorLogService() {
        super("ErrorLogService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null Intent is ignored.
        if (intent != null) {
            // A local, not a field: the error callback runs after later intents have been handled
            // and must still save this intent's batch.
            final ArrayList<ErrorLog> errorLogArrayList = (ArrayList<ErrorLog>) intent.getSerializableExtra(PARAM_NAME);
            // A null or empty batch produces neither a request nor a database write.
            if (errorLogArrayList != null && !errorLogArrayList.isEmpty()) {
                // When this check reports no network, the request is skipped and the batch goes
                // straight to local storage below.
                if (NetworkDetector.checkNetworkStatus(this)) {
                    JSONObject jsonObjectParent = new JSONObject();
                    JSONArray jsonArrayParent = new JSONArray();
                    try {
                        for (int i = 0; i < errorLogArrayList.size(); i++) {
                            JSONObject jsonObjectChild = new JSONObject();
                            // TextUtils.isEmpty is true for both null and "", so either becomes
                            // "". This keeps every key in the object, since JSONObject.put with a
                            // null value would remove the key instead of sending it.
                            jsonObjectChild.put("DomainName", (TextUtils.isEmpty(errorLogArrayList.get(i).getDomainName())) ? "" : errorLogArrayList.get(i).getDomainName());
                            jsonObjectChild.put("ScreenName", (TextUtils.isEmpty(errorLogArrayList.get(i).getScreenName())) ? "" : errorLogArrayList.get(i).getScreenName());
                            jsonObjectChild.put("ErrorMessageOnDevice", (TextUtils.isEmpty(errorLogArrayList.get(i).getErrorMessageOnDevice())) ? "" : errorLogArrayList.get(i).getErrorMessageOnDevice());
                            jsonObjectChild.put("ErrorMessageActual", (TextUtils.isEmpty(errorLogArrayList.get(i).getErrorMessageActual())) ? "" : errorLogArrayList.get(i).getErrorMessageActual());
                            jsonObjectChild.put("ErrorAPIName", (TextUtils.isEmpty(errorLogArrayList.get(i).getErrorAPIName())) ? "" : errorLogArrayList.get(i).getErrorAPIName());
                            jsonObjectChild.put("DeviceModel", (TextUtils.isEmpty(errorLogArrayList.get(i).getDeviceModel())) ? "" : errorLogArrayList.get(i).getDeviceModel());
                            jsonObjectChild.put("DeviceType", (TextUtils.isEmpty(errorLogArrayList.get(i).getDeviceType())) ? "" : errorLogArrayList.get(i).getDeviceType());
                            // IsServerError is read as a String, so it is sent as a JSON string
                            // rather than a boolean.
                            jsonObjectChild.put("IsServerError", (TextUtils.isEmpty(errorLogArrayList.get(i).getIsServerError())) ? "" : errorLogArrayList.get(i).getIsServerError());
                            jsonArrayParent.put(jsonObjectChild);
                        }
                        jsonObjectParent.put("ErrorLogs", jsonArrayParent);
                    } catch (Exception e) {
                        LogUtil.displayException(TAG, e);
                    }
                    LogUtil.displayErrorLog(TAG, jsonObjectParent.toString());
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            Constant.URL_ERROR_LOG, jsonObjectParent, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.displayErrorLog(TAG + " Response", response.toString());
                            try {
                                // optInt returns 0 when StatusCode is missing or not numeric, so
                                // only a status of 1 clears stored logs.
                                if (1 == response.optInt("StatusCode")) {
                                    // Delete.table removes every ErrorLog row, not just this
                                    // batch. Rows saved earlier by the offline or error paths are
                                    // cleared too once any later upload succeeds.
                                    Delete.table(ErrorLog.class);
                                }
                            } catch (Exception e) {
                                LogUtil.displayException(TAG, e);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // From here on, any request failure, including a timeout after the
                            // retry, leads to the batch being saved.
                            VolleyLog.e(TAG, "Error: " + error.getMessage());
                            try {
                                // The transaction runs asynchronously, calling processModel once
                                // per record in the list, then one of the error or success
                                // callbacks; both only log.
                                FlowManager.getDatabase(DirectoryDatabase.class).beginTransactionAsync(new ProcessModelTransaction.Builder<ErrorLog>(new ProcessModelTransaction.ProcessModel<ErrorLog>() {
                                    @Override
                                    public void processModel(ErrorLog errorLog, DatabaseWrapper wrapper) {
                                        // DBFlow's save() inserts the row, or updates it if a row
                                        // with the same primary key exists.
                                        errorLog.save();
                                    }
                                }).addAll(errorLogArrayList).build()).error(new Transaction.Error() {
                                    @Override
                                    public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                        LogUtil.displayErrorLog("ErrorLog DB INsertion", "Failed");
                                    }
                                }).success(new Transaction.Success() {
                                    @Override
                                    public void onSuccess(@NonNull Transaction transaction) {
                                        LogUtil.displayErrorLog("ErrorLog DB INsertion", "Success");
                                    }
                                }).build().execute();
                            } catch (Exception e) {
                                LogUtil.displayException(TAG, e);
                            }
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Returns an empty map, so the request goes out with no extra headers.
                            return new HashMap<>();
                        }
                    };
                    // The policy allows one retry with a 120000 ms timeout and backoff multiplier
                    // 1.0. Volley grows the timeout by timeout × multiplier, so the retry waits
                    // 240000 ms, and a failing send can take about 360 s before onErrorResponse
                    // runs.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
                    // add() only queues the request. onHandleIntent returns right away, and the
                    // response callbacks arrive later on Volley's delivery thread, the main thread
                    // by default.
                    EmpDirectoryApp.getInstance().getRequestQueue().add(jsonObjectRequest);
                } else {
                    try {
                        // This offline branch performs the same per-record async save as the error
                        // path, so each failure route stores the batch the same way.
                        FlowManager.getDatabase(DirectoryDatabase.class).beginTransactionAsync(new ProcessModelTransaction.Builder<ErrorLog>(new ProcessModelTransaction.ProcessModel<ErrorLog>() {
                            @Override
                            public void processModel(ErrorLog errorLog, DatabaseWrapper wrapper) {
                                errorLog.save();
                            }
                        }).addAll(errorLogArrayList).build()).error(new Transaction.Error() {
                            @Override
                            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                LogUtil.displayErrorLog("ErrorLog DB INsertion", "Failed");
                            }
                        }).success(new Transaction.Success() {
                            @Override
                            public void onSuccess(@NonNull Transaction transaction) {
                                LogUtil.displayErrorLog("ErrorLog DB INsertion", "Success");
                            }
                        }).build().execute();
                    } catch (Exception e) {
                        LogUtil.displayException(TAG, e);
                    }
                }
            }
        }
    }
}
