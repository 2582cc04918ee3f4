/*
 * Shows Ticker news items as item_news rows: the title, the publication date rewritten as a long
 * date, and an image loaded through Glide. Tapping a row opens NewsDetailActivity with the ticker
 * under the "NEWS" extra. The adapter keeps the caller's list object, so changes to that list need
 * the usual RecyclerView notify calls. convertUnixTimeToDate is a separate helper that formats
 * epoch seconds with a given pattern.
 */
package com.jalrafen.hrd365.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.NewsDetailActivity;
import com.jalrafen.hrd365.model.Ticker;
import com.jalrafen.hrd365.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context mContext;
    List<Ticker> newsTickers;

    public NewsAdapter(Context context, List<Ticker> newsTickers) {
        this.mContext = context;
        this.newsTickers = newsTickers;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows, so onBindViewHolder is never reached with a null list.
        return (newsTickers == null) ? 0 : newsTickers.size();
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        final View v = inflater.inflate(R.layout.item_news, viewGroup, false);
        return new NewsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder viewHolder, final int i) {

        viewHolder.tvNewsTitle.setText(newsTickers.get(i).getTitle());

        // Cleared first, so a recycled row never shows the previous item's date.
        viewHolder.tvNewsDate.setText("");
        if (!TextUtils.isEmpty(newsTickers.get(i).getPublicationDate())) {

            try {
                // Dates arrive as month/day/year with 12-hour time and an AM/PM marker;
                // Locale.ENGLISH lets that marker parse under any device locale. The output uses
                // the full month name in the device locale. A parse failure leaves tvNewsDate
                // empty.
                SimpleDateFormat readFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                SimpleDateFormat writeFormat = new SimpleDateFormat("MMMM dd, yyyy");
                String d = writeFormat.format(readFormat.parse(newsTickers.get(i).getPublicationDate()));
                viewHolder.tvNewsDate.setText(d);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // No image request is made for an empty URL; the row's earlier request is cleared instead,
        // so ivNews does not keep another item's picture.
        if (!TextUtils.isEmpty(newsTickers.get(i).getImage())) {
            // DiskCacheStrategy.ALL caches images on disk. The dark gray colour is shown while
            // loading and again if the load fails.
            Glide.with(mContext).load(newsTickers.get(i).getImage()).diskCacheStrategy(
                    DiskCacheStrategy.ALL).placeholder(R.color.dark_gray).error(R.color.dark_gray).into(viewHolder.ivNews);
        } else {
            Glide.with(mContext).clear(viewHolder.ivNews);
        }

        // Captures the bind position i. If items move without a rebind, the tap opens whatever
        // ticker is at i. putExtra compiles here only because Ticker is Serializable or
        // Parcelable.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                intent.putExtra("NEWS", newsTickers.get(i));
                mContext.startActivity(intent);

            }
        });

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNewsTitle, tvNewsDate;
        ImageView ivNews;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNewsTitle = itemView.findViewById(R.id.tvNewsTitle);
            tvNewsDate = itemView.findViewById(R.id.tvNewsDate);
            ivNews = itemView.findViewById(R.id.ivNews);
        }
    }

    /**
     * Multiplies seconds by 1000 to get milliseconds. For example, 86400 becomes one day after the
     * epoch, formatted with the given pattern in the default locale and time zone. An invalid
     * pattern is caught and logged, and "" is returned.
     */
    public String convertUnixTimeToDate(long unixTime, String mDateConversionString) {
        String unixTimeCovertToDate = "";
        try {
            Date date = new Date(unixTime * 1000);
            DateFormat format = new SimpleDateFormat(mDateConversionString);
            unixTimeCovertToDate = format.format(date);
            LogUtil.displayErrorLog("convertUnixTimeToDate date", unixTimeCovertToDate);
        } catch (Exception mE) {
            LogUtil.displayException("convertUnixTimeToDate", mE);
        }

        return unixTimeCovertToDate;
    }

}
