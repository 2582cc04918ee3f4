/*
 * Shows one news item that arrives as a serialized Ticker in the "NEWS" extra. The title, date,
 * picture and body each go into their own view. Any part that is empty leaves its view as the
 * layout defines it. Without the extra the screen stays blank, but the screen view is still
 * tracked.
 */
package com.jalrafen.hrd365.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.Ticker;
import com.jalrafen.hrd365.utils.LogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows one news item passed in the "NEWS" extra: title, date, picture and body.
 */
public class NewsDetailActivity extends AppCompatActivity {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tvTitle = findViewById(R.id.tvNewsDetailTitle);
        TextView tvDate = findViewById(R.id.tvNewsDetailDate);
        ImageView ivNews = findViewById(R.id.ivNewsDetail);
        TextView tvBody = findViewById(R.id.tvNewsDetailBody);

        // Null when the extra is missing or is not serializable data.
        Ticker ticker = (Ticker) getIntent().getSerializableExtra("NEWS");
        if (ticker != null) {
            tvTitle.setText(ticker.getTitle());

            // Same date format as the news list.
            if (!TextUtils.isEmpty(ticker.getPublicationDate())) {
                try {
                    // Locale.ENGLISH lets the AM/PM marker parse on any device. For example,
                    // "03/15/2021 2:05:00 PM" becomes "March 15, 2021", with the month name in the
                    // device's default language.
                    SimpleDateFormat readFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);
                    SimpleDateFormat writeFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    tvDate.setText(writeFormat.format(readFormat.parse(ticker.getPublicationDate())));
                } catch (Exception e) {
                    LogUtil.displayException(TAG, e);
                }
            }

            if (!TextUtils.isEmpty(ticker.getImage())) {
                // The gray colour fills the view both while loading and on failure.
                // DiskCacheStrategy.ALL caches both the original and the resized picture.
                Glide.with(this).load(ticker.getImage()).diskCacheStrategy(
                        DiskCacheStrategy.ALL).placeholder(R.color.dark_gray).error(R.color.dark_gray).into(ivNews);
            }

            if (!TextUtils.isEmpty(ticker.getBody())) {
                // The body is HTML, and LinkMovementMethod below makes its links tappable.
                tvBody.setText(HtmlCompat.fromHtml(ticker.getBody(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                tvBody.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        EmpDirectoryApp.getInstance().trackScreenView("News Detail Screen");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen, returning to whichever screen opened it.
        finish();
        return super.onSupportNavigateUp();
    }
}
