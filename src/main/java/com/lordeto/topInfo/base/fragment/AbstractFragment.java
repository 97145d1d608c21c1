/*
 * Base for the app's fragments: onAttach keeps the context and host activity, and onCreateView
 * inflates the subclass's layout and binds ButterKnife views to it. initView runs later, from the
 * Fragmentation library's lazy-init callback, rather than when the view is created. onDestroyView
 * releases the binding.
 */
package com.lordeto.topInfo.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class AbstractFragment extends SupportFragment {

    private Unbinder unbinder;

    protected View rootView;

    protected Context context;

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    protected abstract int getLayoutId();

    protected abstract void initView();


}
