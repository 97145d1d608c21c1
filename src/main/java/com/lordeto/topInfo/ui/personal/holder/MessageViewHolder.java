/*
 * Row holder for the message list: it looks up the title, content and date TextViews once in its
 * constructor and exposes them as public fields for the binding code to fill.
 */
package com.lordeto.topInfo.ui.personal.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lordeto.topInfo.R;

/**
 * 消息列表的一行：标题、内容、发送时间
 */
public class MessageViewHolder extends BaseViewHolder {

    public TextView title;
    public TextView content;
    public TextView date;

    public MessageViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_message_title);
        content = itemView.findViewById(R.id.tv_message_content);
        date = itemView.findViewById(R.id.tv_message_date);
    }
}
