/*
 * In onCreate, creates a WX API object, registers an app id on it and logs the boolean result. The
 * initData and initView overrides only delegate to BaseActivity.
 */
package com.lordeto.topInfo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TestWxActivity extends BaseActivity implements View.OnClickListener {
    public Button wxLoginButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_wx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxLoginButton = (Button) findViewById(R.id.btn_login_wx);

        // The factory gets null as its app id; the id is supplied afterwards through registerApp,
        // and the returned boolean is what the log line reports.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        String appId = "YOUR_WX_APP_ID";
        boolean registerResult = api.registerApp(appId);
        Log.i("regist wx","regist result="+registerResult);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }
}
