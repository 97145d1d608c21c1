/*
 * Shows two child fragments, short messages first and normal news second, in a ViewPager under a
 * segmented tab strip, and keeps the selected tab and the visible page in step. Everything is
 * built in onLazyInitView, after the base implementation has run. Selecting a tab moves the pager,
 * and selecting a page moves the tab highlight. Each listener null-checks the view it drives, so
 * neither acts before initViews has assigned that view. The public switchFragment and show*
 * methods have empty bodies.
 */
package com.lordeto.topInfo.ui.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.fragment.BaseFragment;
import com.lordeto.topInfo.ui.CommonFragmentsAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    /**
     * Both annotated fields are also assigned by findViewById in initViews, so they are set even
     * without a binding step.
     */
    @BindView(R.id.tab_option_news)
    SegmentTabLayout mOptionTab;
    @BindView(R.id.vp_news)
    ViewPager mViewPagerFragments;
    /**
     * List order is page order: index 0 is the short-message fragment and index 1 the normal-news
     * fragment, matching the titles array.
     */
    private List<Fragment> mFragments = null;

    /**
     * The two strings are not read. Each call returns a new fragment with no arguments set.
     */
    public static NewsFragment getInstance(String param1, String param2) {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The base implementation runs first, and then the tabs and pager are built.
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    /**
     * Left empty: the view setup for this fragment happens in initViews instead.
     */
    @Override
    protected void initView() {

    }

    /**
     * Builds the tab strip and the pager; it runs from onLazyInitView, once rootView exists.
     */
    private void initViews() {
        mOptionTab = rootView.findViewById(R.id.tab_option_news);
        mViewPagerFragments = rootView.findViewById(R.id.vp_news);
        //创建菜单数据。可以用类去实现
        NormalNewsFragment normalNewsFragment = NormalNewsFragment.getInstance("","");
        ShortMsgFragment shortMsgFragment = ShortMsgFragment.getInstance("","");
        // A new list is made only when none exists or it is empty. A non-empty list is kept and
        // the two fragments are appended to it.
        if (mFragments == null || mFragments.size() < 1) {
            mFragments = new ArrayList<>();
        }
        mFragments.add(shortMsgFragment);
        mFragments.add(normalNewsFragment);

        // Title index matches fragment index, so tab 0 reads as short news over page 0.
        String[] titles = {getString(R.string.short_news_title), getString(R.string.normal_news_title)};
        mOptionTab.setTabData(titles);

        // The child fragment manager is used because the pages are nested inside this fragment.
        CommonFragmentsAdapter viewPagerFragmentsAdapter = new CommonFragmentsAdapter(getChildFragmentManager(), mFragments);

        mViewPagerFragments.setAdapter(viewPagerFragmentsAdapter);
        // Opens on page 0, the short-message list.
        mViewPagerFragments.setCurrentItem(0);

        mOptionTab.setOnTabSelectListener(mTabSelectListener);
        mViewPagerFragments.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Tab to pager: tapping tab 1 sets the pager to page 1, and the page-change listener then sets
     * tab 1 again.
     */
    private OnTabSelectListener mTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            if (mViewPagerFragments != null) {
                mViewPagerFragments.setCurrentItem(position);
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Pager to tab: swiping to page 1 highlights tab 1, so a swipe and a tap leave the same state.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mOptionTab != null) {
                mOptionTab.setCurrentTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void switchFragment(int id){
    }

    public void showLoading() {

    }

    public void showError() {

    }

    public void showLoginView() {

    }

    public void showLogoutView() {

    }

    public void showErrorMsg(String msg) {

    }

    public void showCollectSuccess() {

    }

    public void showCollectFail() {

    }

    public void showCancelCollectSuccess() {

    }

    public void showCancelCollectFail() {

    }
}
