/*
 * Checks WebviewActivity using the page-name and URL extras it reads. Online, it loads the URL,
 * keeps the WebView invisible until the client reports the page finished, and steps back only when
 * a main-frame request fails. Offline, it shows the no-network text and loads nothing. Activities
 * are created but not resumed, and the client's callbacks are called by hand.
 */
package com.jalrafen.hrd365.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private static WebviewActivity open() {
        // The page name is expected as the action bar title, and the URL is the address the
        // WebView loads.
        Intent intent = new Intent(Harness.app(), WebviewActivity.class)
                .putExtra("mPageName", Constant.PAGE_NAME_POLICY)
                .putExtra("url", Constant.URL_PRIVACY_POLICY);
        // created only: once drawn, the pulsing text's endless animation never lets the looper idle
        return Robolectric.buildActivity(WebviewActivity.class, intent).create().get();
    }

    @Test
    public void showsThePageOnceLoaded() {
        Harness.network(true);
        WebviewActivity activity = open();
        assertEquals(Constant.PAGE_NAME_POLICY, activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(Constant.URL_PRIVACY_POLICY, shadowOf(webView).getLastLoadedUrl());

        // hidden until the WebView reports the page finished (onPageStarted's pulsing text is left
        // out: its endless animation never lets Robolectric's looper idle)
        assertEquals(View.INVISIBLE, webView.getVisibility());
        // After onPageFinished, half a second of main-looper time is run, so the expected reveal
        // has happened before visibility is checked.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Constant.URL_PRIVACY_POLICY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.dialogTV).getVisibility());

        // A failed image or script leaves the page; a failed page steps back.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            public CharSequence getDescription() {
                return "not found";
            }
        };
        // Going back is made possible, so the shadow can count any goBack call.
        shadowOf(webView).setCanGoBack(true);
        for (boolean mainFrame : new boolean[]{false, true}) {
            // The proxy answers getUrl with the page URL and every other call with the loop's
            // flag, so isForMainFrame reports false on the first pass and true on the second.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class},
                    (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(Constant.URL_PRIVACY_POLICY) : mainFrame);
            shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
            // The counts accumulate across the loop: the sub-resource error leaves 0 goBack calls,
            // and the main-frame error brings the total to 1.
            assertEquals(mainFrame ? 1 : 0, shadowOf(webView).getGoBackInvocations());
        }
    }

    @Test
    public void offlineShowsTheNoNetworkText() {
        // With the network off, no page is ever requested, so the WebView has no loaded URL.
        Harness.network(false);
        WebviewActivity activity = open();
        TextView text = activity.findViewById(R.id.dialogTV);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getString(R.string.net_not_found_title), text.getText().toString());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
