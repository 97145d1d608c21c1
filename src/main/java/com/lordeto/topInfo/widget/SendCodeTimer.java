/*
 * Counts down on a TextView, showing the whole seconds left and keeping the view unclickable until
 * the end, then restoring the send-code label and clickability. Callers start it with onStart and
 * call onDestroy when the screen goes away; onDestroy drops both references and cancels the timer.
 */
package com.lordeto.topInfo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lordeto.topInfo.R;

/**
 * 发送验证码倒计时
 *
 */

public class SendCodeTimer extends CountDownTimer {

    private TextView countdownText;
    private Context appContext;

    public SendCodeTimer(Context context, long millisInFuture, long countDownInterval, TextView text) {
        super(millisInFuture, countDownInterval);
        this.countdownText = text;
        this.appContext = context;
    }

    public void onStart() {
        this.start();
    }

    public void onDestroy() {
        // With the view nulled here, any tick or finish callback that still arrives skips its
        // update through the null checks below.
        this.appContext = null;
        this.countdownText = null;
        this.cancel();
    }

    @Override
    public void onFinish() {
        if (countdownText != null) {
            this.countdownText.setText(appContext.getString(R.string.send_verify_code));
            countdownText.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (countdownText != null) {
            countdownText.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows "59s".
            this.countdownText.setText(millisUntilFinished / 1000L + "s");
        }
    }
}
