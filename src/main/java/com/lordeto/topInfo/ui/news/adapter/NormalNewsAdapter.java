/*
 * Fills one row of the normal news list. It uses the same holder and the same rules as the home
 * list. Title, date and source get their value, or empty text when missing. The image view is
 * shown and loaded through GlideUtils with R.mipmap.default_banner_min as the fallback only when
 * an image URL exists, and is otherwise collapsed.
 */
package com.lordeto.topInfo.ui.news.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.bean.NormalNewsBean;
import com.lordeto.topInfo.ui.home.viewholder.HomeViewHolder;
import com.lordeto.topInfo.utils.GlideUtils;

import java.util.List;

public class NormalNewsAdapter extends BaseQuickAdapter<NormalNewsBean.DataBean, HomeViewHolder> {

    public NormalNewsAdapter(int layoutResId, List<NormalNewsBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Setting empty text for a missing value clears whatever a recycled row showed for its
     * previous item.
     */
    @Override
    protected void convert(HomeViewHolder viewHolder, NormalNewsBean.DataBean bean) {
        String newsTitle = bean.getNewsTitle();
        String newsDate = bean.getNewsDate();
        String newsSource = bean.getNewsSource();
        String newsImgUrl = bean.getNewsImgUrl();

        if(!TextUtils.isEmpty(newsTitle)){
            viewHolder.tv_content.setText(newsTitle);
        }else {
            viewHolder.tv_content.setText("");
        }

        if(!TextUtils.isEmpty(newsDate)){
            viewHolder.tv_data.setText(newsDate);
        }else {
            viewHolder.tv_data.setText("");
        }
        if(!TextUtils.isEmpty(newsSource)){
            viewHolder.tv_news_source.setText(newsSource);
        }else {
            viewHolder.tv_news_source.setText("");
        }
        if(!TextUtils.isEmpty(newsImgUrl)){
            // Made visible first, because an earlier item without an image may have left this
            // recycled view GONE.
            viewHolder.iv_news.setVisibility(View.VISIBLE);
            GlideUtils.load(mContext,newsImgUrl, viewHolder.iv_news, R.mipmap.default_banner_min);
        }else {
            // GONE removes the image from the layout, so the text can take the row's width.
            viewHolder.iv_news.setVisibility(View.GONE);
        }
    }
}
