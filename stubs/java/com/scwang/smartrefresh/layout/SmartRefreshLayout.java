// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not on Maven Central): only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A SwipeRefreshLayout around one RecyclerView. A pull calls the refresh listener; scrolling the
 * list to its end calls the load-more listener once, and not again until finishLoadMore has run
 * and the end is reached anew (new rows, or scrolled away and back). When finishLoadMore runs, a
 * list still at its end with more rows than when load more last fired asks again.
 *
 * In tests: refresh = onRefresh() (what the pull gesture calls); load more = scroll the
 * RecyclerView child to its last row (scrollToPosition, then let it lay out).
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;
    private RecyclerView list;
    // Row count when load more last fired at the end; -1 once the list has left the end.
    private int firedAtCount = -1;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Ends the refresh spinner after delayMs. */
    public void finishRefresh(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayMs);
    }

    /** Ends the load-more state after delayMs. */
    public void finishLoadMore(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                if (list != null) {
                    checkLoadMore(list);
                }
            }
        }, delayMs);
    }

    /** Called by the pull gesture (SwipeRefreshLayout.OnRefreshListener). */
    @Override
    public void onRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    // Every addView goes through here, also the RecyclerView inflated from XML.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            list = (RecyclerView) child;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView);
                }
            });
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (recyclerView.canScrollVertically(1)) {
            firedAtCount = -1;
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!enableLoadMore || loadingMore || loadMoreListener == null || count == 0
                || count == firedAtCount) {
            return;
        }
        loadingMore = true;
        firedAtCount = count;
        loadMoreListener.onLoadMore(this);
    }
}
