/*
 * Shows a list of news ticker items, using rows cached in a local Ticker table and refreshing them
 * from a remote POST service when a network is present. onCreateView loads the cache, then either
 * calls getNews or, when offline, shows a dialog and binds the cached rows. getNews builds a
 * Volley string request whose form fields come from stored preferences. On a success code the
 * response replaces both the in-memory list and the table, and a fresh adapter is bound. Failures
 * show an alert and hand a one-entry error record to ErrorLogService; the list, adapter and
 * progress dialog are fields shared by the view setup and the asynchronous callbacks.
 */
package com.jalrafen.hrd365.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.adapter.NewsAdapter;
import com.jalrafen.hrd365.database.DirectoryDatabase;
import com.jalrafen.hrd365.model.ErrorLog;
import com.jalrafen.hrd365.model.NewsResponse;
import com.jalrafen.hrd365.model.Ticker;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.DialogUtil;
import com.jalrafen.hrd365.utils.ErrorLogService;
import com.jalrafen.hrd365.utils.LogUtil;
import com.jalrafen.hrd365.utils.MemoryUtils;
import com.jalrafen.hrd365.utils.NetworkDetector;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsListFragment extends Fragment {
    /**
     * Argument keys written by newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "NewsListFragment";
    private String mParam1;
    private String mParam2;
    /**
     * Listener that receives interaction events; it is cleared in onDetach and checked for null
     * before use in onButtonPressed.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Host activity stored in onAttach(Activity) and used as the Context for views, dialogs,
     * strings and preferences, including inside the network callbacks that run later.
     */
    private Activity mActivity;
    /**
     * Created in getNews just before the request is queued and dismissed by whichever Volley
     * callback runs.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewNews;
    /**
     * Backing list handed to every NewsAdapter; it is cleared and refilled rather than replaced,
     * first from the table in onCreateView and later from the server response.
     */
    private ArrayList<Ticker> listNewsTicker = new ArrayList<>();
    /**
     * Rebuilt on each successful load rather than notified of changes.
     */
    private NewsAdapter newsAdapter;
    /**
     * Set in onCreate when a non-empty "From" argument is present; in this class it is read only
     * for the log line there.
     */
    private boolean shouldRefreshFragment = false;

    public NewsListFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both values in the arguments bundle under the param keys, so the framework can
     * restore them when it re-creates the fragment.
     */
    public static NewsListFragment newInstance(String param1, String param2) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the "From" key, not either param key; a missing or empty value leaves
            // shouldRefreshFragment false.
            mParam1 = getArguments().getString("From");
            if (!TextUtils.isEmpty(mParam1)) {
                shouldRefreshFragment = true;
            }
        }

        LogUtil.displayErrorLog(TAG, "From Notification: " + shouldRefreshFragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cached here because the fragment uses it as a Context throughout, even
        // inside the request callbacks.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_news_list, container, false);

        recyclerViewNews = v.findViewById(R.id.recyclerViewNews);
        LinearLayoutManager layoutManagerHistory = new LinearLayoutManager(mActivity);
        recyclerViewNews.setLayoutManager(layoutManagerHistory);

        // Clearing first keeps a re-created view from appending the cached rows a second time.
        listNewsTicker.clear();
        // Synchronous query of every cached Ticker row, run on the calling thread.
        listNewsTicker.addAll(SQLite.select().from(Ticker.class).queryList());
        // When online, the cached rows go into the list but no adapter is attached here, so the
        // screen stays empty until getNews gets a success response.
        if (NetworkDetector.checkNetworkStatus(mActivity)) {
            getNews();
        } else {
            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.net_not_found_title), mActivity.getString(R.string.net_not_found_msg));
            // With an empty cache nothing is bound, and the list stays blank behind the no-network
            // dialog.
            if (listNewsTicker.size() > 0) {
                newsAdapter = new NewsAdapter(mActivity, listNewsTicker);
                recyclerViewNews.setAdapter(newsAdapter);
            }
        }

        EmpDirectoryApp.getInstance().trackScreenView("News List Screen");
        return v;
    }

    /**
     * Forwards the uri only when a listener is set; with none the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Checks free memory, shows a blocking progress dialog and queues the POST on the app-wide
     * request queue, then returns; the result arrives later in the listener or the error listener
     * below.
     */
    private void getNews() {
        // A null memory result and a low-memory flag both end in the same low-memory dialog, and
        // no request is sent in either case.
        if (MemoryUtils.getAvailableMemory(mActivity) != null) {
            if (!MemoryUtils.getAvailableMemory(mActivity).lowMemory) {
                try {
                    // If showing the dialog throws, the failure is only logged and the request is
                    // still sent.
                    progressDialog = new ProgressDialog(mActivity);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(mActivity.getString(R.string.loading));
                    progressDialog.show();
                } catch (Exception e) {
                    LogUtil.displayException(TAG, e);
                }

                // url for news list service
                String url = "https://newsapi.example/api/ListDetails/GetNewsTickerData";
                // Volley's string request object
                StringRequest newsListRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtil.displayErrorLog("News Response", response);
                            // An empty body is reported as "no record found" rather than as an
                            // error.
                            if (!TextUtils.isEmpty(response)) {
                                Gson gson = new Gson();
                                NewsResponse newsResponse = gson.fromJson(response, NewsResponse.class);
                                if (newsResponse != null) {
                                    // Status code 1 means success and 2 leads to the logout
                                    // dialog. Any other value shows the server message, or the
                                    // generic text when that message is empty.
                                    if (1 == newsResponse.getStatusCode()) {
                                        listNewsTicker.clear();
                                        // The table is emptied synchronously before the
                                        // asynchronous save below, so after the save it holds only
                                        // the rows from this response.
                                        Delete.table(Ticker.class);
                                        // The cast needs getTicker to return an ArrayList; another
                                        // List type, or a null list reaching addAll, throws and
                                        // lands in the catch block with the generic alert and an
                                        // error record.
                                        ArrayList<Ticker> listNewsTemp = (ArrayList<Ticker>) newsResponse.getTicker();
                                        listNewsTicker.addAll(listNewsTemp);
                                        // Saves each ticker in a background transaction. The
                                        // callbacks only log the outcome, and the adapter below is
                                        // bound without waiting for the save to finish.
                                        FlowManager.getDatabase(DirectoryDatabase.class)
                                                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                                                        new ProcessModelTransaction.ProcessModel<Ticker>() {
                                                            @Override
                                                            public void processModel(Ticker model, DatabaseWrapper databaseWrapper) {
                                                                model.save();
                                                            }
                                                        }).addAll(listNewsTicker).build()).error(new Transaction.Error() {
                                            @Override
                                            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                                                LogUtil.displayErrorLog("NewsTicker DB INsertion", "Failed");
                                            }
                                        }).success(new Transaction.Success() {
                                            @Override
                                            public void onSuccess(@NonNull Transaction transaction) {
                                                LogUtil.displayErrorLog("NewsTicker DB INsertion", "Success");
                                            }
                                        }).build().execute();
                                        // A new adapter over the same list is set instead of
                                        // notifying the old one.
                                        newsAdapter = null;
                                        newsAdapter = new NewsAdapter(mActivity, listNewsTicker);
                                        recyclerViewNews.setAdapter(newsAdapter);
                                    } else if (2 == newsResponse.getStatusCode()) {
                                        String message = mActivity.getString(R.string.something_went_wrong);
                                        if (!TextUtils.isEmpty(newsResponse.getMessage())) {
                                            message = newsResponse.getMessage();
                                        }
                                        DialogUtil.showLogoutDialog(mActivity, message);

                                    } else {
                                        String message = mActivity.getString(R.string.something_went_wrong);
                                        if (!TextUtils.isEmpty(newsResponse.getMessage())) {
                                            message = newsResponse.getMessage();
                                        }
                                        DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), message);
                                    }
                                } else {
                                    DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));
                                }
                            } else {
                                DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.no_record_found));
                            }
                        } catch (Exception e) {
                            LogUtil.displayException(TAG, e);
                            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));

                            try {
                                // Builds one error record for the failure; the actual message
                                // falls back to the exception's class name when the message is
                                // empty, so that field is never blank.
                                ErrorLog errorLog = new ErrorLog();
                                errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                                errorLog.setErrorAPIName("GetNewsTickerData");
                                errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                                errorLog.setErrorMessageActual(TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
                                errorLog.setIsServerError("1");
                                errorLog.setScreenName("News List Screen");
                                errorLog.setDeviceModel(Constant.DEVICE_INFO);
                                errorLog.setDeviceType(Constant.DEVICE_TYPE);

                                ArrayList<ErrorLog> errorList = new ArrayList<ErrorLog>();
                                errorList.add(errorLog);

                                // getActivity() returns null once the fragment is detached; the
                                // NullPointerException that follows is caught below and only
                                // logged.
                                Intent errorLogService = new Intent(getActivity(), ErrorLogService.class);
                                errorLogService.putExtra(ErrorLogService.PARAM_NAME, errorList);
                                getActivity().startService(errorLogService);
                            } catch (Exception ex) {
                                LogUtil.displayException(TAG, ex);
                            }

                        } finally {
                            // Runs on every path through onResponse, so the progress dialog closes
                            // whether the response was handled or threw.
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                LogUtil.displayException(TAG, e);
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

                        // error.getMessage() may be null, in which case the concatenation logs the
                        // text "null".
                        VolleyLog.e(TAG, "Error: " + error.getMessage());
                        DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));

                        try {
                            // Same record as in the parse-failure path, except that the actual
                            // message comes from the VolleyError, falling back to its class name.
                            ErrorLog errorLog = new ErrorLog();
                            errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                            errorLog.setErrorAPIName("GetNewsTickerData");
                            errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                            errorLog.setErrorMessageActual(TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage());
                            errorLog.setIsServerError("1");
                            errorLog.setScreenName("News List Screen");
                            errorLog.setDeviceModel(Constant.DEVICE_INFO);
                            errorLog.setDeviceType(Constant.DEVICE_TYPE);

                            ArrayList<ErrorLog> errorList = new ArrayList<ErrorLog>();
                            errorList.add(errorLog);

                            Intent errorLogService = new Intent(getActivity(), ErrorLogService.class);
                            errorLogService.putExtra(ErrorLogService.PARAM_NAME, errorList);
                            getActivity().startService(errorLogService);
                        } catch (Exception ex) {
                            LogUtil.displayException(TAG, ex);
                        }
                    }
                }){
                    @Override
                    protected Map<String, String> getParams()
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("FedAuthName", "FedAuth");
                        params.put("FedAuthValue", Constant.getStringPreferences(mActivity, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH));
                        params.put("rtFaName", "rtFa");
                        params.put("rtFaValue", Constant.getStringPreferences(mActivity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
                        params.put("spUrl", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL));
                        params.put("FedDomainName", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                        params.put("rtfaDomainName",  Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        return headers;
                    }
                };
                // Timeout of 2 * 60 * 1000 = 120000 ms (two minutes) per attempt, with Volley's
                // default retry count and backoff multiplier.
                newsListRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued on the shared queue from the application instance; the callbacks above
                // run when it completes.
                EmpDirectoryApp.getInstance().getRequestQueue().add(newsListRequest);
            } else {
                // Show Alert Dialog
                DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
            }
        } else {
            // Reached when no memory information is available; shows the same low-memory message
            // as the low-memory branch.
            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
