/*
 * Shows a refreshable, paged list of normal news and opens a detail screen for the row that is
 * tapped. onLazyInitView builds the list and adapter, then calls the inherited setRefresh and
 * autoRefresh. loadData asks NitApi for a page, parses the JSON into NormalNewsBean, and passes
 * the rows to setNewsData. setNewsData replaces or extends mNewsList depending on the inherited
 * isRefreshing flag, and then hands the list to the adapter.
 */
package com.lordeto.topInfo.ui.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.fragment.BaseFragment;
import com.lordeto.topInfo.bean.NormalNewsBean;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.ui.news.adapter.NormalNewsAdapter;
import com.lordeto.topInfo.utils.JsonUtils;
import com.lordeto.topInfo.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NormalNewsFragment extends BaseFragment {

    private NormalNewsAdapter mAdapter;
    /**
     * The rows the adapter shows. A refresh replaces it and a later page is appended to it.
     */
    private List<NormalNewsBean.DataBean> mNewsList = null;

    /**
     * The parameters are not read. Each call returns a new fragment.
     */
    public static NormalNewsFragment getInstance(String param1, String param2) {
        NormalNewsFragment fragment = new NormalNewsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // initViews must come first, because setNewsData dereferences mAdapter and a load could
        // follow from autoRefresh.
        initViews();
        setRefresh();
        autoRefresh();
    }

    @Override
    protected void initView() {
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        // Created only when missing or empty, so rows already loaded survive a second view build.
        if (mNewsList == null || mNewsList.size() < 1) {
            mNewsList = new ArrayList<>();
        }
        mAdapter = new NormalNewsAdapter(R.layout.home_item, mNewsList);
        recyclerView.setAdapter(mAdapter);
        // position indexes the adapter's current data, which is the same list setNewsData last
        // passed in.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {//跳转到详情页面
            NewsNavigator.ToNewsDetailActivity(activity, mAdapter.getData().get(position));
        });
    }

    /**
     * With isRefreshing set, the incoming list replaces the old one. Otherwise it is appended: 10
     * rows shown plus a 10-row page gives 20 rows, while a refresh returning 10 gives 10.
     */
    private void setNewsData(List<NormalNewsBean.DataBean> listBeans) {
        if (isRefreshing) {
            mNewsList = listBeans;
            mAdapter.replaceData(mNewsList);
        } else {
            mNewsList.addAll(listBeans);
            mAdapter.replaceData(mNewsList);
        }
    }

    @Override
    protected void loadData(int pageNum) {
        super.loadData(pageNum);
        NitApi.getNormalNewsData(activity, pageNum, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                // Responses that arrive after the activity is gone or finishing are dropped, so no
                // row is touched on a closing screen.
                if (null != activity && !activity.isFinishing()) {
                    String string = jsonObject.toString();
                    // An empty body, a failed parse or a missing data list leaves the current rows
                    // unchanged.
                    if (!TextUtils.isEmpty(string)) {
                        NormalNewsBean normalNewsBean = JsonUtils.getJsonBean(string, NormalNewsBean.class);
                        if (normalNewsBean != null && normalNewsBean.getData() != null) {
                            setNewsData(normalNewsBean.getData());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    public void showLoading() {

    }

    public void showError() {

    }

    public void showLoginView() {

    }

    public void showLogoutView() {

    }

    public void showErrorMsg(String msg) {
        // The toast needs a non-empty message and an attached activity. Otherwise nothing is
        // shown.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showCollectSuccess() {

    }

    public void showCollectFail() {

    }

    public void showCancelCollectSuccess() {

    }

    public void showCancelCollectFail() {

    }
}
