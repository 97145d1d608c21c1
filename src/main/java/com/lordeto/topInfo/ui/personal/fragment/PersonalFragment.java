/*
 * Builds the personal-center page: a nickname line and four rows, all routed through the one
 * onClick handler. showUser shows the stored nickname when UserPrefs reports a login and the nick
 * is non-empty, and otherwise shows a log-in prompt. It runs in initView and again on every
 * onResume. onClick opens the about page for anyone. While logged out it sends any other tap to
 * LoginActivity, and only after that check does it open the collect, message or setting screen.
 */
package com.lordeto.topInfo.ui.personal.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.fragment.BaseFragment;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.personal.activity.AboutUsActivity;
import com.lordeto.topInfo.ui.personal.activity.CoollectListActivity;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.lordeto.topInfo.ui.personal.activity.MessageListActivity;
import com.lordeto.topInfo.ui.personal.activity.SettingActivity;

/**
 * 个人中心：昵称或登录入口，我的收藏、消息、设置、关于我们
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private TextView nickView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(getString(R.string.personal_center));
        nickView = (TextView) rootView.findViewById(R.id.tv_personal_nick);
        nickView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_coollect).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_message).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_setting).setOnClickListener(this);
        rootView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录、设置页面返回时刷新
        showUser();
    }

    private void showUser() {
        // Returns early while nickView is still unset, that is, before initView has run.
        if (nickView == null) {
            return;
        }
        String nick = UserPrefs.getNick(context);
        if (UserPrefs.getLoginState(context) && !TextUtils.isEmpty(nick)) {
            nickView.setText(nick);
        } else {
            nickView.setText(getString(R.string.login_now));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_about_us) {
            startActivity(new Intent(activity, AboutUsActivity.class));
        } else if (!UserPrefs.getLoginState(context)) {
            startActivity(new Intent(activity, LoginActivity.class));
        } else if (id == R.id.rl_my_coollect) {
            startActivity(new Intent(activity, CoollectListActivity.class));
        } else if (id == R.id.rl_my_message) {
            startActivity(new Intent(activity, MessageListActivity.class));
        } else if (id == R.id.rl_my_setting) {
            startActivity(new Intent(activity, SettingActivity.class));
        }
    }
}
