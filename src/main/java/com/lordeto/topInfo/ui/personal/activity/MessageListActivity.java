/*
 * Shows the user's messages in a pull-to-refresh list with loading more turned off. It relies on
 * BaseActivity for refreshLayout, recyclerView, isRefreshing and the loadData callback. onCreate
 * builds the views and adapter, then calls setRefresh and autoRefresh. A successful reply replaces
 * the list during a refresh and is appended otherwise; either way the adapter receives the whole
 * list.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.MessageListBean;
import com.lordeto.topInfo.ui.personal.adapter.MessageListAdapter;
import com.lordeto.topInfo.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心->消息列表页面
 */

public class MessageListActivity extends BaseActivity {
    /**
     * Null until the first successful reply assigns it; the adapter is created with it.
     */
    private List<MessageListBean.DataBean> messageList;
    private MessageListAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first so the adapter exists before any loadData reply writes to it.
        initViews();
        setRefresh();
        autoRefresh();
    }

    private void initViews(){
        ImageView backView = findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.mipmap.details_back_white);
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(getString(R.string.message));

        initRefreshView();
        // Only refreshing is offered, since the request takes no page.
        refreshLayout.setEnableLoadMore(false);
        //设置消息适配器层
        adapter = new MessageListAdapter(R.layout.message_list_item,messageList);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        NitApi.getMyMsgList(MessageListActivity.this, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)){
                    MessageListBean messageListBeans = JsonUtils.getJsonBean(jsonObject.toString(),MessageListBean.class);
                    // A reply that fails to parse or has no data leaves the current list
                    // unchanged.
                    if (messageListBeans != null && messageListBeans.getData() != null){
                        if (isRefreshing){
                            messageList=messageListBeans.getData();
                            adapter.replaceData(messageList);
                        }else {
                            messageList.addAll(messageListBeans.getData());
                            adapter.replaceData(messageList);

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
}
