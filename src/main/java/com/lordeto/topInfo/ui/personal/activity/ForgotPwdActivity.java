/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. Tapping the
 * SMS button starts smsTimer and asks NitApi for a code. If the server refuses, a picture code is
 * fetched, written to a local image file and shown in a dialog, and a correct picture code leads
 * back to requesting the SMS code. The confirm button validates the three fields, then sends the
 * phone, the SMS code and a hashed password, and closes the screen on success. codeDialog and
 * codeDialogImage are shared fields, so a refreshed picture can be loaded into a dialog that is
 * already open.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.app.Dialog;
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
import com.lordeto.topInfo.utils.AppUtils;
import com.lordeto.topInfo.utils.GlideUtils;
import com.lordeto.topInfo.widget.SendCodeTimer;
import com.lordeto.topInfo.widget.SmartEditText;

import org.json.JSONObject;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener{
    private SmartEditText phoneInput;
    private SmartEditText codeInput;
    private SmartEditText pwdInput;
    private TextView smsCodeButton;
    private TextView confirmButton;
    private ImageView pwdEyeButton;
    /**
     * False means the password is masked; onClick swaps the icon and transformation first, then
     * flips this flag.
     */
    private boolean pwdVisible = false;
    private Dialog codeDialog;
    private ImageView codeDialogImage;
    private SendCodeTimer smsTimer;
    /**
     * Tints the SMS button blue once the phone field has any text and gray when it is empty. It
     * only changes the color; taps still go through the phone check in requestSmsCode.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (!TextUtils.isEmpty(content) && content.length() > 0){
                smsCodeButton.setTextColor(getResources().getColor(R.color.blue_1));
            }else{
                smsCodeButton.setTextColor(getResources().getColor(R.color.gray_6));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);

        phoneInput = (SmartEditText)findViewById(R.id.et_input_mobile);
        codeInput = (SmartEditText)findViewById(R.id.et_input_code);
        pwdInput = (SmartEditText)findViewById(R.id.et_input_pwd);

        smsCodeButton = (TextView)findViewById(R.id.tv_get_sms_code);
        confirmButton = (TextView)findViewById(R.id.tv_confirm);

        smsCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);

        pwdEyeButton = (ImageView)findViewById(R.id.iv_pwd_event);
        pwdEyeButton.setOnClickListener(this);

        // Built with 60000 and 1000 and the SMS button. requestSmsCode starts it, the
        // network-error path stops it early, and onDestroy releases it together with the screen.
        smsTimer = new SendCodeTimer(this,60000,1 * 1000,smsCodeButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is detached from the field before the field reference to it is dropped.
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        smsTimer.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_pwd_event:
                // pwdVisible still holds the old state here. True means the text was shown, so it
                // is masked again with the pressed eye icon; false reveals it with the normal
                // icon.
                if (pwdVisible){
                    pwdEyeButton.setImageResource(R.mipmap.sign_in_eye_press);
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    pwdEyeButton.setImageResource(R.mipmap.sign_in_eye_normal);
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after it is redrawn with the new
                // transformation.
                pwdInput.setSelection(pwdInput.getText().toString().length());
                pwdVisible = !pwdVisible;
                break;
            case R.id.tv_get_sms_code:
                requestSmsCode();
                break;
            case R.id.tv_confirm:
                submitNewPassword();
                break;
        }
    }

    private void requestSmsCode() {
        String phone = phoneInput.getText().toString();
        // An invalid number stops here with a toast, before the timer starts or any request is
        // made.
        if (!AppUtils.checkPhoneNumer(phone)){
            Toast.makeText(ForgotPwdActivity.this,getString(R.string.err_phone),Toast.LENGTH_SHORT).show();
            return;
        }

        smsTimer.start();
        NitApi.getSmsCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // A reply that is not a success is handled as needing a picture code. Any failure
                // message is shown, the countdown keeps running, and requestPicCode opens or
                // refreshes the code dialog.
                if (!isSuccessed(response)){
                    String msg = getFailedMsg(response);
                    if (!TextUtils.isEmpty(msg)){
                        Toast.makeText(ForgotPwdActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a transport error the countdown is ended early and its finish step is run by
                // hand, then the error is shown.
                smsTimer.cancel();
                smsTimer.onFinish();
                showErrorMsg(error);
            }
        });
    }

    /**
     * Checks the phone again because this is also reached from the dialog's image tap and from a
     * failed verification, and the field may have changed since the first check.
     */
    private void requestPicCode() {
        String phone = phoneInput.getText().toString();
        if (!AppUtils.checkPhoneNumer(phone)){
            Toast.makeText(ForgotPwdActivity.this,getString(R.string.err_phone),Toast.LENGTH_SHORT).show();
            return;
        }
        // The previous image at the code-image path is deleted before the new one is requested.
        AppUtils.delete(AppUtils.getCodeImgPath(ForgotPwdActivity.this));
        NitApi.getPicCode(this, phone, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isSuccessed(response)){
                    try {
                        JSONObject dataObj = response.optJSONObject("data");
                        if (dataObj != null){
                            // The picCode string is handed to GenerateImage together with the
                            // code-image path, and the file at that path is what the dialog then
                            // displays.
                            String codeBase64 = dataObj.optString("picCode");
                            if (!TextUtils.isEmpty(codeBase64)){

                                String imgPath = AppUtils.getCodeImgPath(ForgotPwdActivity.this);
                                AppUtils.GenerateImage(ForgotPwdActivity.this,imgPath,codeBase64);

                                if (!TextUtils.isEmpty(imgPath)){
                                    // If the dialog is already showing, only its picture is
                                    // reloaded, so the text typed into it stays. Otherwise a new
                                    // dialog is built.
                                    if (codeDialog != null && codeDialog.isShowing()){
                                        GlideUtils.load(ForgotPwdActivity.this,imgPath,codeDialogImage);
                                    }else{
                                        showCodeDialog(imgPath);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){

                    }

                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    private void showCodeDialog(final String imgPath) {
        // Any dialog that is still showing is dismissed first, so only one code dialog is visible
        // at a time.
        dismissCodeDialog();
        codeDialog = new Dialog(this,R.style.dialog_bg_dim_disabled);
        codeDialog.setCanceledOnTouchOutside(false);
        final Window window = codeDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Window attributes are set twice: full size with a 0.5 dim before the content is
        // attached, then the height is narrowed to wrap the content after setContentView.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.5f;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attributes);
        View view = View.inflate(this, R.layout.input_code_dialog, null);

        codeDialog.setContentView(view,new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params1 = window.getAttributes();
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params1);

        codeDialog.show();

        final SmartEditText picCodeInput = (SmartEditText) view.findViewById(R.id.et_input_code);
        ImageView codeCloseButton = (ImageView) view.findViewById(R.id.iv_close_code_dialog);
        // Kept in a field so requestPicCode can load a new picture into this dialog while it stays
        // open.
        codeDialogImage = (ImageView) view.findViewById(R.id.iv_dialog_code);
        TextView codeDialogConfirmButton = (TextView) view.findViewById(R.id.tv_code_dialog_confirm);

        // Tapping the picture fetches a new one for the same phone.
        codeDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPicCode();
            }
        });

        GlideUtils.load(this,imgPath,codeDialogImage);


        codeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCodeDialog();
            }
        });

        codeDialogConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = picCodeInput.getText().toString();
                // Empty input is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(code)){
                    verifyPicCode(code,imgPath);
                }
            }
        });
    }

    /**
     * Sends the typed picture code with the phone. A match closes the dialog and retries the SMS
     * request, which starts the countdown again. A mismatch fetches a fresh picture. An empty
     * phone or code returns without a request.
     */
    private void verifyPicCode(String code, final String imageCode) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
            return;
        }
        NitApi.verifyPicCode(this, phone, code, new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isSuccessed(response)){
                    dismissCodeDialog();
                    requestSmsCode();
                }else{
                    requestPicCode();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });
    }

    private void dismissCodeDialog(){
        // The field is cleared only when a showing dialog was dismissed.
        if (codeDialog != null && codeDialog.isShowing()){
            codeDialog.dismiss();
            codeDialog = null;
        }
    }


    private void submitNewPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        // Validation runs in order: phone, then SMS code, then password. The first failure shows
        // its own toast and returns without a request.
        if (!AppUtils.checkPhoneNumer(phone)){
            Toast.makeText(ForgotPwdActivity.this,getString(R.string.err_phone),Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(code)){
            Toast.makeText(ForgotPwdActivity.this,getString(R.string.empty_sms_code),Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(pwd)){
            Toast.makeText(ForgotPwdActivity.this,getString(R.string.empty_pwd),Toast.LENGTH_SHORT).show();
            return;
        }

        // The lowercased result of getMd5Value on the password is sent in place of the typed text.
        NitApi.settingPwd(this, phone, code, AppUtils.getMd5Value(pwd).toLowerCase(), new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Only a success reply toasts and finishes the screen; any other reply leaves the
                // form open as it is.
                if(isSuccessed(response)){
                    Toast.makeText(ForgotPwdActivity.this,getString(R.string.setting_pwd_successed),Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorMsg(error);
            }
        });

    }

}
