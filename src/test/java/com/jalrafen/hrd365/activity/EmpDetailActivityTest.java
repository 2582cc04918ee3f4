/*
 * Exercises the employee detail screen end to end. It opens the screen from a directory row synced
 * through Harness, and also from an AllEmployee built by hand and passed as the "Emp" extra. It
 * checks the labels and the extra-field list, the call, SMS, mail and chat intents started from
 * list rows, grid cards and the detail buttons, and the writing of the employee to the device
 * contacts. The directory and row helpers reach the screen through MainActivity, while employee
 * and open build it directly. The nested Contacts provider keeps contact rows in memory for one
 * test, and started reads intents from the application shadow in the order they were started.
 */
package com.jalrafen.hrd365.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmpDetailActivityTest {

    /** Signs in and shows the directory, synced from the backend stand-in, once Anna's row is there. */
    public static MainActivity directory() {
        // The backend, the signed-in state and a working network are all prepared before
        // MainActivity is built, and the subscription flag is set so the activity starts against
        // them.
        Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        Intent start = new Intent(Harness.app(), MainActivity.class).putExtra("isSubscriptionAvailable", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ViewGroup list = main.findViewById(R.id.recycler_view);
        // The directory fills in after setup, so the helper waits until a row reading "Anna Berg"
        // exists instead of asserting at once.
        Harness.waitUntil(() -> row(list, "Anna Berg") != null);
        return main;
    }

    /**
     * Scans only the children the list has attached right now and matches the tvUserName text
     * exactly. Children without that view are skipped, and null means that no attached row
     * matched.
     */
    public static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvUserName);
            // contentEquals compares the name with the view's CharSequence directly, so the match
            // does not depend on the text being a String.
            if (tv != null && name.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns each extra-field row as "name=value" in on-screen order, for example "Room=N-101",
     * so a whole list can be checked with one assertEquals.
     */
    private static List<String> extraFields(EmpDetailActivity activity) {
        LinearLayout container = activity.findViewById(R.id.containerExtraField);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(text(container.getChildAt(i), R.id.tvExtraFieldName) + "=" + text(container.getChildAt(i), R.id.tvExtraFieldValue));
        }
        return rows;
    }

    /**
     * Reads the application's shadow rather than an activity's, so intents started from the
     * directory, its cards and the detail screen all land in one queue, and each call takes the
     * next intent in that queue.
     */
    private static Intent started() {
        return shadowOf(Harness.app()).getNextStartedActivity();
    }

    /**
     * The job title is left blank so the designation placeholder can be checked. The name, the
     * mail and both phones are the exact values that the intent and contact assertions expect.
     */
    private static AllEmployee employee(String extraFields) {
        AllEmployee e = new AllEmployee();
        e.setPreferredName("Anna Berg");
        e.setJobTitle("");
        e.setWorkEmail("anna.berg@example.com");
        e.setMobilePhone("555-010-1001");
        e.setWorkPhone("555-020-2001");
        e.setExtraFields(extraFields);
        return e;
    }

    /**
     * Builds the detail screen straight from an employee without going through the directory; the
     * model travels only as the "Emp" extra.
     */
    private static EmpDetailActivity open(AllEmployee e) {
        Intent intent = new Intent(Harness.app(), EmpDetailActivity.class).putExtra("Emp", e);
        return Robolectric.buildActivity(EmpDetailActivity.class, intent).setup().get();
    }

    @Test
    public void rowOpensDetailWithFieldsExtraFieldsAndPicture() {
        ViewGroup list = directory().findViewById(R.id.recycler_view);
        row(list, "Anna Berg").performClick();
        Intent intent = started();
        assertEquals(EmpDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent that the row click started is replayed into a new activity, so the employee
        // reaches the screen only through what that intent carries.
        EmpDetailActivity activity = Robolectric.buildActivity(EmpDetailActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Anna Berg", text(screen, R.id.tvDetailName));
        // The designation, department and location come from the synced record, not from the
        // employee helper in this class.
        assertEquals("Software Engineer", text(screen, R.id.tvDetailDesignation));
        assertEquals("Engineering", text(screen, R.id.tvDetailDept));
        assertEquals("Northfield Office", text(screen, R.id.tvDetailLocation));
        assertEquals("anna.berg@example.com", text(screen, R.id.tvDetailLEmail2));
        assertEquals("555-020-2001", text(screen, R.id.tvDetailLWorkPhone));
        assertEquals("555-010-1001", text(screen, R.id.tvDetailLHomePhone));
        // Extra-field dates are expected to be formatted: Hire Date with day, month name and year,
        // and Birthday with day and month only.
        assertEquals(List.of("Hire Date=01 March 2015", "Birthday=22 July", "Employee ID=E-1001"), extraFields(activity));
        ImageView picture = activity.findViewById(R.id.ivDetailUserPic);
        // The picture arrives after setup, so the test waits until the ImageView holds a
        // BitmapDrawable.
        Harness.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void extraFieldDatesAreFormattedAndEmptyOrBadValuesShowDashes() {
        // One case per entry: a hire date padded with spaces, a birthday under a lower-case field
        // name, a hire date with no time part, the impossible date 30 February, an entry with a
        // blank name and a blank value, and a plain text field.
        EmpDetailActivity activity = open(employee("["
                + "{\"FieldDisplayName\":\"Hire Date\",\"FieldName\":\"HireDate\",\"FieldValue\":\" 11/15/2018 9:30:00 PM \"},"
                + "{\"FieldDisplayName\":\"Birthday\",\"FieldName\":\"birthday\",\"FieldValue\":\"02/05/1990 12:00:00 AM\"},"
                + "{\"FieldDisplayName\":\"Start\",\"FieldName\":\"HireDate\",\"FieldValue\":\"11/15/2018\"},"
                + "{\"FieldDisplayName\":\"Born\",\"FieldName\":\"Birthday\",\"FieldValue\":\"02/30/1990 12:00:00 AM\"},"
                + "{\"FieldDisplayName\":\"\",\"FieldName\":\"Team\",\"FieldValue\":\"\"},"
                + "{\"FieldDisplayName\":\"Room\",\"FieldName\":\"Room\",\"FieldValue\":\"N-101\"}]"));
        // Traced: " 11/15/2018 9:30:00 PM" gives "15 November 2018", and "02/05/1990 12:00:00 AM"
        // gives "05 February" despite the lower-case name. The date-only "11/15/2018" and the
        // impossible 02/30 both give "--", the blank entry shows "--" on both sides, and "N-101"
        // passes through unchanged.
        assertEquals(List.of("Hire Date=15 November 2018", "Birthday=05 February", "Start=--", "Born=--", "--=--", "Room=N-101"),
                extraFields(activity));
        View screen = activity.getWindow().getDecorView();
        // The blank job title, and the department and location that the helper never sets, all
        // show the "--" placeholder.
        assertEquals("--", text(screen, R.id.tvDetailDesignation));
        assertEquals("--", text(screen, R.id.tvDetailDept));
        assertEquals("--", text(screen, R.id.tvDetailLocation));

        // Extra fields that are not valid JSON are expected to give an empty list, and the screen
        // still opens.
        assertEquals(0, extraFields(open(employee("not json"))).size());
    }

    @Test
    public void rowCardAndDetailButtonsStartTheirIntents() {
        MainActivity main = directory();
        ViewGroup list = main.findViewById(R.id.recycler_view);
        // In list mode, the call button on the row dials the mobile number.
        row(list, "Anna Berg").findViewById(R.id.btnCall).performClick();
        assertEquals("tel:555-010-1001", started().getDataString());

        // ivGrid switches the directory to cards. The wait covers the rebuild, and it checks for
        // btnEmail because the list rows used earlier did not offer that button.
        main.findViewById(R.id.ivGrid).performClick();
        Harness.waitUntil(() -> row(list, "Anna Berg") != null && row(list, "Anna Berg").findViewById(R.id.btnEmail) != null);
        View card = row(list, "Anna Berg");
        card.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:555-010-1001", started().getDataString());
        card.findViewById(R.id.btnEmail).performClick();
        assertEquals("mailto:anna.berg@example.com", started().getDataString());
        // The chat button on a card opens the detail screen, which is then built from that intent
        // to check it carries the same employee.
        card.findViewById(R.id.btnChat).performClick();
        EmpDetailActivity activity = Robolectric.buildActivity(EmpDetailActivity.class, started()).setup().get();
        assertEquals("Anna Berg", text(activity.getWindow().getDecorView(), R.id.tvDetailName));

        // The call button on the detail screen opens a picker that shows the work number. Tapping
        // the home entry dials the mobile number with ACTION_DIAL and closes the picker.
        activity.findViewById(R.id.ibtnCall).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("555-020-2001", text(picker.getWindow().getDecorView(), R.id.tvWorkNumber));
        picker.findViewById(R.id.tvHomeNumber).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-1001", dial.getDataString());
        assertFalse(picker.isShowing());

        activity.findViewById(R.id.ibtnSms).performClick();
        assertEquals("smsto:555-010-1001", started().getDataString());
        activity.findViewById(R.id.ibtnEmail).performClick();
        assertEquals("mailto:anna.berg@example.com", started().getDataString());
        // The chat button opens a web link that passes the work mail as the users parameter.
        activity.findViewById(R.id.ibtnLyncChat).performClick();
        Intent teams = started();
        assertEquals(Intent.ACTION_VIEW, teams.getAction());
        assertEquals("https://teams.microsoft.com/l/chat/0/0?users=anna.berg@example.com", teams.getDataString());
    }

    // No name and no mobile: the screen opens and SMS goes to the work phone; a new intent for
    // another employee drops the earlier one's extra fields.
    @Test
    public void blankNameAndMobileThenANewEmployeeWithoutExtraFields() {
        AllEmployee e = employee("[{\"FieldDisplayName\":\"Room\",\"FieldName\":\"Room\",\"FieldValue\":\"N-101\"}]");
        e.setPreferredName("");
        e.setMobilePhone("");
        ActivityController<EmpDetailActivity> controller = Robolectric.buildActivity(EmpDetailActivity.class,
                new Intent(Harness.app(), EmpDetailActivity.class).putExtra("Emp", e)).setup();
        EmpDetailActivity activity = controller.get();
        assertEquals("--", text(activity.getWindow().getDecorView(), R.id.tvDetailName));
        activity.findViewById(R.id.ibtnSms).performClick();
        assertEquals("smsto:555-020-2001", started().getDataString());
        assertEquals(List.of("Room=N-101"), extraFields(activity));

        // newIntent delivers a different employee to the same activity instance. Its name replaces
        // the "--" placeholder, and its blank extra fields leave the container empty.
        controller.newIntent(new Intent(Harness.app(), EmpDetailActivity.class).putExtra("Emp", employee("")));
        assertEquals("Anna Berg", text(activity.getWindow().getDecorView(), R.id.tvDetailName));
        assertEquals(0, extraFields(activity).size());
    }

    /** The device's contacts, as far as the app uses them: raw contacts and their data rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Inserts to a path starting with raw_contacts go to raw, and all others go to data. The
         * single nextId counter numbers both lists, so no two rows share an id.
         */
        final List<ContentValues> raw = new ArrayList<>();
        final List<ContentValues> data = new ArrayList<>();
        long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The copy of the values gets the same id that the returned Uri carries, and only then
            // does the counter move on.
            ContentValues row = new ContentValues(values);
            row.put("_id", nextId);
            (uri.getPath().startsWith("/raw_contacts") ? raw : data).add(row);
            return ContentUris.withAppendedId(uri, nextId++);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only email data rows are returned. When arguments are given, the first one must
            // equal the address; the selection text, the sort order and the uri are not consulted.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : data) {
                if (Email.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))
                        && (args == null || args[0].equals(row.getAsString(Email.ADDRESS)))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // Each column is looked up by its projection name, so a column the row
                        // never received comes back as null.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Takes the first argument as a raw contact id. Data rows with that id are removed
            // first, then the raw row, and the method returns 1 or 0 depending on whether the raw
            // row existed.
            long id = Long.parseLong(args[0]);
            data.removeIf(row -> row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) == id);
            return raw.removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Collects one column from every data row of the given MIME type, in insert order, so a
         * test can check exactly what was written for each kind of data.
         */
        List<String> values(String mimeType, String column) {
            List<String> out = new ArrayList<>();
            for (ContentValues row : data) {
                if (mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                    out.add(row.getAsString(column));
                }
            }
            return out;
        }
    }

    @Test
    public void addToContactAsksForPermissionsThenAddsOrReplacesTheContact() {
        // Registering the provider under the contacts authority sends the activity's contact reads
        // and writes to this instance, which the test then inspects.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        EmpDetailActivity activity = open(employee(""));
        // Before any permission is granted, the tap is expected only to request write and read
        // access to contacts; no contact is added.
        activity.findViewById(R.id.ibtnAddToContact).performClick();
        Harness.waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(contacts.raw.isEmpty());

        // After the grant, the button is tapped twice. The first tap is expected to report the
        // contact as saved and the second as already saved. After each tap there is exactly one
        // raw contact with one name, the mobile and work phones in that order, and one email, so
        // the second tap leaves no duplicate.
        shadowOf(Harness.app()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.ibtnAddToContact).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog is captured right after the tap, and the test waits for it to
            // close so the save has finished before the toast is read.
            Harness.waitUntil(() -> !progress.isShowing());
            assertEquals(activity.getString(i == 0 ? R.string.contact_saved_successfully : R.string.contact_saved_already),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(1, contacts.raw.size());
            assertEquals(List.of("Anna Berg"), contacts.values(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME));
            assertEquals(List.of("555-010-1001", "555-020-2001"), contacts.values(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
            assertEquals(List.of("anna.berg@example.com"), contacts.values(Email.CONTENT_ITEM_TYPE, Email.ADDRESS));
        }
    }
}
