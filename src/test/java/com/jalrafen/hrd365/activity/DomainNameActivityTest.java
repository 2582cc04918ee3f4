/*
 * Drives DomainNameActivity through its text field and Next button under Robolectric and checks
 * both outcomes. An accepted address stores the host and the full URL in preferences, starts
 * LoginActivity and finishes the screen. Rejected input leaves an alert dialog with a message and
 * starts nothing. Each call to enter builds a fresh activity, so every case starts from a newly
 * set-up screen, while dialogMessage reads whichever dialog was shown last.
 */
package com.jalrafen.hrd365.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DomainNameActivityTest {

    /**
     * Builds, creates and resumes a new activity on each call, types the text and taps Next, then
     * returns the activity so the caller can check the intent it started or the dialog it shows.
     */
    private DomainNameActivity enter(String text) {
        DomainNameActivity activity = Robolectric.buildActivity(DomainNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edDomainName)).setText(text);
        activity.findViewById(R.id.btnNext).performClick();
        return activity;
    }

    private static String dialogMessage() {
        // The latest dialog is cast to AlertDialog, and the text of its standard message view is
        // read, so the check works only when the refusal is shown as an alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void validSharePointUrlIsSavedAndOpensLogin() {
        // The surrounding spaces are expected to be trimmed: the saved URL has none, and the saved
        // domain is only the host, without the scheme or the path.
        DomainNameActivity activity = enter("  https://contoso.sharepoint.com/sites/hr ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("contoso.sharepoint.com", Constant.getStringPreferences(activity, "preDomainName", "preKeyDomainName"));
        assertEquals("https://contoso.sharepoint.com/sites/hr", Constant.getStringPreferences(activity, "preDomainUrl", "preKeyDomainUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNonUrlAndForeignInputAreRefused() {
        DomainNameActivity activity = enter("   ");
        assertEquals(activity.getString(R.string.pls_enter_domain_name), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = enter("not a url");
        assertEquals(activity.getString(R.string.pls_enter_domain_name), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A well-formed URL on a host outside the accepted domain gets its own message, different
        // from the one for blank or malformed input, and the URL preference is expected to read
        // back as an empty string.
        activity = enter("https://www.example.com");
        assertEquals(activity.getString(R.string.please_enter_a_valid_domain_url), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", Constant.getStringPreferences(activity, "preDomainUrl", "preKeyDomainUrl"));
    }
}
