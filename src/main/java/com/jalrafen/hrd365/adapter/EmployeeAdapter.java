/*
 * Feeds a sticky-header grid with employees grouped into sections, and searches them. Each entry
 * in listDataHeader gives one section: the text before its first ":" is both the label shown and
 * the key into mapDataChild, which holds that section's employees in display order. Binding uses
 * either a compact row or a card, chosen once by isListViewSelected, and tapping opens
 * EmpDetailActivity. getFilter searches listSearchable, a flat copy of every employee in
 * mapCompleteDataChild, by the field that the static SEARCH_OPTION selects. It hands the matches
 * to OnSearchListener and leaves the sections on screen unchanged.
 */
package com.jalrafen.hrd365.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.EmpDetailActivity;
import com.jalrafen.hrd365.fragment.EmployeeListFragment;
import com.jalrafen.hrd365.imageloader.ImageLoader;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.utils.CommonUtils;
import com.jalrafen.hrd365.utils.LogUtil;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EmployeeAdapter extends StickyHeaderGridAdapter implements Filterable {

    /**
     * Defaults to name search. performFiltering reads it on every run, so a change applies from
     * the next filter call on any adapter.
     */
    public static int SEARCH_OPTION = EmployeeListFragment.SEARCH_BY_NAME;
    /**
     * Displayed data, keyed by the header text before ":". The adapter keeps the caller's map
     * object, so changes made to it outside show up after notifyChanged.
     */
    private LinkedHashMap<String, List<AllEmployee>> mapDataChild;
    /**
     * Section order and section count come from this list. Its entries may carry extra text after
     * ":", which is neither shown nor used as a key.
     */
    private List<String> listDataHeader;
    /**
     * Set only in the constructor. onCreateItemViewHolder and onBindItemViewHolder both branch on
     * it, so each holder is always cast to the type that created it.
     */
    private boolean isListViewSelected;
    private ILoadMore iLoadMore;
    private OnSearchListener onSearchListener;
    private boolean isLoading = false;
    private Context mContext;
    /**
     * Derives a colour from the name, so the same name gets the same avatar colour in both
     * layouts.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * The round builder makes the circular one-letter avatars drawn before a photo is loaded.
     */
    private TextDrawable.IBuilder mDrawableBuilder;


    /**
     * Flat pool of all employees, in the order the complete map holds them. This is the only list
     * that search scans.
     */
    private ArrayList<AllEmployee> listSearchable = new ArrayList<>();
    /**
     * Result of the last search, and what gets published when the current run adds nothing new.
     */
    private ArrayList<AllEmployee> listFiltered = new ArrayList<>();

    /**
     * Full employee data used for search. It is a separate map from the displayed mapDataChild, so
     * search can cover employees not currently shown.
     */
    private LinkedHashMap<String, List<AllEmployee>> mapCompleteDataChild;

    private List<String> listSearchDataHeader;
    private LinkedHashMap<String, List<AllEmployee>> mapSearchDataChild;


    /**
     * Stores the maps and lists as given, sets up the shared ImageLoader with this context, then
     * fills listSearchable. If mapCompleteDataChild is null or empty, listSearchable stays empty
     * and every search finds nothing.
     */
    public EmployeeAdapter(Context mContext, LinkedHashMap<String, List<AllEmployee>> mapDataChild, List<String> listDataHeader, boolean isListViewSelected, OnSearchListener onSearchListener, LinkedHashMap<String, List<AllEmployee>> mapCompleteDataChild) {
        this.mapDataChild = mapDataChild;
        this.listDataHeader = listDataHeader;
        this.isListViewSelected = isListViewSelected;
        this.onSearchListener = onSearchListener;
        this.mContext = mContext;
        mDrawableBuilder = TextDrawable.builder()
                .round();

        ImageLoader.getInstance(mContext).init(mContext);

        this.mapCompleteDataChild = mapCompleteDataChild;

        if (mapCompleteDataChild != null && !mapCompleteDataChild.isEmpty()) {

            listSearchable.clear();

            for (List<AllEmployee> list : mapCompleteDataChild.values()) {
                listSearchable.addAll(list);
            }

        }
    }

    @Override
    public int getSectionCount() {
        // One section per header entry; nothing here checks the list for null.
        return listDataHeader.size();
    }

    @Override
    public int getSectionItemCount(int section) {

        // Example: header "Sales:12" splits to key "Sales", and the count is the size of
        // mapDataChild.get("Sales"). A missing key or an out-of-range section throws inside the
        // try, is printed and yields 0 items.
        try {

            if (mapDataChild != null && listDataHeader != null && listDataHeader.get(section) != null) {
                String[] hs = listDataHeader.get(section).split(":");
                return (mapDataChild.get(hs[0])).size();
            } else {
                return 0;
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return 0;
    }

    /**
     * Sends both the library's section-level change notice and the plain RecyclerView one. Call it
     * after changing the maps or headers in place.
     */
    public void notifyChanged() {
        notifyAllSectionsDataSetChanged();
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }


    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.cell_header, parent, false);
        return new MyHeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // item_emp_list pairs with ListItemViewHolder and item_emp_card with GridItemViewHolder.
        // The view ids each holder looks up must exist in its own layout.
        if (isListViewSelected) {
            final View v = inflater.inflate(R.layout.item_emp_list, parent, false);
            return new ListItemViewHolder(v);
        } else {
            final View v = inflater.inflate(R.layout.item_emp_card, parent, false);
            return new GridItemViewHolder(v);
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int headerPosition) {
        MyHeaderViewHolder viewHolder = (MyHeaderViewHolder) holder;
        // Example: "Finance:12" is shown as "Finance". When the header list is empty, the label
        // keeps whatever text the recycled view had.
        if (listDataHeader != null && listDataHeader.size() > 0) {
            String s = listDataHeader.get(headerPosition);
            String[] sSplit = s.split(":");
            String c = sSplit[0];
            viewHolder.labelView.setText(c);
        }
    }

    public void setiLoadMore(ILoadMore iLoadMore) {
        this.iLoadMore = iLoadMore;
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, final int headerPosition, final int itemPosition) {

        if (isListViewSelected) {
            ListItemViewHolder viewHolder = (ListItemViewHolder) holder;

            // Split the same way as in getSectionItemCount, so the key matches the count. The
            // click listeners capture hes and itemPosition and look the employee up again when
            // tapped, not at bind time.
            final String[] hes = listDataHeader.get(headerPosition).split(":");

            String pName = (mapDataChild.get(hes[0])).get(itemPosition).getPreferredName();
            viewHolder.tvUserName.setText(pName);

            // An empty job title writes "" rather than skipping, so a recycled row loses the
            // previous employee's title.
            if (TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getJobTitle())) {
                viewHolder.tvDesignation.setText("");
            } else {
                viewHolder.tvDesignation.setText((mapDataChild.get(hes[0])).get(itemPosition).getJobTitle());
            }


            // Three checks in order. If all numbers are empty, a toast is shown. If each is empty
            // or starts with "-", the same toast is shown. Otherwise the first usable number in
            // the order phone, mobile, work is dialled. Example: phone "-", mobile filled in, work
            // empty leads to a call to the mobile number.
            viewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber()) &&
                            TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone()) &&
                            TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone())) {
                        LogUtil.displayAppToast(mContext, mContext.getString(R.string.no_contact_available));
                    } else if ((TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber()) || (mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber().startsWith("-"))
                            && (TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone()) || (mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone().startsWith("-"))
                            && (TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone()) || (mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone().startsWith("-"))) {
                        LogUtil.displayAppToast(mContext, mContext.getString(R.string.no_contact_available));
                    } else {
                        if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber()) && !(mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber().startsWith("-")) {
                            CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber());
                        } else if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone()) && !(mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone().startsWith("-")) {
                            CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone());
                        } else if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone()) && !(mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone().startsWith("-")) {
                            CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone());
                        } else {
                            LogUtil.displayAppToast(mContext, mContext.getString(R.string.no_contact_available));
                        }
                    }
                }
            });


            // background color for each resource based on resource name, also here in list adapter


            TextDrawable drawable = mDrawableBuilder.build((pName + " ").substring(0, 1), mColorGenerator.getColor(pName));
            // Appending a space before substring(0, 1) keeps an empty name from throwing: "" gives
            // a blank letter, "Ann" gives "A".
            viewHolder.ivUserProfile.setImageDrawable(drawable);

            // The letter avatar is set before the loader is called. Any exception from the loader
            // is only logged, so the rest of the row still binds.
            try {
                ImageLoader.getInstance(mContext).displayImage((mapDataChild.get(hes[0])).get(itemPosition).getPictureURL(), viewHolder.ivUserProfile, (mapDataChild.get(hes[0])).get(itemPosition).getWorkEmail());
            } catch (Exception mE) {
                LogUtil.displayException("image uploading", mE);
            }


            // Opens the detail screen for the employee found at this section and position when the
            // row is tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EmpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The employee goes to EmpDetailActivity under the key "Emp".
                    bundle.putSerializable("Emp", (mapDataChild.get(hes[0])).get(itemPosition));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        } else {
            GridItemViewHolder viewHolder = (GridItemViewHolder) holder;
            // Card branch: same key lookup as the list branch, but with separate call, email and
            // chat buttons.
            final String[] hes = listDataHeader.get(headerPosition).split(":");
            String pName = (mapDataChild.get(hes[0])).get(itemPosition).getPreferredName();

            viewHolder.tvUserName.setText(pName);
            if (TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getJobTitle())) {
                viewHolder.tvDetailDesignation.setText("");
            } else {
                viewHolder.tvDetailDesignation.setText((mapDataChild.get(hes[0])).get(itemPosition).getJobTitle());
            }


            TextDrawable drawable = mDrawableBuilder.build((pName + " ").substring(0, 1), mColorGenerator.getColor(pName));
            viewHolder.ivUserProfile.setImageDrawable(drawable);

            try {
                ImageLoader.getInstance(mContext).displayImage((mapDataChild.get(hes[0])).get(itemPosition).getPictureURL(), viewHolder.ivUserProfile, ((mapDataChild.get(hes[0])).get(itemPosition).getWorkEmail()));
            } catch (Exception mE) {
                LogUtil.displayException("image uploading", mE);
            }
            viewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card layout uses the same phone, mobile, work order and, like the list
                    // row, skips values that are empty or start with "-"; when none is left the
                    // tap does nothing.
                    if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber()) && !(mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber().startsWith("-")) {
                        CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getPhoneNumber());
                    } else if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone()) && !(mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone().startsWith("-")) {
                        CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getMobilePhone());
                    } else if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone()) && !(mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone().startsWith("-")) {
                        CommonUtils.makeCall(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getWorkPhone());
                    }
                }
            });
            // Without a work email, tapping does nothing and shows no toast, unlike the list row's
            // call button.
            viewHolder.btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty((mapDataChild.get(hes[0])).get(itemPosition).getWorkEmail())) {
                        CommonUtils.sendEmail(mContext, (mapDataChild.get(hes[0])).get(itemPosition).getWorkEmail());
                    }
                }
            });
            // The chat button and a tap on the card both open the same detail screen with the same
            // extra.
            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EmpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Emp", (mapDataChild.get(hes[0])).get(itemPosition));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EmpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Emp", (mapDataChild.get(hes[0])).get(itemPosition));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Callback type that setiLoadMore stores in iLoadMore.
     */
    public interface ILoadMore {
        void onLoadMore();
    }

    /**
     * Each call builds a new Filter. Android's Filter runs performFiltering off the UI thread and
     * then publishResults on it, and both touch listSearchable and listFiltered.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();

                // An empty query only rebuilds listSearchable from the complete map. listFiltered
                // is left unchanged, so the listener gets the previous result again.
                if (query.isEmpty()) {
                    if (mapCompleteDataChild != null && !mapCompleteDataChild.isEmpty()) {

                        listSearchable.clear();

                        for (List<AllEmployee> list : mapCompleteDataChild.values()) {
                            listSearchable.addAll(list);
                        }

                    }
                } else {
                    // A new list on each run, so matches from earlier queries are never appended
                    // to.
                    ArrayList<AllEmployee> allEmployeeModel = new ArrayList<>();

                    // SEARCH_OPTION is static, so every adapter shares one search mode. Any other
                    // value adds nothing and publishes the previous listFiltered.
                    switch (SEARCH_OPTION) {
                        // Each case lowercases the field but uses the query as typed, and checks
                        // for a substring. Example: "ann" matches "Joanna". Employees with an
                        // empty or null field are skipped.
                        case EmployeeListFragment.SEARCH_BY_NAME:// basic search
                            for (AllEmployee col : listSearchable) {
                                if (!TextUtils.isEmpty((col.getPreferredName())) && col.getPreferredName().toLowerCase().contains(query)) {
                                    allEmployeeModel.add(col);
                                }
                            }
                            listFiltered = allEmployeeModel;
                            break;
                        // Same substring test, applied to the department.
                        case EmployeeListFragment.SEARCH_BY_DEPT:// department search
                            for (AllEmployee col : listSearchable) {
                                if (!TextUtils.isEmpty((col.getDepartment())) && col.getDepartment().toLowerCase().contains(query)) {
                                    allEmployeeModel.add(col);
                                }
                            }
                            listFiltered = allEmployeeModel;
                            break;
                        // Same substring test, applied to the base office location.
                        case EmployeeListFragment.SEARCH_BY_LOCATION:// location search
                            for (AllEmployee col : listSearchable) {
                                if (!TextUtils.isEmpty((col.getBaseOfficeLocation())) && col.getBaseOfficeLocation().toLowerCase().contains(query)) {
                                    allEmployeeModel.add(col);
                                }
                            }
                            listFiltered = allEmployeeModel;
                            break;
                        // Same substring test, applied to the job title.
                        case EmployeeListFragment.SEARCH_BY_JOB_TITLE:// job title search
                            for (AllEmployee col : listSearchable) {
                                if (!TextUtils.isEmpty((col.getJobTitle())) && col.getJobTitle().toLowerCase().contains(query)) {
                                    allEmployeeModel.add(col);
                                }
                            }
                            listFiltered = allEmployeeModel;
                            break;
                    }


                }

                // Only values is filled; count is left at its default.
                FilterResults filterResults = new FilterResults();
                filterResults.values = listFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list handed to the listener is this same object, not a copy. Showing it is
                // up to the listener, since the sections here stay as they are.
                listFiltered = (ArrayList<AllEmployee>) filterResults.values;

                if (onSearchListener != null) {
                    onSearchListener.onSearch(listFiltered);
                }
            }
        };
    }

    /**
     * Holds the label view of cell_header, which onBindHeaderViewHolder fills.
     */
    public static class MyHeaderViewHolder extends HeaderViewHolder {
        TextView labelView;

        MyHeaderViewHolder(View v) {
            super(v);
            labelView = v.findViewById(R.id.label);
        }
    }

    /**
     * In the list layout btnCall is an ImageView, while in the card layout it is a TextView. The
     * two holders are therefore not interchangeable.
     */
    public static class ListItemViewHolder extends ItemViewHolder {
        TextView tvUserName, tvDesignation;
        ImageView ivUserProfile, btnCall;

        ListItemViewHolder(View v) {
            super(v);

            tvUserName = v.findViewById(R.id.tvUserName);
            tvDesignation = v.findViewById(R.id.tvDesignation);
            ivUserProfile = v.findViewById(R.id.ivUserProfile);
            btnCall = v.findViewById(R.id.btnCall);
        }
    }

    /**
     * Card holder with call, email and chat buttons, plus the name, title and avatar views.
     */
    public static class GridItemViewHolder extends ItemViewHolder {
        TextView tvUserName, tvDetailDesignation;
        ImageView ivUserProfile;
        TextView btnCall, btnEmail, btnChat;

        GridItemViewHolder(View v) {
            super(v);

            tvUserName = v.findViewById(R.id.tvUserName);
            tvDetailDesignation = v.findViewById(R.id.tvDetailDesignation);
            btnCall = v.findViewById(R.id.btnCall);
            btnEmail = v.findViewById(R.id.btnEmail);
            btnChat = v.findViewById(R.id.btnChat);
            ivUserProfile = v.findViewById(R.id.ivUserProfile);
        }
    }

    // search
    public interface OnSearchListener {
        /**
         * Runs on the UI thread from publishResults and receives the adapter's listFiltered object
         * itself.
         */
        void onSearch(ArrayList<AllEmployee> userList);
    }
}
