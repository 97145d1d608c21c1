/*
 * Hosts three tab fragments in one container and switches between them by showing one and hiding
 * the rest. initView looks up the three tab labels and wires each one to switchSpecialFragment
 * with its index. It then adds every fragment to R.id.fl_main_container in one synchronous
 * transaction and selects tab 0. The fragments and tabViews arrays share indexes 0 to 2 and must
 * stay the same length, because switchSpecialFragment walks both with one counter.
 */
package com.lordeto.topInfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.listener.FragmentSwitcher;
import com.lordeto.topInfo.ui.home.fragment.HomeFragment;
import com.lordeto.topInfo.ui.news.fragment.NewsFragment;
import com.lordeto.topInfo.ui.personal.fragment.PersonalFragment;

/**
 * 主页面：首页(0)、资讯(1)、个人中心(2) 三个标签
 */
public class MainActivity extends BaseActivity implements FragmentSwitcher {

    private Fragment[] fragments;
    private TextView[] tabViews;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        tabViews = new TextView[]{(TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_news),
                (TextView) findViewById(R.id.tv_tab_personal)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            // The index is copied into a fresh final local on each loop turn, so each listener
            // keeps its own tab number.
            tabViews[i].setOnClickListener(view -> switchSpecialFragment(index));
        }

        fragments = new Fragment[]{HomeFragment.getInstance("", ""), NewsFragment.getInstance("", ""),
                new PersonalFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_main_container, fragment);
        }
        // commitNow adds the fragments before switchSpecialFragment(0) queues its show and hide
        // calls, so tab 0 is shown and the other two are hidden from the start.
        transaction.commitNow();
        switchSpecialFragment(0);
    }

    @Override
    public void switchSpecialFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.blue_1 : R.color.gray_6));
        }
        transaction.commit();
    }
}
