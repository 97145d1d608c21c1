/*
 * Fills one flash-message row with the item's content and date. A missing value gets empty text,
 * so a recycled row does not keep an old message.
 */
package com.lordeto.topInfo.ui.news.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordeto.topInfo.bean.ShortMsgBean;
import com.lordeto.topInfo.ui.news.viewholder.ShortMsgViewHolder;

import java.util.List;

public class ShortMsgAdapter extends BaseQuickAdapter<ShortMsgBean.DataBean, ShortMsgViewHolder> {

    public ShortMsgAdapter(int layoutResId, List<ShortMsgBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ShortMsgViewHolder viewHolder, ShortMsgBean.DataBean bean) {
        // When either the holder or the item is null, the row is left exactly as it was, including
        // any text from a previous item.
        if(viewHolder!=null&&bean!=null){
            String content = bean.getContent();
            String shortDate = bean.getShortDate();


            if(!TextUtils.isEmpty(content)){
                viewHolder.tv_short_msg_content.setText(content);
            }else {
                viewHolder.tv_short_msg_content.setText("");
            }

            // The date is handled on its own, so a message with content but no date still shows
            // its content.
            if(!TextUtils.isEmpty(shortDate)){
                viewHolder.tv_short_msg_date.setText(shortDate);
            }else {
                viewHolder.tv_short_msg_date.setText("");
            }
        }

    }
}
