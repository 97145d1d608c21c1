/*
 * Shows one news item, passed in the intent as a NewsDetailBean under "news.detail", and lets a
 * logged-in user collect it, uncollect it or share it. Setup runs in the initView override: views
 * are looked up first, then the bean is read and copied into them, and the activity closes if no
 * bean came. After loading, the collect label's text is the only record of the collect state. A
 * click compares that text with the two string resources to choose the API call, and each
 * successful reply rewrites the text.
 */
package com.lordeto.topInfo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.NewsDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.lordeto.topInfo.utils.GlideUtils;
import com.lordeto.topInfo.utils.NewsNavigator;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_detail_title)
    TextView mTvDetailTitle;
    @BindView(R.id.iv_author_ava)
    ImageView mIvAva;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_author_nick)
    TextView mTvNick;

    @BindView(R.id.tv_share_content)
    TextView mTvShareContent;

    @BindView(R.id.iv_detail_banner)
    ImageView mIvDetailBanner;
    @BindView(R.id.tv_detail_content)
    TextView mTvDetailContent;

    private ScrollView scrollView;
    /**
     * onClick compares its text with R.string.un_coollect and R.string.coollected, so the two
     * string resources and this label must stay in step.
     */
    private TextView collectText = null;
    private RelativeLayout shareLayout = null;
    private TextView shareText = null;
    /**
     * Read from the intent in loadNewsDetail; later supplies the id for the collect calls and the
     * extras for sharing.
     */
    private NewsDetailBean newsDetail = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        loadNewsDetail();
    }

    /**
     * Finds each view by id, wires the collect and share labels to this listener, and styles the
     * title bar white with its divider line hidden.
     */
    private void initViews() {
        mTvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);
        mIvAva = (ImageView) findViewById(R.id.iv_author_ava);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvNick = (TextView) findViewById(R.id.tv_author_nick);

        mTvShareContent = (TextView) findViewById(R.id.tv_share_content);

        mIvDetailBanner = (ImageView) findViewById(R.id.iv_detail_banner);
        mTvDetailContent = (TextView) findViewById(R.id.tv_detail_content);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.mipmap.details_back_white);

        scrollView = (ScrollView) findViewById(R.id.sv_detail);

        collectText = (TextView) findViewById(R.id.tv_coollect);
        collectText.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);

        shareText = (TextView) findViewById(R.id.tv_to_share);

        shareText.setOnClickListener(this);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_common_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // This is the same iv_back view as mIvBack, so back_black replaces the white icon set
        // above.
        ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.mipmap.back_black);

        View lineView = findViewById(R.id.view_title_line);
        lineView.setVisibility(View.GONE);
    }

    private void loadNewsDetail() {
        Intent intent = getIntent();
        newsDetail = (NewsDetailBean) intent.getSerializableExtra("news.detail");
        if (newsDetail != null) {
            String title = newsDetail.getNewsTitle();
            String imgUrl = newsDetail.getNewsAuthorImg();
            String nickName = newsDetail.getNewsAuthorName();
            String date = newsDetail.getNewsDate();
            String shareContent = newsDetail.getNewsOutline();
            String detailImgUrl = newsDetail.getNewsImgUrl();
            String detailContent = newsDetail.getNewsContent();
            int isCoollect = newsDetail.getIsCollect();

            // Each text is set only when non-empty, so an empty or null value leaves the layout's
            // default text.
            if (!TextUtils.isEmpty(title)) {
                mTvDetailTitle.setText(title);
            }

            if (!TextUtils.isEmpty(nickName)) {
                mTvNick.setText(nickName);
            }

            if (!TextUtils.isEmpty(date)) {
                mTvDate.setText(date);
            }

            if (!TextUtils.isEmpty(shareContent)) {
                mTvShareContent.setText(shareContent);
            } else {
                // With no outline there is nothing to show in the share block, so the whole block
                // is hidden rather than left blank.
                shareLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailContent)) {
                mTvDetailContent.setText(detailContent);
            }

            // Any positive isCollect shows the collected label; zero or below shows un_coollect.
            // For example, 1 gives coollected and 0 gives un_coollect.
            collectText.setText(getString(isCoollect > 0 ? R.string.coollected : R.string.un_coollect));

            // The avatar falls back to R.mipmap.default_icon, while the banner load passes no
            // placeholder.
            GlideUtils.load(this, imgUrl, mIvAva, R.mipmap.default_icon);

            GlideUtils.load(this, detailImgUrl, mIvDetailBanner);
        } else {
            // Without the extra there is no item to show, so the screen closes.
            finish();
        }
    }

    /**
     * Sends the news id as a string to NitApi.addCoollect. Only a reply that isSuccessed accepts
     * changes the label to collected. A rejected or failed call leaves it reading un_coollect, so
     * the next tap tries again. Any non-empty error text is shown as a short toast.
     */
    private void addCollect() {
        if (newsDetail != null) {
            NitApi.addCoollect(this, String.valueOf(newsDetail.getNewsId()), new ApiCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    if (isSuccessed(result)) {
                        collectText.setText(getString(R.string.coollected));
                    }
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(NewsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Mirror of addCollect: only an accepted reply turns the label back to un_coollect. Otherwise
     * it stays collected.
     */
    private void cancelCollect() {
        if (newsDetail != null) {
            NitApi.calcelCoollect(this, String.valueOf(newsDetail.getNewsId()), new ApiCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    if (isSuccessed(result)) {
                        collectText.setText(getString(R.string.un_coollect));
                    }
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(NewsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Login is checked before the view id, so a logged-out user who taps either label is sent
        // to LoginActivity and nothing else happens.
        int id = view.getId();
        boolean isLogined = UserPrefs.getLoginState(this);
        if (!isLogined) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        if (id == R.id.tv_coollect) {
            // Example: a bean with isCollect 1 shows coollected, so a tap calls cancelCollect. On
            // success the label reads un_coollect, and the next tap calls addCollect. Empty text,
            // or text matching neither string, does nothing.
            String coollectContent = collectText.getText().toString();
            if (!TextUtils.isEmpty(coollectContent)) {
                if (coollectContent.equals(getString(R.string.un_coollect))) {
                    addCollect();
                } else if (coollectContent.equals(getString(R.string.coollected))) {
                    cancelCollect();
                }
            }
        } else if (id == R.id.tv_to_share) {
            // Opens the share screen through NewsNavigator with the title, the full content and
            // the short date.
            NewsNavigator.ToShareDetailActivity(this, newsDetail.getNewsTitle(),
                    newsDetail.getNewsContent(),
                    newsDetail.getShortDate());
        }
    }
}
