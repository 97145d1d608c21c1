/*
 * Shows the signed-in user's avatar, nickname and cache size, and lets them change the avatar,
 * open the nickname and password screens, clear the cache or log out. Clicks arrive in onClick,
 * which sends each view id to a private helper. Cache sizing and clearing run on plain threads and
 * report back through handler with message codes 1 and 2, which update cacheView on the main
 * thread. Child screens answer in onActivityResult. This screen reports to its own caller with
 * result 1000 after any logout and 999 on back. initViews must run before refreshCacheSize,
 * because the latter writes to cacheView.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.lordeto.topInfo.utils.GlideUtils;
import com.renredex.imagepicker.AndroidImagePicker;
import com.renredex.imagepicker.ui.ImagesGridActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initViews; the crop callback in pickAvatar later draws the new avatar into it.
     */
    private ImageView avatarView;
    private TextView nickView;
    private TextView cacheView;
    /**
     * Stops clearCache from starting a second delete thread while one is running; it is set on the
     * main thread and reset by the worker after its delete finishes.
     */
    private boolean clearing = false;

    /**
     * Worker threads cannot touch views, so they post here. what 1 carries the measured cache size
     * in arg1; what 2 means clearing has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    String size = AppUtils.FormetFileSize(msg.arg1);
                    cacheView.setText(getString(R.string.cache_used, size));
                }
                break;
                case 2: {
                    // After a clear, the label shows a formatted zero rather than measuring the
                    // directory again.
                    cacheView.setText(getString(R.string.cache_used, AppUtils.FormetFileSize(0L)));
                    Toast.makeText(SettingActivity.this,
                            getString(R.string.cache_clear_finish),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshCacheSize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored, even when their code matches
        // below.
        if (data == null) return;
        // Cases are matched on resultCode, not requestCode. The nickname is read back from
        // UserPrefs rather than from the returned Intent.
        if (resultCode == 1001) {
            String nick = UserPrefs.getNick(this);
            if (!TextUtils.isEmpty(nick)) {
                nickView.setText(nick);
            }
        } else if (resultCode == 1002) {
            Intent intent = new Intent();
            setResult(1000, intent);
            finish();
        }
    }

    /**
     * Sets result 999 before the base class handles the back action, so the caller can tell a
     * plain return from a logout (1000).
     */
    @Override
    public void onBackAction(View view) {
        Intent intent = new Intent();
        setResult(999, intent);
        super.onBackAction(view);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.details_back_white);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.setting));
        TextView logoutView = (TextView) findViewById(R.id.tv_logout);
        LinearLayout setPwdView = (LinearLayout) findViewById(R.id.ll_reset_pwd);
        avatarView = (ImageView) findViewById(R.id.iv_ava);
        nickView = (TextView) findViewById(R.id.tv_nick);
        RelativeLayout rlSettingAva = (RelativeLayout) findViewById(R.id.rl_setting_ava);
        RelativeLayout rlSettingNick = (RelativeLayout) findViewById(R.id.rl_setting_nick);
        LinearLayout llClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        llClearCache.setOnClickListener(this);
        rlSettingAva.setOnClickListener(this);
        rlSettingNick.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        setPwdView.setOnClickListener(this);
        cacheView = (TextView) findViewById(R.id.tv_cache);
        // If the avatar file already exists at avaPath it is loaded directly. Otherwise the user's
        // headImgUrl value is first handed to AppUtils.GenerateImage to write that file.
        UserDetailBean.DataBean user = UserPrefs.getUser(this);
        String avaData = user.getHeadImgUrl();
        String avaPath = AppUtils.getAvaImgPath(this);
        if (new File(avaPath).exists()) {
            GlideUtils.loadCircle(this, avaPath, avatarView);
        } else {
            AppUtils.GenerateImage(this, avaPath, avaData);
            GlideUtils.loadCircle(this, avaPath, avatarView);
        }
        // The label is set only for a non-empty nickname; otherwise it keeps its layout text.
        String nick = user.getNickName();
        if (!TextUtils.isEmpty(nick)) {
            nickView.setText(nick);
        }
    }

    /**
     * Only a successful response clears the login state and the stored user, then returns 1000 and
     * finishes. An unsuccessful response that is not an error leaves the screen as it is.
     */
    private void logout() {
        NitApi.logout(this, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    UserPrefs.setLoginState(SettingActivity.this, false);
                    UserPrefs.clearUser(SettingActivity.this);
                    Intent intent = new Intent();
                    setResult(1000, intent);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                showErrorMsg(msg);
            }
        });
    }

    /**
     * 上传头像
     *
     * @param bmp 头像文件
     */
    private void uploadAvatar(Bitmap bmp) {
        // Encodes the bitmap as PNG, where the quality value 80 has no effect, then Base64-encodes
        // it. The local avatar file and UserPrefs are replaced before the server call, so the new
        // picture is kept locally whatever the server answers. The current nickname is sent
        // unchanged, because modifyUser takes both values.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 80, os);
        byte[] bytes = os.toByteArray();
        String avaData = Base64.encodeToString(bytes, Base64.DEFAULT);
        String nick = UserPrefs.getUser(this).getNickName();
        String currentImgPath = AppUtils.getAvaImgPath(this);
        AppUtils.delete(currentImgPath);
        UserPrefs.setAvaData(this, avaData);
        AppUtils.GenerateImage(this, AppUtils.getAvaImgPath(this), avaData);
        Log.i("ava modify", "avaData=" + avaData + ",nick=" + nick);
        NitApi.modifyUser(this, avaData, nick, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    Toast.makeText(SettingActivity.this, getString(R.string.upload_ava_successed), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorResponse(String msg) {
                // Error text is shown only if it is non-empty and the activity is not closing.
                if (!TextUtils.isEmpty(msg) && !isFinishing()) {
                    Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 选择头像
     */
    private void pickAvatar() {
        // The picker is a shared singleton, so clear() resets it before this screen's crop
        // listener is added. The listener does all the work: it scales the crop to 400x400, saves
        // it as a JPEG at quality 60, shows it and uploads it. requestCode 0 has no case in
        // onActivityResult.
        Intent intent = new Intent(this, ImagesGridActivity.class);
        AndroidImagePicker.getInstance().clear();
        AndroidImagePicker.getInstance().addOnImageCropCompleteListener(new AndroidImagePicker.OnImageCropCompleteListener() {
            @Override
            public void onImageCropComplete(Bitmap bmp, float ratio) {
                Bitmap b = AppUtils.decodeSampledBitmapFromBitmap(bmp, 400, 400);
                //保存文件
                File avaFile = AppUtils.getFileForSavingImage(SettingActivity.this);
                try (FileOutputStream fos = new FileOutputStream(avaFile)) {
                    // An IOException is only printed; the display and upload below still run,
                    // using the in-memory bitmap b.
                    b.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String path = avaFile.getPath();
                GlideUtils.loadCircle(SettingActivity.this, path, R.mipmap.default_icon, avatarView);
                //上传头像
                uploadAvatar(b);
            }
        });
        AndroidImagePicker.getInstance().setSelectMode(AndroidImagePicker.SELECT_MODE_SINGLE);
        AndroidImagePicker.getInstance().setShouldShowCamera(true);
        intent.putExtra("isCrop", true);
        startActivityForResult(intent, 0);
    }

    /**
     * 刷新一下缓存大小
     */
    private void refreshCacheSize() {
        // Shows a "checking" text, then measures getCacheDir on a worker thread and posts what 1.
        // The measurement is skipped if the activity is already finishing.
        cacheView.setText(R.string.cache_checking);
        new Thread() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    long size = AppUtils.GetDirSize(activity.getCacheDir());
                    Message msg = new Message();
                    msg.what = 1;
                    // Message.arg1 is an int, so the long size is cast before sending.
                    msg.arg1 = (int) size;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void clearCache() {
        // A tap while a clear is running returns at once.
        if (clearing) return;
        clearing = true;
        new Thread() {
            @Override
            public void run() {
                AppUtils.DeleteFolderFile(getBaseContext().getCacheDir(), true);
                // The finish message is posted before the flag is reset, so a new clear can start
                // only after the label has been queued for update.
                handler.sendEmptyMessage(2);
                clearing = false;
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The password screen uses request 1002 and the nickname screen 1001; onActivityResult
        // tells them apart by these same numbers as result codes.
        switch (v.getId()) {
            case R.id.tv_logout://退出登录
                logout();
                break;
            case R.id.ll_reset_pwd://设置密码
                Intent pwdIntent = new Intent(SettingActivity.this, SettingPwdActivity.class);
                startActivityForResult(pwdIntent, 1002);
                break;
            case R.id.rl_setting_ava://头像
                pickAvatar();
                break;
            case R.id.rl_setting_nick://昵称
                // The nickname editor opens only when a stored nickname is non-empty; otherwise
                // the tap does nothing.
                String nick = UserPrefs.getNick(this);
                if (!TextUtils.isEmpty(nick)) {
                    Intent nickIntent = new Intent(SettingActivity.this, ModifyNickActivity.class);
                    startActivityForResult(nickIntent, 1001);
                }
                break;
            case R.id.ll_clear_cache:
                clearCache();
                break;
        }
    }
}
