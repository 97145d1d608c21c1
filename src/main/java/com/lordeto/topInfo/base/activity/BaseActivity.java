/*
 * Extends the base activity with page-based list loading around a SmartRefreshLayout and
 * RecyclerView, plus helpers for reading server JSON replies. initRefreshView must run before
 * setRefresh, because setRefresh installs listeners on the layout that initRefreshView finds.
 * Pull-to-refresh resets page to 1 and load-more increments it, and both hand the page to the
 * loadData hook that subclasses override.
 */
package com.lordeto.topInfo.base.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

public abstract class BaseActivity extends AbstractActivity {

    /**
     * Current page number, counted from 1; after a refresh and two load-mores it is 3.
     */
    protected int page = 1;

    /**
     * Set true by autoRefresh and false by loadNextPage, marking which kind of load the current
     * loadData call is for.
     */
    protected boolean isRefreshing = false;

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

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
        // The spinner closes after a fixed 1000 ms delay, not when loadData's result arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            autoRefresh();
            refreshLayout.finishRefresh(1000);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadNextPage();
            refreshLayout.finishLoadMore(1000);
        });

    }


    public LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void initRefreshView() {
        // The layout must contain views with ids refresh_layout and recycler; a missing recycler
        // leaves the field null and the setLayoutManager call throws.
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(getLinearLayoutManager());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void loadData(int page) {

    }

    public void showLoading() {

    }

    public void showError() {

    }

    public void showErrorMsg(String msg) {
        // Skips empty or null messages and shows nothing once the activity is finishing.
        if (!TextUtils.isEmpty(msg) && !isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public void showLoginView() {

    }

    public void showLogoutView() {
    }

    public void showCollectSuccess() {

    }

    public void showCollectFail() {

    }

    public void showCancelCollectSuccess() {

    }


    public void showCancelCollectFail() {

    }

    public void onBackAction(View view) {
        finish();
    }

    /**
     * True only for code "0000". A null result or a finishing activity gives false. A missing code
     * reads as "" from optString. Code "0025" also clears the stored session and opens LoginActivity.
     */
    public boolean isSuccessed(JSONObject result) {
        if (result == null || isFinishing()) {
            return false;
        }

        String code = result.optString("code");
        if (!TextUtils.isEmpty(code) && code.equals("0000")) {
            return true;
        }

        if (code.equals("0025")) {
            UserPrefs.clearUser(this);
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return false;
    }


    public String getFailedMsg(JSONObject result) {

        // Returns the reply's msg field, or an empty string when it is absent; only a null reply
        // gives null.
        if (result != null) {
            return result.optString("msg");
        }
        return null;
    }
}
