/*
 * Tests EmployeeAdapter directly with sections built by hand. Each section is a LinkedHashMap
 * entry from a key to its employees, plus a header string of the form "key:number". Rows are bound
 * at sticky-header grid positions, where each section takes one header slot followed by its items.
 * The call button's choice of number is checked in both list rows and cards, with the dial intent
 * read from a plain host activity.
 */
package com.jalrafen.hrd365.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmployeeAdapterTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity hosts the views, and the app theme is set on it after setup, before any
        // view is inflated in a test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    private static AllEmployee employee(String name, String phone, String mobile, String work) {
        AllEmployee e = new AllEmployee();
        e.setPreferredName(name);
        e.setPhoneNumber(phone);
        e.setMobilePhone(mobile);
        e.setWorkPhone(work);
        return e;
    }

    private EmployeeAdapter adapter(LinkedHashMap<String, List<AllEmployee>> map, List<String> headers, boolean listRows) {
        // The same map goes in both map positions, with null between them, and listRows chooses
        // between list rows (true) and cards (false).
        return new EmployeeAdapter(activity, map, headers, listRows, null, map);
    }

    private StickyHeaderGridAdapter.ViewHolder bind(EmployeeAdapter adapter, int position) {
        // Creates the holder for the view type at that position under a throwaway parent, then
        // binds it, the same steps the list itself would take.
        StickyHeaderGridAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the call button of a row (or card) for the one employee; returns the started intent. */
    private Intent call(boolean listRows, AllEmployee e) {
        LinkedHashMap<String, List<AllEmployee>> map = new LinkedHashMap<>();
        map.put("A", new ArrayList<>(Arrays.asList(e)));
        // With one section holding one employee, position 0 is the header and position 1 is that
        // employee's row.
        bind(adapter(map, Arrays.asList("A:0"), listRows), 1).itemView.findViewById(R.id.btnCall).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // Sections are looked up by the header's key before the colon: "B:2" is section B, not "B:2".
    @Test
    public void headerKeyIsThePartBeforeTheColon() {
        LinkedHashMap<String, List<AllEmployee>> map = new LinkedHashMap<>();
        map.put("A", new ArrayList<>(Arrays.asList(employee("Aaron", "", "", ""), employee("Anna", "", "", ""))));
        map.put("B", new ArrayList<>(Arrays.asList(employee("Ben", "", "", ""))));
        EmployeeAdapter adapter = adapter(map, Arrays.asList("A:0", "B:2"), true);
        // Positions count one header per section: A's header is at 0, Aaron at 1, Anna at 2, B's
        // header at 3 and Ben at 4, five in all.
        assertEquals(2, adapter.getSectionItemCount(0));
        assertEquals(1, adapter.getSectionItemCount(1));
        assertEquals(5, adapter.getItemCount());
        assertEquals("B", ((TextView) bind(adapter, 3).itemView.findViewById(R.id.label)).getText().toString());
        assertEquals("Ben", ((TextView) bind(adapter, 4).itemView.findViewById(R.id.tvUserName)).getText().toString());
    }

    // Rows and cards skip numbers that are empty, missing or start with "-" (none left: a row's toast).
    @Test
    public void callNumberChoiceInListRowsAndCards() {
        // Aaron's "-" phone is passed over for his mobile. For the nameless employee, the mobile
        // still wins over a "-" work phone, and for Ben, a null phone and null work number still
        // leave his mobile chosen.
        Intent dial = call(true, employee("Aaron", "-", "555-010-1002", "555-020-2002"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-1002", dial.getDataString());
        assertEquals("tel:555-010-1002", call(true, employee("", "", "555-010-1002", "-")).getDataString());
        assertEquals("tel:555-010-1002", call(true, employee("Ben", null, "555-010-1002", null)).getDataString());

        // With every number "-" no intent starts, and the row shows the no-contact toast instead.
        assertNull(call(true, employee("Erik", "-", "-", "-")));
        assertEquals(activity.getString(R.string.no_contact_available), ShadowToast.getTextOfLatestToast());

        // Cards also choose the mobile first. For Chris, an empty phone and an empty mobile fall
        // through to the work phone.
        assertEquals("tel:555-010-1002", call(false, employee("Aaron", "-", "555-010-1002", "555-020-2002")).getDataString());
        assertEquals("tel:555-020-2002", call(false, employee("Chris", "", "", "555-020-2002")).getDataString());
    }
}
