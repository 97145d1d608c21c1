/*
 * Fills message rows with title, content and send date. Each field is set in both branches, with
 * an empty string when the value is null or empty, so a recycled holder never shows the previous
 * row's text.
 */
package com.lordeto.topInfo.ui.personal.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.bean.MessageListBean;
import com.lordeto.topInfo.ui.personal.holder.MessageViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageListBean.DataBean, MessageViewHolder> {

    public MessageListAdapter(int layoutResId, List<MessageListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MessageViewHolder helper, MessageListBean.DataBean item) {
        String messageTitle = item.getMessageTitle();
        String messageContent = item.getContent();
        String sendDate = item.getSendDate();
        if (!TextUtils.isEmpty(messageTitle)) {
            helper.title.setText(messageTitle);
        } else {
            helper.title.setText("");
        }
        if (!TextUtils.isEmpty(messageContent)) {
            helper.content.setText(messageContent);
        } else {
            helper.content.setText("");
        }
        if (!TextUtils.isEmpty(sendDate)) {
            helper.date.setText(sendDate);
        } else {
            helper.date.setText("");
        }
    }
}
