/*
 * Fills collected-news rows, reusing HomeViewHolder, with the title, date, author name and an
 * optional image loaded through GlideUtils. Each text field is written in both branches, with an
 * empty string when the value is null or empty. This matters because holders are recycled and
 * would otherwise keep a previous row's text.
 */
package com.lordeto.topInfo.ui.personal.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.bean.CoollectListBean;
import com.lordeto.topInfo.ui.home.viewholder.HomeViewHolder;
import com.lordeto.topInfo.utils.GlideUtils;

import java.util.List;

public class CollectListAdapter extends BaseQuickAdapter<CoollectListBean.DataBean, HomeViewHolder> {

    public CollectListAdapter(int layoutResId, List<CoollectListBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each bound row. Every view is set on every call, whether or not its value is
     * present.
     */
    @Override
    protected void convert(HomeViewHolder helper, CoollectListBean.DataBean item) {
        String newsTitle = item.getNewsTitle();
        String newsDate = item.getNewsDate();
        String newsAuthorName = item.getNewsAuthorName();
        String newsImgUrl = item.getNewsImgUrl();
        if (!TextUtils.isEmpty(newsTitle)) {
            helper.tv_content.setText(newsTitle);
        } else {
            helper.tv_content.setText("");
        }
        if (!TextUtils.isEmpty(newsDate)) {
            helper.tv_data.setText(newsDate);
        } else {
            helper.tv_data.setText("");
        }
        if (!TextUtils.isEmpty(newsAuthorName)) {
            helper.tv_news_source.setText(newsAuthorName);
        } else {
            helper.tv_news_source.setText("");
        }
        // A URL shows the image and loads it, with default_banner_min passed to GlideUtils. No URL
        // sets the image to GONE, so the row takes up no space for it.
        if (!TextUtils.isEmpty(newsImgUrl)) {
            helper.iv_news.setVisibility(View.VISIBLE);
            GlideUtils.load(mContext, newsImgUrl, helper.iv_news, R.mipmap.default_banner_min);
        } else {
            helper.iv_news.setVisibility(View.GONE);
        }
    }
}
