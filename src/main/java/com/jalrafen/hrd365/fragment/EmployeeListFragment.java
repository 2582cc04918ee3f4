/*
 * Shows the employee directory as alphabetical sections. Employees, departments and locations are
 * read from the local DBFlow tables. Employees are grouped by the first letter of each preferred
 * name into a section map plus a list of "initial:offset" header strings, then bound to a
 * sticky-header RecyclerView with an alphabet strip beside it. A Volley sync replaces the cached
 * tables and regroups. Three map/header pairs hold the full, search and filter views, and the
 * isSearchOn and isFilterOn flags pick which pair is bound. Most state changes end with a
 * programmatic click on the list or grid icon, which rebuilds the layout manager and both
 * adapters.
 */
package com.jalrafen.hrd365.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.adapter.AlphabetAdapter;
import com.jalrafen.hrd365.adapter.EmployeeAdapter;
import com.jalrafen.hrd365.database.DirectoryDatabase;
import com.jalrafen.hrd365.database.TinyDB;
import com.jalrafen.hrd365.imageloader.ImageLoader;
import com.jalrafen.hrd365.model.AllDepartment;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.model.AllLocation;
import com.jalrafen.hrd365.model.Employee;
import com.jalrafen.hrd365.model.ErrorLog;
import com.jalrafen.hrd365.model.SettingModel;
import com.jalrafen.hrd365.utils.CommonUtils;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.DialogUtil;
import com.jalrafen.hrd365.utils.EasyPermissions;
import com.jalrafen.hrd365.utils.EndlessRecyclerViewScrollListener;
import com.jalrafen.hrd365.utils.ErrorLogService;
import com.jalrafen.hrd365.utils.LogUtil;
import com.jalrafen.hrd365.utils.MemoryUtils;
import com.jalrafen.hrd365.utils.NameComparator;
import com.jalrafen.hrd365.utils.NetworkDetector;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.codewaves.stickyheadergrid.StickyHeaderLinearLayoutManager;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives its own toolbar clicks, permission results, alphabet-strip taps (OnItemClicked) and the
 * employee adapter's search results (onSearch); every EmployeeAdapter it builds is given this
 * fragment as the search callback. mActivity, set in onAttach, is the context used for dialogs,
 * preferences and adapters, so the view code depends on attachment having happened first.
 */
public class EmployeeListFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, AlphabetAdapter.OnNewItemClickListener, EmployeeAdapter.OnSearchListener {

    private static final String TAG = "EmployeeListFragment";
    /**
     * Request code used when asking for the contacts-writing permission after a sync;
     * EasyPermissions gets it back through onRequestPermissionsResult.
     */
    private static final int RC_CALL_CONTACTS_PERM = 124;
    /**
     * Column count for grid mode. It is static and raised to 3 or 5 by onCreateView on larger
     * screens, so the value carries over to later instances in the same process; nothing in this
     * class lowers it back to 2.
     */
    private static int SPAN_SIZE_GRID = 2;
    /**
     * List mode is a one-column StickyHeaderGridLayoutManager, so both modes use the same layout
     * manager type and OnItemClicked can cast to it.
     */
    private static final int SPAN_SIZE_LIST = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Search modes held in mSelectedSearchOption; the chosen one is copied into the static
     * EmployeeAdapter.SEARCH_OPTION whenever the choice changes, the filter popup opens or search
     * is cleared.
     */
    public static final int SEARCH_BY_NAME = 1;
    public static final int SEARCH_BY_DEPT = 2;
    public static final int SEARCH_BY_LOCATION = 3;
    public static final int SEARCH_BY_JOB_TITLE = 4;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView, fastScroller;
    /**
     * Scratch list used while grouping: after populateAllEmployeeList it is the list stored for
     * the last section, not the whole directory. The first section of each regroup reuses whatever
     * list object this field holds, so it has to be empty before regrouping.
     */
    private ArrayList<AllEmployee> listEmployee = new ArrayList<>();
    /**
     * Employees matched by the latest department/location filter, deduplicated and name-sorted
     * before they are grouped into mapFilterDataChild.
     */
    private ArrayList<AllEmployee> listFilter = new ArrayList<>();
    /**
     * Plays the same role as listEmployee, for the grouping done in onSearch.
     */
    private ArrayList<AllEmployee> listSearch = new ArrayList<>();
    /**
     * Department and location lists shown in the filter popup. Selection is stored on these model
     * objects through isSelected, so check marks persist across popup openings until resetFilter
     * or a search-mode change clears them.
     */
    private ArrayList<AllDepartment> listDepartment = new ArrayList<>();
    private ArrayList<AllLocation> listLocation = new ArrayList<>();
    private RelativeLayout topLayout, rlSearch;
    /**
     * isListViewOptionSelected picks the layout (true for list, false for grid). isFilterOn and
     * isSearchOn decide which section set a rebuild binds: filter first, then search, then the
     * full set.
     */
    private boolean isListViewOptionSelected = true, isFilterOn = false, isSearchOn = false, isLoading = false;
    /**
     * mSelectedSearchOption holds one of the SEARCH_BY_ values and starts at name search.
     */
    private int mSelectedSearchOption = SEARCH_BY_NAME, mSearchIndex = 0;
    private Activity mActivity;
    private LinearLayout containerFilterDepartment, containerFilterLocation;
    private StickyHeaderLinearLayoutManager mLinearLayoutManager;
    private StickyHeaderGridLayoutManager mLayoutManager;
    /**
     * Section maps keyed by upper-case initial. LinkedHashMap keeps insertion order, so iteration
     * follows the order in which sections were opened. Each value is the list of employees in that
     * section; mapDataChild is the full directory and the other two are the search and filter
     * views.
     */
    private LinkedHashMap<String, List<AllEmployee>> mapDataChild;
    private LinkedHashMap<String, List<AllEmployee>> mapSearchDataChild;
    private LinkedHashMap<String, List<AllEmployee>> mapFilterDataChild;
    private TextView tvEmpCount;
    private ImageView ivList, ivGrid, ivSetting, ivSearchDropDown, ivSearch, ivFilter, tvFilterCount;
    private AlphabetAdapter alphabetAdapter;
    private EmployeeAdapter employeeAdapter;
    private TextDrawable.IBuilder mDrawableBuilder;
    private Button btnEdSearchClear;
    private EditText edSearch;
    private EndlessRecyclerViewScrollListener scrollListener, scrollListenerGrid;
    /**
     * Header lists parallel to the three maps, one entry per section in the form initial:offset,
     * where offset is the number of employees in earlier sections. Sections A with 3, B with 2 and
     * C give "A:0", "B:3", "C:5".
     */
    private List<String> listDataHeader = new ArrayList<>(), listSearchDataHeader = new ArrayList<>(), listFilterDataHeader = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    /**
     * popupFilter is the one filter popup in use; it is dismissed and set to null before a new one
     * is built or when a filter action closes it.
     */
    private PopupWindow popupSearch, popupSetting, popupFilter;
    private String mParam1;
    private String mParam2;
    private ArrayList<SettingModel> settingFilters = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmployeeListFragment.
     */
    public static EmployeeListFragment newInstance(String param1, String param2) {
        // onCreateView reads a boolean "SYNC" argument that this factory never sets, so a fragment
        // made here takes the cache-based path unless the caller adds that flag to the arguments
        // afterwards.
        EmployeeListFragment fragment = new EmployeeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unconsumed by this fragment.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is the context for nearly every later call, including the Volley callbacks. It
        // is assigned before onCreateView runs because attachment comes first in the fragment
        // lifecycle.
        this.mActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emp_list, container, false);
        tvEmpCount = view.findViewById(R.id.tvEmpCount);
        mDrawableBuilder = TextDrawable.builder().round();
        tvFilterCount = view.findViewById(R.id.tvFilterCount);
        edSearch = view.findViewById(R.id.edSearch);
        // The watcher is attached before any data is loaded; text typed before an adapter exists
        // only changes the flags and the clear button.
        edSearch.addTextChangedListener(textWatcher());
        btnEdSearchClear = view.findViewById(R.id.btnEdSearchClear);
        btnEdSearchClear.setOnClickListener(this);
        ivFilter = view.findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(this);
        ivSearch = view.findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
        ivGrid = view.findViewById(R.id.ivGrid);
        ivGrid.setOnClickListener(this);
        ivList = view.findViewById(R.id.ivList);
        ivList.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        fastScroller = view.findViewById(R.id.fast_scroller);
        fastScroller.setHasFixedSize(true);
        // The maps must exist before populateAllEmployeeList runs below, since it writes into
        // mapDataChild.
        mapDataChild = new LinkedHashMap<>();
        mapSearchDataChild = new LinkedHashMap<>();
        mapFilterDataChild = new LinkedHashMap<>();
        //Detect screen size of the device:
        try {
            // Works out the diagonal in inches from the pixel size over the physical dpi on each
            // axis. A 1080×2340 screen at 420 dpi is about 2.57 by 5.57 inches, roughly 6.1
            // diagonally, so the grid stays at 2 columns. A 1200×1920 screen at 200 dpi gives 6 by
            // 9.6, about 11.3, so the grid uses 5. Any failure only logs and keeps the current
            // span.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float yInches = dm.heightPixels / dm.ydpi;
            float xInches = dm.widthPixels / dm.xdpi;
            double diagonalInches = Math.sqrt(
                    xInches * xInches + yInches * yInches);
            LogUtil.displayErrorLog("Size=====", diagonalInches + "");
            if (diagonalInches >= 6.5) {
                SPAN_SIZE_GRID = 3;
                if (diagonalInches >= 9.0) {
                    // 9inch device or above
                    SPAN_SIZE_GRID = 5;
                }
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG,e);
        }
        // Sets up the shared image loader with the application context before the adapters below
        // are created.
        ImageLoader.getInstance(mActivity).init(mActivity.getApplicationContext());
        // Removals finish at once without animation: dispatchRemoveFinished tells the animator the
        // removal is done, and returning false means nothing is queued to run for it.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                dispatchRemoveFinished(holder);
                return false;
            }
        });
