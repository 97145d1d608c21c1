/*
 * Lists the user's collected items in a refreshable list. initViews sets the header, turns off
 * load-more, binds an adapter over dataList to the inherited recyclerView and calls autoRefresh to
 * trigger the first load. loadData fetches the collection from NitApi. On a successful response
 * that carries data, it either swaps in the new list while refreshing or appends to the current
 * one. Tapping a row opens that item's detail screen through NewsNavigator.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.CoollectListBean;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.ui.personal.adapter.CollectListAdapter;
import com.lordeto.topInfo.utils.JsonUtils;
import com.lordeto.topInfo.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoollectListActivity extends BaseActivity {


    private List<CoollectListBean.DataBean> dataList;
    private CollectListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.details_back_white);
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.my_coollect));

        initRefreshView();
        // loadData never passes its page number to getCoollectList, so only refresh is left
        // enabled and paging is switched off.
        refreshLayout.setEnableLoadMore(false);

        dataList = new ArrayList<>();

        adapter = new CollectListAdapter(R.layout.home_item,dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback parameter is also named adapter, so the field is reached through
                // CoollectListActivity.this to read the row's bean from its current data.
                CoollectListBean.DataBean item = CoollectListActivity.this.adapter.getData().get(position);
                NewsNavigator.ToNewsDetailActivity(CoollectListActivity.this,item);
            }
        });
        recyclerView.setAdapter(adapter);


        setRefresh();

        autoRefresh();
    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        NitApi.getCoollectList(this, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isSuccessed(response)){
                    CoollectListBean collectListBean = JsonUtils.getJsonBean(response.toString(),CoollectListBean.class);
                    if (collectListBean != null && collectListBean.getData() != null){
                        // On refresh the response list itself becomes dataList, so later appends
                        // go into that list. Otherwise the new items are added to the current list
                        // and the whole list is handed back to the adapter. Failed or empty
                        // responses change nothing.
                        if (isRefreshing){
                            dataList = collectListBean.getData();
                            adapter.replaceData(dataList);
                        }else{
                            dataList.addAll(collectListBean.getData());
                            adapter.replaceData(dataList);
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
