/*
 * Holds a parsed news-list response whose entries reuse the fields of
 * HomeBean.DataBean.SpecialReportBean.
 */
package com.lordeto.topInfo.bean;

import java.util.List;

/**
 * 资讯列表接口返回，条目字段与首页专题报道相同
 */
public class NormalNewsBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends HomeBean.DataBean.SpecialReportBean {
    }
}
