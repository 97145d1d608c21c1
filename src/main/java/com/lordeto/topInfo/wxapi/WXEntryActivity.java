/*
 * Runs the WeChat login handshake inside a short-lived activity. onCreate creates and registers a
 * static IWXAPI and passes the launching intent to the SDK, which calls back onResp. A successful
 * auth response carries a code that loginWithCode sends to the server through NitApi.wxLogin. A
 * "0000" reply saves the login flag and the parsed user in UserPrefs, then closes the activity.
 * Denial, cancellation and error replies also close it.
 */
package com.lordeto.topInfo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.utils.JsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static and reassigned on every onCreate, so code outside the activity that reads it gets the
     * instance from the most recent creation.
     */
    public static IWXAPI wxApi;

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWxApi();
        // The SDK reads the intent and calls onReq or onResp on this activity, depending on what
        // WeChat delivered.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Error codes other than denied, cancelled and OK have no case here, so the activity stays
        // open for them.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast holds because the type check above limits this branch to
                        // send-auth responses.
                        String code = ((SendAuth.Resp) resp).code;
                        System.out.println("wx login response code received");
                        Log.e("wx login", "wx login code received");
                        // An empty or null code skips the server call, and nothing here finishes
                        // the activity in that case.
                        if (!TextUtils.isEmpty(code)) {
                            loginWithCode(code);
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                }
                break;
        }
    }

    private void loginWithCode(String code) {
        NitApi.wxLogin(this, code, new ApiCallback() {

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                // Skips storing the user once the activity is already finishing. The login flag
                // and user are saved before the activity closes; a refused login closes it too.
                if (jsonObject != null && !isFinishing()) {
                    // Any server code other than "0000" goes to onErrorResponse with the server's
                    // msg, which toasts it and closes the activity.
                    if (!"0000".equals(jsonObject.optString("code"))) {
                        onErrorResponse(jsonObject.optString("msg"));
                        return;
                    }
                    UserDetailBean userDetailBean = JsonUtils.getJsonBean(jsonObject.toString(), UserDetailBean.class);
                    UserPrefs.setLoginState(WXEntryActivity.this,true);
                    UserPrefs.setUser(WXEntryActivity.this,userDetailBean);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // An empty message shows no toast, but the activity still finishes.
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(WXEntryActivity.this, error, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

}
