/*
 * Runs the employee directory screen inside MainActivity against the test backend. It covers the
 * sync and its cache, the list and grid layouts, search by each field, department and location
 * filters, and the letter index. Helpers open the screen and keep its fragment's view in root,
 * which the other helpers read from. Rows are read through the list's own adapter, so items off
 * screen count too. Filter choices made in the popup stay until Clear, so each filter call adds to
 * what earlier calls chose. Every expected string lists section letters and names in list order.
 */
package com.jalrafen.hrd365.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.MainActivity;
import com.jalrafen.hrd365.model.AllDepartment;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.model.AllLocation;
import com.jalrafen.hrd365.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmployeeListFragmentTest {

    /**
     * Thirteen names under the eleven initials that occur; letters with no employee, such as F,
     * get no section.
     */
    private static final String ALL = "A,Aaron Cole,Anna Berg,B,Ben Dalton,C,Carla Diaz,Chris Evans-Hall,D,Dana Frost,"
            + "E,Erik Gray,G,Grace Hill,L,Liam Jones,M,Maya Klein,N,Nora Lund,P,Paul Moore,S,Sofia Novak";

    /**
     * The fragment's view from the last open or openOffline, shared by the helpers below.
     */
    private View root;

    /** MainActivity as CheckActivity opens it after a passed check; waits for the list and the filter settings. */
    private MainActivity open() {
        Harness.network(true);
        Intent intent = new Intent(Harness.app(), MainActivity.class)
                .putExtra("isSubscriptionAvailable", true).putExtra("isNewsAvailable", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The fragment is added after setup returns, so the test waits for it before taking its
        // view.
        Harness.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        root = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // A count of 13 means the directory has loaded and the list is built.
        Harness.waitUntil(() -> "13".equals(text(R.id.tvEmpCount)));
        return activity;
    }

    private MainActivity synced() {
        Harness.signedIn();
        Harness.backend();
        MainActivity activity = open();
        // Waits until the location filter setting reads Yes, so the popup can show its location
        // section.
        Harness.waitUntil(() -> "Yes".equals(Constant.getStringPreferences(activity, "prefLocationFilter", "prefLocationFilter")));
        return activity;
    }

    /**
     * Reads the text of a view inside the fragment's view.
     */
    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return root.findViewById(R.id.recycler_view);
    }

    /** Every row the list would show, in order: section labels and names, each bound by the app's adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String shown() {
        // Builds and binds a fresh holder for each position instead of reading on-screen children;
        // headers carry a label view and employee rows a user name view, and entries are joined
        // with commas.
        RecyclerView.Adapter a = list().getAdapter();
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < a.getItemCount(); p++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list(), a.getItemViewType(p));
            a.bindViewHolder(h, p);
            TextView label = h.itemView.findViewById(R.id.label);
            out.append(p == 0 ? "" : ",").append((label != null ? label : (TextView) h.itemView.findViewById(R.id.tvUserName)).getText());
        }
        return out.toString();
    }

    private void search(String query, String expected) {
        ((TextView) root.findViewById(R.id.edSearch)).setText(query);
        // The results are waited for rather than asserted at once, since the list is not updated
        // as part of setText.
        Harness.waitUntil(() -> expected.equals(shown()));
    }

    private View popup() {
        // The filter icon shows the popup; the latest popup window is taken and must be showing.
        root.findViewById(R.id.ivFilter).performClick();
        PopupWindow window = shadowOf(Harness.app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static void tap(ViewGroup rows, String option) {
        // Finds the option row whose text matches and clicks it; an option that is missing fails
        // the test instead of being skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (option.equals(((TextView) row.findViewById(R.id.tvOptions)).getText().toString())) {
                row.findViewById(R.id.rlFilterRow).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Null leaves a section untouched; several departments can be given comma-separated, but only
     * one location per call. The list is asserted straight after Apply with no wait, and the
     * filter count must then be shown.
     */
    private void filter(String department, String location, String expected) {
        View p = popup();
        if (department != null) {
            p.findViewById(R.id.rlFilterDepartment).performClick();
            for (String d : department.split(",")) {
                tap(p.findViewById(R.id.containerFilterDepartment), d);
            }
        }
        if (location != null) {
            p.findViewById(R.id.rlFilterLocation).performClick();
            tap(p.findViewById(R.id.containerFilterLocation), location);
        }
        p.findViewById(R.id.btnFilterApply).performClick();
        assertEquals(expected, shown());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvFilterCount).getVisibility());
    }

    // Job 5 and the section building: sync, caches, "letter:offset" sections and the count; then the cache without a request.
    @Test
    public void syncCachesTheDirectoryAndShowsItInSections() {
        Harness.signedIn();
        // The backend's log size taken first lets only this open's directory requests be counted.
        int from = Harness.backend().log().size();
        open();
        assertEquals(1, Harness.requests(from, "AllUserForHRD"));
        assertEquals(ALL, shown());
        assertEquals(13, SQLite.select().from(AllEmployee.class).queryList().size());
        // Departments and locations are saved after the list appears, so the test waits for 4 and
        // 3 rows.
        Harness.waitUntil(() -> SQLite.select().from(AllDepartment.class).queryList().size() == 4
                && SQLite.select().from(AllLocation.class).queryList().size() == 3);

        int before = Harness.backend().log().size();
        open();
        assertEquals(ALL, shown());
        // The second open shows the same list with no new directory request, so it comes from the
        // cache.
        assertEquals(0, Harness.requests(before, "AllUserForHRD"));
    }

    // Job 6: ivGrid / ivList rebuild the current set (all, then a filter) as cards or list rows.
    @Test
    public void listAndGridRebuildTheCurrentSet() {
        synced();
        root.findViewById(R.id.ivGrid).performClick();
        // The grid layout uses more than one span.
        assertTrue(((GridLayoutManager) list().getLayoutManager()).getSpanCount() > 1);
        assertEquals(ALL, shown());
        // View type 1 is an employee card; in the grid it has an email button.
        assertNotNull(list().getAdapter().createViewHolder(list(), 1).itemView.findViewById(R.id.btnEmail));

        filter("Finance", null, "B,Ben Dalton,E,Erik Gray,P,Paul Moore");
        root.findViewById(R.id.ivList).performClick();
        assertEquals(1, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        // Switching to the list keeps the Finance filter, and the list rows have no email button.
        assertEquals("B,Ben Dalton,E,Erik Gray,P,Paul Moore", shown());
        assertNull(list().getAdapter().createViewHolder(list(), 1).itemView.findViewById(R.id.btnEmail));
        assertEquals("3", text(R.id.tvEmpCount));
    }

    // Job 7 and the search rule: each search-by option from the filter popup, name last.
    @Test
    public void searchMatchesByTheChosenOption() {
        synced();
        popup().findViewById(R.id.department).performClick();
        // Matching ignores case: "fin" finds the three employees in Finance.
        search("fin", "B,Ben Dalton,E,Erik Gray,P,Paul Moore");
        assertEquals("3", text(R.id.tvEmpCount));

        popup().findViewById(R.id.location).performClick();
        // Picking a new search field shows the whole directory again before the next query.
        assertEquals(ALL, shown());
        search("harbor", "C,Carla Diaz,D,Dana Frost,M,Maya Klein,P,Paul Moore");

        popup().findViewById(R.id.job_title).performClick();
        search("engineer", "A,Anna Berg,C,Chris Evans-Hall,G,Grace Hill");

        popup().findViewById(R.id.name).performClick();
        // "ann" matches Anna Berg and not Dana Frost, whose name has "an" but not "ann".
        search("ann", "A,Anna Berg");
        assertEquals("1", text(R.id.tvEmpCount));
    }

    // Job 8 and the filter rule: by department, by location, both; clear; sections per the ListData settings.
    @Test
    public void filterNarrowsByDepartmentLocationAndBoth() {
        MainActivity activity = synced();
        filter("Finance", null, "B,Ben Dalton,E,Erik Gray,P,Paul Moore");
        assertEquals("3", text(R.id.tvEmpCount));

        popup().findViewById(R.id.btnFilterClear).performClick();
        // Clear hides the filter count and brings back every employee.
        assertEquals(View.GONE, root.findViewById(R.id.tvFilterCount).getVisibility());
        assertEquals(ALL, shown());

        filter(null, "Harbor Office", "C,Carla Diaz,D,Dana Frost,M,Maya Klein,P,Paul Moore");
        // Harbor Office is still chosen from the call before, so adding Finance leaves only Paul
        // Moore, in both.
        filter("Finance", null, "P,Paul Moore");
        assertEquals("1", text(R.id.tvEmpCount));
        // A second location widens the department's result.
        filter(null, "Riverside Office", "E,Erik Gray,P,Paul Moore");

        // As ListData stores AddLocationFilters "No": the location section is left out of the popup.
        Constant.setStringPreferences(activity, "prefLocationFilter", "prefLocationFilter", "No");
        // The setting is read when the popup opens, so the location section is hidden while
        // departments stay.
        View p = popup();
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlFilterDepartment).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.rlFilterLocation).getVisibility());
    }

    // Job 8 during a search (names with "r"): the same rules over the search results; Clear shows them again.
    @Test
    public void filterDuringASearchAppliesTheSameRulesToTheResults() {
        synced();
        // Nine names contain "r", in either case; Ben Dalton, Liam Jones, Maya Klein and Sofia
        // Novak do not.
        String found = "A,Aaron Cole,Anna Berg,C,Carla Diaz,Chris Evans-Hall,D,Dana Frost,E,Erik Gray,G,Grace Hill,N,Nora Lund,P,Paul Moore";
        popup().findViewById(R.id.name).performClick();
        search("r", found);

        // Finance and Sales narrow the nine search results to five under A, D, E, N and P.
        filter("Finance,Sales", null, "A,Aaron Cole,D,Dana Frost,E,Erik Gray,N,Nora Lund,P,Paul Moore");
        // The letters now come from the filter's sections: "D" (index 1, "D:1") is row 2.
        RecyclerView letters = root.findViewById(R.id.fast_scroller);
        // The letter index is rebuilt after filtering; five letters mean it follows the filtered
        // sections.
        Harness.waitUntil(() -> letters.getChildCount() == 5);
        letters.getChildAt(1).performClick();
        LinearLayoutManager lm = (LinearLayoutManager) list().getLayoutManager();
        Harness.waitUntil(() -> lm.findFirstVisibleItemPosition() == 2);

        // The departments chosen above stay, so Harbor Office keeps only those of the five who are
        // also there.
        filter(null, "Harbor Office", "D,Dana Frost,P,Paul Moore");
        filter(null, "Riverside Office", "A,Aaron Cole,D,Dana Frost,E,Erik Gray,P,Paul Moore");

        // Clear drops both the departments and the locations, bringing back all nine search
        // results.
        popup().findViewById(R.id.btnFilterClear).performClick();
        assertEquals(found, shown());
        assertEquals("9", text(R.id.tvEmpCount));

        // Only Riverside Office is chosen now, so Chris Evans-Hall, outside Finance and Sales,
        // appears again.
        filter(null, "Riverside Office", "A,Aaron Cole,C,Chris Evans-Hall,E,Erik Gray");
    }

    private void openOffline() {
        // Unlike open, this neither turns the network on nor waits for a count.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Harness.app(), MainActivity.class)
                .putExtra("isSubscriptionAvailable", true)).setup().get();
        Harness.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        root = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    // Offline with nothing cached, typing a search does nothing; a cached employee with neither a
    // name nor an email is listed under "" and kept by a filter.
    @Test
    public void offlineSearchWithNothingCachedAndAnEmployeeWithoutNameOrEmail() {
        Harness.signedIn();
        // With the network off and nothing cached, the typed search below has nothing to show.
        Harness.network(false);
        openOffline();
        ((TextView) root.findViewById(R.id.edSearch)).setText("a");

        // One employee has an empty name and no email, the other is a normal Finance employee.
        for (String name : new String[]{"", "Ben Dalton"}) {
            AllEmployee e = new AllEmployee();
            e.preferredName = name;
            e.workEmail = name.isEmpty() ? null : "ben.dalton@example.com";
            e.department = "Finance";
            e.save();
        }
        AllDepartment finance = new AllDepartment();
        finance.departmentName = "Finance";
        finance.save();
        AllLocation harbor = new AllLocation();
        harbor.locationName = "Harbor Office";
        harbor.save();
        // Setting the department filter to Yes makes the popup offer the department section.
        Constant.setStringPreferences(Harness.app(), "prefDepartmentFilter", "prefDepartmentFilter", "Yes");
        openOffline();
        // The empty name sits under an empty header: "" at row 0, then "," and ",B" and ",Ben
        // Dalton" joined gives ",,B,Ben Dalton".
        assertEquals(",,B,Ben Dalton", shown());
        // The Finance filter keeps the employee with no name or email.
        filter("Finance", null, ",,B,Ben Dalton");
    }

    // Job 9 and the alphabet's scroll position: tapping "C" (header "C:3", index 2) scrolls to row 5, the C header.
    @Test
    public void tappingALetterScrollsToItsSection() {
        synced();
        RecyclerView letters = root.findViewById(R.id.fast_scroller);
        // The letter index fills in later; more than two entries means the third, C, exists.
        Harness.waitUntil(() -> letters.getChildCount() > 2);
        View c = letters.getChildAt(2);
        assertEquals("C", ((TextView) c.findViewById(R.id.tvAlphabet)).getText().toString());
        c.performClick();
        LinearLayoutManager lm = (LinearLayoutManager) list().getLayoutManager();
        // Rows 0 to 4 are A, Aaron Cole, Anna Berg, B and Ben Dalton, so the C header is row 5.
        Harness.waitUntil(() -> lm.findFirstVisibleItemPosition() == 5);
        // The first child on screen must be the C header itself.
        assertEquals("C", ((TextView) list().getChildAt(0).findViewById(R.id.label)).getText().toString());
    }
}
