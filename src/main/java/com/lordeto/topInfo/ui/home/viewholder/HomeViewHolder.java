/*
 * Row holder shared by the home and normal-news adapters. The constructor looks up the image view
 * and the three text views by id and stores them in public fields. The adapters then set those
 * fields directly in convert.
 */
package com.lordeto.topInfo.ui.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lordeto.topInfo.R;

public class HomeViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_news)
    public
    ImageView iv_news;
    @BindView(R.id.tv_news_content)
    public
    TextView tv_content;
    @BindView(R.id.tv_news_data)
    public
    TextView tv_data;

    @BindView(R.id.tv_news_source)
    public
    TextView tv_news_source;



    public HomeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(itemView);
        // These findViewById calls assign the public fields read by the adapters. The item layout
        // therefore needs all four ids.
        iv_news = itemView.findViewById(R.id.iv_news);
        tv_content = itemView.findViewById(R.id.tv_news_content);
        tv_data = itemView.findViewById(R.id.tv_news_data);
        tv_news_source = itemView.findViewById(R.id.tv_news_source);
    }

}
