/*
 * Paging base for activities using RecyclerViewRefreshLayout, counting pages from 0: onRefreshing
 * marks a refresh and reloads page 0, while onLoadMore asks loadData for pageIndex + 1 and leaves
 * pageIndex unchanged. Subclasses override loadData.
 */
package com.lordeto.topInfo.base.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordeto.topInfo.widget.RecyclerViewRefreshLayout;

public abstract class BaseRefreshActivity<T> extends BaseActivity implements View.OnClickListener,
        RecyclerViewRefreshLayout.OnRefreshListener {

    protected RecyclerView listView = null;

    protected int initialPage = 0;
    protected int pageIndex = initialPage;
    protected boolean refreshing;

    @Override
    public void onRefreshing() {
        refreshing = true;
        pageIndex = 0;
        loadData(pageIndex);
    }

    @Override
    public void onLoadMore() {
        loadData(pageIndex + 1);
    }


    @Override
    protected void loadData(int pageIndex) {

    }


}
