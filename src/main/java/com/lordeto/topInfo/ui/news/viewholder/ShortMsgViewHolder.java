/*
 * Holds the content, date and event text views of one short-message row. The constructor calls
 * ButterKnife.bind on the item view and then assigns each public field by findViewById on that
 * same view, so the fields come from the row's own ids.
 */
package com.lordeto.topInfo.ui.news.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lordeto.topInfo.R;

public class ShortMsgViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_short_msg_content)
    public TextView tv_short_msg_content;
    @BindView(R.id.tv_short_msg_date)
    public TextView tv_short_msg_date;
    @BindView(R.id.tv_short_msg_event)
    public TextView tv_short_msg_event;

    public ShortMsgViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(itemView);
        // These lookups set the fields from itemView whatever the bind call above did.
        tv_short_msg_content = itemView.findViewById(R.id.tv_short_msg_content);
        tv_short_msg_date = itemView.findViewById(R.id.tv_short_msg_date);
        tv_short_msg_event = itemView.findViewById(R.id.tv_short_msg_event);
    }
}
