/*
 * Picks which of the directory and news screens this activity hosts, from two licence flags read
 * once in onCreate. The flags come from the intent extras when either is present, otherwise from
 * the "subscription" preferences. They decide whether the tab bar shows and which fragment opens
 * first. Both tabs and the sync menu item swap fragments through replaceFragment. Each button's
 * selected state marks the shown tab, and onClick checks it before reloading. Every creation also
 * starts notification handling and the registration service.
 */
package com.jalrafen.hrd365.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.fcm.MyHandler;
import com.jalrafen.hrd365.fcm.NotificationSettings;
import com.jalrafen.hrd365.fcm.RegistrationIntentService;
import com.jalrafen.hrd365.fragment.EmployeeListFragment;
import com.jalrafen.hrd365.fragment.NewsListFragment;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.LogUtil;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hosts the directory and the news, each shown only when its licence is active. With both, two
 * buttons switch between them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Both stay false unless onCreate finds them set; onOptionsItemSelected reads
     * isSubscriptionAvailable later, so the sync item never rebuilds an unlicensed directory.
     */
    private boolean isSubscriptionAvailable = false, isNewsAvailable = false;
    private Button btnDirectory, btnNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.full_logo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(img);

        btnDirectory = findViewById(R.id.btnDirectory);
        btnNews = findViewById(R.id.btnNews);
        btnDirectory.setOnClickListener(this);
        btnNews.setOnClickListener(this);

        Intent intent = getIntent();
        // If either extra is present, both are read from the intent and a missing one counts as
        // false. For example, an intent carrying only isNewsAvailable=true gives news only, even
        // if the saved preferences also allow the directory.
        if (intent.hasExtra("isSubscriptionAvailable") || intent.hasExtra("isNewsAvailable")) {
            isSubscriptionAvailable = intent.getBooleanExtra("isSubscriptionAvailable", false);
            isNewsAvailable = intent.getBooleanExtra("isNewsAvailable", false);
        } else {
            // Opened without the flags (From=Check): use the ones CheckActivity saved.
            SharedPreferences prefs = getSharedPreferences("subscription", MODE_PRIVATE);
            isSubscriptionAvailable = prefs.getBoolean("isSubscriptionAvailable", false);
            isNewsAvailable = prefs.getBoolean("isNewsAvailable", false);
        }
        LogUtil.displayErrorLog(TAG, "subscription: " + isSubscriptionAvailable + " news: " + isNewsAvailable);

        // The switch is shown only when both parts are licensed.
        findViewById(R.id.llTabs).setVisibility(isSubscriptionAvailable && isNewsAvailable ? View.VISIBLE : View.GONE);

        // After recreation the fragment manager restores the fragment that was shown, so a first
        // fragment is picked only on a fresh start.
        if (savedInstanceState == null) {
            boolean toNews = "News".equals(intent.getStringExtra("To"));
            // Worked cases: news only opens news; both licences with To=News opens news; both
            // without it opens the directory; neither leaves the container empty.
            if (isNewsAvailable && (toNews || !isSubscriptionAvailable)) {
                // toNews doubles as the notification flag, so NewsListFragment gets
                // From=Notification only when the intent asked for news.
                showNews(toNews);
            } else if (isSubscriptionAvailable) {
                showDirectory(false);
            }
        }

        // These run on every creation, including recreation after a configuration change.
        NotificationsManager.handleNotifications(this, NotificationSettings.SenderId, MyHandler.class);
        startService(new Intent(this, RegistrationIntentService.class));

        EmpDirectoryApp.getInstance().trackScreenView("Main screen");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Shows a new directory; with sync it fetches the list from the server again.
     */
    private void showDirectory(boolean sync) {
        // A new fragment each time, so switching tabs never reuses the earlier list instance.
        EmployeeListFragment fragment = new EmployeeListFragment();
        if (sync) {
            Bundle args = new Bundle();
            args.putBoolean("SYNC", true);
            // Without this argument the fragment gets no arguments at all, and SYNC is not set.
            fragment.setArguments(args);
        }
        replaceFragment(fragment);
        // The selected state drives the button look and also tells onClick which tab is already
        // shown.
        btnDirectory.setSelected(true);
        btnNews.setSelected(false);
    }

    private void showNews(boolean fromNotification) {
        NewsListFragment fragment = new NewsListFragment();
        if (fromNotification) {
            Bundle args = new Bundle();
            args.putString("From", "Notification");
            fragment.setArguments(args);
        }
        replaceFragment(fragment);
        btnDirectory.setSelected(false);
        btnNews.setSelected(true);
    }

    private void replaceFragment(Fragment fragment) {
        // replace removes whatever the container holds, and no back-stack entry is added, so Back
        // leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDirectory:
                // Tapping the tab that is already shown does nothing, so its list is not rebuilt.
                if (!btnDirectory.isSelected())
                    showDirectory(false);
                break;
            case R.id.btnNews:
                if (!btnNews.isSelected())
                    showNews(false);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync:
                // The directory is only shown under an active subscription.
                if (isSubscriptionAvailable)
                    showDirectory(true);
                // The item counts as handled even when nothing is shown, so it never reaches the
                // superclass.
                return true;
            case R.id.action_contact_us:
                openWebPage(Constant.PAGE_NAME_CONTACT_US, Constant.URL_CONTACT_US);
                return true;
            case R.id.action_privacy_policy:
                openWebPage(Constant.PAGE_NAME_POLICY, Constant.URL_PRIVACY_POLICY);
                return true;
            case R.id.action_beyondintranet:
                openWebPage(Constant.PAGE_NAME_BEYONDINTRANET, Constant.URL_BEYONDINTRANET);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openWebPage(String pageName, String url) {
        // WebviewActivity gets the page name under "mPageName" and the address under "url".
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("mPageName", pageName);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
