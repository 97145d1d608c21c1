/*
 * Turns a clicked list item of one of four bean types into a NewsDetailBean and opens
 * NewsDetailActivity with it, or opens ShareNewsDetailActivity with three plain strings. Each
 * public ToNewsDetailActivity overload is paired with one private converter: the converter copies
 * fields one by one into a fresh NewsDetailBean, and the overload wraps the result in an Intent
 * under the key "news.detail" and starts the activity from the given context. No state is kept
 * between calls, so the detail screen must read the same key to get the bean back.
 */
package com.lordeto.topInfo.utils;

import android.content.Context;
import android.content.Intent;

import com.lordeto.topInfo.bean.CoollectListBean;
import com.lordeto.topInfo.bean.HomeBean;
import com.lordeto.topInfo.bean.NewsDetailBean;
import com.lordeto.topInfo.bean.NormalNewsBean;
import com.lordeto.topInfo.ui.NewsDetailActivity;
import com.lordeto.topInfo.ui.ShareNewsDetailActivity;

/**
 * 新闻详情页跳转（详情页数据类转换）
 *
 */
public class NewsNavigator {

    /**
     * Copies seventeen fields one to one, so the detail page gets the same values as the home list
     * item, including the collect flag and author image. A null argument fails on the first getter
     * with a NullPointerException.
     */
    private static NewsDetailBean toDetailFromSpecialReport(HomeBean.DataBean.SpecialReportBean specialReportBean) {
        NewsDetailBean detailBean = new NewsDetailBean();

        detailBean.setDeleteFlag(specialReportBean.getDeleteFlag());
        detailBean.setIsCollect(specialReportBean.getIsCollect());
        detailBean.setNewsAuthorId(specialReportBean.getNewsAuthorId());
        detailBean.setNewsAuthorName(specialReportBean.getNewsAuthorName());
        detailBean.setNewsAuthorImg(specialReportBean.getNewsAuthorImg());
        detailBean.setNewsContent(specialReportBean.getNewsContent());
        detailBean.setNewsDate(specialReportBean.getNewsDate());
        detailBean.setNewsId(specialReportBean.getNewsId());
        detailBean.setNewsImgUrl(specialReportBean.getNewsImgUrl());
        detailBean.setNewsLevel(specialReportBean.getNewsLevel());
        detailBean.setNewsOutline(specialReportBean.getNewsOutline());
        detailBean.setNewsSource(specialReportBean.getNewsSource());
        detailBean.setNewsStatus(specialReportBean.getNewsStatus());
        detailBean.setNewsTitle(specialReportBean.getNewsTitle());
        detailBean.setPage(specialReportBean.getPage());
        detailBean.setRows(specialReportBean.getRows());
        detailBean.setShortDate(specialReportBean.getShortDate());

        return detailBean;
    }



    /**
     * Does the same seventeen-field copy as the special report converter, for items from the
     * normal news list. A field added to NewsDetailBean has to be added to each converter by hand.
     */
    private static NewsDetailBean toDetailFromNormalNews(NormalNewsBean.DataBean normalNewsBean) {
        NewsDetailBean detailBean = new NewsDetailBean();

        detailBean.setDeleteFlag(normalNewsBean.getDeleteFlag());
        detailBean.setIsCollect(normalNewsBean.getIsCollect());
        detailBean.setNewsAuthorId(normalNewsBean.getNewsAuthorId());
        detailBean.setNewsAuthorName(normalNewsBean.getNewsAuthorName());
        detailBean.setNewsAuthorImg(normalNewsBean.getNewsAuthorImg());
        detailBean.setNewsContent(normalNewsBean.getNewsContent());
        detailBean.setNewsDate(normalNewsBean.getNewsDate());
        detailBean.setNewsId(normalNewsBean.getNewsId());
        detailBean.setNewsImgUrl(normalNewsBean.getNewsImgUrl());
        detailBean.setNewsLevel(normalNewsBean.getNewsLevel());
        detailBean.setNewsOutline(normalNewsBean.getNewsOutline());
        detailBean.setNewsSource(normalNewsBean.getNewsSource());
        detailBean.setNewsStatus(normalNewsBean.getNewsStatus());
        detailBean.setNewsTitle(normalNewsBean.getNewsTitle());
        detailBean.setPage(normalNewsBean.getPage());
        detailBean.setRows(normalNewsBean.getRows());
        detailBean.setShortDate(normalNewsBean.getShortDate());

        return detailBean;
    }

