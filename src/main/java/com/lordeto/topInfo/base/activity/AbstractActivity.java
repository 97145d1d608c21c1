/*
 * Base for the app's activities: onCreate sets the layout a subclass names, binds ButterKnife
 * views, calls initView then initData, and registers the activity with AppManager. onDestroy
 * undoes the registration and the binding.
 */
package com.lordeto.topInfo.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordeto.topInfo.manager.AppManager;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class AbstractActivity extends SupportActivity {

    private Unbinder unbinder;

    protected AbstractActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // Binding must come after setContentView, since the bound views are looked up in the
        // layout it inflated.
        unbinder = ButterKnife.bind(this);
        activity = this;

        initView();
        initData();
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initView() {

    }

    protected void initData() {

    }

}
