/*
 * Fragment counterpart of BaseActivity's paging: pull-to-refresh on refreshLayout resets page to 1
 * and load-more increments it, and each calls the loadData hook that subclasses override.
 * Subclasses must assign refreshLayout before calling setRefresh, since no view lookup happens in
 * this class.
 */
package com.lordeto.topInfo.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFragment extends AbstractFragment {

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected int page = 1;

    protected boolean isRefreshing = false;


    public LinearLayoutManager getLinearLayoutManager() {
        // Built on _mActivity, the host activity field provided by the Fragmentation base class.
        return new LinearLayoutManager(_mActivity);
    }

    public void autoRefresh() {
        isRefreshing = true;
        page = 1;
        loadData(page);
    }

    private void loadNextPage() {
        isRefreshing = false;
        ++page;
        loadData(page);
    }

    /** 刷新 */

    public void setRefresh() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            autoRefresh();
            // Finishes the spinner after a fixed 1000 ms, regardless of when loading completes.
            refreshLayout.finishRefresh(1000);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadNextPage();
            refreshLayout.finishLoadMore(1000);
        });

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    protected void loadData(int page) {

    }


}
