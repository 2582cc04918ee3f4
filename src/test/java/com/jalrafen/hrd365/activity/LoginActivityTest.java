/*
 * Checks that LoginActivity loads the stored domain URL in its WebView and then reads that URL's
 * cookies each time a page finishes. With only FedAuth present nothing happens. Once rtFa is
 * present as well, both values are stored, the signed-in flag is set, CheckActivity starts and the
 * login screen finishes. Finished pages are simulated by setting cookies through CookieManager and
 * calling the WebView client's onPageFinished directly.
 */
package com.jalrafen.hrd365.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInCookiesAreSavedAndOpenTheCheck() {
        String url = "https://contoso.sharepoint.com/sites/hr";
        // The URL is saved before the activity is built because the activity is expected to load
        // it into the WebView as soon as it starts.
        Constant.setStringPreferences(Harness.app(), Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL, url);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // the sign-in page's first step leaves only FedAuth: nothing happens yet
        CookieManager.getInstance().setCookie(url, "FedAuth=fed-1");
        client.onPageFinished(webView, url);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Constant.getBooleanPreferences(activity, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN));

        // Adding rtFa keeps the earlier FedAuth cookie for the same URL, so the second finished
        // page sees both cookies.
        CookieManager.getInstance().setCookie(url, "rtFa=rtfa-1");
        client.onPageFinished(webView, url);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fed-1", Constant.getStringPreferences(activity, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH));
        assertEquals("rtfa-1", Constant.getStringPreferences(activity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
        assertTrue(Constant.getBooleanPreferences(activity, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN));
        assertTrue(activity.isFinishing());
    }
}