// Set per view toggle button selection
        ivList.setBackgroundResource(R.drawable.listview_selected);
        ivGrid.setBackgroundResource(R.drawable.gridview);
        // Bind the grid layout manager to the RecyclerView
        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
        mLayoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        // Starts in list mode with one column, matching the selected list icon and the initial
        // true of isListViewOptionSelected.
        recyclerView.setLayoutManager(mLayoutManager);
        // Shows the cached directory immediately; any sync started below replaces it when its
        // response arrives.
        populateAllEmployeeList();
        // Decides whether to sync. A SYNC argument forces a network sync. Otherwise a sync runs
        // when the cached department or location list is empty, or when nothing was grouped from
        // the employee cache. Without a connection the first two cases show a dialog instead,
        // while the last case starts the request without checking the network.
        if (getArguments() != null && getArguments().getBoolean("SYNC", false)) {
            if (getArguments().getBoolean("SYNC", false)) {
                if (NetworkDetector.checkNetworkStatus(mActivity))
                    getEmpListV();
                else {
                    DialogUtil.showOkButtonDialog(mActivity, getString(R.string.net_not_found_title),
                            getString(R.string.net_not_found_msg));
                }
            }
        } else {
            if (listLocation.size() == 0 || listDepartment.size() == 0) {
                if (NetworkDetector.checkNetworkStatus(mActivity))
                    getEmpListV();
                else {
                    DialogUtil.showOkButtonDialog(mActivity, getString(R.string.net_not_found_title),
                            getString(R.string.net_not_found_msg));
                }
            } else {
                // After a cache load, listEmployee holds the last section, so it is empty here
                // when the employee table gave no rows.
                if (listEmployee.size() == 0)
                    getEmpListV();
            }
        }
        // Returning true for Done consumes it, so TextView's default Done handling does not run;
        // other actions fall through to that default.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
        // Touching the search box with text in it switches to search mode and resets the filter
        edSearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edSearch.setCursorVisible(true);
                if (!edSearch.getText().toString().trim().equals("")) {
                    isSearchOn = true;
                    resetFilter();
                } else {
                    isSearchOn = false;
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });
        // Records a screen view named "Employee List Screen" through the application object each
        // time the view is created.
        EmpDirectoryApp.getInstance().trackScreenView("Employee List Screen");
        return view;
    }

    /**
     * Groups a caller-supplied, name-sorted list into mapDataChild and listDataHeader, appending
     * to what they already hold, then rebuilds both adapters over the full set. Tracing Amy, Anna,
     * Ben: Amy opens "A" with "A:0", and Anna joins A. Ben finds no "B", so the offset becomes 2,
     * a new list is stored under B and "B:2" is appended. An empty list changes nothing, including
     * the count text.
     */
    private void setItemInOrder(ArrayList<AllEmployee> list) {
        if (list.size() > 0) {
            int position = 0;
            int headerOffset = 0;
            for (AllEmployee emp : list) {
                // Takes the first character, then trims and uppercases it. The appended space
                // gives an empty preferred name the key "", as a leading space does.
                String sAlpha = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                // A known key means the employee continues the current run, so it goes into the
                // list object currently held in listEmployee.
                if (mapDataChild.containsKey(sAlpha)) {
                    listEmployee.add(emp);
                } else {
                    if (position == 0) {
                        String str = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                        // The first section's key is computed the same way as sAlpha, and the list
                        // stored for it is the current listEmployee object, which is why that list
                        // must start empty.
                        mapDataChild.put(str, listEmployee);
                        listDataHeader.add(str + ":" + 0);
                        listEmployee.add(emp);
                    } else {
                        if (mapDataChild.containsKey(sAlpha)){
                            listEmployee.add(emp);
                        }else {
                            // The offset grows by the size of the section just closed, so each
                            // header records how many employees come before its section.
                            headerOffset += listEmployee.size();
                            listEmployee = new ArrayList<>();
                            listDataHeader.add(sAlpha + ":" + headerOffset);
                            mapDataChild.put(sAlpha, listEmployee);
                            listEmployee.add(emp);
                        }
                    }
                }
                position++;
            }
            tvEmpCount.setText("");
            int sCount = 0;
            try {
                // The number shown is the sum of all section sizes, which equals the number of
                // employees grouped into mapDataChild.
                for (List<AllEmployee> lEmp : mapDataChild.values()) {
                    sCount += lEmp.size();
                }
                tvEmpCount.setText(String.valueOf(sCount));
            } catch (NumberFormatException nfe) {
                LogUtil.displayException(TAG,nfe);
            }
            // Fresh adapters replace the old ones. The alphabet strip gets its own vertical
            // LinearLayoutManager and reports taps to OnItemClicked through this fragment.
            employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader, isListViewOptionSelected, EmployeeListFragment.this,
                    mapDataChild);
            recyclerView.setAdapter(employeeAdapter);
            fastScroller.setLayoutManager(new LinearLayoutManager(mActivity));
            alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
            alphabetAdapter.setOnItemClickListener(this);
            fastScroller.setAdapter(alphabetAdapter);
            employeeAdapter.notifyChanged();
            alphabetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads all three cached tables, groups the employees into the full section set and rebuilds
     * the adapters. It appends to mapDataChild and listDataHeader and reuses listEmployee for its
     * first section, so a caller that regroups must clear all three first, as the sync response
     * does. With no cached employees, the department and location lists are still refreshed but
     * the views are left as they were.
     */
    private void populateAllEmployeeList() {
        ArrayList<AllEmployee> lEmp = new ArrayList<>();
        lEmp.addAll(SQLite.select().from(AllEmployee.class)
                .queryList());
        listDepartment.clear();
        listDepartment.addAll(SQLite.select().from(AllDepartment.class)
                .queryList());
        listLocation.clear();
        listLocation.addAll(SQLite.select().from(AllLocation.class)
                .queryList());
        if (lEmp.size() > 0) {
            int position = 0;
            int headerOffset = 0;
            // The grouping relies on rows arriving sorted by preferred name, so each initial forms
            // one contiguous run and listEmployee is always the list stored for the current
            // letter. An empty preferred name or a leading space gives a section key of "".
            for (AllEmployee emp : lEmp) {
                String sAlpha = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                if (mapDataChild.containsKey(sAlpha)) {
                    listEmployee.add(emp);
                } else {
                    if (position == 0) {
                        String str = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                        mapDataChild.put(str, listEmployee);
                        listDataHeader.add(str + ":" + 0);
                        listEmployee.add(emp);
                    } else {
                        if (mapDataChild.containsKey(sAlpha)) {
                            listEmployee.add(emp);
                        } else {
                            // Example: after sections A with 3 and B with 2, meeting "C" adds 2 to
                            // the running offset of 3, so the header becomes "C:5".
                            headerOffset += listEmployee.size();
                            listEmployee = new ArrayList<>();
                            listDataHeader.add(sAlpha + ":" + headerOffset);
                            mapDataChild.put(sAlpha, listEmployee);
                            listEmployee.add(emp);
                        }
                    }
                }
                position++;
            }
            tvEmpCount.setText("");
            int sCount = 0;
            LogUtil.displayErrorLog("Size", mapDataChild.size() + "," + listDataHeader.size() + " " + lEmp.size());
            try {
                for (List<AllEmployee> lEmp1 : mapDataChild.values()) {
                    sCount += lEmp1.size();
                }
                tvEmpCount.setText(String.valueOf(sCount));
            } catch (NumberFormatException nfe) {
                LogUtil.displayException(TAG,nfe);
            }
            // Every EmployeeAdapter receives the set it displays plus mapDataChild as its last
            // argument, whichever set is displayed, along with the list/grid flag and this
            // fragment as the search callback.
            employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader, isListViewOptionSelected, EmployeeListFragment.this,
                    mapDataChild);
            recyclerView.setAdapter(employeeAdapter);
            fastScroller.setLayoutManager(new LinearLayoutManager(mActivity));
            alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
            alphabetAdapter.setOnItemClickListener(this);
            fastScroller.setAdapter(alphabetAdapter);
            employeeAdapter.notifyChanged();
            alphabetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the settings that decide whether the filter popup shows its department and location
     * sections, and stores them in preferences for openFilterPopup to read. Nothing is sent when
     * memory info is unavailable or the system reports low memory; a dialog says so instead. It
     * runs on every onResume.
     */
    private void getSettingDetails() {
        if (MemoryUtils.getAvailableMemory(mActivity) != null) {
            if (MemoryUtils.getAvailableMemory(mActivity).lowMemory) {
                DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
                return;
            }
        } else {
            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
            return;
        }
        // The request body is built from stored preferences: the domain name (sent under two
        // keys), the URL and two further stored values, each paired with a fixed name. A failure
        // while building only logs, and the request still goes out with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FedDomainName", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
            jsonObject.put("rtFaName", "rtFa");
            jsonObject.put("rtFaValue", Constant.getStringPreferences(mActivity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
            jsonObject.put("rtfaDomainName", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
            jsonObject.put("FedAuthValue", Constant.getStringPreferences(mActivity, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH));
            jsonObject.put("FedAuthName", "FedAuth");
            jsonObject.put("spUrl", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL));
        } catch (Exception e) {
            LogUtil.displayException(TAG,e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://service.example/api/ListDetails/ListData", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.displayErrorLog("filterrr", response.toString());
                        try {
                            Gson gson = new Gson();
                            // Gson maps the whole response onto SettingModel. Status code 1 means
                            // success; any other code shows the server's message, or a generic one
                            // when that message is empty.
                            SettingModel settingResponse = gson.fromJson(response.toString(), SettingModel.class);
                            if (1 == settingResponse.getStatusCode()) {
                                // Dynamic setting results from API
                                String prefLocationFilter = settingResponse.getAddLocationFilters();
                                String prefDepartmentFilter = settingResponse.getAddDepartmentFilters();
                                Constant.setStringPreferences(getActivity(), Constant.PREF_Department_Filters_Enable_Disable, Constant.PREF_Department_Filters_Enable_Disable, prefDepartmentFilter);
                                Constant.setStringPreferences(getActivity(), Constant.PREF_Location_Filters_Enable_Disable, Constant.PREF_Location_Filters_Enable_Disable, prefLocationFilter);
                            } else {
                                String msg = mActivity.getString(R.string.something_went_wrong);
                                if (!TextUtils.isEmpty(settingResponse.getMessage()))
                                    msg = settingResponse.getMessage();
                                // The empty title means the dialog shows only the message.
                                DialogUtil.showOkButtonDialog(mActivity, "", msg);
                            }
                        } catch (Exception e) {
                            // A failure while handling the response shows a generic alert and
                            // hands an ErrorLog to ErrorLogService with the API name "ListData"; a
                            // failure in that reporting step is only logged.
                            LogUtil.displayException(TAG,e);
                            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));
                            try{
                                ErrorLog errorLog = new ErrorLog();
                                errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                                errorLog.setErrorAPIName("ListData");
                                errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                                errorLog.setErrorMessageActual(TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
                                errorLog.setIsServerError("1");
                                errorLog.setScreenName("Employee List Screen");
                                errorLog.setDeviceModel(Constant.DEVICE_INFO);
                                errorLog.setDeviceType(Constant.DEVICE_TYPE);
                                ArrayList<ErrorLog> errorLogList = new ArrayList<>();
                                errorLogList.add(errorLog);
                                Intent msgIntent = new Intent(getActivity(), ErrorLogService.class);
                                msgIntent.putExtra(ErrorLogService.PARAM_NAME, errorLogList);
                                getActivity().startService(msgIntent);
                            }catch (Exception ex){
                                LogUtil.displayException(TAG,ex);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Network or server errors are reported to ErrorLogService with the same API name, but
            // unlike a bad response they show no dialog here.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                try {
                    ErrorLog errorLog = new ErrorLog();
                    errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                    errorLog.setErrorAPIName("ListData");
                    errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                    errorLog.setErrorMessageActual(TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage());
                    errorLog.setIsServerError("1");
                    errorLog.setScreenName("Employee List Screen");
                    errorLog.setDeviceModel(Constant.DEVICE_INFO);
                    errorLog.setDeviceType(Constant.DEVICE_TYPE);
                    ArrayList<ErrorLog> errorLogList = new ArrayList<>();
                    errorLogList.add(errorLog);
                    Intent msgIntent = new Intent(getActivity(), ErrorLogService.class);
                    msgIntent.putExtra(ErrorLogService.PARAM_NAME, errorLogList);
                    getActivity().startService(msgIntent);
                } catch (Exception ex) {
                    LogUtil.displayException(TAG,ex);
                }
            }
        }) {

            // Returns an empty map, the same as Volley's default, so the request sends no extra
            // headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Initial timeout is 2 × 60000 = 120000 ms, with Volley's default retry count and backoff
        // multiplier applied on retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        EmpDirectoryApp.getInstance().getRequestQueue().add(jsonObjReq);
    }

    /**
     * Forwards a URI to the host listener when one is set; onDetach clears the listener, so
     * nothing is forwarded after detachment.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // In androidx Fragment this super call is what invokes onAttach(Activity) when the host is
        // an activity, and that overload is where mActivity gets set.
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Clearing the listener here means onButtonPressed becomes a no-op once the fragment
        // leaves its host.
        super.onDetach();
        mListener = null;
    }

    /**
     * Writes nothing into the bundle, so the search mode, filter selections and the list/grid
     * choice are not saved by this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Host-side callback that receives the URI passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // Running total for whichever count a case shows. Each path sums one map at most once, so
        // starting at 0 is enough.
        int i = 0;
        switch (v.getId()) {
            // Clear Search
            case R.id.btnEdSearchClear:
                // Clearing the text runs the text watcher's empty path synchronously, which resets
                // the flags, clears the search and filter data and rebuilds the view. The steps
                // below also reset the search option and the filter selection, and the final
                // performClick rebuilds once more with the settled state.
                edSearch.setText("");
                edSearch.setHint(getString(R.string.hint_search));
                mSelectedSearchOption = SEARCH_BY_NAME;
                // The static adapter option is reset together with the field, so the next search
                // matches by name again.
                EmployeeAdapter.SEARCH_OPTION = SEARCH_BY_NAME;
                isSearchOn = false;
                mSearchIndex = 0;
                edSearch.setCursorVisible(false);
                btnEdSearchClear.setVisibility(View.GONE);
                try {
                    for (List<AllEmployee> lEmp : mapDataChild.values()) {
                        i += lEmp.size();
                    }
                    tvEmpCount.setText("" + i);
                } catch (NumberFormatException nfe) {
                    LogUtil.displayException(TAG,nfe);
                }
                CommonUtils.hideKeyboard(mActivity, edSearch);
                // The search and filter maps are emptied here as well, so no later rebuild can
                // fall back to stale sections.
                if (mapSearchDataChild != null && mapSearchDataChild.size() > 0) {
                    mapSearchDataChild.clear();
                }
                if (mapFilterDataChild != null && mapFilterDataChild.size() > 0) {
                    mapFilterDataChild.clear();
                }
                // resetFilter unchecks every department and location and rebuilds the view itself
                // through performClick.
                resetFilter();
                if (isListViewOptionSelected) {
                    ivList.performClick();
                } else {
                    ivGrid.performClick();
                }
                break;
            // To set as per Grid view
            case R.id.ivGrid:
                // Switching from list to grid: the layout manager gets SPAN_SIZE_GRID columns. The
                // set is chosen filter first, but only when the filter map has sections; otherwise
                // search when it is on, otherwise the full set.
                if (isListViewOptionSelected) {
                    isListViewOptionSelected = !isListViewOptionSelected;
                    ivList.setBackgroundResource(R.drawable.listview);
                    ivGrid.setBackgroundResource(R.drawable.gridview_selected);
                    if (isFilterOn && mapFilterDataChild.size() > 0) {
                        employeeAdapter = null;
                        // The adapter takes the list/grid flag in its constructor, so a mode
                        // change builds a new adapter as well as a new layout manager.
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapFilterDataChild, listFilterDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this,
                                mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listFilterDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapFilterDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    } else {
                        if (isSearchOn) {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listSearchDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapSearchDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        } else {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        }
                    }
                } else {
                    // Already in grid view: rebuild the grid for the current data set
                    if (isFilterOn) {
                        // Already in grid mode, which is what performClick calls from elsewhere
                        // usually reach, acting as a refresh. Here the filter set is chosen on
                        // isFilterOn alone, so a filter that matched nobody stays shown as an
                        // empty grid.
                        employeeAdapter = null;
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapFilterDataChild, listFilterDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this,
                                mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listFilterDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapFilterDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    } else if (isSearchOn) {
                        employeeAdapter = null;
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this,
                                mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listSearchDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapSearchDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    } else {
                        employeeAdapter = null;
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this,
                                mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    }
                }
                break;
            // To set as per List view
            case R.id.ivList:
                // Switching from grid to list mirrors the grid case with one column: filter set
                // when it has sections, then search, then the full set.
                if (!isListViewOptionSelected) {
                    isListViewOptionSelected = !isListViewOptionSelected;
                    ivList.setBackgroundResource(R.drawable.listview_selected);
                    ivGrid.setBackgroundResource(R.drawable.gridview);
                    if (isFilterOn && mapFilterDataChild.size() > 0) {
                        employeeAdapter = null;
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapFilterDataChild, listFilterDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this, mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listFilterDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapFilterDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    } else {
                        if (isSearchOn) {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listSearchDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapSearchDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        } else {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        }
                    }
                } else {
                    // Already in list view: rebuild the list for the current data set
                    if (isFilterOn || isSearchOn) {
                        // The filter's sections when it is on and has any, else the search
                        // results, then the full set.
                        if (isFilterOn && mapFilterDataChild.size() > 0) {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapFilterDataChild, listFilterDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this, mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listFilterDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapFilterDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        } else if (isSearchOn) {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listSearchDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapSearchDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                        } else {
                            employeeAdapter = null;
                            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                            recyclerView.setLayoutManager(mLayoutManager);
                            employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader,
                                    isListViewOptionSelected, EmployeeListFragment.this,
                                    mapDataChild);
                            recyclerView.setAdapter(employeeAdapter);
                            alphabetAdapter = null;
                            alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
                            fastScroller.setAdapter(alphabetAdapter);
                            alphabetAdapter.setOnItemClickListener(this);
                            try {
                                for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                    i += lEmp.size();
                                }
                                tvEmpCount.setText("" + i);
                            } catch (NumberFormatException nfe) {
                                LogUtil.displayException(TAG,nfe);
                            }
                            employeeAdapter.notifyChanged();
                        }
                    } else {
                        // Neither filter nor search: the full set.
                        employeeAdapter = null;
                        mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
                        recyclerView.setLayoutManager(mLayoutManager);
                        employeeAdapter = new EmployeeAdapter(mActivity, mapDataChild, listDataHeader,
                                isListViewOptionSelected, EmployeeListFragment.this,
                                mapDataChild);
                        recyclerView.setAdapter(employeeAdapter);
                        alphabetAdapter = null;
                        alphabetAdapter = new AlphabetAdapter(mActivity, listDataHeader);
                        fastScroller.setAdapter(alphabetAdapter);
                        alphabetAdapter.setOnItemClickListener(this);
                        try {
                            for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                i += lEmp.size();
                            }
                            tvEmpCount.setText("" + i);
                        } catch (NumberFormatException nfe) {
                            LogUtil.displayException(TAG,nfe);
                        }
                        employeeAdapter.notifyChanged();
                    }
                }
                break;
            case R.id.ivFilter:
                // Opens the popup below the filter icon, which holds the department and location
                // check lists, the search-mode choice and the Apply and Clear buttons.
                openFilterPopup();
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing happens on grant beyond logging.
        LogUtil.displayErrorLog("onPermissionsGranted", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.permission_denied_message),
                R.string.setting, R.string.cancel, null, perms);
        LogUtil.displayErrorLog("onPermissionsDenied", "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this fragment as the PermissionCallbacks
        // receiver, which is how onPermissionsGranted and onPermissionsDenied are reached.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        LogUtil.displayErrorLog("onRequestPermissionsResult", "onRequestPermissionsResult");
    }

    /**
     * Scrolls the employee list to the section tapped in the alphabet strip. The target position
     * is the tapped index plus that header's offset. With headers "A:0", "B:3", "C:5", tapping C
     * (index 2) gives 2 + 5 = 7, counting each earlier section once plus every earlier employee.
     * scrollToPositionWithOffset with 0 places that position at the top.
     */
    @Override
    public void OnItemClicked(int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null)
            return;
        // The header list is chosen search first, then filter, then the full set. It has to be the
        // same list the alphabet adapter was created from, or the index and offset point into
        // another section layout; a filter applied during a search builds it from the filter list.
        if (isSearchOn && alphabetAdapter.getListHeader() == listSearchDataHeader) {
            if (listSearchDataHeader != null && listSearchDataHeader.size() > 0) {
                String[] idx = listSearchDataHeader.get(position).split(":");
                int scrollPos = position + Integer.parseInt(idx[1]);
                ((StickyHeaderGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPos, 0);
            }
        } else {
            if (isFilterOn) {
                if (listFilterDataHeader != null && listFilterDataHeader.size() > 0) {
                    String[] idx = listFilterDataHeader.get(position).split(":");
                    int scrollPos = position + Integer.parseInt(idx[1]);
                    ((StickyHeaderGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPos, 0);
                }
            } else {
                if (listDataHeader != null && listDataHeader.size() > 0) {
                    String[] idx = listDataHeader.get(position).split(":");
                    int scrollPos = position + Integer.parseInt(idx[1]);
                    ((StickyHeaderGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPos, 0);
                }
            }
        }
    }

    /**
     * Called with the employees matched by the adapter's filter. It groups them into the search
     * section set the same way the full set is grouped and binds it in the current mode. The
     * previous search sections are cleared first, and listSearch is emptied because it becomes the
     * first section's list. Afterwards isSearchOn is true and the alphabet strip uses
     * listSearchDataHeader, which OnItemClicked checks by identity.
     */
    @Override
    public void onSearch(ArrayList<AllEmployee> list) {
        mapSearchDataChild.clear();
        listSearchDataHeader.clear();
        listSearch.clear();
        // An adapter over the just-emptied search map is bound before regrouping; the adapter
        // created after grouping replaces it.
        employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                isListViewOptionSelected, EmployeeListFragment.this,
                mapDataChild);
        recyclerView.setAdapter(employeeAdapter);
        int position = 0;
        int headerOffset = 0;
        // Grouping assumes the matched list arrives in name order. An initial that reappears after
        // another letter joins whichever list was opened last, because the map already has its
        // key.
        for (AllEmployee emp : list) {
            String sAlpha = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
            if (mapSearchDataChild.containsKey(sAlpha)) {
                listSearch.add(emp);
            } else {
                if (position == 0) {
                    String str = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                    mapSearchDataChild.put(str, listSearch);
                    listSearchDataHeader.add(str + ":" + 0);
                    listSearch.add(emp);
                } else {
                    if (mapSearchDataChild.containsKey(sAlpha)){
                        listSearch.add(emp);
                    }else {
                        headerOffset += listSearch.size();
                        listSearch = new ArrayList<>();
                        listSearchDataHeader.add(sAlpha + ":" + headerOffset);
                        mapSearchDataChild.put(sAlpha, listSearch);
                        listSearch.add(emp);
                    }
                }
            }
            position++;
        }
        tvEmpCount.setText("");
        LogUtil.displayErrorLog("Size search", mapSearchDataChild.size() + "," + listSearchDataHeader.size());
        int sCount = 0;
        try {
            for (List<AllEmployee> lEmp : mapSearchDataChild.values()) {
                sCount += lEmp.size();
            }
            tvEmpCount.setText("" + sCount);
        } catch (NumberFormatException nfe) {
            LogUtil.displayException(TAG,nfe);
        }
        // The layout manager follows the current mode: one column for list, SPAN_SIZE_GRID columns
        // for grid.
        employeeAdapter = null;
        if (isListViewOptionSelected) {
            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_LIST);
        } else {
            mLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE_GRID);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        employeeAdapter = new EmployeeAdapter(mActivity, mapSearchDataChild, listSearchDataHeader,
                isListViewOptionSelected, EmployeeListFragment.this,
                mapDataChild);
        recyclerView.setAdapter(employeeAdapter);
        isSearchOn = true;
        alphabetAdapter = null;
        alphabetAdapter = new AlphabetAdapter(mActivity, listSearchDataHeader);
        fastScroller.setAdapter(alphabetAdapter);
        alphabetAdapter.setOnItemClickListener(this);
    }

    // TextWatcher for Edittext while Searching
    private TextWatcher textWatcher() {
        // Builds the watcher that drives search. Each change that leaves non-blank text hands the
        // query to the current adapter's filter, whose results come back through onSearch. Blank
        // text leaves both search and filter mode and shows the full set again.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the EditText rather than s; both hold the same text after the change, and
                // whitespace-only text counts as empty.
                if (!edSearch.getText().toString().trim().equals("")) {
                    isSearchOn = true;
                    btnEdSearchClear.setVisibility(View.VISIBLE);
                    // The query is trimmed and lowercased before it reaches the adapter's filter.
                    // With nothing cached and no sync yet there is no adapter to search.
                    if (employeeAdapter != null)
                        employeeAdapter.getFilter().filter(edSearch.getText().toString().trim().toLowerCase());
                } else {
                    // This empty path is also reached from setText("") in the clear button and the
                    // search-mode radio handler. isFilterOn is cleared along with search, and the
                    // search and filter maps and headers are emptied.
                    CommonUtils.hideKeyboard(mActivity, edSearch);
                    btnEdSearchClear.setVisibility(View.GONE);
                    edSearch.setCursorVisible(false);
                    mSearchIndex = 0;
                    isSearchOn = false;
                    isFilterOn = false;
                    if (mapSearchDataChild != null && mapSearchDataChild.size() > 0) {
                        mapSearchDataChild.clear();
                    }
                    if (mapFilterDataChild != null && mapFilterDataChild.size() > 0) {
                        mapFilterDataChild.clear();
                    }
                    if (listSearchDataHeader != null && listSearchDataHeader.size() > 0) {
                        listSearchDataHeader.clear();
                    }
                    if (listFilterDataHeader != null && listFilterDataHeader.size() > 0) {
                        listFilterDataHeader.clear();
                    }
                    // With both flags now false, the click rebuilds the current mode over the full
                    // set.
                    if (isListViewOptionSelected) {
                        ivList.performClick();
                    } else {
                        ivGrid.performClick();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }


    /**
     * Downloads the whole directory in one request, replaces the cached employees, departments and
     * locations, and regroups the full set. A non-cancelable progress dialog covers the request
     * and is dismissed on every response path. Like getSettingDetails, it sends nothing when
     * memory info is missing or low.
     */
    private void getEmpListV() {
        if (MemoryUtils.getAvailableMemory(mActivity) != null) {
            if (MemoryUtils.getAvailableMemory(mActivity).lowMemory) {
                DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
                return;
            }
        } else {
            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.low_memory_msg));
            return;
        }
        // Read before the request so the response handler can decide whether to ask for the
        // contacts permission; a stored value of 0 triggers that request.
        final int lastIndex = Constant.getIntPreferences(mActivity, Constant.PREF_LAST_INDEX, Constant.PREF_KEY_LAST_INDEX);
        final String msg = mActivity.getString(R.string.syncing_now);
        try {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception e) {
            LogUtil.displayException(TAG,e);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FedAuthName", "FedAuth");
            jsonObject.put("FedAuthValue", Constant.getStringPreferences(mActivity, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH));
            jsonObject.put("rtFaName", "rtFa");
            jsonObject.put("rtFaValue", Constant.getStringPreferences(mActivity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
            jsonObject.put("spUrl", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL));
            jsonObject.put("FedDomainName", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
            jsonObject.put("rtfaDomainName", Constant.getStringPreferences(mActivity, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
            jsonObject.put("StartIndex", "0");
            jsonObject.put("NumberOfLoadEmployee", "*");
        } catch (Exception e) {
            LogUtil.displayException(TAG,e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://service.example/api/ListDetails/AllUserForHRD", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TEST_TTTT3", response.toString());
                        LogUtil.displayErrorLog("Response", response.toString());
                        try {
                            Gson mGson = new Gson();
                            Employee empResponse = mGson.fromJson(response.toString(), Employee.class);
                            // Status 1 with employees: the old full set is cleared before
                            // regrouping, because populateAllEmployeeList appends to it and reuses
                            // listEmployee for its first section. listFilter is cleared as well.
                            if (1 == empResponse.getStatusCode()) {
                                if (empResponse.getAllEmployees().size() > 0) {
                                    listFilter.clear();
                                    mapDataChild.clear();
                                    listEmployee.clear();
                                    listDataHeader.clear();
                                    // The cast relies on Gson having built an ArrayList for the
                                    // employee list, which is what Gson creates for a List field
                                    // by default.
                                    ArrayList<AllEmployee> list = (ArrayList<AllEmployee>) empResponse.getAllEmployees();
                                    // Each employee's extra-field list is serialized to a JSON
                                    // string, or "" when it is null or empty, and stored through
                                    // setExtraFields before the rows are saved.
                                    for (int labelPos = 0; labelPos < list.size(); labelPos++) {
                                        // Add empty ExtraField if no field is there for that particular employee
                                        String extraFiled = (list.get(labelPos).getListExtraField() != null && list.get(labelPos).getListExtraField().size() > 0) ? mGson.toJson(list.get(labelPos).getListExtraField()) : "";
                                        list.get(labelPos).setExtraFields(extraFiled);
                                    }
                                    // The TinyDB copy under "ALLEMP" is written before sorting, so
                                    // it keeps the server's order, while the table receives the
                                    // name-sorted list.
                                    TinyDB tinydb = new TinyDB(mActivity);
                                    tinydb.putListObject("ALLEMP", list);
                                    Collections.sort(list, new NameComparator());
                                    // The employee table is emptied and refilled with saveAll on
                                    // this thread, then read back by populateAllEmployeeList, so
                                    // the view shows what was just saved.
                                    Delete.table(AllEmployee.class);
                                    FlowManager.getModelAdapter(AllEmployee.class).saveAll(list);
                                    // populateAllEmployeeList also reloads departments and
                                    // locations, but from tables not yet replaced; the in-memory
                                    // lists are overwritten below when the response carries new
                                    // ones.
                                    populateAllEmployeeList();

                                    // Departments are replaced only when the response has some; an
                                    // empty list keeps the cached rows. The table is cleared now
                                    // and refilled by an asynchronous transaction. listDepartment
                                    // is set straight from the response without waiting for that
                                    // transaction, so the popup can use the new rows at once.
                                    if (empResponse.getAllDepartments().size() > 0) {

                                        try {
                                            Delete.table(AllDepartment.class);
                                        } catch (Exception e) {
                                            LogUtil.displayException(TAG,e);
                                        }

                                        ArrayList<AllDepartment> allDepartmentArrayList = (ArrayList<AllDepartment>) empResponse.getAllDepartments();
                                        ProcessModelTransaction<AllDepartment> departmentCachesTransaction = new ProcessModelTransaction.Builder<>(
                                                new ProcessModelTransaction.ProcessModel<AllDepartment>() {
                                                    @Override
                                                    public void processModel(AllDepartment department, DatabaseWrapper wrapper) {
                                                        department.save();
                                                    }
                                                }).addAll(allDepartmentArrayList).build();  // add elements (can also handle multiple)

                                        // The transaction outcome is only logged; nothing on
                                        // screen waits for or reacts to it.
                                        FlowManager.getDatabase(DirectoryDatabase.class).beginTransactionAsync(departmentCachesTransaction)
                                                .error(new Transaction.Error() {
                                                    @Override
                                                    public void onError(Transaction transaction, Throwable error) {
                                                        LogUtil.displayErrorLog("Dept DB INsertion", "Failed");
                                                    }
                                                })
                                                .success(new Transaction.Success() {
                                                    @Override
                                                    public void onSuccess(Transaction transaction) {
                                                        LogUtil.displayErrorLog("Dept DB INsertion", "Success");
                                                    }
                                                })
                                                .build().execute();                                 // execute

                                        listDepartment.clear();
                                        listDepartment.addAll(empResponse.getAllDepartments());
                                    }
                                    // Locations follow the same rule: replaced only when present,
                                    // table cleared then refilled asynchronously, and the
                                    // in-memory list set directly.
                                    if (empResponse.getAllLocations().size() > 0) {

                                        try {
                                            Delete.table(AllLocation.class);
                                        } catch (Exception e) {
                                            LogUtil.displayException(TAG,e);
                                        }

                                        ArrayList<AllLocation> allLocationArrayList = (ArrayList<AllLocation>) empResponse.getAllLocations();
                                        ProcessModelTransaction<AllLocation> locationCachesTransaction = new ProcessModelTransaction.Builder<>(
                                                new ProcessModelTransaction.ProcessModel<AllLocation>() {
                                                    @Override
                                                    public void processModel(AllLocation locations, DatabaseWrapper wrapper) {
                                                        locations.save();
                                                    }
                                                }).addAll(allLocationArrayList).build();  // add elements (can also handle multiple)

                                        FlowManager.getDatabase(DirectoryDatabase.class).beginTransactionAsync(locationCachesTransaction)
                                                .error(new Transaction.Error() {
                                                    @Override
                                                    public void onError(Transaction transaction, Throwable error) {
                                                        LogUtil.displayErrorLog("Location DB INsertion", "Failed");
                                                    }
                                                })
                                                .success(new Transaction.Success() {
                                                    @Override
                                                    public void onSuccess(Transaction transaction) {
                                                        LogUtil.displayErrorLog("Location DB INsertion", "Success");
                                                    }
                                                })
                                                .build().execute();

                                        listLocation.clear();
                                        listLocation.addAll(empResponse.getAllLocations());
                                    }

                                } else {
                                    // A successful response with no employees: the current adapter
                                    // is marked loading and its load-more listener is cleared. A
                                    // no-more-records dialog shows, and the count is recomputed
                                    // from the sections still displayed. The cache is left
                                    // untouched.
                                    if (employeeAdapter != null) {
                                        employeeAdapter.setLoading(true);
                                        employeeAdapter.setiLoadMore(null);
                                    }
                                    if (listEmployee.size() > 0) {
                                        DialogUtil.showOkButtonDialog(mActivity, "", mActivity.getString(R.string.no_more_record));
                                    } else {
                                        DialogUtil.showOkButtonDialog(mActivity, "", mActivity.getString(R.string.no_more_record));
                                    }
                                    try {
                                        int i = 0;
                                        for (List<AllEmployee> lEmp : mapDataChild.values()) {
                                            i += lEmp.size();
                                        }
                                        tvEmpCount.setText("" + i);
                                    } catch (NumberFormatException nfe) {
                                        LogUtil.displayException(TAG,nfe);
                                    }
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        LogUtil.displayException(TAG,e);
                                    }
                                }
                            } else if (2 == empResponse.getStatusCode()) {
                                String errorMsg = mActivity.getString(R.string.something_went_wrong);
                                if (!TextUtils.isEmpty(empResponse.getMessage()))
                                    errorMsg = empResponse.getMessage();
                                DialogUtil.showLogoutDialog(mActivity, errorMsg);
                            } else {
                                String errorMsg = mActivity.getString(R.string.something_went_wrong);
                                if (!TextUtils.isEmpty(empResponse.getMessage()))
                                    errorMsg = empResponse.getMessage();
                                DialogUtil.showOkButtonDialog(mActivity, "", errorMsg);
                            }
                            // Runs after any status, as long as nothing threw earlier. With a
                            // stored last index of 0 and WRITE_CONTACTS not granted, the
                            // permission is requested with RC_CALL_CONTACTS_PERM.
                            if (lastIndex == 0) {
                                String[] perms = {Manifest.permission.WRITE_CONTACTS};
                                if (!EasyPermissions.hasPermissions(mActivity, perms)) {
                                    EasyPermissions.requestPermissions(EmployeeListFragment.this, mActivity.getString(R.string.rationale_call_message),
                                            RC_CALL_CONTACTS_PERM, perms);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while handling the response shows a generic alert and
                            // sends an ErrorLog with the API name "AllUser"; a failure in that
                            // reporting is only logged.
                            LogUtil.displayException(TAG,e);
                            DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));
                            try {
                                ErrorLog errorLog = new ErrorLog();
                                errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                                errorLog.setErrorAPIName("AllUser");
                                errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                                errorLog.setErrorMessageActual(TextUtils.isEmpty(e.getMessage()) ? e.getClass().getSimpleName() : e.getMessage());
                                errorLog.setIsServerError("1");
                                errorLog.setScreenName("Employee List Screen");
                                errorLog.setDeviceModel(Constant.DEVICE_INFO);
                                errorLog.setDeviceType(Constant.DEVICE_TYPE);
                                ArrayList<ErrorLog> errorLogList = new ArrayList<>();
                                errorLogList.add(errorLog);
                                Intent msgIntent = new Intent(getActivity(), ErrorLogService.class);
                                msgIntent.putExtra(ErrorLogService.PARAM_NAME, errorLogList);
                                getActivity().startService(msgIntent);
                            } catch (Exception ex) {
                                LogUtil.displayException(TAG,ex);
                            }
                        } finally {
                            // Dismissing in finally closes the dialog after success, after any
                            // error status and after an exception. The isShowing check makes the
                            // earlier dismissal in the empty-list branch harmless.
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                LogUtil.displayException(TAG,e);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the progress dialog first, then logs, shows a generic alert and reports
                // the error with the API name "AllUser".
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    LogUtil.displayException(TAG,e);
                }
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                DialogUtil.showOkButtonDialog(mActivity, mActivity.getString(R.string.alert), mActivity.getString(R.string.something_went_wrong));
                try {
                    ErrorLog errorLog = new ErrorLog();
                    errorLog.setDomainName(Constant.getStringPreferences(getActivity(), Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                    errorLog.setErrorAPIName("AllUser");
                    errorLog.setErrorMessageOnDevice(mActivity.getString(R.string.something_went_wrong));
                    errorLog.setErrorMessageActual(TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage());
                    errorLog.setIsServerError("1");
                    errorLog.setScreenName("Employee List Screen");
                    errorLog.setDeviceModel(Constant.DEVICE_INFO);
                    errorLog.setDeviceType(Constant.DEVICE_TYPE);
                    ArrayList<ErrorLog> errorLogList = new ArrayList<>();
                    errorLogList.add(errorLog);
                    Intent msgIntent = new Intent(getActivity(), ErrorLogService.class);
                    msgIntent.putExtra(ErrorLogService.PARAM_NAME, errorLogList);
                    getActivity().startService(msgIntent);
                } catch (Exception ex) {
                    LogUtil.displayException(TAG,ex);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Initial timeout is 5 × 60000 = 300000 ms, against 120000 ms for the settings request,
        // with the default retry count and backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        EmpDirectoryApp.getInstance().getRequestQueue().add(jsonObjReq);
    }

    /**
     * Serializes the list to JSON with Gson and stores it under key in the default
     * SharedPreferences. apply() updates the in-memory preferences at once and writes to disk in
     * the background.
     */
    public void saveArrayList(ArrayList<AllEmployee> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    // Open Popup for Filter
    private void openFilterPopup() {
        // Builds and shows the filter popup under the filter icon. Any popup already showing is
        // dismissed first, so popupFilter only ever refers to the current one.
        CommonUtils.hideKeyboard(mActivity, edSearch);
        try {
            if (popupFilter != null && popupFilter.isShowing()) {
                popupFilter.dismiss();
                popupFilter = null;
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG,e);
        }
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.filter_layout, null);
        containerFilterDepartment = view.findViewById(R.id.containerFilterDepartment);
        containerFilterLocation = view.findViewById(R.id.containerFilterLocation);
        final ScrollView scrollview = view.findViewById(R.id.scrollview);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        popupFilter = new PopupWindow(mActivity);
        popupFilter.setContentView(view);
        popupFilter.setFocusable(true);
        // Popup width is the screen width divided by 1.35, about 74% of it; a 1080 px wide screen
        // gives 800 px.
        popupFilter.setWidth((int) (width / 1.35));
        popupFilter.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because on older platform versions PopupWindow only
        // dismisses on outside touch or back when it has one.
        popupFilter.setBackgroundDrawable(new BitmapDrawable());
        popupFilter.setAnimationStyle(R.style.FilterPopupAnimation);
        popupFilter.showAsDropDown(ivFilter);
        // Dim the window behind the popup
        View containerView = null;
        // Dimming needs the popup's own window view. Before API 23 that is the content view's
        // parent; from 23 on it sits one level higher because of an extra wrapper view. Its layout
        // params are window params only once the popup is shown, which is why this follows
        // showAsDropDown. Assigning flags replaces the window's existing flags, and dimAmount 0.3
        // darkens what lies behind by 30%.
        if (Build.VERSION.SDK_INT < 23) {
            containerView = (View) popupFilter.getContentView().getParent();
        } else {
            containerView = (View) popupFilter.getContentView().getParent().getParent();
        }

        WindowManager windowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) containerView.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        windowManager.updateViewLayout(containerView, p);

        RelativeLayout rlFilterDepartment = view.findViewById(R.id.rlFilterDepartment);
        RelativeLayout rlFilterLocation = view.findViewById(R.id.rlFilterLocation);

        // Section visibility follows the stored setting: "Yes" in any case shows the section, any
        // other non-blank value hides it, and a blank value leaves the visibility set in the
        // layout.
        if (!Constant.getStringPreferences(getActivity(), Constant.PREF_Department_Filters_Enable_Disable, Constant.PREF_Department_Filters_Enable_Disable).isEmpty()) {
            if (Constant.getStringPreferences(getActivity(), Constant.PREF_Department_Filters_Enable_Disable, Constant.PREF_Department_Filters_Enable_Disable) != null) {
                if (!Constant.getStringPreferences(getActivity(), Constant.PREF_Department_Filters_Enable_Disable, Constant.PREF_Department_Filters_Enable_Disable).trim().isEmpty()) {
                    if (Constant.getStringPreferences(getActivity(), Constant.PREF_Department_Filters_Enable_Disable, Constant.PREF_Department_Filters_Enable_Disable).equalsIgnoreCase("Yes")) {
                        rlFilterDepartment.setVisibility(View.VISIBLE);
                    } else {
                        rlFilterDepartment.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (!Constant.getStringPreferences(getActivity(), Constant.PREF_Location_Filters_Enable_Disable, Constant.PREF_Location_Filters_Enable_Disable).isEmpty()) {
            if (Constant.getStringPreferences(getActivity(), Constant.PREF_Location_Filters_Enable_Disable, Constant.PREF_Location_Filters_Enable_Disable) != null) {
                if (!Constant.getStringPreferences(getActivity(), Constant.PREF_Location_Filters_Enable_Disable, Constant.PREF_Location_Filters_Enable_Disable).trim().isEmpty()) {
                    if (Constant.getStringPreferences(getActivity(), Constant.PREF_Location_Filters_Enable_Disable, Constant.PREF_Location_Filters_Enable_Disable).equalsIgnoreCase("Yes")) {
                        rlFilterLocation.setVisibility(View.VISIBLE);
                    } else {
                        rlFilterLocation.setVisibility(View.GONE);
                    }
                }
            }
        }
        rlFilterDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the department header toggles its list. Opening rebuilds every row from
                // listDepartment, so the marks reflect each model's isSelected. With no
                // departments the container stays hidden.
                if (containerFilterDepartment.getVisibility() == View.VISIBLE) {
                    containerFilterDepartment.setVisibility(View.GONE);
                } else {
                    try {
                        containerFilterDepartment.removeAllViews();
                    } catch (Exception e) {
                        LogUtil.displayException(TAG,e);
                    }
                    if (listDepartment.size() > 0) {
                        for (int index = 0; index < listDepartment.size(); index++) {
                            LayoutInflater inflater = mActivity.getLayoutInflater();
                            View row = inflater.inflate(R.layout.filter_option_row_layout, containerFilterDepartment, false);
                            final RelativeLayout rlFilterRow = row.findViewById(R.id.rlFilterRow);
                            final ImageView ivSelected = row.findViewById(R.id.ivSelected);
                            final TextView tvOptions = row.findViewById(R.id.tvOptions);

                            if (!TextUtils.isEmpty(listDepartment.get(index).getDepartmentName())) {
                                tvOptions.setText(listDepartment.get(index).getDepartmentName());
                            } else {
                                tvOptions.setText("");
                            }
                            if (listDepartment.get(index).isSelected()) {
                                ivSelected.setBackgroundResource(R.drawable.checked);
                            } else {
                                ivSelected.setBackgroundResource(R.drawable.unchecked);
                            }
                            // The loop index changes on each pass and cannot be captured by the
                            // listener, so the row's tag carries it; the tag is set before the row
                            // is added, so it is in place before any click. Toggling only flips
                            // isSelected and the icon, and nothing is filtered until Apply.
                            rlFilterRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int poss = (int) rlFilterRow.getTag();
                                    if (listDepartment.get(poss).isSelected()) {
                                        listDepartment.get(poss).setSelected(false);
                                        ivSelected.setBackgroundResource(R.drawable.unchecked);
                                    } else {
                                        listDepartment.get(poss).setSelected(true);
                                        ivSelected.setBackgroundResource(R.drawable.checked);
                                    }
                                }
                            });
                            rlFilterRow.setTag(index);
                            containerFilterDepartment.addView(row);
                        }
                        containerFilterDepartment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        rlFilterLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerFilterLocation.getVisibility() == View.VISIBLE)
                    containerFilterLocation.setVisibility(View.GONE);
                else {
                    // When the department list is open, a posted scroll moves the ScrollView to
                    // the value of its own top edge once the pending layout has run.
                    if (containerFilterDepartment.getVisibility() == View.VISIBLE) {
                        scrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollview.scrollTo(0, scrollview.getTop());
                            }
                        });
                    }
                    try {
                        containerFilterLocation.removeAllViews();
                    } catch (Exception e) {
                        LogUtil.displayException(TAG,e);
                    }
                    if (listLocation.size() > 0) {
                        for (int index = 0; index < listLocation.size(); index++) {
                            LayoutInflater inflater = mActivity.getLayoutInflater();
                            View row = inflater.inflate(R.layout.filter_option_row_layout, containerFilterLocation, false);
                            final RelativeLayout rlFilterLocationRow = row.findViewById(R.id.rlFilterRow);
                            final ImageView ivSelected = row.findViewById(R.id.ivSelected);
                            final TextView tvOptions = row.findViewById(R.id.tvOptions);

                            if (!TextUtils.isEmpty(listLocation.get(index).getLocationName())) {
                                tvOptions.setText(listLocation.get(index).getLocationName());
                            } else {
                                tvOptions.setText("");
                            }
                            if (listLocation.get(index).isSelected()) {
                                ivSelected.setBackgroundResource(R.drawable.checked);
                            } else {
                                ivSelected.setBackgroundResource(R.drawable.unchecked);
                            }
                            rlFilterLocationRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the same tag scheme as the department rows, indexing
                                    // into listLocation.
                                    int poss = (int) rlFilterLocationRow.getTag();
                                    if (listLocation.get(poss).isSelected()) {
                                        listLocation.get(poss).setSelected(false);
                                        ivSelected.setBackgroundResource(R.drawable.unchecked);
                                    } else {
                                        listLocation.get(poss).setSelected(true);
                                        ivSelected.setBackgroundResource(R.drawable.checked);
                                    }
                                }
                            });
                            rlFilterLocationRow.setTag(index);
                            containerFilterLocation.addView(row);
                        }
                        containerFilterLocation.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The radio for the current mode is checked, and the adapter's static option resynced,
        // before the change listener is attached, so setting the check here fires no handler.
        RadioGroup radioSearchGroup = view.findViewById(R.id.radioGroupSearch);
        final RadioButton rbName = view.findViewById(R.id.name);
        final RadioButton rbDepartment = view.findViewById(R.id.department);
        final RadioButton rbLocation = view.findViewById(R.id.location);
        final RadioButton rbJobTitle = view.findViewById(R.id.job_title);
        // Set Current view checked
        switch (mSelectedSearchOption) {
            case SEARCH_BY_NAME:
                EmployeeAdapter.SEARCH_OPTION = SEARCH_BY_NAME;
                rbName.setChecked(true);
                break;
            case SEARCH_BY_DEPT:
                EmployeeAdapter.SEARCH_OPTION = SEARCH_BY_DEPT;
                rbDepartment.setChecked(true);
                break;
            case SEARCH_BY_LOCATION:
                EmployeeAdapter.SEARCH_OPTION = SEARCH_BY_LOCATION;
                rbLocation.setChecked(true);
                break;
            case SEARCH_BY_JOB_TITLE:
                EmployeeAdapter.SEARCH_OPTION = SEARCH_BY_JOB_TITLE;
                rbJobTitle.setChecked(true);
                break;
        }
        // Changing the search mode clears the text, which runs the text watcher's empty path, and
        // sets the hint for the new mode. It then closes the popup, drops every department and
        // location mark and the filter data, and rebuilds the view.
        radioSearchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()

        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int i = 0;
                switch (checkedId) {
                    case R.id.name:
                        mSelectedSearchOption = SEARCH_BY_NAME;
                        btnEdSearchClear.setVisibility(View.VISIBLE);
                        edSearch.setText("");
                        edSearch.setHint(mActivity.getString(R.string.hint_search_by_name));
                        break;
                    case R.id.department:
                        mSelectedSearchOption = SEARCH_BY_DEPT;
                        btnEdSearchClear.setVisibility(View.VISIBLE);
                        edSearch.setText("");
                        edSearch.setHint(mActivity.getString(R.string.hint_search_by_dept));
                        break;
                    case R.id.location:
                        mSelectedSearchOption = SEARCH_BY_LOCATION;
                        btnEdSearchClear.setVisibility(View.VISIBLE);
                        edSearch.setText("");
                        edSearch.setHint(mActivity.getString(R.string.hint_search_by_location));
                        break;
                    case R.id.job_title:
                        mSelectedSearchOption = SEARCH_BY_JOB_TITLE;
                        btnEdSearchClear.setVisibility(View.VISIBLE);
                        edSearch.setText("");
                        edSearch.setHint(mActivity.getString(R.string.hint_search_by_job_title));
                        break;
                }
                // set as choosen in Adapter
                EmployeeAdapter.SEARCH_OPTION = mSelectedSearchOption;
                popupFilter.dismiss();
                if (popupFilter != null && popupFilter.isShowing()) {
                    popupFilter.dismiss();
                    popupFilter = null;
                }
                // The filter badge is hidden and the filter data and marks are cleared directly
                // here; isFilterOn was already cleared by the text watcher run from setText("").
                tvFilterCount.setVisibility(View.GONE);
                mSearchIndex = 0;
                if (mapSearchDataChild != null && mapSearchDataChild.size() > 0) {
                    mapSearchDataChild.clear();
                }
                if (mapFilterDataChild != null && mapFilterDataChild.size() > 0) {
                    mapFilterDataChild.clear();
                }
                if (listDepartment.size() > 0) {
                    for (i = 0; i < listDepartment.size(); i++) {
                        listDepartment.get(i).setSelected(false);
                    }
                }
                if (listLocation.size() > 0) {
                    for (i = 0; i < listLocation.size(); i++) {
                        listLocation.get(i).setSelected(false);
                    }
                }
                if (isListViewOptionSelected) {
                    ivList.performClick();
                } else {
                    ivGrid.performClick();
                }
            }
        });

        // Apply collects the names of checked departments and locations. With at least one
        // checked, filter mode turns on and performFilter builds the filter set. The badge shows
        // how many of the two categories have checks, so two departments and no location gives 1.
        // With nothing checked, the filter data is cleared, the badge hidden and the view rebuilt.
        Button btnFilterApply = view.findViewById(R.id.btnFilterApply);
        btnFilterApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mapFilterDataChild.clear();
                } catch (Exception e) {
                    LogUtil.displayException(TAG,e);
                }
                try {
                    if (popupFilter != null && popupFilter.isShowing()) {
                        popupFilter.dismiss();
                        popupFilter = null;
                    }
                    ArrayList<String> listDept = new ArrayList();
                    int i = 0;
                    for (i = 0; i < listDepartment.size(); i++) {
                        if (listDepartment.get(i).isSelected())
                            listDept.add(listDepartment.get(i).getDepartmentName());
                    }
                    ArrayList<String> listLocs = new ArrayList();
                    for (i = 0; i < listLocation.size(); i++) {
                        if (listLocation.get(i).isSelected())
                            listLocs.add(listLocation.get(i).getLocationName());
                    }
                    // isFilterOn is set before performFilter, because later rebuilds and
                    // OnItemClicked read it to pick the filter set and headers.
                    if (listDept.size() > 0 || listLocs.size() > 0) {
                        isFilterOn = true;
                        ivFilter.setBackgroundResource(R.drawable.filter);
                        performFilter(listDept, listLocs);
                    }
                    int fCount = 0;
                    if (listDept.size() > 0)
                        fCount++;
                    if (listLocs.size() > 0)
                        fCount++;
                    if (fCount > 0) {
                        // Builds a red round badge from the count text, using the TextDrawable
                        // builder created in onCreateView.
                        TextDrawable drawable = mDrawableBuilder.build(String.valueOf(fCount), Color.RED);
                        tvFilterCount.setImageDrawable(drawable);
                        tvFilterCount.setVisibility(View.VISIBLE);
                    } else {
                        tvFilterCount.setVisibility(View.GONE);
                        mapFilterDataChild.clear();
                        listFilterDataHeader.clear();
                        if (isListViewOptionSelected) {
                            ivList.performClick();
                        } else {
                            ivGrid.performClick();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.displayException(TAG,e);
                }
            }
        });
        Button btnFilterClear = view.findViewById(R.id.btnFilterClear);
        // Clear unchecks everything and leaves filter mode through resetFilter, whether or not a
        // filter was applied.
        btnFilterClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilter();
            }
        });
    }

    /**
     * Leaves filter mode: dismisses the popup, hides the badge, unchecks every department and
     * location, empties listFilter and rebuilds the view in the current mode. mapFilterDataChild
     * is not emptied here, but with isFilterOn false no rebuild branch binds it. Any failure is
     * only logged.
     */
    public void resetFilter() {
        try {
            if (popupFilter != null && popupFilter.isShowing()) {
                popupFilter.dismiss();
                popupFilter = null;
            }
            tvFilterCount.setVisibility(View.GONE);
            isFilterOn = false;
            int i = 0;
            for (i = 0; i < listDepartment.size(); i++) {
                listDepartment.get(i).setSelected(false);
            }
            for (i = 0; i < listLocation.size(); i++) {
                listLocation.get(i).setSelected(false);
            }
            try {
                listFilter.clear();
            } catch (Exception e) {
                LogUtil.displayException(TAG,e);
            }
            if (employeeAdapter != null) {
                employeeAdapter.notifyDataSetChanged();
            }
            if (isListViewOptionSelected) {
                ivList.performClick();
            } else {
                ivGrid.performClick();
            }
        }catch (Exception e){
            LogUtil.displayException(TAG,e);
        }
    }

    /**
     * Builds the filter set from the search sections when a search is on, otherwise from the full
     * set. Within a category the selections are OR'd, each selected department or location
     * appending its matches. Departments go first, and locations then narrow a non-empty
     * department result. The result is deduplicated, name-sorted and grouped like the full set,
     * then bound with the current layout manager kept.
     */
    private void performFilter(ArrayList<String> listDept, ArrayList<String> listLoc) {
        try {
            if (mapFilterDataChild != null && mapFilterDataChild.size() > 0) {
                mapFilterDataChild.clear();
            }
            // listFilter is rebuilt from scratch on every apply. The keyboard is hidden and the
            // old adapter refreshed before a new adapter replaces it.
            listFilter.clear();
            CommonUtils.hideKeyboard(mActivity, edSearch);
            if (employeeAdapter != null) {
                employeeAdapter.notifyDataSetChanged();
            }
            if (isSearchOn) {
                if (mapSearchDataChild != null && mapSearchDataChild.size() > 0) {
                    if (listDept.size() > 0) {
                        for (int i = 0; i < listDept.size(); i++) {
                            // Each pass flattens all sections into a new list and sorts it, so
                            // matches are appended in name order. Collections2.filter returns a
                            // live view, and addAll copies it out at once.
                            List<AllEmployee> list1 = new ArrayList<>();
                            for (List<AllEmployee> list : mapSearchDataChild.values()) {
                                list1.addAll(list);
                            }
                            Collections.sort(list1, new NameComparator());
                            listFilter.addAll(Collections2.filter(list1, departmentEqualsTo(listDept.get(i))));
                        }
                    }
                    if (listFilter.size() > 0) {
                        if (listLoc.size() > 0) {
                            // The department result is copied before listFilter is cleared, and
                            // each selected location re-filters that copy.
                            List<AllEmployee> listDepts = new ArrayList<>(listFilter);
                            listFilter.clear();
                            for (int i = 0; i < listLoc.size(); i++) {
                                List<AllEmployee> list1 = new ArrayList<>(listDepts);
                                Collections.sort(list1, new NameComparator());
                                listFilter.addAll(Collections2.filter(list1, locationEqualsTo(listLoc.get(i))));
                            }
                        }
                    } else {
                        if (listLoc.size() > 0) {
                            for (int i = 0; i < listLoc.size(); i++) {
                                List<AllEmployee> list1 = new ArrayList<>();
                                for (List<AllEmployee> list : mapSearchDataChild.values()) {
                                    list1.addAll(list);
                                }
                                Collections.sort(list1, new NameComparator());
                                listFilter.addAll(Collections2.filter(list1, locationEqualsTo(listLoc.get(i))));
                            }
                        }
                    }
                }
            } else {
                if (mapDataChild != null && mapDataChild.size() > 0) {
                    if (listDept.size() > 0) {
                        for (int i = 0; i < listDept.size(); i++) {
                            List<AllEmployee> list1 = new ArrayList<>();
                            for (List<AllEmployee> list : mapDataChild.values()) {
                                list1.addAll(list);
                            }
                            Collections.sort(list1, new NameComparator());
                            List<AllEmployee> listDepts = new ArrayList<>(Collections2.filter(list1, departmentEqualsTo(listDept.get(i))));
                            listFilter.addAll(listDepts);
                        }
                    }
                    // When departments matched, the selected locations narrow that result: each
                    // location adds its matches among the department's employees.
                    if (listFilter.size() > 0) {
                        if (listLoc.size() > 0) {
                            List<AllEmployee> listDepts = new ArrayList<>(listFilter);
                            listFilter.clear();
                            for (int i = 0; i < listLoc.size(); i++) {
                                List<AllEmployee> list1 = new ArrayList<>();
                                for (int j = 0; j < listDepts.size(); j++) {
                                    list1.add(listDepts.get(j));
                                }
                                Collections.sort(list1, new NameComparator());
                                listFilter.addAll(Collections2.filter(list1, locationEqualsTo(listLoc.get(i))));
                            }
                        }
                    } else {
                        // Reached when the department pass added nothing, whether no department
                        // was selected or none matched; locations are then matched against every
                        // employee in the source.
                        if (listLoc.size() > 0) {
                            for (int i = 0; i < listLoc.size(); i++) {
                                List<AllEmployee> list1 = new ArrayList<>();
                                for (List<AllEmployee> list : mapDataChild.values()) {
                                    list1.addAll(list);
                                }
                                Collections.sort(list1, new NameComparator());
                                List<AllEmployee> listLocations = new ArrayList<>(Collections2.filter(list1, locationEqualsTo(listLoc.get(i))));
                                listFilter.addAll(listLocations);
                            }
                        }
                    }
                }
            }
            // A LinkedHashSet drops repeats, as judged by AllEmployee's equals and hashCode,
            // keeping first occurrences. Repeats arise when one employee matches two selected
            // locations, one through the base office and one through the location.
            List<AllEmployee> list2 = new ArrayList<>(new LinkedHashSet<>(listFilter));
            listFilter.clear();
            listFilter.addAll(list2);
            list2.clear();
            Collections.sort(listFilter, new NameComparator());
            listFilterDataHeader.clear();
            if (listFilter.size() > 0) {
                // A fresh local list starts the first section, so no section list is shared with
                // the full or search sets.
                List<AllEmployee> list = new ArrayList<>();
                int position = 0;
                int headerOffset = 0;
                for (AllEmployee emp : listFilter) {
                    String sAlpha = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                    if (mapFilterDataChild.containsKey(sAlpha)) {
                        list.add(emp);
                    } else {
                        if (position == 0) {
                            String str = (emp.getPreferredName() + " ").substring(0, 1).trim().toUpperCase();
                            mapFilterDataChild.put(str, list);
                            listFilterDataHeader.add(str + ":" + 0);
                            list.add(emp);
                        } else {
                            if (mapFilterDataChild.containsKey(sAlpha))
                                list.add(emp);
                            else {
                                headerOffset += list.size();
                                list = new ArrayList<>();
                                listFilterDataHeader.add(sAlpha + ":" + headerOffset);
                                mapFilterDataChild.put(sAlpha, list);
                                list.add(emp);
                            }
                        }
                    }
                    position++;
                }
            }
            // New adapters are built over the filter set. The layout manager already in place is
            // kept, so the current list or grid mode carries over.
            employeeAdapter = null;
            employeeAdapter = new EmployeeAdapter(mActivity, mapFilterDataChild, listFilterDataHeader,
                    isListViewOptionSelected, EmployeeListFragment.this,
                    mapDataChild);
            recyclerView.setAdapter(employeeAdapter);
            int i = 0;
            for (List<AllEmployee> lEmp : mapFilterDataChild.values()) {
                i += lEmp.size();
            }
            tvEmpCount.setText("" + i);
            alphabetAdapter = null;
            alphabetAdapter = new AlphabetAdapter(mActivity, listFilterDataHeader);
            fastScroller.setAdapter(alphabetAdapter);
            alphabetAdapter.setOnItemClickListener(this);
            // An empty result still binds the empty filter set and shows a count of 0 before the
            // no-records dialog.
            if (mapFilterDataChild.size() == 0) {
                DialogUtil.showOkButtonDialog(mActivity, "", mActivity.getString(R.string.no_record_found));
            }
        }catch (Exception e){
            LogUtil.displayException(TAG,e);
        }
    }

    /**
     * Matches an employee whose department equals the given name exactly, case-sensitive; a null
     * or empty department never matches.
     */
    Predicate<AllEmployee> departmentEqualsTo(final String department) {
        return new Predicate<AllEmployee>() {
            public boolean apply(AllEmployee emp) {
                if (TextUtils.isEmpty(emp.getDepartment()))
                    return false;
                return emp.getDepartment().equals(department);
            }
        };
    }

    /**
     * Matches when either the base office location or the location equals the given name,
     * case-sensitive. With no null check, the base office location must be non-null, and the
     * location must be too whenever the first does not match.
     */
    Predicate<AllEmployee> locationEqualsTo(final String location) {
        return new Predicate<AllEmployee>() {
            public boolean apply(AllEmployee emp) {
                return emp.getBaseOfficeLocation().equals(location) || emp.getLocation().equals(location);
            }
        };
    }

    @Override
    public void onResume() {
        // Refetches the settings on every resume, so the filter popup's section visibility follows
        // the latest server values.
        super.onResume();
        getSettingDetails();
    }
}
