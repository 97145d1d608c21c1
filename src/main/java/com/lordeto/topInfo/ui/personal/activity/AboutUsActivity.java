/*
 * Shows a static about screen with no data or user actions of its own: the base class gets the
 * about layout through getLayoutId, then initViews sets up the shared header with a visible white
 * back arrow and the about title string.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.details_back_white);
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.about_us));


    }
}
