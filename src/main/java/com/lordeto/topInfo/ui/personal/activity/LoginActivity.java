/*
 * Signs a user in by phone number, with either an SMS code or a password, or starts a WeChat
 * authorization. The isCodeLogin flag decides what the shared second input and the tips link mean,
 * and onClick routes the login button and that link by it. Sending an SMS code starts a 60-second
 * countdown; if the server answers with a failure, a picture code is fetched and shown in a
 * dialog, and a correct entry there closes it and sends the SMS again. A successful login stores
 * the login state and user in UserPrefs and finishes with result 999, and onResume and onNewIntent
 * finish with the same code once a login is recorded or signaled.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.lordeto.topInfo.utils.GlideUtils;
import com.lordeto.topInfo.utils.JsonUtils;
import com.lordeto.topInfo.widget.SmartEditText;
import com.lordeto.topInfo.widget.SendCodeTimer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 *
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // 是否已输入手机号
    private boolean isPhoneFilled = false;
    // 可用
    private boolean enabled = true;
    // 不可用
    private boolean disabled = false;

    private SmartEditText phoneInput;
    /**
     * Holds either the SMS code or the password, depending on isCodeLogin; toggleLoginType clears
     * it and swaps its hint and input type.
     */
    private SmartEditText pwdInput;
    /**
     * Acts as the "get SMS code" link in code mode and the "forgot password" link in password
     * mode; it is also handed to smsTimer.
     */
    private TextView pwdTipsView;
    private TextView loginTypeView;
    private TextView loginButton;
    private TextView wxLoginView;
    /**
     * Null whenever no picture-code dialog exists, because dismissCodeDialog resets it after
     * dismissing.
     */
    private Dialog codeDialog;
    /**
     * Assigned in showCodeDialog, so requestPicCode can load a new picture into the open dialog
     * instead of building another.
     */
    private ImageView codeImageView = null;
    /**
     * Set to null in onDestroy, which is why the SMS error callback checks it before use.
     */
    private SendCodeTimer smsTimer;
    // 为true时用验证码登录，否则用密码登录
    private boolean isCodeLogin = true;

    /**
     * Static and set only by initWxApi during onCreate; wxLogin depends on that having run.
     */
    public static IWXAPI wxApi;

    /**
     * phoneWatcher is a field initializer, so it is already assigned when this runs from onCreate
     * even though it is declared further down.
     */
    private void initViews() {
        phoneInput = findViewById(R.id.et_input_phone);
        phoneInput.addTextChangedListener(phoneWatcher);
        pwdInput = findViewById(R.id.et_input_pwd);
        loginButton = findViewById(R.id.tv_login_button);
        wxLoginView = findViewById(R.id.tv_wx_login);
        wxLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        pwdTipsView = findViewById(R.id.tv_input_pwd_tips);
        loginTypeView = findViewById(R.id.tv_login_type);
        loginTypeView.setOnClickListener(this);
        pwdTipsView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);

        // 60000 ms total with a 1000 ms tick, i.e. a 60-step countdown shown on the tips view.
        smsTimer = new SendCodeTimer(this, 60000L, 1000L, pwdTipsView);
    }

    /**
     * The branch tests the mode being left: starting in code mode (true), a tap shows the password
     * hint, masked text and the forgot-password link, labels the switch to go back to code login,
     * and then the flag becomes false.
     */
    private void toggleLoginType() {
        // Clearing stops a typed SMS code from being sent as a password, or the reverse, after the
        // switch.
        if (!TextUtils.isEmpty(pwdInput.getText())) {
            pwdInput.setText("");
        }
        if (isCodeLogin) {
            loginTypeView.setText(getString(R.string.login_by_code));
            pwdInput.setHint(getString(R.string.hint_input_pwd));
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdTipsView.setText(getString(R.string.forgot_pwd));
        } else {
            loginTypeView.setText(getString(R.string.login_by_pwd));
            pwdInput.setHint(getString(R.string.hint_input_code));
            pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwdTipsView.setText(getString(R.string.get_sms_code));
        }
        // Flipped last so the branch above still reads the old mode.
        isCodeLogin = !isCodeLogin;
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * If UserPrefs already says logged in, for example after a login completed while this screen
     * was paused, the screen closes with the same 999 result the login paths use.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isLogin = UserPrefs.getLoginState(this);
        Log.e("wx login", "wx login isLogin=" + isLogin);
        if (isLogin) {
            setResult(999, new Intent());
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as false, so only an intent carrying the flag set to true closes
        // the screen.
        boolean isWxLogin = intent != null && intent.getBooleanExtra("wx.login.result.key", false);
        if (isWxLogin) {
            setResult(999, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // 初始化微信sdk
        initWxApi();
    }

    /**
     * The phone must pass AppUtils.checkPhoneNumer before anything is sent; the countdown starts
     * before the reply arrives. A failure reply keeps the countdown running and switches to the
     * picture-code check, while a transport error stops the countdown and resets it at once.
     */
    private void sendSmsCode() {
        String phone = phoneInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        smsTimer.start();
        NitApi.getSmsCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (!isSuccessed(jsonObject)) {
                    String msg = getFailedMsg(jsonObject);
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // onDestroy nulls smsTimer, and this callback may arrive afterwards.
                if (smsTimer != null) {
                    smsTimer.cancel();
                    // Calling onFinish directly runs the end-of-countdown handling now rather than
                    // leaving the view mid-count after cancel.
                    smsTimer.onFinish();
                }
                showErrorMsg(error);
            }
        });
    }

    /**
     * The server returns the picture as a string in data.picCode; AppUtils.GenerateImage writes it
     * to the code image path and returns a source for GlideUtils. If the dialog is open, only its
     * image is replaced, otherwise a new dialog opens.
     */
    private void requestPicCode() {
        String phone = phoneInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        // Deleting first means the file at this path can only hold the picture from this response.
        AppUtils.delete(AppUtils.getCodeImgPath(this));
        NitApi.getPicCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)) {
                    try {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            String code = dataObject.optString("picCode");
                            if (!TextUtils.isEmpty(code)) {
                                String filePath = AppUtils.getCodeImgPath(LoginActivity.this);
                                String source = AppUtils.GenerateImage(LoginActivity.this, filePath, code);
                                if (!TextUtils.isEmpty(source)) {
                                    if (codeDialog != null && codeDialog.isShowing()) {
                                        GlideUtils.load(LoginActivity.this, source, codeImageView);
                                    } else {
                                        showCodeDialog(source);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    /**
     * Does nothing when the phone or the typed code is empty. A passing check closes the dialog
     * and calls sendSmsCode again, which restarts the countdown; a failing one fetches a new
     * picture into the still-open dialog.
     */
    private void verifyPicCode(String picCode, String picURL) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(picCode)) {
            return;
        }
        NitApi.verifyPicCode(this, phone, picCode, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)) {
                    dismissCodeDialog();
                    // 再次发送短信
                    sendSmsCode();
                } else {
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    /**
     * Validates the phone and a non-empty code before the request; a failure reply shows nothing
     * here. On success the whole response is parsed into UserDetailBean, the state and user are
     * saved, and the screen finishes with 999.
     */
    private void loginBySmsCode() {
        String phone = phoneInput.getText().toString();
        String smsCode = pwdInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, getString(R.string.empty_sms_code), Toast.LENGTH_SHORT).show();
            return;
        }
        NitApi.loginBySmsCode(this, phone, smsCode, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)) {
                    UserDetailBean userDetailBean = JsonUtils.getJsonBean(jsonObject.toString(), UserDetailBean.class);
                    UserPrefs.setLoginState(LoginActivity.this, true);
                    UserPrefs.setUser(LoginActivity.this, userDetailBean);
                    setResult(999, new Intent());
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    /**
     * Same flow as loginBySmsCode, but failure replies and transport errors are toasted, and only
     * while the activity is not already finishing.
     */
    private void loginByPwd() {
        String phone = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)) {
            Toast.makeText(this, getString(R.string.err_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        // The server receives the lowercase hex MD5 of the typed password, never the text itself.
        String psd = AppUtils.getMd5Value(pwd).toLowerCase();
        NitApi.loginByPwd(this, phone, psd, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                if (isSuccessed(jsonObject)) {
                    UserDetailBean userDetailBean = JsonUtils.getJsonBean(jsonObject.toString(), UserDetailBean.class);
                    UserPrefs.setLoginState(LoginActivity.this, true);
                    UserPrefs.setUser(LoginActivity.this, userDetailBean);
                    setResult(999, new Intent());
                    finish();
                } else {
                    String msg = getFailedMsg(jsonObject);
                    if (!TextUtils.isEmpty(msg) && !isFinishing()) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (!TextUtils.isEmpty(error) && !isFinishing()) {
                    Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The field is reset only when a showing dialog is dismissed.
     */
    private void dismissCodeDialog() {
        if (this.codeDialog != null && this.codeDialog.isShowing()) {
            this.codeDialog.dismiss();
            this.codeDialog = null;
        }
    }

    /**
     * Builds a centered dialog that dims the screen behind it by half; its window is first sized
     * to fill the screen and, once content is set, resized to wrap its height. Tapping the picture
     * fetches a new one, the close icon dismisses, and confirm passes a non-empty code to
     * verifyPicCode.
     */
    private void showCodeDialog(final String source) {
        // Closing any earlier dialog first keeps only one picture-code dialog alive.
        dismissCodeDialog();
        this.codeDialog = new Dialog(this, R.style.dialog_bg_dim_disabled);
        // Touching outside does not close it; only the close icon or a passed check does.
        this.codeDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = this.codeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams alert_param = dialogWindow.getAttributes();
        alert_param.dimAmount = 0.5f;
        alert_param.height = WindowManager.LayoutParams.MATCH_PARENT;
        alert_param.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(alert_param);
        View dialogView = View.inflate(this, R.layout.input_code_dialog, null);
        this.codeDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Read again after setContentView so the final height wraps the inflated layout while the
        // width stays full.
        WindowManager.LayoutParams alert_param2 = dialogWindow.getAttributes();
        alert_param2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alert_param2.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(alert_param2);
        this.codeDialog.show();
        final SmartEditText codeEditText = dialogView.findViewById(R.id.et_input_code);
        ImageView closeView = dialogView.findViewById(R.id.iv_close_code_dialog);
        codeImageView = dialogView.findViewById(R.id.iv_dialog_code);
        TextView okView = dialogView.findViewById(R.id.tv_code_dialog_confirm);

        codeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPicCode();
            }
        });

        GlideUtils.load(this, source, codeImageView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCodeDialog();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEditText.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                verifyPicCode(code, source);
            }
        });
    }

    /**
     * Removes the watcher and releases the timer; nulling smsTimer lets pending SMS callbacks
     * detect that the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneWatcher != null) {
            phoneInput.removeTextChangedListener(phoneWatcher);
            phoneWatcher = null;
        }
        if (smsTimer != null) {
            smsTimer.onDestroy();
            smsTimer = null;
        }
    }

    /**
     * Only afterTextChanged acts: any non-empty phone text sets isPhoneFilled, and in code mode
     * the SMS link turns blue_1 when filled and gray_6 when empty; in password mode its color is
     * left alone.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputString = s.toString();
            if (!TextUtils.isEmpty(inputString) && inputString.length() > 0) {
                isPhoneFilled = true;
            } else {
                isPhoneFilled = false;
            }

            if (isCodeLogin) {
                pwdTipsView.setTextColor(isPhoneFilled ? getResources().getColor(R.color.blue_1) : getResources().getColor(R.color.gray_6));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_button:
                if (isCodeLogin) {
                    loginBySmsCode();
                } else {
                    loginByPwd();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            // In code mode this requests an SMS code; in password mode it opens ForgotPwdActivity.
            case R.id.tv_input_pwd_tips:
                if (isCodeLogin) {
                    sendSmsCode();
                } else {
                    Intent intent = new Intent(this, ForgotPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_login_type: // 登录方式切换
                toggleLoginType();
                break;
            case R.id.tv_wx_login:
                wxLogin();
                break;
        }
    }

    /**
     * 微信授权登录,
     */
    public void wxLogin() {
        // Sends a userinfo-scope authorization request with a fixed state and does not wait for a
        // login; completion is only noticed by onNewIntent or onResume.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        boolean result = wxApi.sendReq(req);
        System.out.printf("wx login send req result is:" + result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
