/*
 * Fills one row of the home list from a special-report item. Title, date and source go into the
 * holder's text views. The image view is shown and loaded through GlideUtils only when the item
 * has an image URL, with R.mipmap.default_banner_min passed as the fallback.
 */
package com.lordeto.topInfo.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.bean.HomeBean;
import com.lordeto.topInfo.ui.home.viewholder.HomeViewHolder;
import com.lordeto.topInfo.utils.GlideUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean.DataBean.SpecialReportBean, HomeViewHolder> {

    public HomeAdapter(int layoutResId, List<HomeBean.DataBean.SpecialReportBean> data) {
        super(layoutResId, data);
    }

    /**
     * Each text view is set in both branches, so a recycled row that showed another item never
     * keeps that item's text.
     */
    @Override
    protected void convert(HomeViewHolder viewHolder,HomeBean.DataBean.SpecialReportBean bean) {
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
            // Made visible before loading, since an earlier item without an image may have left
            // this recycled view GONE.
            viewHolder.iv_news.setVisibility(View.VISIBLE);
            GlideUtils.load(mContext,newsImgUrl, viewHolder.iv_news, R.mipmap.default_banner_min);
        }else {
            // GONE rather than INVISIBLE takes the image out of the layout, so a row without a URL
            // does not keep an empty picture slot.
            viewHolder.iv_news.setVisibility(View.GONE);
        }
    }
}
