/*
 * Shows a refreshable, paged list of short messages. A tap opens a share detail screen if the user
 * is logged in; otherwise it starts the login screen. onLazyInitView builds the list view and
 * adapter before calling the base implementation. initView creates the backing list and starts
 * setRefresh and autoRefresh. loadData fetches a page through NitApi and parses it into
 * ShortMsgBean. setMsgData then replaces or appends rows according to isRefreshing. Errors with
 * text are logged and shown as a toast.
 */
package com.lordeto.topInfo.ui.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.base.fragment.BaseFragment;
import com.lordeto.topInfo.bean.ShortMsgBean;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.ui.news.adapter.ShortMsgAdapter;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.lordeto.topInfo.utils.JsonUtils;
import com.lordeto.topInfo.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShortMsgFragment extends BaseFragment {

    /**
     * Used both as the log tag and as the prefix of each logged error.
     */
    private static final String TAG_SHORT_MSG = "ShortMsgFragment";
    /**
     * Bundle keys under which getInstance stores its two optional parameters.
     */
    private static final String KEY_PARAM_1 = "fragment.param1";
    private static final String KEY_PARAM_2 = "fragment.param2";
    private List<ShortMsgBean.DataBean> mMsgList;
    private ShortMsgAdapter mAdapter;

    /**
     * Only non-empty parameters are stored. The bundle is still attached when both are empty, so
     * the arguments are never null.
     */
    public static ShortMsgFragment getInstance(String param1, String param2) {
        ShortMsgFragment fragment = new ShortMsgFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(param1)) {
            args.putString(KEY_PARAM_1, param1);
        }
        if (!TextUtils.isEmpty(param2)) {
            args.putString(KEY_PARAM_2, param2);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Unlike the normal-news list, the views and adapter are set up before the base
        // implementation runs.
        initViews();
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The list is created only when absent, so an existing list and its rows are kept.
        if (mMsgList == null) {
            mMsgList = new ArrayList<>();
        }
        setRefresh();
        autoRefresh();
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(getLinearLayoutManager());

        // The adapter is given whatever mMsgList holds now. setMsgData later replaces it on
        // refresh or extends it on load-more.
        mAdapter = new ShortMsgAdapter(R.layout.short_news_item, mMsgList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login state is read at tap time, so a tap made after logging in opens the detail
                // screen without rebuilding the list.
                boolean loginState = UserPrefs.getLoginState(activity);
                if (!loginState) {
                    // Not logged in: the login screen is started for a result with request code
                    // 999, and no detail is opened for this tap.
                    startActivityForResult(new Intent(activity, LoginActivity.class), 999);
                } else {
                    // The row is read from the adapter's current data at the tapped position. Its
                    // title, content and insert date go to the share detail screen.
                    ShortMsgBean.DataBean dataBean = mAdapter.getData().get(position);
                    NewsNavigator.ToShareDetailActivity(activity, dataBean.getTitle(), dataBean.getContent(), dataBean.getInsertDate());
                }
            }
        });
    }

    private void setMsgData(List<ShortMsgBean.DataBean> listBeans) {
        // On refresh the response list replaces mMsgList; on load-more it is appended. For
        // example, 10 rows plus a 10-row page gives 20.
        if (isRefreshing) {
            mMsgList = listBeans;
            mAdapter.replaceData(mMsgList);
        } else {
            mMsgList.addAll(listBeans);
            mAdapter.replaceData(mMsgList);
        }
    }

    @Override
    protected void loadData(int pageNum) {
        super.loadData(pageNum);
        NitApi.getShortMsgData(activity, pageNum, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                // Late responses for a missing or finishing activity are dropped.
                if (null != activity && !activity.isFinishing()) {
                    String string = jsonObject.toString();
                    // The string is parsed without an emptiness check. A null bean or null data
                    // leaves the rows as they are.
                    ShortMsgBean shortMsgBean = JsonUtils.getJsonBean(string, ShortMsgBean.class);
                    if (shortMsgBean != null && shortMsgBean.getData() != null) {
                        setMsgData(shortMsgBean.getData());
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Errors are logged, prefixed with the tag, and shown; empty error messages are
                // neither.
                if (!TextUtils.isEmpty(error)) {
                    // The tag is joined to the error with no separator, so a "timeout" error logs
                    // as the tag followed directly by "timeout".
                    Log.e(TAG_SHORT_MSG, TAG_SHORT_MSG + error);
                    showErrorMsg(error);
                }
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
        // The toast needs non-empty text and an attached activity.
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
