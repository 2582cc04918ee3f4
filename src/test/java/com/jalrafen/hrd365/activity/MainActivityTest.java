/*
 * Covers three behaviours of MainActivity. The subscription and news flags, together with the
 * optional "To" extra, decide which fragment fills the container and whether the tab bar shows.
 * The menu either reloads the directory with a sync argument or opens the in-app web pages. An
 * expired session on the directory request ends in a sign-out dialog. Most tests run signed in
 * with the network off, while the expiry test turns it on and counts the requests the backend
 * logs.
 */
package com.jalrafen.hrd365.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.fragment.EmployeeListFragment;
import com.jalrafen.hrd365.fragment.NewsListFragment;
import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String SESSION = "Your session has expired. Please sign in again.";

    /** MainActivity as CheckActivity starts it after a passed check. */
    private static MainActivity open(boolean subscription, boolean news, String to) {
        // "To" is added only when one is given, so passing null leaves the extra absent instead of
        // present with a null value.
        Intent intent = new Intent(Harness.app(), MainActivity.class)
                .putExtra("isSubscriptionAvailable", subscription)
                .putExtra("isNewsAvailable", news);
        if (to != null) {
            intent.putExtra("To", to);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs the work that setup posted, so the fragment is in place
        // before callers inspect it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // Returns whatever fragment sits in the container right now, so after a replace it is the
        // new instance.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void signedInOffline() {
        Harness.backend();
        Harness.signedIn();
        Harness.network(false);
    }

    @Test
    public void flagsAndToNewsChooseDirectoryOrNews() {
        signedInOffline();
        // With the directory flag alone, the tab bar stays hidden.
        MainActivity activity = open(true, false, null);
        assertTrue(shown(activity) instanceof EmployeeListFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.llTabs).getVisibility());

        assertTrue(shown(open(false, true, null)) instanceof NewsListFragment);

        // With both flags set and "To" set to "News", the news list opens and the tab bar becomes
        // visible.
        activity = open(true, true, "News");
        assertTrue(shown(activity) instanceof NewsListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTabs).getVisibility());
    }

    @Test
    public void menuSyncsTheDirectoryAndOpensTheWebPages() {
        signedInOffline();
        MainActivity activity = open(true, false, null);
        Fragment first = shown(activity);
        // Sync is expected to put a new EmployeeListFragment in the container instead of reusing
        // the old one, with SYNC set to true in its arguments.
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        ShadowLooper.idleMainLooper();
        Fragment synced = shown(activity);
        assertTrue(synced instanceof EmployeeListFragment && synced != first);
        assertTrue(synced.getArguments().getBoolean("SYNC"));

        int[] items = {R.id.action_contact_us, R.id.action_privacy_policy, R.id.action_beyondintranet};
        String[][] pages = {{Constant.PAGE_NAME_CONTACT_US, Constant.URL_CONTACT_US},
                {Constant.PAGE_NAME_POLICY, Constant.URL_PRIVACY_POLICY},
                {Constant.PAGE_NAME_BEYONDINTRANET, Constant.URL_BEYONDINTRANET}};
        // Drops intents queued earlier so that each menu tap is matched with the intent it
        // started.
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("mPageName"));
            assertEquals(pages[i][1], page.getStringExtra("url"));
        }
    }

    /** The session-expiry dialog: the one with that message that cannot be cancelled. */
    private static AlertDialog logoutDialog() {
        // Searches every dialog shown so far, not just the latest. Only a dialog that is still
        // showing, cannot be cancelled and carries exactly the expiry message counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && SESSION.equals(message.getText().toString())
                    && !shadowOf(dialog).isCancelable()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void expiredSessionOnTheDirectoryCallSignsOutToLogin() {
        BackendServer backend = Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        // The saved FedAuth is emptied while the cookie store still holds an old value; this is
        // the state in which the directory request is expected to end in the expiry dialog.
        Constant.setStringPreferences(Harness.app(), Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH, "");
        CookieManager.getInstance().setCookie("https://contoso.sharepoint.com", "FedAuth=old");
        // The log size before the activity opens marks where this test's requests begin, so
        // exactly one AllUserForHRD call can be counted after it.
        int from = backend.log().size();
        MainActivity activity = open(true, false, null);

        Harness.waitUntil(() -> logoutDialog() != null);
        assertEquals(1, Harness.requests(from, "AllUserForHRD"));
        shadowOf(activity).clearNextStartedActivities();
        // The positive button is expected to clear the signed-in flag, the stored rtFa and the
        // site's cookies, and then start LoginActivity.
        logoutDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Constant.getBooleanPreferences(activity, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN));
        assertEquals("", Constant.getStringPreferences(activity, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
        assertNull(CookieManager.getInstance().getCookie("https://contoso.sharepoint.com"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
