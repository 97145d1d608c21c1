package com.lordeto.topInfo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新、滚动到底加载更多: holds one RecyclerView. A pull calls onRefreshing(); reaching the
 * list's end calls onLoadMore(). setRefreshing(false) ends the spinner.
 */
public class RecyclerViewRefreshLayout extends SmartRefreshLayout {

    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadMore();
    }

    public RecyclerViewRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(layout -> listener.onRefreshing());
        setOnLoadMoreListener(layout -> {
            listener.onLoadMore();
            layout.finishLoadMore(0);
        });
    }
}