    /**
     * Copies fifteen fields. isCollect and the author image are never set here, so they keep
     * whatever value a new NewsDetailBean starts with.
     */
    private static NewsDetailBean toDetailFromSlogan(HomeBean.DataBean.SloganBean sloganBean) {
        NewsDetailBean detailBean = new NewsDetailBean();

        detailBean.setDeleteFlag(sloganBean.getDeleteFlag());
        detailBean.setNewsAuthorId(sloganBean.getNewsAuthorId());
        detailBean.setNewsAuthorName(sloganBean.getNewsAuthorName());
        detailBean.setNewsContent(sloganBean.getNewsContent());
        detailBean.setNewsDate(sloganBean.getNewsDate());
        detailBean.setNewsId(sloganBean.getNewsId());
        detailBean.setNewsImgUrl(sloganBean.getNewsImgUrl());
        detailBean.setNewsLevel(sloganBean.getNewsLevel());
        detailBean.setNewsOutline(sloganBean.getNewsOutline());
        detailBean.setNewsSource(sloganBean.getNewsSource());
        detailBean.setNewsStatus(sloganBean.getNewsStatus());
        detailBean.setNewsTitle(sloganBean.getNewsTitle());
        detailBean.setPage(sloganBean.getPage());
        detailBean.setRows(sloganBean.getRows());
        detailBean.setShortDate(sloganBean.getShortDate());

        return detailBean;
    }

    /**
     * Copies only nine fields: collect flag, author name, content, date, id, image, title, page
     * and rows. Delete flag, author id and image, level, outline, source, status and short date
     * stay at the new bean's initial values.
     */
    private static NewsDetailBean toDetailFromCollect(CoollectListBean.DataBean dataBean) {
        NewsDetailBean detailBean = new NewsDetailBean();

        detailBean.setIsCollect(dataBean.getIsCollect());
        detailBean.setNewsAuthorName(dataBean.getNewsAuthorName());
        detailBean.setNewsContent(dataBean.getNewsContent());
        detailBean.setNewsDate(dataBean.getNewsDate());
        detailBean.setNewsId(dataBean.getNewsId());
        detailBean.setNewsImgUrl(dataBean.getNewsImgUrl());
        detailBean.setNewsTitle(dataBean.getNewsTitle());
        detailBean.setPage(dataBean.getPage());
        detailBean.setRows(dataBean.getRows());

        return detailBean;
    }

    /**
     * 跳转新闻详情页面
     * @param context
     * @param specialReportBean 点击的条目对应的新闻实体类
     */
    public static void ToNewsDetailActivity(Context context, HomeBean.DataBean.SpecialReportBean specialReportBean){

        NewsDetailBean detailBean = toDetailFromSpecialReport(specialReportBean);

        Intent toNewsDetail = new Intent(context, NewsDetailActivity.class);
        // Putting the bean itself into the Intent requires it to match one of putExtra's object
        // overloads, such as Serializable or Parcelable. NewsDetailActivity must read it back
        // under the same "news.detail" key.
        toNewsDetail.putExtra("news.detail", detailBean);
        context.startActivity(toNewsDetail);
    }



    /**
     * 跳转新闻详情页面
     * @param context
     * @param normalNewsBean 点击的条目对应的新闻实体类
     */
    public static void ToNewsDetailActivity(Context context, NormalNewsBean.DataBean normalNewsBean){

        NewsDetailBean detailBean = toDetailFromNormalNews(normalNewsBean);

        Intent toNewsDetail = new Intent(context, NewsDetailActivity.class);
        toNewsDetail.putExtra("news.detail", detailBean);
        context.startActivity(toNewsDetail);
    }

    /**
     * 跳转新闻详情页面
     * @param context
     * @param sloganBean 点击的条目对应的新闻实体类
     */
    public static void ToNewsDetailActivity(Context context, HomeBean.DataBean.SloganBean sloganBean){

        NewsDetailBean detailBean = toDetailFromSlogan(sloganBean);

        Intent toNewsDetail = new Intent(context, NewsDetailActivity.class);
        toNewsDetail.putExtra("news.detail", detailBean);
        context.startActivity(toNewsDetail);
    }

    /**
     * 跳转新闻详情页面
     * @param context
     * @param dataBean 点击的条目对应的新闻实体类
     */
    public static void ToNewsDetailActivity(Context context, CoollectListBean.DataBean dataBean){

        NewsDetailBean detailBean = toDetailFromCollect(dataBean);

        Intent toNewsDetail = new Intent(context, NewsDetailActivity.class);
        // Collect-list items open the same screen under the same key, but carry only the fields
        // their converter filled in.
        toNewsDetail.putExtra("news.detail", detailBean);
        context.startActivity(toNewsDetail);
    }

    /**
     * 跳转分享详情页面
     * @param context
     * @param title
     * @param outline
     * @param date
     */
    public static void ToShareDetailActivity(Context context,String title,String outline,String date){
        // The outline travels under the key "share_content", so ShareNewsDetailActivity must read
        // share_title, share_content and share_date. A null string is stored as a null extra.
        Intent toShareDetail = new Intent(context, ShareNewsDetailActivity.class);
        toShareDetail.putExtra("share_title", title);
        toShareDetail.putExtra("share_content", outline);
        toShareDetail.putExtra("share_date", date);
        context.startActivity(toShareDetail);
    }

}
