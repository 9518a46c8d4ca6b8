/*
 * Drives the contracts list through the signed-in app and checks what each row binds: its dates,
 * its PDF button and its signature button. Static helpers open the list, bind every row, count
 * pending signatures and clear EventBus subscribers. The other contract tests call these helpers,
 * so they must stay static and need no instance.
 */
package com.jalranex.android.boldapp.usecase.contracts;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContractsActivityTest {

    /** The test host leaves opened screens resumed (Android pauses them): their EventBus subscriptions are dropped. */
    @Before
    @After
    public void dropEventBusSubscribers() throws Exception {
        dropSubscribers();
    }

    static void dropSubscribers() throws Exception {
        // Reads EventBus's private subscriber map by reflection, because the bus offers no public
        // way to list who is registered. The field name has to match the EventBus build on the
        // test classpath.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first because unregister removes entries from this same map.
        // Iterating the map directly while it shrinks would throw a
        // ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Signs in and opens the contracts list from the drawer of the calendar home. */
    static Activity open() throws Exception {
        Activity home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Checking visibility first makes a hidden drawer entry fail here, before any click is
        // attempted.
        assertTrue(drawer.getMenu().findItem(R.id.nav_contracts).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_contracts, 0);
        return AppHost.follow(home);
    }

    /** The rows of the list, as the list binds them. */
    @SuppressWarnings("unchecked")
    static List<View> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> rows = new ArrayList<>();
        // Each position gets a freshly created and bound holder instead of the RecyclerView's
        // laid-out children. Every item is therefore returned in adapter order, whatever the
        // screen height.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static int pendingSignatures(Activity list) {
        int pending = 0;
        for (View row : rows(list)) {
            // A row counts only when its signature button is VISIBLE; GONE and INVISIBLE both add
            // zero.
            pending += row.findViewById(R.id.but_signature).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return pending;
    }

    @Test
    public void listsTheContractsWithDatesAndTheirButtons() throws Exception {
        Activity list = open();

        assertTrue(String.valueOf(list), list instanceof ContractsActivity);
        List<View> rows = rows(list);
        assertEquals(3, rows.size());
        View oldest = rows.get(2);
        // Expected dates are computed from today with the row's pattern and the default locale, so
        // the check holds on any day. The third row must span from 400 days back to 31 days back.
        assertEquals(LocalDate.now().minusDays(400).toString("d MMMM yyyy"),
                ((TextView) oldest.findViewById(R.id.tv_date_from)).getText().toString());
        assertEquals(LocalDate.now().minusDays(31).toString("d MMMM yyyy"),
                ((TextView) oldest.findViewById(R.id.tv_date_to)).getText().toString());
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.but_pdf).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.but_signature).getVisibility());
        // In the seed a contract is either ready to download or pending signature, never both.
        for (View row : rows) {
            // Unequal visibilities mean the two buttons never share a state in any row.
            assertNotEquals(row.findViewById(R.id.but_pdf).getVisibility(), row.findViewById(R.id.but_signature).getVisibility());
        }
    }
}
