package com.lordeto.topInfo.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新、滚动到底加载更多: holds one RecyclerView. A pull calls onRefreshing(); reaching the
 * list's end calls onLoadMore() once, and again only when the end is reached anew (new rows, or
 * scrolled away and back). setRefreshing(false) ends the spinner.
 */
public class RecyclerViewRefreshLayout extends SwipeRefreshLayout
        implements SwipeRefreshLayout.OnRefreshListener {

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadMore();
    }

    private OnRefreshListener listener;
    // Row count when onLoadMore last fired at the end; -1 once the list has left the end.
    private int loadedAtCount = -1;

    public RecyclerViewRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        listener = refreshListener;
    }

    /** Called by the pull gesture. */
    @Override
    public void onRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefreshing();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    checkLoadMore(recyclerView);
                }
            });
        }
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (recyclerView.canScrollVertically(1)) {
            loadedAtCount = -1;
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (listener == null || count == 0 || count == loadedAtCount) {
            return;
        }
        loadedAtCount = count;
        listener.onLoadMore();
    }
}
