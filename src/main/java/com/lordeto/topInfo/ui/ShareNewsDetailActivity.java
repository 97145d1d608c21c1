/*
 * Builds a card from title, content and date extras plus the saved user's avatar and nickname,
 * then sends a picture of it through the WX API as a chat message or a moments post. onCreate
 * fills the views, creates and registers the API, and 2000 ms later passes shareScrollView to
 * AppUtils.screenShot. A share tap decodes the image file at AppUtils.getScreenShotImgPath,
 * attaches a 150x150 thumbnail and sends the request with the chosen scene. The close button only
 * finishes the activity.
 */
package com.lordeto.topInfo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.lordeto.topInfo.utils.GlideUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareNewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView shareTitle = null;
    private TextView shareDate = null;
    private TextView shareContent = null;
    private TextView shareNick = null;

    private ScrollView shareScrollView = null;
    private ImageView shareAvatar = null;

    private ImageView wxCircleButton = null;
    private ImageView wxFriendButton = null;

    /**
     * Static, so every instance shares it; each initWxApi call replaces it, and shareImage uses
     * whichever was set last.
     */
    public static IWXAPI wxApi = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_news_detail;
    }

    /**
     * Creates the API object and registers the same app id with it. This must run before any share
     * tap, because shareImage calls wxApi.sendReq.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Tags a request with the type followed by the millisecond clock: type "img" at clock 1234
     * gives "img1234". A null type yields the bare clock value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * flag is the WX scene constant and is copied unchanged into req.scene.
     */
    private void shareImage(int flag) {
        try {
            String screenshotPath = AppUtils.getScreenShotImgPath(this);
            // decodeFile returns null when the file is absent or cannot be decoded. A later step
            // then throws, the catch only prints the trace, and nothing is sent.
            Bitmap bmp = BitmapFactory.decodeFile(screenshotPath);
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The thumbnail is made before bmp is recycled, since a recycled bitmap can no longer
            // be scaled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true);
            Log.e("share to wx", "share image length is:" + msg.thumbData.length);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = flag;
            wxApi.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadShareData();
        initWxApi();
        // The capture runs 2000 ms after onCreate, once the views above have been filled. It is
        // skipped if the activity is already finishing by then.
        shareScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (shareScrollView != null) {
                        AppUtils.screenShot(ShareNewsDetailActivity.this, shareScrollView);
                    }
                }
            }
        }, 2000);
    }

    private void initViews() {
        shareTitle = (TextView) findViewById(R.id.tv_share_title);
        shareContent = (TextView) findViewById(R.id.tv_share_content);
        shareDate = (TextView) findViewById(R.id.tv_share_date);

        wxCircleButton = (ImageView) findViewById(R.id.iv_wx_circle);
        wxFriendButton = (ImageView) findViewById(R.id.iv_wx_friend);

        shareScrollView = (ScrollView) findViewById(R.id.sv_share_detail);
        shareAvatar = (ImageView) findViewById(R.id.iv_share_ava);
        shareNick = (TextView) findViewById(R.id.tv_share_nick);

        ImageView shareClose = (ImageView) findViewById(R.id.iv_share_close);
        shareClose.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        wxFriendButton.setOnClickListener(this);
    }

    private void loadShareData() {
        Intent intent = getIntent();
        String updateTitle = intent.getStringExtra("share_title");
        String updateContent = intent.getStringExtra("share_content");
        String updateDate = intent.getStringExtra("share_date");
        // Empty or absent extras leave the layout's default text in place.
        if (!TextUtils.isEmpty(updateTitle)) {
            shareTitle.setText(updateTitle);
        }

        if (!TextUtils.isEmpty(updateContent)) {
            shareContent.setText(updateContent);
        }

        if (!TextUtils.isEmpty(updateDate)) {
            shareDate.setText(updateDate);
        }

        UserDetailBean.DataBean user = UserPrefs.getUser(this);
        String avaUrl = user.getHeadImgUrl();
        if (!TextUtils.isEmpty(avaUrl)) {
            // A value containing "http" is loaded as a URL. Any other non-empty value means the
            // image comes from the local path given by AppUtils.getAvaImgPath, and nothing is
            // loaded if that path is empty.
            if (avaUrl.contains("http")) {
                GlideUtils.loadCircle(this, avaUrl, R.mipmap.default_icon, shareAvatar);
            } else {
                String avaPath = AppUtils.getAvaImgPath(this);
                if (!TextUtils.isEmpty(avaUrl) && !TextUtils.isEmpty(avaPath)) {
                    GlideUtils.loadCircle(this, avaPath, R.mipmap.default_icon, shareAvatar);
                }
            }
        }

        String nickName = user.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            shareNick.setText(nickName);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_wx_circle) {
            // The moments button passes WXSceneTimeline as the scene, the friend button
            // WXSceneSession.
            shareImage(SendMessageToWX.Req.WXSceneTimeline);
        } else if (viewId == R.id.iv_wx_friend) {
            shareImage(SendMessageToWX.Req.WXSceneSession);
        } else if (viewId == R.id.iv_share_close) {
            finish();
        }
    }
}
