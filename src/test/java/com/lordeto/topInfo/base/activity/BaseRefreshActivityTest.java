/*
 * Checks paging in BaseRefreshActivity using a minimal subclass that builds its layout in code: a
 * RecyclerViewRefreshLayout wraps a 30-row list and uses the activity as its refresh listener.
 * loadData only records each page index it is asked for. A manual refresh must ask for page 0, a
 * short scroll must ask for nothing, and scrolling to the end must ask for page 1.
 */
package com.lordeto.topInfo.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.widget.RecyclerViewRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseRefreshActivity pages from 0 through RecyclerViewRefreshLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRefreshActivityTest {

    /** A list screen as the app would write one: 30 rows, the pages it was asked for. */
    public static class ListActivity extends BaseRefreshActivity<String> {
        /**
         * Every pageIndex passed to loadData, in call order; this is the test's only view of what
         * the base class requested.
         */
        final List<Integer> pages = new ArrayList<>();
        RecyclerViewRefreshLayout refresh;

        @Override
        protected int getLayoutId() {
            // Only satisfies the base class; onCreate then replaces the content view with the
            // refresh layout.
            return R.layout.activity_about_us;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            refresh = new RecyclerViewRefreshLayout(this);
            // Fills the base class's listView field, which the test later scrolls.
            listView = new RecyclerView(this);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    // Fixed 100 px rows give 3000 px of content, so the scroll distances in the
                    // test are predictable.
                    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText("row " + position);
                }

                @Override
                public int getItemCount() {
                    return 30;
                }
            });
            refresh.addView(listView);
            // Registering the activity itself routes refresh.onRefresh into BaseRefreshActivity's
            // paging.
            refresh.setOnRefreshListener(this);
            setContentView(refresh);
        }

        @Override
        protected void loadData(int pageIndex) {
            pages.add(pageIndex);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void refreshLoadsPageZeroAndTheEndOfTheListAsksForTheNext() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Calls onRefresh directly instead of simulating a swipe.
        activity.refresh.onRefresh();
        assertEquals(Arrays.asList(0), activity.pages);

        // 200 px is two rows, far from the end of the list, so no next page may be requested.
        activity.listView.scrollBy(0, 200);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(0), activity.pages);
        // 100000 px is far beyond the 3000 px of content, so the list stops at its end; idling
        // lets the scroll callbacks run, which must ask for exactly page 1.
        activity.listView.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1), activity.pages);
    }
}
