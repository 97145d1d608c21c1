/*
 * Shows the splash layout and, 300 ms after each resume, opens MainActivity and finishes itself.
 */
package com.lordeto.topInfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lordeto.topInfo.MainActivity;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.base.activity.BaseActivity;

public class SplashActivity extends BaseActivity {
    private FrameLayout contentLayout = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentLayout != null) {
                    // Each resume posts another run. After the first run calls finish(),
                    // isFinishing is true, so any later run does not start MainActivity a second
                    // time.
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onBackAction(View view) {
        super.onBackAction(view);
    }

}
