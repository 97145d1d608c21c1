/*
 * Holds the parsed collect-list response; each entry reuses the field set of
 * HomeBean.DataBean.SpecialReportBean.
 */
package com.lordeto.topInfo.bean;

import java.util.List;

/**
 * 文章收藏列表接口返回，条目是收藏的新闻
 */
public class CoollectListBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends HomeBean.DataBean.SpecialReportBean {
    }
}
