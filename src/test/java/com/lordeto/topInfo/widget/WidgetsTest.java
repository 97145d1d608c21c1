/*
 * Two widget tests. One checks a SmartEditText on the login screen: its right drawable appears
 * only while the field has focus and text, and a touch released over it empties the field. The
 * other runs SendCodeTimer on the paused main looper's clock.
 */
package com.lordeto.topInfo.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SmartEditText's clear icon (on the login screen's inputs) and SendCodeTimer's countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void clearIconFollowsFocusAndTextAndClearsOnTouch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SmartEditText phone = login.findViewById(R.id.et_input_phone);
        SmartEditText pwd = login.findViewById(R.id.et_input_pwd);
        phone.requestFocus();
        // Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom).
        assertNull(phone.getCompoundDrawables()[2]);
        phone.setText("13900001601");
        assertNotNull(phone.getCompoundDrawables()[2]);
        pwd.requestFocus();
        assertNull(phone.getCompoundDrawables()[2]);
        phone.requestFocus();
        assertNotNull(phone.getCompoundDrawables()[2]);

        // released on the icon at the right edge
        float x = phone.getWidth() - phone.getPaddingRight() - 1;
        long now = SystemClock.uptimeMillis();
        phone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, phone.getHeight() / 2f, 0));
        // Both events share one timestamp; the clear happens on ACTION_UP.
        phone.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, phone.getHeight() / 2f, 0));
        assertEquals("", phone.getText().toString());
        assertNull(phone.getCompoundDrawables()[2]);
    }

    @Test
    public void sendCodeTimerCountsDownThenOffersTheCodeAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setClickable(true);
        // 60000 ms in total with a 1000 ms tick; one idle second leaves 59 s on the label and the
        // button unclickable.
        new SendCodeTimer(RuntimeEnvironment.getApplication(), 60000L, 1000L, button).onStart();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isClickable());
        // Sixty more seconds pass the end, so the label returns to the send-code string and the
        // button is clickable again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_verify_code), button.getText().toString());
        assertTrue(button.isClickable());
    }
}
