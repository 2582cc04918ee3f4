/*
 * Checks the news list end to end. Opened online, MainActivity fetches the news once from the
 * backend, shows the four titles in order and stores them in the Ticker table. Opened again
 * offline, it shows the no-network dialog and the stored titles without sending a new request.
 * Clicking a row then starts NewsDetailActivity, and the test reads its title, date and body from
 * an activity built with the recorded intent.
 */
package com.jalrafen.hrd365.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.MainActivity;
import com.jalrafen.hrd365.activity.NewsDetailActivity;
import com.jalrafen.hrd365.model.Ticker;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    private static final String FIRST = "Office move to the new Harbor building";

    /** Opens MainActivity as CheckActivity does after a check that passed for the news only. */
    private static RecyclerView news() {
        Intent start = new Intent(Harness.app(), MainActivity.class).putExtra("isSubscriptionAvailable", false).putExtra("isNewsAvailable", true);
        RecyclerView list = Robolectric.buildActivity(MainActivity.class, start).setup().get().findViewById(R.id.recyclerViewNews);
        // The rows appear only after an asynchronous load, so the helper waits until at least one
        // has been laid out.
        Harness.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0, so every item is read,
            // including items that were never laid out as children.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvNewsTitle)).getText().toString());
        }
        return titles;
    }

    private static List<String> cachedTitles() {
        List<String> titles = new ArrayList<>();
        for (Ticker ticker : SQLite.select().from(Ticker.class).queryList()) {
            titles.add(ticker.getTitle());
        }
        return titles;
    }

    @Test
    public void newsAreFetchedCachedAndShownOfflineAndARowOpensTheItem() {
        BackendServer backend = Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        // The backend and its log live for the whole test JVM, so requests are counted only from
        // this mark on.
        int from = backend.log().size();
        List<String> enabled = List.of(FIRST, "Quarterly all-hands meeting", "Welcome to our new colleagues", "Holiday calendar published");
        assertEquals(enabled, titles(news()));
        assertEquals(1, Harness.requests(from, "GetNewsTickerData"));
        // Storing the news can finish after the list shows, so the test waits for exactly four
        // cached rows before checking their titles.
        Harness.waitUntil(() -> cachedTitles().size() == 4);
        assertTrue(cachedTitles().containsAll(enabled));

        Harness.network(false);
        RecyclerView cached = news();
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        assertEquals(Harness.app().getString(R.string.net_not_found_msg),
                ((TextView) noNetwork.findViewById(android.R.id.message)).getText().toString());
        assertTrue(titles(cached).containsAll(enabled));
        // The count is still one since the mark, so opening offline sent no further request.
        assertEquals(1, Harness.requests(from, "GetNewsTickerData"));

        // Only laid-out children are searched, so the first title must be among them or row stays
        // null.
        View row = null;
        for (int i = 0; i < cached.getChildCount(); i++) {
            if (FIRST.contentEquals(((TextView) cached.getChildAt(i).findViewById(R.id.tvNewsTitle)).getText())) {
                row = cached.getChildAt(i);
            }
        }
        row.performClick();
        // Robolectric records the start without running it, so the detail screen is built from the
        // recorded intent.
        Intent item = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), item.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, item).setup().get();
        assertEquals(FIRST, ((TextView) detail.findViewById(R.id.tvNewsDetailTitle)).getText().toString());
        assertEquals("March 04, 2024", ((TextView) detail.findViewById(R.id.tvNewsDetailDate)).getText().toString());
        assertEquals("The Harbor team moves to the new building on the first of next month.",
                ((TextView) detail.findViewById(R.id.tvNewsDetailBody)).getText().toString());
        assertFalse(detail.isFinishing());
    }
}
