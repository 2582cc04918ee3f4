package com.jalrafen.hrd365.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.LogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Signs the user in on the saved SharePoint domain in a WebView. Once a loaded page leaves the
 * FedAuth and rtFa cookies, their values are saved and the subscription check opens.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new LoginWebViewClient());

        String domainUrl = Constant.getStringPreferences(this, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL);
        LogUtil.displayErrorLog(TAG, "Loading: " + domainUrl);
        webView.loadUrl(domainUrl);

        EmpDirectoryApp.getInstance().trackScreenView("Login screen");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns the value of the named cookie in a "a=1; b=2" cookie string, or null.
     */
    private static String cookieValue(String cookies, String name) {
        for (String part : cookies.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private class LoginWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String cookies = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookies)) {
                return;
            }
            String fedAuth = cookieValue(cookies, "FedAuth");
            String rtFa = cookieValue(cookies, "rtFa");
            // Both cookies are there only after the sign-in has finished.
            // A later page of the same sign-in does not open the check twice.
            if (!TextUtils.isEmpty(fedAuth) && !TextUtils.isEmpty(rtFa) && !isFinishing()) {
                Constant.setStringPreferences(LoginActivity.this, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH, fedAuth);
                Constant.setStringPreferences(LoginActivity.this, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA, rtFa);
                Constant.setBooleanPreferences(LoginActivity.this, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN, true);
                startActivity(new Intent(LoginActivity.this, CheckActivity.class));
                finish();
            }
        }
    }
}
