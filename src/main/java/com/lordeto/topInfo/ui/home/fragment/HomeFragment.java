/*
 * Home screen fragment: a refreshable list of special reports under a header that holds a slogan
 * banner, a flash-news line and a "more" row. initView sets up the views in a fixed chain
 * (ensureNewsList, then initTitle → initRecyclerView → initViews), then wires refresh and starts
 * one. loadData fetches the home data through NitApi and parses it into HomeBean with JsonUtils,
 * then fills the banner, the flash line and the list. newsList is the state shared with the
 * adapter. The host activity must implement FragmentSwitcher so the header's "more" row can ask it
 * to switch fragments.
 */
package com.lordeto.topInfo.ui.home.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.ui.home.adapter.HomeAdapter;
import com.lordeto.topInfo.base.fragment.BaseFragment;
import com.lordeto.topInfo.bean.HomeBean;
import com.lordeto.topInfo.listener.FragmentSwitcher;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.utils.GlideImageLoader;
import com.lordeto.topInfo.utils.JsonUtils;
import com.lordeto.topInfo.utils.NewsNavigator;
import com.lordeto.topInfo.widget.ListDividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Created in initViews. The load callback skips its update while this is still null.
     */
    private HomeAdapter newsAdapter;

    /**
     * Handed to the adapter in initViews. A refresh points it at the list from the latest
     * response.
     */
    private List<HomeBean.DataBean.SpecialReportBean> newsList = null;

    /**
     * Header carousel. Auto-play follows the fragment's visibility through onResume and onStop.
     */
    private Banner  banner;

    /**
     * Header line for the first flash item, hidden when the response has none.
     */
    private TextView shortMsgView;

    /**
     * Rebuilt in step with the image list on every showBanner call.
     */
    private List<String> bannerTitles;

    private List<String> sloganTitles;


    /**
     * Also prefixed to the logged response body in loadData.
     */
    private  String logTag ="HomeFragment";

    /**
     * initTitle also looks this view up from rootView and sets the home-page title on it.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Each call returns a new instance.
     */
    public static HomeFragment getInstance(String title, String description) {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    //切换到专题fragment的监听事件
    private FragmentSwitcher switchListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement FragmentSwitcher makes this cast throw ClassCastException
        // when the fragment attaches.
        switchListener = (FragmentSwitcher) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a header click after detach finds null and does nothing.
        switchListener = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // banner is only created in initViews and stays null until the view is built, hence the
        // null checks here and in onStop.
        if(banner!=null){
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(banner!=null){
            // Pairs with startAutoPlay in onResume, so the carousel does not run while the
            // fragment is stopped.
            banner.stopAutoPlay();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain refresh_layout, recycler and tv_title, because the init steps
        // look up those ids in rootView.
        return R.layout.common_refresh_list_layout;
    }



    private void initViews() {

        // newsList is non-null here because initView runs ensureNewsList first.
        newsAdapter = new HomeAdapter(R.layout.home_item, newsList);

        // Inflated with no parent. It joins the list only through addHeaderView below.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_list_header_layout, null);

        banner = (Banner)headerView.findViewById(R.id.head_banner);

        shortMsgView = (TextView)headerView.findViewById(R.id.tv_short_msg);

        RelativeLayout specialView =(RelativeLayout) headerView.findViewById(R.id.rl_view_more);

        specialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchListener!=null){
                    // Asks the host activity to switch, passing 1. This is skipped once the
                    // fragment is detached.
                    switchListener.switchSpecialFragment(1);
                }
            }
        });


        // The header sits above the data rows. The click listener below indexes getData() with the
        // position it receives.
        newsAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(newsAdapter);


        newsAdapter.setOnItemClickListener((adapter, view, position) -> {

            NewsNavigator.ToNewsDetailActivity(context,newsAdapter.getData().get(position));
        });
    }

    private void initRecyclerView() {
        // Only pull-to-refresh is enabled. Load-more is turned off.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        recyclerView= rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(getLinearLayoutManager());
        recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.VERTICAL));
        // Runs last because initViews calls setAdapter on the recyclerView found above.
        initViews();
    }

    private void initTitle() {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.home_page));
        initRecyclerView();
    }

    /**
     * 确保newsList 不为null
     */
    private void ensureNewsList(){
        // Both a null list and an empty one are replaced with a fresh ArrayList. A list that
        // already holds items is kept.
        if(newsList==null||newsList.size()<1){
            newsList = new ArrayList<>();
        }

    }

    @Override
    protected void initView() {

        // Runs before initTitle so the adapter built further down the chain gets a non-null list.
        ensureNewsList();

        initTitle();

        setRefresh();

        // Runs after the view chain, so the adapter, banner and flash line that loadData writes to
        // already exist.
        autoRefresh();
    }


    //显示题头快讯
    private void showForthwithNews(List<HomeBean.DataBean.ForthwithNewsBean>  forthwithNews) {
        // Only the first flash item is used. Its text is always set; it is yellow only at level 5.
        if(forthwithNews!=null&&forthwithNews.size()>0){
            shortMsgView.setVisibility(View.VISIBLE);
            HomeBean.DataBean.ForthwithNewsBean forthwithNew = forthwithNews.get(0);
            shortMsgView.setText(forthwithNew.getContent());
            //判断快讯级别
            if(forthwithNew.getInformationLevel()==5){
                shortMsgView.setTextColor(getResources().getColor(R.color.yellow));
            }else {
                shortMsgView.setTextColor(getResources().getColor(R.color.white));
            }
        }else {
            // A null or empty flash list hides the line entirely.
            shortMsgView.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the title and image lists side by side in slogan order, configures the banner and
     * starts it. It runs on every successful load, so all settings are reapplied each time. The
     * caller has already checked that slogans is non-null.
     */
    private void showBanner(List<HomeBean.DataBean.SloganBean> slogans){

        bannerTitles = new ArrayList<>();

        List images = new ArrayList();

        sloganTitles =  new ArrayList();

        for(HomeBean.DataBean.SloganBean slogan:slogans){
            bannerTitles.add(slogan.getNewsTitle());
            images.add(slogan.getNewsImgUrl());
        }


        // The switch interval set below is slogans.size()*400 ms. For example, 5 slogans give 2000
        // ms and 1 slogan gives 400 ms.
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR_TITLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.ZoomOut);
        //标题
        banner.setBannerTitles(bannerTitles);
        //自动轮播
        banner.isAutoPlay(true);
        //轮播间隔
        banner.setDelayTime(slogans.size()*400);
        //指示器居中
        banner.setIndicatorGravity(BannerConfig.CENTER);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position follows the order in which slogans were added to images, so the click
                // opens the slogan that is shown.
                HomeBean.DataBean.SloganBean slogan = slogans.get(position);

                // Opens the detail screen for the slogan that was clicked.
                NewsNavigator.ToNewsDetailActivity(context,slogan);
            }
        });


        // Called after all the setters above, so the banner starts with these images, titles and
        // click listener.
        banner.start();
    }

    @Override
    protected void loadData(final int page) {
        super.loadData(page);

        // Both callbacks check the fragment's state before touching the UI, because they can
        // arrive after the fragment has left its activity.
        NitApi.getHomePageData(context, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                Log.i(logTag,logTag+result.toString());
                String json = result.toString();
                if(!TextUtils.isEmpty(json)){
                    // A response that fails to parse gives null here and is ignored by the guard
                    // below.
                    HomeBean homeBean = JsonUtils.getJsonBean(json,HomeBean.class);
                    // The whole update is skipped unless data, the special-report list and the
                    // slogan list are all present, the adapter exists and the activity is still
                    // running. For example, a response with no slogan list leaves the banner and
                    // the list unchanged. Flash news may be missing, since showForthwithNews hides
                    // the line in that case.
                    if(homeBean!=null&&homeBean.getData()!=null&&homeBean.getData().getSpecialReport()!=null&&homeBean.getData().getSlogan()!=null
                            &&newsAdapter!=null&&getActivity()!=null&&!getActivity().isFinishing()){

                        //加载banner 图片列表
                        showBanner(homeBean.getData().getSlogan());
                        //加载题头快讯
                        showForthwithNews(homeBean.getData().getForthwithNews());

                        // isRefreshing decides whether the response replaces the list or is
                        // appended to it.
                        if(isRefreshing){
                            //如果是刷新操作，则用新数据替换旧数据
                            newsList = homeBean.getData().getSpecialReport();
                            // newsList now refers to the response's list. That is the list the
                            // adapter is given.
                            newsAdapter.replaceData(newsList);
                        }else {
                            //如果是滚动加载，则添加新数据到旧数据后面
                            newsList.addAll(homeBean.getData().getSpecialReport());
                            newsAdapter.addData(newsList);
                        }

                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                // A network or server error reaches the user only as a short toast.
                showErrorMsg(msg);
            }
        });
    }










    public void showLoading() {

    }

    public void showError() {

    }

    public void showErrorMsg(String msg) {
        // Nothing is shown when the message is empty or the fragment has no activity.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    public void showLoginView() {

    }

    public void showLogoutView() {

    }

    public void showCollectSuccess() {

    }

    public void showCancelCollectSuccess() {

    }

    public void showCollectFail() {

    }

    public void showCancelCollectFail() {

    }
}
