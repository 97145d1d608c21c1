/*
 * Holds a parsed short-message list response whose entries reuse the fields of
 * HomeBean.DataBean.ForthwithNewsBean.
 */
package com.lordeto.topInfo.bean;

import java.util.List;

/**
 * 快讯列表接口返回，条目字段与首页快讯相同
 */
public class ShortMsgBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends HomeBean.DataBean.ForthwithNewsBean {
    }
}
