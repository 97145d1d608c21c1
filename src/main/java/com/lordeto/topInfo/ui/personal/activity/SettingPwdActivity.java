/*
 * Sets a new password after the user proves the phone number by SMS code, then logs the user out.
 * Tapping "get code" checks the phone, starts a 60-second countdown and asks for an SMS code. If
 * the server answers unsuccessfully, requestPicCode fetches an image captcha shown in a dialog.
 * Confirming the captcha calls verifyPicCode: on success it closes the dialog and asks for the SMS
 * code again, and on failure it fetches a new image. Submitting sends the phone, the code and an
 * MD5 of the password, and a success leads to logout with result 1002. codeDialog and picCodeView
 * are shared, so requestPicCode either opens a dialog or reloads the image in the open one.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.lordeto.topInfo.utils.GlideUtils;
import com.lordeto.topInfo.widget.SendCodeTimer;
import com.lordeto.topInfo.widget.SmartEditText;

import org.json.JSONObject;

/**
 * 设置密码页面
 */

public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {

    private SmartEditText phoneInput;
    private SmartEditText codeInput;
    private SmartEditText pwdInput;
    /**
     * True while the password shows as plain text; flipped on each eye tap in onClick and starts
     * false.
     */
    private boolean pwdVisible = false;
    private ImageView pwdEyeView;
    private TextView getSmsCodeView;
    private TextView confirmView;
    /**
     * Holds at most one captcha dialog. showCodeDialog sets it and dismissCodeDialog sets it back
     * to null.
     */
    private Dialog codeDialog;
    /**
     * The image view of the current dialog; it is replaced each time showCodeDialog builds a
     * dialog.
     */
    private ImageView picCodeView;
    private SendCodeTimer smsTimer;
    /**
     * Colors the get-code label blue for a non-empty phone and gray otherwise. This only changes
     * the look: the click handler still runs and does its own checkPhoneNumer check.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = editable.toString();
            getSmsCodeView.setTextColor(!TextUtils.isEmpty(phone) && phone.length() > 0 ? getResources().getColor(R.color.blue_1) : getResources().getColor(R.color.gray_6));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        phoneInput = (SmartEditText) findViewById(R.id.et_input_mobile);
        codeInput = (SmartEditText) findViewById(R.id.et_input_code);
        pwdInput = (SmartEditText) findViewById(R.id.et_input_pwd);
        getSmsCodeView = (TextView) findViewById(R.id.tv_get_sms_code);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        getSmsCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        pwdEyeView = (ImageView) findViewById(R.id.iv_pwd_event);
        pwdEyeView.setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms ticks, that is 60 ticks, and is given the get-code
        // label.
        smsTimer = new SendCodeTimer(this, 60000L, 1000L, getSmsCodeView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher and calls the timer's onDestroy, so neither is left holding this
        // screen's views.
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        smsTimer.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // The timer starts before the network call, so the label enters its countdown at once.
        final String phone = phoneInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        smsTimer.start();
        NitApi.getSmsCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                // Any unsuccessful answer is taken as a request for an image captcha: the failure
                // text is shown if there is one, then requestPicCode runs while the countdown
                // keeps going.
                if (!isSuccessed(json)) {
                    String msg = getFailedMsg(json);
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(SettingPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                // cancel stops the countdown, and onFinish is called by hand so the timer's finish
                // handling runs at once.
                smsTimer.cancel();
                smsTimer.onFinish();
                showErrorMsg(msg);
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestPicCode() {
        // Checks the phone again, because a tap on the captcha image also calls this. The old
        // image file is deleted first so a stale captcha is not left at that path.
        final String phone = phoneInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.delete(AppUtils.getCodeImgPath(this));
        NitApi.getPicCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    try {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            String codeData = data.optString("picCode");
                            // An empty picCode ends here without writing a file or showing a
                            // dialog.
                            if (TextUtils.isEmpty(codeData)) return;
                            String picPath = AppUtils.getCodeImgPath(SettingPwdActivity.this);
                            AppUtils.GenerateImage(SettingPwdActivity.this, picPath, codeData);
                            if (TextUtils.isEmpty(picPath)) {
                                return;
                            }
                            // With no dialog, or a hidden one, a new dialog is built. Otherwise
                            // only the image is reloaded in place, as after a tap on the picture.
                            if (codeDialog == null || !codeDialog.isShowing()) {
                                showCodeDialog(picPath);
                            } else {
                                GlideUtils.load(SettingPwdActivity.this, picPath, picCodeView);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                showErrorMsg(msg);
            }
        });
    }

    /**
     * Acts only on a showing dialog. Afterwards codeDialog is null, so the next requestPicCode
     * builds a new dialog.
     */
    private void dismissCodeDialog() {
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
            codeDialog = null;
        }
    }

    /**
     * 验证图片验证码
     */
    private void verifyPicCode(String picCode, String codePath) {
        // Returns without any message if the phone or the typed captcha is empty. A verified
        // captcha leads to requestSmsCode, which restarts the timer; a rejected one fetches a
        // fresh image.
        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(picCode)) return;
        NitApi.verifyPicCode(this, phone, picCode, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    dismissCodeDialog();
                    requestSmsCode();
                } else {
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                showErrorMsg(msg);
            }
        });
    }

    /**
     * Works like SettingActivity's logout but returns 1002, which SettingActivity turns into its
     * own 1000 result and close.
     */
    private void logout() {
        NitApi.logout(this, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    UserPrefs.setLoginState(SettingPwdActivity.this, false);
                    UserPrefs.clearUser(SettingPwdActivity.this);
                    Intent intent = new Intent();
                    setResult(1002, intent);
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
     * 提交设置密码
     */
    private void submitSettingPwd() {
        // Checks the phone, then the SMS code, then the password, and stops at the first one that
        // fails with its own toast. The password is sent as the lower-cased result of
        // AppUtils.getMd5Value, never as typed.
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, getString(R.string.empty_sms_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        String pwdMd5 = AppUtils.getMd5Value(pwd).toLowerCase();
        NitApi.settingPwd(this, phone, code, pwdMd5, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject json) {
                if (isSuccessed(json)) {
                    Toast.makeText(SettingPwdActivity.this,
                            getString(R.string.setting_pwd_successed),
                            Toast.LENGTH_SHORT).show();
                    //设置成功后退出登录
                    logout();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                showErrorMsg(msg);
            }
        });
    }

    /**
     * Closes any earlier dialog before building a new one. The window is first set to full size
     * with a 0.5 dim, then narrowed to match width and wrap height after the content is set.
     * Outside touches do not close it. Tapping the image fetches a new captcha, the close icon
     * dismisses the dialog, and confirm verifies the typed text if it is non-empty.
     */
    private void showCodeDialog(final String imgPath) {
        dismissCodeDialog();
        codeDialog = new Dialog(this,
                R.style.dialog_bg_dim_disabled);
        codeDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = codeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(lp);
        View dialogView = View.inflate(this,
                R.layout.input_code_dialog, null);
        codeDialog.setContentView(dialogView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        codeDialog.show();
        final SmartEditText editText = (SmartEditText) dialogView.findViewById(R.id.et_input_code);
        ImageView closeView = (ImageView) dialogView.findViewById(R.id.iv_close_code_dialog);
        picCodeView = (ImageView) dialogView.findViewById(R.id.iv_dialog_code);
        TextView confirmView = (TextView) dialogView.findViewById(R.id.tv_code_dialog_confirm);
        picCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPicCode();
            }
        });
        // imgPath is the file requestPicCode just wrote with GenerateImage.
        GlideUtils.load(this, imgPath, picCodeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCodeDialog();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = editText.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    //1、验证图片验证码
                    //2、发验证码
                    verifyPicCode(code, imgPath);
                }
            }
        });
    }

    /**
     * iv_close finishes without setting a result. The eye toggle shows the masked state with the
     * press icon and the plain state with the normal icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_pwd_event:
                if (pwdVisible) {
                    pwdEyeView.setImageResource(R.mipmap.sign_in_eye_press);
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdEyeView.setImageResource(R.mipmap.sign_in_eye_normal);
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so this puts it back at
                // the end of the text.
                pwdInput.setSelection(pwdInput.getText().toString().length());
                pwdVisible = !pwdVisible;
                break;
            case R.id.tv_get_sms_code:
                requestSmsCode();
                break;
            case R.id.tv_confirm:
                submitSettingPwd();
                break;
        }
    }
}
