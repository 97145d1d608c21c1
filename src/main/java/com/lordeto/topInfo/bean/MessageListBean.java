/*
 * Holds a parsed message-list response whose data is a list of entries, each with a title, content
 * and send date, all kept as strings.
 */
package com.lordeto.topInfo.bean;

import java.util.List;

/**
 * 消息列表接口返回
 */
public class MessageListBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String messageTitle;
        private String content;
        /**
         * sendDate stays as the text from the response; nothing here parses it into a date.
         */
        private String sendDate;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getContent() {
            return content;
        }

        public String getSendDate() {
            return sendDate;
        }
    }
}
